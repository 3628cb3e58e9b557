/*
 * Displays rendered page bitmaps in a RecyclerView, one inflated item per bitmap, and reports taps
 * on an item's root layout to an optional listener with that item's current adapter position. The
 * activity passed in is used to inflate each row, and each bind reads the bitmap at its position
 * from the list.
 */
package app.gallery.click

import android.app.Activity
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import zc.image.to.pdf.R

class PdfPageAdapter(
    private var activityContext: Activity,
    private val imagesList: List<Bitmap>,
    itemSize: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set after construction; while it is null, taps are ignored.
     */
    @JvmField var listener: PdfPageListener? = null

    inner class PdfPageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<ConstraintLayout>(R.id.constraintlayout_root)
                .setOnClickListener {
                    // NO_POSITION appears while an item is being removed or not yet laid out, so
                    // those taps are dropped instead of reporting a stale index.
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        listener?.onPageClick(adapterPosition)
                    }
                }
        }
    }

    interface PdfPageListener {
        fun onPageClick(position: Int)
    }

    override fun getItemCount() = imagesList.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val v =
            LayoutInflater.from(activityContext).inflate(R.layout.selected_pdf_image_item, parent, false)
        return PdfPageViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only PdfPageViewHolder.
        val vh = holder as PdfPageViewHolder
        val bitmap = imagesList[position]

        vh.itemView.findViewById<ImageView>(R.id.iv_image).setImageBitmap(bitmap)
    }

}
