/*
 * Lists the PDF documents that MediaStore reports on external storage, newest first, in a
 * RecyclerView where the user can pick one, filter by search text, or open a per-row popup menu.
 * loadPdfFiles queries the content resolver, keeps the non-empty paths whose file has a non-zero
 * length in files, builds a fresh SelectPdfAdapter over that same list, and switches between the
 * list and the empty-state text. onCreate sets up the action button from the static flags in
 * HomeActivity and PdfSelectionActivity, loads the files, and only then wires the search
 * listeners. Those listeners need adapter, which only loadPdfFiles sets. selectedPath, files and
 * adapter are public, and every handler object is constructed with this activity.
 */
package com.example.bramerix

import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.ImageView
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.gallery.click.SelectFileFilter
import app.gallery.click.SelectPdfAdapter
import app.gallery.permission.BaseActivity
import app.bramerix.handlers.ClearSearchClickListener
import app.bramerix.handlers.CloseFilesClickListener
import app.bramerix.handlers.FileMenuItemClickListener
import app.bramerix.handlers.FilesActionClickListener
import app.bramerix.handlers.SearchFocusChangeListener
import app.bramerix.handlers.SearchViewClickListener
import zc.image.to.pdf.R
import java.io.File

class FilesActivity : BaseActivity(), SelectPdfAdapter.SelectListener {
    /**
     * Redraws the whole list so the row for selectedPath changes and the previously selected row
     * does too; position must be a valid index into the adapter's filteredFiles.
     */
    override fun onSelectClick(position: Int) {
        selectedPath = adapter!!.filteredFiles[position].absolutePath
        adapter?.notifyDataSetChanged()
    }

