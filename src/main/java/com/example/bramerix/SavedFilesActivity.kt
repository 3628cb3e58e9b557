/*
 * Lists the non-empty files in the app's "ImagetoPDF" storage folder, either PDFs or everything
 * else, and lets the user open, delete or share them. loadFiles rebuilds savedFiles and a new
 * FileAdapter for the chosen mode. The adapter calls back through FileActionListener with
 * positions into its filteredFiles. The filterMode field decides how a clicked file is opened and
 * which MIME type it is shared as, but loadFiles filters by its parameter, so the two must agree
 * for the actions to fit the listed files.
 */
package com.example.bramerix

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.bramerix.handlers.SavedFilesBackClickListener
import app.bramerix.handlers.SavedFilesClearSearchClickListener
import app.bramerix.handlers.SavedFilesImagesTabClickListener
import app.bramerix.handlers.SavedFilesPdfTabClickListener
import app.bramerix.handlers.SavedFilesQueryTextListener
import app.bramerix.handlers.SavedFilesSearchClickListener
import app.bramerix.handlers.SavedFilesSearchFocusChangeListener
import app.gallery.click.FileAdapter
import app.gallery.permission.BaseActivity
import app.gallery.permission.getStorageFolderPath
import app.gallery.permission.ignoreNextAppStart
import app.gallery.permission.showExitAd
import java.io.File
import zc.image.to.pdf.R

class SavedFilesActivity : BaseActivity(), FileAdapter.FileActionListener {
    var savedFilesAdapter: FileAdapter? = null
    /**
     * Replaced, not mutated, on each loadFiles call that finds the folder.
     */
    var savedFiles: MutableList<File> = ArrayList()
    /**
     * A value of 1 lists PDFs; any other value lists the non-PDF files.
     */
    @JvmField var filterMode = 1

