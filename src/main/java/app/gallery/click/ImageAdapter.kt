/*
 * Shows SelectedImage entries as square Glide thumbnails of imageSize pixels over a loading
 * placeholder, with a check mark on entries whose selected flag is set. When selectable is true,
 * each row gets an ImageSelectListener built from the holder and this adapter; otherwise rows have
 * no click listener. checkedImages is not read by the adapter itself.
 */
package app.gallery.click

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.gallery.permission.SelectedImage
import zc.image.to.pdf.R

class ImageAdapter(
    val context: Context,
    @JvmField val imageList: MutableList<SelectedImage>,
    @JvmField val checkedImages: MutableMap<String, SelectedImage>,
    val imageSize: Int,
    val selectable: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = imageList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val imageViewHolder = holder as ImageViewHolder
        // The size is set on every bind, so recycled rows always take the current imageSize.
        imageViewHolder.imageView.layoutParams.width = imageSize
        imageViewHolder.imageView.layoutParams.height = imageSize
        val selectedImage = imageList[position]
        if (selectedImage.selected) {
            imageViewHolder.checkedView.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the mark's space, so the row layout does not shift
            // when selection changes.
            imageViewHolder.checkedView.visibility = View.INVISIBLE
        }
        val options: com.bumptech.glide.request.RequestOptions = with(
            com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.album_loading_bg)
        ) {
            // Asks Glide to decode at imageSize by imageSize, matching the view, rather than at
            // the source resolution.
            override(imageSize, imageSize)
        }
        com.bumptech.glide.Glide.with(context).load(selectedImage.uri).apply(options)
            .into(imageViewHolder.imageView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        val imageView: View = layoutInflater.inflate(R.layout.album_image_item, parent, false)
        val imageViewHolder = ImageViewHolder(imageView)
        if (selectable) {
            imageViewHolder.itemView.setOnClickListener(
                ImageSelectListener(
                    imageViewHolder,
                    this
                )
            )
        }
        return imageViewHolder
    }

    class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.imageView)
        val checkedView: ImageView = view.findViewById(R.id.checkedView)
    }
}
