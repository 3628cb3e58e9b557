/*
 * Lists PDF files in one of two row styles chosen by the adapter-wide viewType field. Style 1
 * shows name and size with a menu icon; style 2 shows name and size with a check box for
 * multi-select. filteredFiles starts as the same list object as files and is replaced by
 * SelectFileFilter. After changing viewType the whole adapter must be refreshed, because
 * onBindViewHolder casts each holder to the kind that matches the current value.
 */
package app.gallery.click

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.gallery.permission.formatFileSize
import zc.image.to.pdf.R
import java.io.File

class SelectPdfAdapter(val activityContext: Activity, val files: MutableList<File>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var viewType = 1
    var filteredFiles: MutableList<File> = ArrayList()
    /**
     * Holds adapter positions, not files, so entries refer to different files once the filter
     * replaces filteredFiles.
     */
    @JvmField var selectedPositions: ArrayList<Int> = ArrayList()
    @JvmField var listener: SelectListener? = null

    init {
        filteredFiles = files
    }

    interface SelectListener {
        fun onSelectClick(position: Int)
        fun onMenuClick(position: Int, menuIcon: ImageView)
    }

    override fun getItemCount(): Int {
        return filteredFiles.size
    }

    /**
     * Every position reports the same type, so the recycled pool never mixes the two holder kinds
     * while viewType stays unchanged.
     */
    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            1 -> {
                holder as MenuViewHolder
                val file = filteredFiles[holder.position]
                holder.itemView.findViewById<TextView>(R.id.tv_file_name).text = file.name
                holder.itemView.findViewById<TextView>(R.id.tv_file_size).text =
                    formatFileSize(file.length())

            }

            2 -> {
                holder as SelectViewHolder
                val file = filteredFiles[holder.position]
                holder.itemView.findViewById<TextView>(R.id.tv_file_name).text = file.name
                holder.itemView.findViewById<TextView>(R.id.tv_file_size).text =
                    formatFileSize(file.length())
                // A row shows as checked when its adapter position is in selectedPositions; for
                // example, with [0, 2] the first and third shown rows get ic_check and the rest
                // get ic_uncheck.
                if (selectedPositions.contains(holder.absoluteAdapterPosition)) {
                    holder.itemView.findViewById<ImageView>(R.id.iv_selection)
                        .setImageResource(R.drawable.ic_check)
                } else {
                    holder.itemView.findViewById<ImageView>(R.id.iv_selection)
                        .setImageResource(R.drawable.ic_uncheck)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Reads the field rather than the viewType parameter; both hold the same value because
        // getItemViewType returns the field.
        when (this.viewType) {
            1 -> {
                val view =
                    LayoutInflater.from(activityContext)
                        .inflate(R.layout.layout_select_menu_pdf_item, parent, false)
                return MenuViewHolder(view)
            }

            2 -> {
                val view =
                    LayoutInflater.from(activityContext)
                        .inflate(R.layout.layout_select_pdf_item, parent, false)
                return SelectViewHolder(view)
            }

            // Only view types 1 and 2 are supported
            else -> null!!
        }
    }


    /** Row with a selection check box **/
    inner class SelectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView.rootView) {

        /**
         * The check box and the rest of the row get separate listeners, SelectClickListener and
         * SingleSelectListener.
         */
        init {
            // Set up click listeners
            itemView.findViewById<ImageView>(R.id.iv_selection)
                .setOnClickListener(SelectClickListener(this@SelectPdfAdapter, this))
            itemView.findViewById<ConstraintLayout>(R.id.constraintLayout11)
                .setOnClickListener(SingleSelectListener(this@SelectPdfAdapter, this))
        }

    }

    /** Row with a menu icon **/
    inner class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // Set up click listeners
            itemView.findViewById<ImageView>(R.id.iv_menu)
                .setOnClickListener(MenuIconClickListener(this@SelectPdfAdapter, this, itemView))
            itemView.findViewById<ConstraintLayout>(R.id.constraintLayout11)
                .setOnClickListener(MenuClickListener(this@SelectPdfAdapter, this, itemView))
        }
    }

}
