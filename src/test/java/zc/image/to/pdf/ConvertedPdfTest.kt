/*
 * Checks the screen shown after a PDF is made, using a real two-page PDF written with PDFBox into
 * the app's ImagetoPDF folder. Each press builds a fresh activity from the same intent. Share,
 * save and home therefore all see the file before delete removes it at the end. The test asserts
 * the title, the page count, the bytes sent by share, the toast and finish on save, the home
 * intent and the deletion.
 */
package zc.image.to.pdf

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.example.bramerix.ConvertedPDFActivity
import com.example.bramerix.HomeActivity
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ConvertedPdfTest {
    private val app = RuntimeEnvironment.getApplication()
    private val pdf get() = File(app.getExternalFilesDir(null), "ImagetoPDF/trip.pdf")

    /**
     * FileProvider keeps its path strategies in a static cache. Clearing it before each test makes
     * the next getUriForFile build them against this test's application.
     */
    @Before
    fun clearFileProviderCache() =
        (ReflectionHelpers.getStaticField<Any>(FileProvider::class.java, "sCache") as MutableMap<*, *>).clear()

    /** Opened as SaveClickListener opens it, then one button pressed. */
    private fun press(button: Int): ConvertedPDFActivity {
        val a = Robolectric.buildActivity(ConvertedPDFActivity::class.java, Intent(app, ConvertedPDFActivity::class.java)
            .putExtra("file_path", pdf.path).putExtra("isPasswordProtected", false)).setup().get()
        a.findViewById<View>(button).performClick()
        return a
    }

    /** Shows the new PDF's name and pages; share sends it, save keeps it, delete removes it, home goes home. */
    @Test
    fun shareSaveDeleteHome() {
        // PDFBoxResourceLoader.init must run before PDFBox creates or saves documents on Android.
        PDFBoxResourceLoader.init(app)
        pdf.parentFile!!.mkdirs()
        // Two blank pages, so the page list adapter below must report 2 items.
        PDDocument().use { d -> repeat(2) { d.addPage(PDPage()) }; d.save(pdf) }

        val shared = press(R.id.btn_share)
        assertEquals("trip.pdf", shared.findViewById<TextView>(R.id.textview_title).text.toString())
        assertEquals(2, shared.findViewById<RecyclerView>(R.id.recyclerview_bitmaps).adapter!!.itemCount)
        // Share starts a chooser, so the send intent is the EXTRA_INTENT inside it. Reading the
        // stream back through the content resolver checks that the shared URI serves the file's
        // exact bytes.
        val send = shadowOf(shared).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "application/pdf", send.action to send.type)
        val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertArrayEquals(pdf.readBytes(), app.contentResolver.openInputStream(stream)!!.use { it.readBytes() })

        val saved = press(R.id.btn_save)
        // Save shows a toast ending with the full path and finishes the screen, leaving the file
        // in place.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(pdf.path))
        assertTrue(saved.isFinishing && pdf.exists())

        val home = press(R.id.btn_home)
        assertEquals(HomeActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
        assertTrue(home.isFinishing && pdf.exists())

        // Delete is pressed last because it removes the file that the other presses need.
        assertTrue(press(R.id.btn_delete).isFinishing)
        assertFalse(pdf.exists())
    }
}
