/*
 * Shows the images saved from a PDF in a three-column grid and connects the back, save, share,
 * delete and home buttons to their listeners. Three intent extras are read: the image paths, the
 * URI strings and the PDF path, whose file name becomes the title. The public fields hold this
 * state on the activity that every listener receives.
 */
package com.example.bramerix

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bramerix.handlers.ConvertedImageCloseListener
import app.bramerix.handlers.DeleteConvertedFilesListener
import app.bramerix.handlers.HomeNavigationListener
import app.bramerix.handlers.SavedMessageListener
import app.bramerix.handlers.ShareImagesListener
import app.gallery.click.ImageAdapter
import app.gallery.permission.BaseActivity
import app.gallery.permission.SelectedImage
import java.io.File
import zc.image.to.pdf.R

/**
 * Shows the images just saved from a PDF's pages, with save, share, delete and home.
 */
class ConvertedImageActivity : BaseActivity() {
    @JvmField var images = ArrayList<String>()
    @JvmField var uris = ArrayList<String>()
    @JvmField var saved = false
    @JvmField var shared = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_converted_image)
        // Missing list extras become empty lists, so the grid is simply empty instead of the
        // screen failing on null.
        images = intent.getStringArrayListExtra("image_list") ?: ArrayList()
        uris = intent.getStringArrayListExtra("uri_list") ?: ArrayList()
        // Only the file name part of the path is shown, and a missing path falls back to an empty
        // one instead of null.
        findViewById<TextView>(R.id.textview_title).text = File(intent.getStringExtra("file_path") ?: "").name
        val shown = images.map { SelectedImage(Uri.fromFile(File(it)), false) }.toMutableList()
        val grid = findViewById<RecyclerView>(R.id.rv_images)
        grid.layoutManager = GridLayoutManager(this, 3)
        // Each path becomes a file URI above. The map for checked images is a fresh HashMap that
        // no other code here keeps a reference to.
        grid.adapter = ImageAdapter(this, shown, HashMap(), resources.displayMetrics.widthPixels / 3, false)
        findViewById<View>(R.id.imageview_back).setOnClickListener(ConvertedImageCloseListener(this))
        findViewById<View>(R.id.btn_save).setOnClickListener(SavedMessageListener(this))
        findViewById<View>(R.id.btn_share).setOnClickListener(ShareImagesListener(this))
        findViewById<View>(R.id.btn_delete).setOnClickListener(DeleteConvertedFilesListener(this))
        findViewById<View>(R.id.btn_home).setOnClickListener(HomeNavigationListener(this))
    }
}