    /**
     * The position is passed by value, so the menu listener keeps the row index from when the menu
     * was opened, even if filtering changes the list later.
     */
    override fun onMenuClick(position: Int, ivMenu: ImageView) {
        val popupMenu = PopupMenu(this, ivMenu)
        popupMenu.menuInflater.inflate(R.menu.popup_menu, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener(FileMenuItemClickListener(this, position))
        popupMenu.show()
    }

    /**
     * Holds the absolute path of the chosen row and stays null until the first selection;
     * loadPdfFiles does not reset it.
     */
    @JvmField var selectedPath: String? = null
    /**
     * Filled only by loadPdfFiles, which refills it on every call.
     */
    @JvmField var files: MutableList<File> = ArrayList()
    /**
     * Stays null until loadPdfFiles finds at least one non-empty path, and is replaced by a new
     * instance on each such call.
     */
    var adapter: SelectPdfAdapter? = null

    /**
     * Rebuilds the file list and the adapter each time it is called; the views it looks up must
     * already exist, so it needs setContentView to have run first.
     */
    fun loadPdfFiles() {
        // Despite the name this is a list, so it keeps duplicate paths in cursor order.
        val pathSet: MutableList<String> = ArrayList()
        // Cleared first so a repeated call does not add to the previous results; the adapter is
        // built over this same list object.
        files.clear()
        val projection = arrayOf(
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE
        )
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf")
        // DATE_ADDED DESC puts the most recently added documents first.
        val sortOrder = "${MediaStore.MediaColumns.DATE_ADDED} DESC"
        val selection = "${MediaStore.MediaColumns.MIME_TYPE} = ?"
        val selectionArgs = arrayOf(mimeType)
        // VOLUME_EXTERNAL is only available from Q, so older releases pass the volume name as a
        // literal string.
        val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            MediaStore.Files.getContentUri("external")
        }
        // query can return null, and then ?.use skips the block; otherwise use closes the cursor
        // even if reading throws.
        contentResolver.query(
            collection, projection,
            selection,
            selectionArgs,
            sortOrder
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                // The DATA column holds a file-system path, and that path is what gets collected
                // below.
                val dataColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                val nameColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
                do {
                    val name = cursor.getString(dataColumn)
                    pathSet.add(name)
                } while (cursor.moveToNext())
            }
        }
        val tempPathSet = pathSet.filter { it.isNotEmpty() }
        // When nothing was found, adapter is left as it was and only the empty state is shown.
        if (tempPathSet.isNotEmpty()) {
            for (path in tempPathSet) {
                val file = File(path)
                // File.length() returns 0 for missing or unreadable files as well as empty ones,
                // so all of these are dropped.
                if (file.length() > 0) files.add(file)
            }
            adapter = SelectPdfAdapter(this@FilesActivity, files)
            adapter?.listener = this@FilesActivity
            if (HomeActivity.isPdfToImageMode) adapter?.viewType = 2 else adapter?.viewType = 1
            findViewById<RecyclerView>(R.id.recyclerview_pdfs).adapter = adapter
            // Paths can exist and still all point to zero-length files, so files can be empty even
            // on this branch.
            if (files.isNotEmpty()) {
                findViewById<AppCompatTextView>(R.id.textview_no_data).visibility = View.INVISIBLE
                findViewById<RecyclerView>(R.id.recyclerview_pdfs).visibility = View.VISIBLE
                findViewById<Button>(R.id.btn_convert_to_pdf).isEnabled = true
            } else {
                findViewById<AppCompatTextView>(R.id.textview_no_data).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recyclerview_pdfs).visibility = View.INVISIBLE
                findViewById<Button>(R.id.btn_convert_to_pdf).isEnabled = false
            }
        } else {
            findViewById<AppCompatTextView>(R.id.textview_no_data).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recyclerview_pdfs).visibility = View.INVISIBLE
            findViewById<Button>(R.id.btn_convert_to_pdf).isEnabled = false
        }
    }

    /**
     * The annotation is only a lint marker for API 24 and does nothing at runtime.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_files)
        findViewById<AppCompatImageView>(R.id.imageview_back).setOnClickListener(
            CloseFilesClickListener(this)
        )
        // The action button shows when either mode flag is set and is removed from the layout
        // otherwise.
        if (HomeActivity.isPdfToImageMode || PdfSelectionActivity.isActive) {
            findViewById<Button>(R.id.btn_convert_to_pdf).visibility = View.VISIBLE
        } else {
            findViewById<Button>(R.id.btn_convert_to_pdf).visibility = View.GONE
        }
        if (HomeActivity.isPdfToImageMode) {
            findViewById<Button>(R.id.btn_convert_to_pdf).text = resources.getString(
                R.string.select_pdf
            )
        }
        // This check runs after the one above, so if both flags are set, generate_images is the
        // label that stays.
        if (PdfSelectionActivity.isActive) {
            findViewById<Button>(R.id.btn_convert_to_pdf).text = resources.getString(
                R.string.generate_images
            )
        }
        findViewById<Button>(R.id.btn_convert_to_pdf).setOnClickListener(
            FilesActionClickListener(this)
        )
        // Loaded before the search listeners are attached, so adapter is already set when the
        // first query change arrives.
        loadPdfFiles()
        findViewById<SearchView>(R.id.searchView).requestFocusFromTouch()
        findViewById<SearchView>(R.id.searchView).setOnQueryTextFocusChangeListener(
            SearchFocusChangeListener(this)
        )
        // search_close_btn is the SearchView's internal clear button; the lookup can return null,
        // which is why the listener is only set when it exists.
        val searchCloseButton: View? = findViewById<SearchView>(R.id.searchView).findViewById(R.id.search_close_btn)
        if (searchCloseButton != null) {
            searchCloseButton.setOnClickListener(
                ClearSearchClickListener(this)
            )
        }
        findViewById<SearchView>(R.id.searchView).setOnClickListener(
            SearchViewClickListener(this)
        )
        findViewById<SearchView>(R.id.searchView)
            .setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Returning false leaves submit handling to the SearchView's default behaviour.
                override fun onQueryTextSubmit(query: String?): Boolean {
                    return false
                }

                // The item count is read right after filter(newText) is called, and the same
                // empty/non-empty switch as in loadPdfFiles is applied to it.
                override fun onQueryTextChange(newText: String?): Boolean {
                    // With no adapter (no PDFs found), typing changes nothing.
                    if (adapter != null) {
                        adapter?.let {
                            SelectFileFilter(adapter as SelectPdfAdapter).filter(newText)
                        }
                        val itemCount = adapter?.itemCount
                        if (itemCount!! > 0) {
                            findViewById<Button>(R.id.btn_convert_to_pdf).isEnabled = true
                            findViewById<AppCompatTextView>(R.id.textview_no_data).visibility =
                                View.INVISIBLE
                            findViewById<RecyclerView>(R.id.recyclerview_pdfs).visibility =
                                View.VISIBLE
                        } else {
                            findViewById<Button>(R.id.btn_convert_to_pdf).isEnabled = false
                            findViewById<AppCompatTextView>(R.id.textview_no_data).visibility =
                                View.VISIBLE
                            findViewById<RecyclerView>(R.id.recyclerview_pdfs).visibility =
                                View.INVISIBLE
                        }
                    }
                    return false
                }
            })
    }

    companion object {
        const val mode = 0
    }
}
