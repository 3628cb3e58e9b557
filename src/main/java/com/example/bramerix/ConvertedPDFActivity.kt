/*
 * Shows a PDF that was just made: its file name as the title and its pages, rendered by
 * loadPdfPages, in a list. Back, save, share, delete and home buttons sit below it. The file is
 * stored in the public pdfFile field, so the button listeners, which each get the activity, can
 * reach it. isSaved and isShared start false on every launch.
 */
package com.example.bramerix

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bramerix.handlers.CloseActivityClickListener
import app.bramerix.handlers.DeletePdfClickListener
import app.bramerix.handlers.GoHomeClickListener
import app.bramerix.handlers.SavedPdfClickListener
import app.bramerix.handlers.SharePdfClickListener
import app.gallery.click.BitmapAdapter
import app.gallery.permission.BaseActivity
import app.gallery.permission.loadPdfPages
import java.io.File
import zc.image.to.pdf.R

/**
 * Shows the PDF just made from images, with save, share, delete and home.
 */
class ConvertedPDFActivity : BaseActivity() {
    @JvmField var pdfFile: File? = null
    @JvmField var isSaved = false
    @JvmField var isShared = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_converted_pdf)
        // A missing path extra becomes an empty path instead of null, so the title and the page
        // load below still run.
        val file = File(intent.getStringExtra("file_path") ?: "")
        pdfFile = file
        findViewById<TextView>(R.id.textview_title).text = file.name
        // A password-protected PDF cannot be rendered without its password, so it shows no pages.
        findViewById<RecyclerView>(R.id.recyclerview_bitmaps).adapter = BitmapAdapter(this, loadPdfPages(this, file))
        findViewById<View>(R.id.imageview_back).setOnClickListener(CloseActivityClickListener(this))
        findViewById<View>(R.id.btn_save).setOnClickListener(SavedPdfClickListener(this))
        findViewById<View>(R.id.btn_share).setOnClickListener(SharePdfClickListener(this))
        findViewById<View>(R.id.btn_delete).setOnClickListener(DeletePdfClickListener(this))
        findViewById<View>(R.id.btn_home).setOnClickListener(GoHomeClickListener(this))
    }
}
