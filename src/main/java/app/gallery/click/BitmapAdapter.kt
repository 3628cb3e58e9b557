/*
 * Shows a list of in-memory bitmaps in a RecyclerView, one layout_bitmap_item row per bitmap, with
 * each row's image view set straight from the list by position.
 */
package app.gallery.click

import android.app.Activity
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import zc.image.to.pdf.R

/**
 * The list is held by reference, so a caller's changes to it show only after the adapter is
 * notified.
 */
class BitmapAdapter(val activityContext: Activity, private val bitmaps: MutableList<Bitmap>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return bitmaps.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val bitmap = bitmaps[position]
                holder.itemView.findViewById<AppCompatImageView>(R.id.imageview_bitmap)
                    .setImageBitmap(bitmap)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(activityContext).inflate(R.layout.layout_bitmap_item, parent, false)
        return BitmapViewHolder(view)
    }

    inner class BitmapViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
