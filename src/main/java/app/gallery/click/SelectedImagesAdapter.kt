/*
 * Shows the chosen image URIs in a RecyclerView where each row is either an image tile with delete
 * and edit buttons or a camera tile. A row is treated as the camera tile when its URI string
 * equals the app name resource. Button taps go to an optional listener: delete and edit carry the
 * row's adapter position, and the camera tap carries none. Glide loads each URI into the row's
 * image view.
 */
package app.gallery.click

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import zc.image.to.pdf.R

class SelectedImagesAdapter(
    private var activityContext: Activity,
    private val imagesList: List<Uri>,
    itemSize: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Kept as a public field for Java callers; setListener assigns the same field.
     */
    @JvmField var listener: SelectedImageListener? = null

    fun setListener(listener: SelectedImageListener) {
        this.listener = listener
    }

    inner class SelectedImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // Delete and edit report the adapter position at tap time, not the position from
            // binding, so indexes stay correct after earlier rows are removed.
            itemView.findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    listener?.onDelete(adapterPosition)
                }
            }
            itemView.findViewById<ImageView>(R.id.iv_edit).setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    listener?.onEdit(adapterPosition)
                }
            }
            itemView.findViewById<ConstraintLayout>(R.id.constraintLayout_camera)
                .setOnClickListener {
                    // No position check is needed here because the callback takes no index.
                    listener?.onCameraClick()
                }
        }
    }

    interface SelectedImageListener {
        fun onDelete(position: Int)
        fun onEdit(position: Int)
        fun onCameraClick()
    }

    override fun getItemCount() = imagesList.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(activityContext).inflate(R.layout.selected_image_item, parent, false)
        return SelectedImageViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only SelectedImageViewHolder.
        val vh = holder as SelectedImageViewHolder
        val ctx: Context = activityContext
        val uri = imagesList[position]

        // The app name stands in for the camera tile in the list
        if (uri.toString() == ctx.resources.getString(R.string.app_name)) {
            // Both layouts are set on every bind because holders are recycled, so a row that was a
            // camera tile can come back as an image row.
            vh.itemView.findViewById<ConstraintLayout>(R.id.constraintLayout_camera)
                .visibility = View.VISIBLE

            vh.itemView.findViewById<ConstraintLayout>(R.id.constraintLayout_images).visibility =
                View.GONE

        } else {
            vh.itemView.findViewById<ConstraintLayout>(R.id.constraintLayout_camera)
                .visibility = View.GONE

            vh.itemView.findViewById<ConstraintLayout>(R.id.constraintLayout_images).visibility =
                View.VISIBLE

        }

        // Glide loads the image asynchronously against the activity and shows a placeholder
        // drawable until it is ready.
        val options = RequestOptions()
            .placeholder(R.drawable.album_loading_bg)
        Glide.with(ctx)
            .load(uri)
            .apply(options)
            .placeholder(R.drawable.permissions_bg)
            .into(vh.itemView.findViewById<ImageView>(R.id.iv_image))
    }

}
