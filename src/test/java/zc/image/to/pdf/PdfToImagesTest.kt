/*
 * Tests the PDF-to-image flow end to end under Robolectric. PDFs are generated with PDFBox and
 * handed to the home screen, the page selection screen or the device file list. The saved images
 * are then checked by their format signature and by the colour of one sampled pixel. Helpers build
 * the inputs (a cache file, or a MediaStore row), follow each click with settle() so delayed posts
 * run, and read results back from the intents each screen starts. setUp clears static state that
 * an earlier test may have left set.
 */
package zc.image.to.pdf

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.ListView
import androidx.appcompat.widget.SearchView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.example.bramerix.ConvertedImageActivity
import com.example.bramerix.FilesActivity
import com.example.bramerix.HomeActivity
import com.example.bramerix.PDFViewActivity
import com.example.bramerix.PdfSelectionActivity
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration
import kotlin.math.abs

/**
 * NATIVE graphics mode makes bitmap decoding and page rendering produce real pixels, which the
 * colour checks in assertShows depend on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PdfToImagesTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * A getter, so the path is rebuilt from the current application on every access; saved images
     * are expected directly in this folder.
     */
    private val folder get() = File(app.getExternalFilesDir(null), "ImagetoPDF")
    /**
     * The default page colours: index i is the colour of page i + 1.
     */
    private val rgb = intArrayOf(Color.RED, Color.GREEN, Color.BLUE)

    @Before
    fun setUp() {
        (ReflectionHelpers.getStaticField<Any>(FileProvider::class.java, "sCache") as MutableMap<*, *>).clear()
        // Both flags are static and change where a screen navigates: tests that set
        // isPdfToImageMode route the device list's choice to page selection. Resetting them gives
        // every test the default route.
        HomeActivity.isPdfToImageMode = false
        PdfSelectionActivity.isActive = false
    }

    /** One page per colour, filled with it and labelled "P1", "P2", ... in white. */
    private fun pdf(name: String, vararg colours: Int = rgb): File {
        // PDFBox on Android must have its resources loaded from the context before a document that
        // uses the standard fonts is written.
        PDFBoxResourceLoader.init(app)
        val file = File(app.cacheDir, name)
        PDDocument().use { doc ->
            colours.forEachIndexed { i, c ->
                val page = PDPage(PDRectangle(120f, 120f)).also { doc.addPage(it) }
                PDPageContentStream(doc, page).use {
                    // Sets the fill colour from the 0–255 channels of the Android colour int; the
                    // rectangle below then covers the whole page with it.
                    it.setNonStrokingColor(Color.red(c), Color.green(c), Color.blue(c))
                    it.addRect(0f, 0f, 120f, 120f); it.fill()
                    it.setNonStrokingColor(255, 255, 255)
                    it.beginText(); it.setFont(PDType1Font.HELVETICA_BOLD, 40f)
                    it.newLineAtOffset(5f, 5f); it.showText("P${i + 1}"); it.endText()
                }
            }
            // Saved inside use, so the document is closed only after its bytes are written to the
            // file.
            doc.save(file)
        }
        return file
    }

    /**
     * Four rounds of advancing the looper clock by 50 ms and running whatever became due, so posts
     * delayed by up to 200 ms have run.
     */
    private fun settle() = repeat(4) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick().also { settle() }
    private fun rv(a: Activity, id: Int) = a.findViewById<RecyclerView>(id)
    /**
     * Content URIs under the app's provider authority, in the form a document picker or share
     * target would receive.
     */
    private fun uri(f: File) = FileProvider.getUriForFile(app, "zc.image.to.pdf.provider", f)

    /** The colour in the page's upper right, away from its label, is near the expected one. */
    private fun assertShows(colour: Int, path: String) {
        val b = BitmapFactory.decodeFile(path)
        // Samples three quarters across and one quarter down, which is the upper right because
        // bitmap y grows downward. A 400-by-400 render is sampled at (300, 100), far from the
        // bottom-left label.
        val p = b.getPixel(b.width * 3 / 4, b.height / 4)
        // d is the summed absolute channel difference. A pixel (250, 10, 5) checked against pure
        // red gives 5 + 10 + 5 = 20, which passes the limit of 40; the margin absorbs JPEG and
        // rendering drift.
        val d = abs(Color.red(p) - Color.red(colour)) + abs(Color.green(p) - Color.green(colour)) +
            abs(Color.blue(p) - Color.blue(colour))
        assertTrue("$path shows ${Integer.toHexString(p)}", d < 40)
    }

    /** Saves through the convert dialog, JPG when asked; returns the paths sent to the next screen. */
    private fun save(sel: PdfSelectionActivity, jpg: Boolean): List<String> {
        // The convert button opens the format dialog. PNG is used unless the JPG check is tapped
        // before saving.
        click(sel, R.id.btn_convert_pdf)
        val dialog = ShadowDialog.getLatestDialog()
        if (jpg) dialog.findViewById<View>(R.id.iv_jpg_check).performClick()
        dialog.findViewById<View>(R.id.btn_save).performClick()
        val next = shadowOf(sel).nextStartedActivity
        assertEquals(ConvertedImageActivity::class.java.name, next.component?.className)
        // The saved paths travel in the image_list extra; !! fails the test if the next screen was
        // started without them.
        return next.getStringArrayListExtra("image_list")!!
    }

    /** A PDF that the host's MediaStore lists (newest added first), in the Download folder it picks. */
    private fun devicePdf(name: String, added: Long, vararg colours: Int = rgb): File {
        // date_added orders the device list, so a file added at 2 is listed above one added at 1.
        val row = app.contentResolver.insert(MediaStore.Files.getContentUri("external"), ContentValues().apply {
            put("_display_name", name); put("mime_type", "application/pdf"); put("date_added", added)
        })!!
        // Writes the generated PDF through the row's output stream, then reads the _data column to
        // learn which file on disk backs the row.
        app.contentResolver.openOutputStream(row)!!.use { it.write(pdf(name, *colours).readBytes()) }
        return app.contentResolver.query(row, arrayOf("_data"), null, null, null)!!
            .use { it.moveToFirst(); File(it.getString(0)) }
    }

    /** How many of this process's open descriptors point at the files (Linux /proc). */
    private fun openFds(vararg files: File) = File("/proc/self/fd").listFiles()!!
        .count { fd -> runCatching { fd.canonicalFile }.getOrNull().let { it != null && files.any { f -> f.canonicalFile == it } } }

    private fun search(a: Activity, query: String) {
        // Submit is false, so only the query text changes and the list filters as it would while
        // typing.
        a.findViewById<SearchView>(R.id.searchView).setQuery(query, false)
        settle()
    }

    @Test
    fun pdfPickedAtHomeIsSavedAsPngWithoutTheRemovedPage() {
        // Both permissions are granted up front so the home screen does not stop at a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        click(home, R.id.imageview_save)
        val picker = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)
        // Returns a content URI for a generated three-page PDF, as the system picker would.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, Intent().setData(uri(pdf("three.pdf"))))
        val next = shadowOf(home).nextStartedActivity
        // Home copies the picked document to temp_file.pdf in the cache directory and passes that
        // path on, not the URI.
        assertEquals(File(app.cacheDir, "temp_file.pdf").path, next.getStringExtra("file_path"))

        val sel = Robolectric.buildActivity(PdfSelectionActivity::class.java, next).setup().get()
        settle()
        assertEquals(3, rv(sel, R.id.rv_selected_images).childCount)
        // Tapping a row removes that page. Removing index 1 (green) leaves red then blue, which
        // the colour checks below rely on.
        rv(sel, R.id.rv_selected_images).getChildAt(1).performClick()
        settle()
        assertEquals(2, rv(sel, R.id.rv_selected_images).childCount)

        val paths = save(sel, jpg = false)
        // Only the two remaining pages are written, each as a PNG file in the folder.
        assertEquals(2, folder.list()!!.count { it.endsWith(".png") })
        assertEquals(folder, File(paths[0]).parentFile)
        assertEquals(0x89, File(paths[0]).readBytes()[0].toInt() and 255) // PNG signature
        assertShows(Color.RED, paths[0])
        assertShows(Color.BLUE, paths[1])
        assertTrue(sel.isFinishing)
    }

    @Test
    fun convertedScreenSharesSavesGoesHomeAndDeletes() {
        // Two 4-by-4 PNGs and a hand-built intent open the converted screen directly, without
        // running a conversion first.
        folder.mkdirs()
        val files = listOf("a.png", "b.png").map { n ->
            File(folder, n).apply { outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        }
        val intent = Intent(app, ConvertedImageActivity::class.java).putExtra("file_path", "/x/doc.pdf")
            .putStringArrayListExtra("image_list", ArrayList(files.map { it.path }))
            .putStringArrayListExtra("uri_list", ArrayList(files.map { Uri.fromFile(it).toString() }))
        // The screen is rebuilt for each action, because share-then-save, home and delete each
        // finish it.
        fun open() = Robolectric.buildActivity(ConvertedImageActivity::class.java, intent).setup().get()

        var screen = open()
        assertEquals(2, rv(screen, R.id.rv_images).adapter!!.itemCount)
        click(screen, R.id.btn_share)
        // Share starts a chooser that wraps ACTION_SEND_MULTIPLE; its stream list must hold the
        // provider URIs of both images, in order.
        val send = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        assertEquals(files.map { uri(it) }, send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM))
        click(screen, R.id.btn_save)
        assertEquals("File saved at: $folder", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(screen).nextStartedActivity) // no purchase screen, as the PDF screen's save
        // After both share and save the screen records both flags and finishes.
        assertTrue(screen.saved && screen.shared && screen.isFinishing)

        screen = open()
        click(screen, R.id.btn_home)
        assertEquals(HomeActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
        assertTrue(screen.isFinishing)

        screen = open()
        click(screen, R.id.btn_delete)
        assertTrue(screen.isFinishing)
        // Delete removes every listed image file, not only the visible one, then finishes.
        assertFalse(files.any { it.exists() })
    }

    @Test
    fun deviceListFiltersByNameAndItsMenuSharesDeletesAndViews() {
        // alpha is added later than beta (2 against 1), so it is listed first.
        val alpha = devicePdf("alpha.pdf", 2)
        val beta = devicePdf("beta.pdf", 1)
        val list = Robolectric.buildActivity(FilesActivity::class.java).setup().get()
        settle()
        val rows = rv(list, R.id.recyclerview_pdfs)
        assertEquals(2, rows.childCount)
        // The upper-case "BET" still matches beta.pdf, so the filter ignores case.
        search(list, "BET")
        assertEquals(1, rows.childCount)
        // The row menu is a popup whose content is a ListView, so an item is chosen by its
        // position. Until the delete, row 0 is beta.
        fun menu(item: Int) {
            rows.getChildAt(0).findViewById<View>(R.id.iv_menu).performClick()
            val items = shadowOf(app).latestPopupWindow.contentView as ListView
            items.performItemClick(null, item, 0)
            settle()
        }

        menu(1) // share
        val chooser = shadowOf(list).nextStartedActivity
        // If no chooser was started, the failure message shows the latest toast, which is where a
        // sharing error would appear.
        assertNotNull("share failed: " + ShadowToast.getTextOfLatestToast(), chooser)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(uri(beta), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        menu(2) // delete
        assertFalse(beta.exists())
        // Delete removes both the file and its entry in the activity's files list. The one row
        // left is alpha, which the view item then opens.
        assertEquals(listOf(alpha), list.files)
        assertEquals(1, rows.childCount)
        menu(0) // view
        val view = shadowOf(list).nextStartedActivity
        assertEquals(PDFViewActivity::class.java.name, view.component?.className)
        assertEquals(alpha.path, view.getStringExtra("file_path"))
    }

    @Test
    fun pickingAnotherPdfReplacesPagesAndRemovingTheLastClosesTheScreen() {
        // Starts page selection directly with a file path, skipping the home screen.
        val sel = Robolectric.buildActivity(PdfSelectionActivity::class.java,
            Intent(app, PdfSelectionActivity::class.java).putExtra("file_path", pdf("three.pdf").path)).setup().get()
        click(sel, R.id.btn_select_pdf)
        val picker = shadowOf(sel).nextStartedActivityForResult.intent
        val two = pdf("two.pdf", Color.GREEN, Color.BLUE)
        shadowOf(sel).receiveResult(picker, Activity.RESULT_OK, Intent().setData(uri(two)))
        settle()
        // Zero open descriptors on the picked file and its temp copy shows that loading the new
        // PDF closed every stream it opened.
        assertEquals(0, openFds(two, File(app.cacheDir, "temp_file.pdf")))
        val pages = rv(sel, R.id.rv_selected_images)
        // The two pages of the new PDF replace the three pages of the first one.
        assertEquals(2, pages.childCount)
        pages.getChildAt(0).performClick()
        settle()
        assertFalse(sel.isFinishing)
        assertEquals(1, pages.childCount)
        // Removing the only page left finishes the screen at once, without waiting for the looper.
        pages.getChildAt(0).performClick()
        assertTrue(sel.isFinishing)
    }

    @Test
    fun onAndroid10SelectButtonLoadsThePdfChosenInTheDeviceList() {
        // Forces SDK level 29, at which the select button opens the device list instead of the
        // system picker. The finally block resets the level so later tests do not see 29.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 29)
        try {
            HomeActivity.isPdfToImageMode = true
            devicePdf("two.pdf", 1, Color.GREEN, Color.BLUE)
            val sel = Robolectric.buildActivity(PdfSelectionActivity::class.java,
                Intent(app, PdfSelectionActivity::class.java).putExtra("file_path", pdf("three.pdf").path)).setup().get()
            click(sel, R.id.btn_select_pdf)
            val started = shadowOf(sel).nextStartedActivityForResult!!.intent
            // Building the list from the intent that selection started makes the list return its
            // choice as a result instead of starting a new screen.
            val list = Robolectric.buildActivity(FilesActivity::class.java, started).setup().get()
            // constraintLayout11 is the row's tap target that selects its file; with one device
            // PDF, row 0 is two.pdf.
            rv(list, R.id.recyclerview_pdfs).getChildAt(0).findViewById<View>(R.id.constraintLayout11).performClick()
            click(list, R.id.btn_convert_to_pdf)
            assertTrue(list.isFinishing)
            // Hands the list's result code and data back to the waiting selection screen, as the
            // framework would when the list finishes.
            shadowOf(sel).receiveResult(started, shadowOf(list).resultCode, shadowOf(list).resultIntent)
            // two.pdf has two pages, so two page bitmaps mean the chosen file replaced the first
            // one.
            assertEquals(2, sel.pageBitmaps.size)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
    }

    @Test
    fun jpgChoiceSavesEveryPageAsJpeg() {
        val sel = Robolectric.buildActivity(PdfSelectionActivity::class.java,
            Intent(app, PdfSelectionActivity::class.java).putExtra("file_path", pdf("three.pdf").path)).setup().get()
        val paths = save(sel, jpg = true)
        assertEquals(3, folder.list()!!.count { it.endsWith(".jpg") })
        paths.forEachIndexed { i, p ->
            assertEquals(0xFFD8, File(p).readBytes().let { (it[0].toInt() and 255 shl 8) or (it[1].toInt() and 255) })
            // Pages are saved in order, so path i must show colour rgb[i].
            assertShows(rgb[i], p)
        }
    }

    @Test
    fun searchEmptyStateAndTappedRowOfFilteredListGoesToSelection() {
        HomeActivity.isPdfToImageMode = true
        devicePdf("alpha.pdf", 2)
        val beta = devicePdf("beta.pdf", 1)
        val list = Robolectric.buildActivity(FilesActivity::class.java).setup().get()
        // "zzz" matches neither file, so the empty-state text is shown and convert is disabled
        // while nothing can be chosen.
        search(list, "zzz")
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.textview_no_data).visibility)
        assertFalse(list.findViewById<View>(R.id.btn_convert_to_pdf).isEnabled)
        search(list, "beta")
        val rows = rv(list, R.id.recyclerview_pdfs)
        assertEquals(View.VISIBLE, rows.visibility)
        assertEquals(1, rows.childCount)
        rows.getChildAt(0).findViewById<View>(R.id.constraintLayout11).performClick()
        // Tapping a row in the filtered list records that file's path as the selection.
        assertEquals(beta.path, list.selectedPath)
        click(list, R.id.btn_convert_to_pdf)
        val next = shadowOf(list).nextStartedActivity
        assertEquals(PdfSelectionActivity::class.java.name, next.component?.className)
        // In PDF-to-image mode, convert opens page selection with the chosen file's path.
        assertEquals(beta.path, next.getStringExtra("file_path"))
    }
}
