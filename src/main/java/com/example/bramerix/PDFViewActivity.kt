/*
 * Displays the PDF named by the "file_path" extra as page bitmaps in a RecyclerView, and uses the
 * part of the file name before the first dot as the title. The file is first opened with an empty
 * password: if that fails with InvalidPasswordException, a password dialog takes over, and
 * otherwise every page is rendered at once. Closing the screen and sharing the file are done by
 * separate listener objects.
 */
package com.example.bramerix

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.bramerix.handlers.DialogCancelListener
import app.bramerix.handlers.PasswordDialogListener
import app.bramerix.handlers.PdfViewCloseListener
import app.bramerix.handlers.PickedPdfCopyCallback
import app.bramerix.handlers.SharePdfListener
import app.gallery.click.BitmapAdapter
import app.gallery.permission.BaseActivity
import app.gallery.permission.renderPdfPages
import com.tom_roush.pdfbox.io.MemoryUsageSetting
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException
import java.io.File
import java.io.IOException
import zc.image.to.pdf.R

class PDFViewActivity : BaseActivity(){

    companion object {
        const val DEFAULT_FLAGS = 0
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdfview)

        findViewById<AppCompatImageView>(R.id.imageview_back)
            .setOnClickListener(PdfViewCloseListener(this))

        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            PickedPdfCopyCallback(this)
        )
        findViewById<AppCompatImageView>(R.id.imageview_share)
            .setOnClickListener(SharePdfListener(this))

        // With no extra the path is empty, File("") does not exist, and the screen stays blank.
        val inputPath = intent.extras?.getString("file_path") ?: ""

        val inputFile = File(inputPath)

        if (inputFile.exists()) {
            // The name is cut at the first dot, so "scan.v2.pdf" becomes "scan"; a name with no
            // dot returns early and leaves the title unset.
            val index = inputFile.getName().indexOf(".")
            if (index == -1) return
            val name = inputFile.getName().substring(0, index)

            findViewById<TextView>(R.id.textview_title).setText(name)
            var needsPassword = true
            try {
                // The empty-password probe uses main memory only and is closed right away; any
                // IOException other than a password error sends the file on to rendering.
                val result = PDDocument.load(inputFile, "", null, null, MemoryUsageSetting.setupMainMemoryOnly())
                result.close()
                needsPassword = false
            } catch (e: InvalidPasswordException) {
                needsPassword = true
            } catch (e: IOException) {
                needsPassword = false
            }

            if (needsPassword) {
                // Show password dialog
                showPasswordDialog(inputFile)
            } else {
                // Page size in points is used as pixels, and every page stays in memory.
                val bitmaps = renderPdfPages(inputFile)

                val adapter = BitmapAdapter(this, bitmaps)
                findViewById<RecyclerView>(R.id.recyclerview_bitmaps).adapter = adapter

            }
        }
    }


    fun showPasswordDialog(inputFile: File) {
        val builder = AlertDialog.Builder(this)
        val view = layoutInflater.inflate(R.layout.layout_password_alert_dialog, null)
        val editText = view.findViewById<EditText>(R.id.passwordEditText)
        builder.setView(view)

        // The OK listener gets the input field and the file, which lets it try the typed password
        // on that file.
        builder.setPositiveButton(getString(R.string.dialog_password_ok), PasswordDialogListener(editText, inputFile, this))
        builder.setNegativeButton(getString(R.string.dialog_password_cancel), DialogCancelListener.INSTANCE)
        builder.show()
    }

}