    @RequiresApi(Build.VERSION_CODES.N)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_saved_files)

        // Set back pressed click listener
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(
            SavedFilesBackClickListener(
                this
            )
        )

        // Starts with the field's initial value 1, so the PDF list shows first.
        loadFiles(filterMode)

        // Quick search functionality
        findViewById<SearchView>(R.id.searchView).requestFocusFromTouch()
        // Set the focus change listener for the SearchView
        findViewById<SearchView>(R.id.searchView).setOnQueryTextFocusChangeListener(
            SavedFilesSearchFocusChangeListener(
                this
            )
        )
        findViewById<SearchView>(R.id.searchView).setOnClickListener(
            SavedFilesSearchClickListener(
                this
            )
        )

        // Filter the RecyclerView items based on the search query
        findViewById<SearchView>(R.id.searchView).setOnQueryTextListener(
            SavedFilesQueryTextListener(
                this
            )
        )

        // The clear button is looked up inside the SearchView by id, and the null check skips
        // wiring it when no such view is found.
        val searchCloseButton =
            findViewById<SearchView>(R.id.searchView).findViewById<View>(R.id.search_close_btn)
        if (searchCloseButton != null) {
            // Set an OnClickListener for the close button
            searchCloseButton.setOnClickListener(
                SavedFilesClearSearchClickListener(
                    this
                )
            )
        }

        // Set clicks listeners for pdf and image tab
        findViewById<ConstraintLayout>(R.id.constraintLayout_pdf_files).setOnClickListener(
            SavedFilesPdfTabClickListener(this)
        )
        findViewById<ConstraintLayout>(R.id.constraintLayout_images).setOnClickListener(
            SavedFilesImagesTabClickListener(this)
        )
    }

    /**
     * Filters by its parameter only and never writes the filterMode field. With a.pdf (10 bytes),
     * b.jpg (5 bytes) and c.pdf (0 bytes), mode 1 gives [a.pdf] and any other mode gives [b.jpg].
     * c.pdf is dropped in both modes because empty files are skipped.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    fun loadFiles(filterMode: Int) {
        val generatedImagesDir = File(getStorageFolderPath(this, "ImagetoPDF"))
        // listFiles returns null when the folder does not exist or cannot be listed, and that case
        // goes straight to the empty state without touching the adapter.
        if (generatedImagesDir.listFiles() != null) {
            if (filterMode == 1) {
                savedFiles = generatedImagesDir.listFiles().toMutableList()
                val filteredFiles: MutableList<File> = ArrayList()

                for (file in savedFiles) {
                    // The suffix match is case-sensitive, so a name ending in ".PDF" counts as a
                    // non-PDF file.
                    if (file.name.endsWith(".pdf") && file.length() > 0) {
                        filteredFiles.add(file)
                    }
                }
                savedFiles = filteredFiles
            } else {
                savedFiles = generatedImagesDir.listFiles().toMutableList()

                val filteredFiles: MutableList<File> = ArrayList()
                for (imgFile in savedFiles) {
                    if (!imgFile.name.endsWith(".pdf") && imgFile.length() > 0) {
                        filteredFiles.add(imgFile)
                    }
                }
                savedFiles = filteredFiles
            }
            // A new adapter on every load; positions it reports are indexes into its filteredFiles,
            // which a search narrows down from savedFiles.
            savedFilesAdapter = FileAdapter(this, savedFiles)
            findViewById<RecyclerView>(R.id.rv_saved_files).adapter = savedFilesAdapter
            savedFilesAdapter?.listener = this

            // A folder that exists but yields no matching files shows the same empty layout as a
            // missing folder.
            if (savedFiles.size > 0) {
                findViewById<ConstraintLayout>(R.id.constraint_no_pdf).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rv_saved_files).visibility = View.VISIBLE
            } else {
                findViewById<ConstraintLayout>(R.id.constraint_no_pdf).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rv_saved_files).visibility = View.GONE
            }
        } else {
            findViewById<ConstraintLayout>(R.id.constraint_no_pdf).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_saved_files).visibility = View.GONE
        }
    }


    /**
     * The position indexes the adapter's filteredFiles, not savedFiles, so it matches what the
     * list shows while a search narrows it.
     */
    override fun onViewClick(position: Int) {
        if (filterMode != 1) {
            // for image viewer
            val uri = FileProvider.getUriForFile(
                applicationContext,
                "$packageName.provider", File(savedFilesAdapter!!.filteredFiles[position].absolutePath)
            )
            val openImageIntent = Intent()
            openImageIntent.setAction(Intent.ACTION_VIEW)
            openImageIntent.setDataAndType(uri, "image/*")
            // Grants the receiving viewer read access to the content URI, whose FileProvider
            // authority is the package name plus ".provider".
            openImageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            ignoreNextAppStart()
            startActivity(openImageIntent)
        } else {
            // for pdf viewer
            val intent = Intent(this, PDFViewActivity::class.java)
            intent.putExtra("file_path", savedFilesAdapter!!.filteredFiles[position].absolutePath)
            showExitAd(this)
            startActivity(intent)
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun onDeleteClick(position: Int) {
        // File.delete returns false when the file cannot be removed. Only a successful delete
        // reloads the list, using the current filterMode field.
        if (File(savedFilesAdapter!!.filteredFiles[position].absolutePath).delete()) {
            loadFiles(filterMode)
        } else {
            Toast.makeText(
                this,
                this.getString(R.string.toast_can_not_delete), Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onShareClick(position: Int) {
        // for file sharing
        val file = File(savedFilesAdapter!!.filteredFiles[position].absolutePath)
        val contentUri = FileProvider.getUriForFile(
            applicationContext,
            "$packageName.provider", file
        )

        val shareIntent = Intent()
        shareIntent.setAction(Intent.ACTION_SEND)
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
        // The MIME type comes from the field: 1 shares the file as a PDF, and anything else shares
        // it as an image.
        shareIntent.setType(if (filterMode == 1) "application/pdf" else "image/*")

        ignoreNextAppStart()
        // The chooser lets the user pick the receiving app, and ignoreNextAppStart runs just
        // before control leaves for it.
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_file_with)))
    }

    companion object {
        const val REQUEST_ALL = 0
    }
}
