/*
 * Lists files in a RecyclerView with a type icon, a shortened name and a formatted size. Share,
 * view and delete taps go to listener objects that receive the adapter and the holder.
 * filteredFiles is what is shown; it starts as the same list object as files, and a filter such as
 * FileNameFilter swaps it and calls notifyDataSetChanged.
 */
package app.gallery.click

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.gallery.permission.formatFileSize
import zc.image.to.pdf.R
import java.io.File

class FileAdapter(
    val activityContext: Activity, val files: MutableList<File>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var filteredFiles: MutableList<File> = ArrayList()
    @JvmField var listener: FileActionListener? = null

    init {
        // Both names point at one list, so until a filter replaces filteredFiles, adding to or
        // removing from files changes the shown rows too.
        filteredFiles = files
    }

    interface FileActionListener {
        fun onViewClick(position: Int)
        fun onDeleteClick(position: Int)
        fun onShareClick(position: Int)
    }

    override fun getItemCount(): Int {
        return filteredFiles.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val file = filteredFiles[position]
        val fileName = file.name
        // The icon is picked by case-sensitive suffix: .png first, then .jpg or .jpeg share one
        // icon, and anything else, including "SCAN.PNG", gets the PDF icon.
        if (fileName.endsWith(".png")) {
            holder.itemView.findViewById<ImageView>(R.id.iv_file_type)
                .setImageResource(R.drawable.ic_png)
        } else if (file.name.endsWith(".jpg")) {
            holder.itemView.findViewById<ImageView>(R.id.iv_file_type)
                .setImageResource(R.drawable.ic_jpg)
        } else if (file.name.endsWith(".jpeg")) {
            holder.itemView.findViewById<ImageView>(R.id.iv_file_type)
                .setImageResource(R.drawable.ic_jpg)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.iv_file_type)
                .setImageResource(R.drawable.ic_pdf)
        }
        // Cuts at the first dot, so "scan.v2.pdf" shows as "scan"; a name with no dot shows whole.
        val dotIndex = fileName.indexOf(".")
        if (dotIndex != -1) {
            holder.itemView.findViewById<TextView>(R.id.tv_file_name).text =
                fileName.substring(0, dotIndex)

        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_file_name).text = fileName
        }
        // file.length() reads the size from disk on every bind and is 0 for a file that no longer
        // exists.
        holder.itemView.findViewById<TextView>(R.id.tv_file_size).text =
            formatFileSize(file.length())

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(activityContext).inflate(R.layout.layout_file_item, parent, false)
        return FileViewHolder(view)
    }


    inner class FileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Set once per holder: share goes to FileShareClickListener, view to FileViewClickListener,
         * delete to FileDeleteClickListener.
         */
        init {
            // Set up click listeners
            itemView.findViewById<ImageView>(R.id.iv_share)
                .setOnClickListener(FileShareClickListener(this@FileAdapter, this))
            itemView.findViewById<ImageView>(R.id.iv_view)
                .setOnClickListener(FileViewClickListener(this@FileAdapter, this))
            itemView.findViewById<ImageView>(R.id.iv_delete)
                .setOnClickListener(FileDeleteClickListener(this@FileAdapter, this))
        }
    }

}
