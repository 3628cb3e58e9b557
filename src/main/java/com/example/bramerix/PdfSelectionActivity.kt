/*
 * Shows the pages of one PDF as a three-column grid of bitmaps and lets the user drop pages or
 * switch to another PDF. onCreate reads the path from the "file_path" extra, renders it with
 * renderPdfPages and builds a PdfPageAdapter over pageBitmaps. loadPdf repeats that pipeline for a
 * later path, and onPageClick removes a tapped page from the same list and rebuilds the adapter.
 * The two result launchers must be registered in onCreate before openFilePicker can use them.
 * Their callbacks and the button listeners all receive this activity.
 */
package com.example.bramerix

import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bramerix.handlers.ClosePdfSelectionClickListener
import app.bramerix.handlers.ConfirmSelectionClickListener
import app.bramerix.handlers.ConvertPdfClickListener
import app.bramerix.handlers.CopyPickedFileCallback
import app.bramerix.handlers.ReturnedFilePathCallback
import app.bramerix.handlers.StartPdfSelectionClickListener
import app.gallery.click.PdfPageAdapter
import app.gallery.permission.BaseActivity
import app.gallery.permission.ignoreNextAppStart
import app.gallery.permission.renderPdfPages
import app.gallery.permission.showExitAd
import java.io.File
import zc.image.to.pdf.R

@Suppress("NAME_SHADOWING")
class PdfSelectionActivity : BaseActivity(), PdfPageAdapter.PdfPageListener {
    /**
     * Holds the rendered pages. The adapter gets this same list, and onPageClick removes entries
     * from it in place before rebuilding the adapter.
     */
    @JvmField var pageBitmaps: ArrayList<Bitmap> = ArrayList()
    /**
     * Name stem before the first dot, set by onCreate and by loadPdf.
     */
    var fileName = ""
    /**
     * Absolute path of the file from the launching intent; loadPdf does not update it.
     */
    @JvmField var filePath = ""
    var imageAdapter: PdfPageAdapter? = null
    /**
     * Both launchers are set only when onCreate runs to its end, and openFilePicker calls them
     * through ?. so a null launcher opens nothing.
     */
    var filePickerLauncher: ActivityResultLauncher<Intent>? = null
    var filesListLauncher: ActivityResultLauncher<Intent>? = null

