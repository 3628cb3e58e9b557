/*
 * Helpers for files: a readable size string, rendering every page of a PDF to bitmaps, picking a
 * storage folder path by API level, and reading the _data column of a content URI. renderPdfPages
 * sends failures to Crashlytics and returns whatever pages it has rendered so far, so callers
 * always get a list.
 */
@file:JvmName("FileUtils")

package app.gallery.permission

import android.content.Context
import android.net.Uri
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.Build
import android.os.ParcelFileDescriptor
import android.os.storage.StorageManager
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import java.text.DecimalFormat

/**
 * Goes through the units from TB down to B and formats with the first unit no larger than the
 * size, using at most one decimal. For example, 1536 is not below 1024, so it becomes 1.5 KB.
 */
fun formatFileSize(fileSize: Long): String? {
    return try {
        var size: Long = 0
        val oneTB = 1024L * 1024L * 1024L * 1024L
        val oneGB = 1024L * 1024L * 1024L
        val oneMB = 1024L * 1024L
        val oneKB = 1024L
        val one = 1L
        val unitNames = arrayOf("TB", "GB", "MB", "KB", "B")
        val units = longArrayOf(oneTB, oneGB, oneMB, oneKB, one)
        // Zero or negative sizes make require throw, and the catch turns that into "0 B".
        require(fileSize >= 1) { "Invalid file size: $fileSize" }
        for (i in units.indices) {
            size = units[i]
            if (fileSize < size) continue
            val scaled = if (size > one) fileSize.toDouble() / size else fileSize.toDouble()
            return DecimalFormat("#,##0.#").format(scaled) + " " + unitNames[i]
        }
        null
    } catch (exp: Exception) {
        "0 B"
    }
}

/**
 * Each bitmap is ARGB_8888 at the page's own width and height, so large documents use memory in
 * proportion to their page count.
 */
fun renderPdfPages(pdfFile: File): ArrayList<Bitmap> {
    val pages = ArrayList<Bitmap>()
    try {
        // The descriptor, the renderer and the open page are closed even when a step throws.
        ParcelFileDescriptor.open(
            pdfFile, ParcelFileDescriptor.MODE_READ_ONLY
        ).use { descriptor ->
            PdfRenderer(descriptor).use { pdfRenderer ->
                for (i in 0 until pdfRenderer.pageCount) {
                    // Only one page may be open at a time, so each page is closed before the next
                    // is opened.
                    pdfRenderer.openPage(i).use { page ->
                        val bitmap = Bitmap.createBitmap(
                            page.width, page.height, Bitmap.Config.ARGB_8888
                        )
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        pages.add(bitmap)
                    }
                }
            }
        }
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)

    }
    return pages
}

/**
 * Builds the absolute path of folderName under a base directory chosen by API level. R and above
 * use the app's external files dir, exactly M uses the internal files dir, and other levels use
 * the primary storage volume's path.
 */
fun getStorageFolderPath(context: Context, folderName: String): String {
    val path: String
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val folder = File(context.getExternalFilesDir(null), folderName)
        path = folder.absolutePath
    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
        val folder = File(context.filesDir.path, folderName)
        path = folder.absolutePath
    } else {
        val sm =
            context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
        val volume = sm.primaryStorageVolume

        // StorageVolume.getPath is hidden, so it is reached by reflection
        val pathInternal = try {
            val storageVolumeClazz = Class.forName("android.os.storage.StorageVolume")
            val getPath = storageVolumeClazz.getMethod("getPath")
            getPath.invoke(volume).toString()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        // If reflection fails, the prefix is empty and the folder name is appended to it
        // unchanged.
        path = "$pathInternal/$folderName"
    }
    return path
}

/**
 * Delegates to renderPdfPages, so it has the same empty-on-failure behaviour.
 */
fun AppCompatActivity.loadPdfPages(
    context: Context,
    pdfFile: File
) = renderPdfPages(pdfFile)

/**
 * The `_data` column of the first row the content resolver returns for uri and selection, or null.
 */
fun getDataColumn(context: Context, uri: Uri?, selection: String?, selectionArgs: Array<String>?): String? {
    // The cursor is closed by use, and getColumnIndexOrThrow throws if the provider does not
    // return _data.
    if (uri == null) return null
    context.contentResolver.query(uri, arrayOf("_data"), selection, selectionArgs, null)?.use { cursor ->
        if (cursor.moveToFirst()) return cursor.getString(cursor.getColumnIndexOrThrow("_data"))
    }
    return null
}
