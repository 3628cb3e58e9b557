/*
 * Checks that the PDF viewer shows a document's pages, shares it and closes, and that an encrypted
 * document is shown only after the correct password is typed into its dialog. Inputs are two-page
 * PDFs written with PDFBox into the cache directory, optionally protected by a user password. The
 * page count shown is read from the RecyclerView adapter's item count. The FileProvider cache is
 * cleared before each test so URIs are built against that test's application.
 */
package zc.image.to.pdf

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.example.bramerix.HomeActivity
import com.example.bramerix.PDFViewActivity
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.security.Security

@RunWith(RobolectricTestRunner::class)
class PdfViewTest {
    private val app = RuntimeEnvironment.getApplication()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Yields null when no adapter is set yet, so assertNotEquals(2, ...) passes both with no
     * adapter and with fewer pages.
     */
    private fun pages(a: Activity) = a.findViewById<RecyclerView>(R.id.recyclerview_bitmaps).adapter?.itemCount

    @Before
    fun clearProviderCache() =
        (ReflectionHelpers.getStaticField<Any>(FileProvider::class.java, "sCache") as MutableMap<*, *>).clear()

    /**
     * Two blank default-size pages; with a password, the file is encrypted before being saved.
     */
    private fun pdf(name: String, password: String? = null) = File(app.cacheDir, name).also {
        PDFBoxResourceLoader.init(app)
        PDDocument().use { d ->
            repeat(2) { d.addPage(PDPage()) }
            if (password != null) {
                // Registers BouncyCastle as a security provider before protect(), for use in the
                // encryption step.
                Security.addProvider(BouncyCastleProvider())
                // The owner password is fixed; the given password is the user password that opens
                // the file. A default AccessPermission keeps all permissions.
                d.protect(StandardProtectionPolicy("owner", password, AccessPermission()))
            }
            d.save(it)
        }
    }

    @Test
    fun pickedPdfShowsItsPagesSharesAndCloses() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // This tile starts a picker whose result is opened in the viewer.
        home.findViewById<View>(R.id.imageview_delete).performClick()
        val pick = shadowOf(home).nextStartedActivity
        val uri = FileProvider.getUriForFile(app, "zc.image.to.pdf.provider", pdf("picked.pdf"))
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, Intent().setData(uri))
        val open = shadowOf(home).nextStartedActivity
        assertEquals(PDFViewActivity::class.java.name, open.component!!.className)

        val v = Robolectric.buildActivity(PDFViewActivity::class.java, open).setup().get()
        // The title comes from the cached copy, temp_file, with no extension, not from the picked
        // name.
        assertEquals("temp_file", v.findViewById<TextView>(R.id.textview_title).text.toString())
        assertEquals(2, pages(v))
        v.findViewById<View>(R.id.imageview_share).performClick()
        val send = shadowOf(v).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", send.type)
        // The shared stream is the temp copy, sent with the PDF MIME type.
        assertEquals("temp_file.pdf", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment)
        v.findViewById<View>(R.id.imageview_back).performClick()
        assertTrue(v.isFinishing)
    }

    @Test
    fun protectedPdfAsksAgainAfterWrongPassword() {
        val file = pdf("locked.pdf", "secret")
        val v = Robolectric.buildActivity(PDFViewActivity::class.java,
            Intent(app, PDFViewActivity::class.java).putExtra("file_path", file.path)).setup().get()
        // The locked file is not rendered until a password is accepted.
        assertNotEquals(2, pages(v))
        fun answer(pw: String) {
            val d = ShadowDialog.getLatestDialog()
            assertTrue(d.isShowing)
            d.findViewById<EditText>(R.id.passwordEditText).setText(pw)
            // button1 is the dialog's positive button; idle() lets the password attempt finish
            // before the next check.
            d.findViewById<View>(android.R.id.button1).performClick(); idle()
        }
        answer("wrong")
        // A wrong password raises this toast and shows the dialog again, which the next answer
        // checks with isShowing.
        assertEquals(app.getString(R.string.toast_incorrect_password), ShadowToast.getTextOfLatestToast())
        assertNotEquals(2, pages(v))
        answer("secret")
        assertEquals(2, pages(v))
        // The correct password renders both pages and dismisses the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