    @RequiresApi(Build.VERSION_CODES.N)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_selection)
        // Set click listeners
        findViewById<AppCompatImageView>(R.id.imageview_back).setOnClickListener(ClosePdfSelectionClickListener(this))
        findViewById<Button>(R.id.btn_select_pdf).setOnClickListener(ConfirmSelectionClickListener(this))
        findViewById<ConstraintLayout>(R.id.constraintlayout_select_pdf).setOnClickListener(StartPdfSelectionClickListener(this))
        // Fetch file path and name from Intent
        val path = intent.extras?.getString("file_path") ?: ""
        val file = File(path)
        filePath = file.absolutePath
        // Only the first dot counts: for "scan.v2.pdf" indexOf gives 4, so fileName becomes
        // "scan".
        val dotPosition = file.name.indexOf(".")
        // A name without a dot returns here. That skips rendering, the adapter and both
        // registerForActivityResult calls, so both launchers stay null.
        fileName = if (dotPosition != -1) file.name.substring(0, dotPosition) else return
        // The title shows the full name with its extension, while fileName keeps only the stem.
        findViewById<AppCompatTextView>(R.id.textview_file_name).text = file.name
        // A failure keeps the pages rendered before it; the descriptor, renderer and page are closed.
        pageBitmaps = renderPdfPages(file)
        if (pageBitmaps.size > 0) {
            findViewById<RecyclerView>(R.id.rv_selected_images).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.constraint_no_images).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.rv_selected_images).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.constraint_no_images).visibility = View.VISIBLE
        }
        // Set up RecyclerView for displaying images
        val imageWidth = findViewById<RecyclerView>(R.id.rv_selected_images).width / 3
        // Each cell is a third of the list's current width, so 900 px gives 300 px per column.
        imageAdapter = PdfPageAdapter(this, pageBitmaps, imageWidth)
        findViewById<RecyclerView>(R.id.rv_selected_images).layoutManager = GridLayoutManager(this, 3)
        imageAdapter?.listener = this
        findViewById<RecyclerView>(R.id.rv_selected_images).adapter = imageAdapter
        // Here convert is enabled whatever the page count, while loadPdf and onPageClick tie it to
        // the number of pages.
        findViewById<Button>(R.id.btn_convert_pdf).isEnabled = true
        // The ActivityResultLauncher
        filePickerLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            CopyPickedFileCallback(this),
        )
        filesListLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ReturnedFilePathCallback(this),
        )
        // Set OnClickListener for the convert button
        findViewById<Button>(R.id.btn_convert_pdf).setOnClickListener(ConvertPdfClickListener(this))
    }


    override fun onDestroy() {
        isActive = false
        super.onDestroy()
    }

    /**
     * Repeats onCreate's render-and-display steps for a newly chosen path, replacing fileName,
     * pageBitmaps and the adapter. It expects the file name to contain a dot.
     */
    fun loadPdf(path: String) {
        val pdfFile = File(path)
        val indexOf = pdfFile.name.indexOf(".")
        fileName = pdfFile.name.substring(0, indexOf)

        // load pdf here
        val pageBitmaps = renderPdfPages(pdfFile)

        // The new list replaces the old one once rendering ends, and it also replaces it after a
        // failure, keeping just the pages rendered so far.
        this.pageBitmaps = pageBitmaps

        // Zero pages, after a failure, show the empty-state layout and disable convert.
        findViewById<RecyclerView>(R.id.rv_selected_images).visibility = if (pageBitmaps.size > 0) View.VISIBLE else View.GONE
        findViewById<ConstraintLayout>(R.id.constraint_no_images).visibility = if (pageBitmaps.size > 0) View.GONE else View.VISIBLE
        // Use GridLayoutManager to display images in three columns
        val imageWidth = findViewById<RecyclerView>(R.id.rv_selected_images).width / 3
        imageAdapter = PdfPageAdapter(this, pageBitmaps, imageWidth)
        findViewById<RecyclerView>(R.id.rv_selected_images).layoutManager =
            GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rv_selected_images).adapter = imageAdapter
        // Attaching the listener routes taps on the new adapter back to onPageClick.
        imageAdapter?.listener = this
        // Convert follows the page count: 0 pages disables it, and 1 or more enables it.
        findViewById<Button>(R.id.btn_convert_pdf).isEnabled = pageBitmaps.size > 0
    }

    /**
     * Both branches launch through the launchers registered in onCreate, so results arrive in
     * CopyPickedFileCallback or ReturnedFilePathCallback.
     */
    fun openFilePicker() {
        // Above Q the system document picker opens, limited to PDFs; older versions open
        // FilesActivity for a result instead, which returns the chosen path.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "application/pdf"
            }
            ignoreNextAppStart()
            filePickerLauncher?.launch(intent)
        } else {
            // This path stays inside the app and calls showExitAd before starting FilesActivity,
            // while the other branch calls ignoreNextAppStart before handing off to the system
            // picker.
            showExitAd(this)
            filesListLauncher?.launch(Intent(this, FilesActivity::class.java))
        }
    }

    companion object {
        @JvmField var isActive = false
    }

    /**
     * Removes the tapped page and rebuilds the adapter over the shortened list, so later pages
     * shift down. With 3 pages, tapping position 1 leaves the old pages 0 and 2 at positions 0 and
     * 1. The position must be a valid index into pageBitmaps.
     */
    override fun onPageClick(position: Int) {
        pageBitmaps.removeAt(position)
        val imageWidth = findViewById<RecyclerView>(R.id.rv_selected_images).width / 3
        imageAdapter = PdfPageAdapter(this, pageBitmaps, imageWidth)
        findViewById<RecyclerView>(R.id.rv_selected_images).adapter = imageAdapter
        imageAdapter?.listener = this
        if (pageBitmaps.size == 0) {
            findViewById<Button>(R.id.btn_convert_pdf).isEnabled = false
        }
        if (pageBitmaps.size > 0) {
            findViewById<RecyclerView>(R.id.rv_selected_images).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.constraint_no_images).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.rv_selected_images).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.constraint_no_images).visibility = View.VISIBLE
            // Removing the last page closes the screen once the empty state has been set.
            finish()
        }
    }
}
