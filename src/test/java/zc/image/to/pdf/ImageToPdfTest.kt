/*
 * Runs the whole images-to-PDF flow under Robolectric. Two MediaStore images and a camera photo
 * are chosen, one is cropped and one removed, and the result is saved as trip.pdf with and without
 * a password. Each screen is built by hand from the intent the previous one started, and its
 * result is passed back with receiveResult. The PDF is opened with PDFBox, and each page's image
 * is checked for sharp dots. A second test checks that an empty choice, name or password keeps the
 * screen open and writes nothing.
 */
package zc.image.to.pdf

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.example.bramerix.BrowseImagesActivity
import com.example.bramerix.CameraScannerActivity
import com.example.bramerix.ConvertedPDFActivity
import com.example.bramerix.ImageSelectionActivity
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject
import com.yalantis.ucrop.UCrop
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageToPdfTest {
    private val app = RuntimeEnvironment.getApplication()
    private val media = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    private val trip get() = File(app.getExternalFilesDir(null), "ImagetoPDF/trip.pdf")

    /**
     * The static FileProvider cache is cleared before each test so that URIs are built against
     * this test's application.
     */
    @Before
    fun clearFileProviderCache() =
        (ReflectionHelpers.getStaticField<Any>(FileProvider::class.java, "sCache") as MutableMap<*, *>).clear()

    /**
     * Runs everything queued on the main looper, such as the adapter update the gallery posts
     * after its background load.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A page-sized image (letterbox keeps it 1:1) of fine detail: a black dot every 4 px on white. */
    private fun writeJpeg(uri: Uri) = app.contentResolver.openOutputStream(uri)!!.use {
        // Index it maps to column it % 595 and row it / 595, and a pixel is black only when both
        // are multiples of 4. For example, 2384 is row 4, column 4, so it is black, while 1 is
        // column 1, so it is white.
        Bitmap.createBitmap(IntArray(595 * 841) { if (it % 595 % 4 == 0 && it / 595 % 4 == 0) Color.BLACK else Color.WHITE },
            595, 841, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
    }

    /**
     * Lays the grid out at a fixed 600 by 4000 px so its view holders exist without a window;
     * without layout, findViewHolderForAdapterPosition would return null. An id of 0 returns the
     * whole row, and any other id returns that child view.
     */
    private fun tile(a: Activity, grid: Int, pos: Int, id: Int = 0): View {
        val rv = a.findViewById<RecyclerView>(grid)
        rv.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 600, 4000)
        val row = rv.findViewHolderForAdapterPosition(pos)!!.itemView
        return if (id == 0) row else row.findViewById(id)
    }

    /**
     * Opens the name dialog, fills it and presses save. A null password leaves the check box
     * alone, while any string, even an empty one, ticks the box first.
     */
    private fun save(sel: ImageSelectionActivity, name: String, password: String?) {
        sel.findViewById<View>(R.id.btn_convert_pdf).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_file_name).setText(name)
        if (password != null) {
            dialog.findViewById<View>(R.id.cb_password).performClick()
            dialog.findViewById<EditText>(R.id.et_password).setText(password)
        }
        dialog.findViewById<View>(R.id.btn_save).performClick()
    }

    /** Images drawn on each page of trip.pdf whose dots stay dark (a low JPEG quality blurs them to grey). */
    private fun pages(password: String) = PDDocument.load(trip, password).use { d ->
        d.pages.map { p -> p.resources.xObjectNames.count { n ->
            val b = (p.resources.getXObject(n) as PDImageXObject).image
            (0 until 595 step 4).all { Color.red(b.getPixel(it, 420)) < 100 }
        } }
    }

    /** Gallery (2 rows) + camera photo, one cropped, one deleted, saved as "trip" with and without password. */
    @Test
    fun galleryAndCameraImagesBecomePdf() {
        PDFBoxResourceLoader.init(app)
        // The device's gallery: two images in MediaStore.
        repeat(2) {
            // insert returns the new row's URI and writeJpeg fills it, so the gallery query finds
            // two real images.
            writeJpeg(app.contentResolver.insert(media, ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, "p$it.jpg"); put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            })!!)
        }
        val sel = Robolectric.buildActivity(ImageSelectionActivity::class.java).setup().get()

        // Gallery: pick both rows, done.
        sel.findViewById<View>(R.id.btn_select_image).performClick()
        val browseIntent = shadowOf(sel).nextStartedActivity
        val browse = Robolectric.buildActivity(BrowseImagesActivity::class.java, browseIntent).setup().get()
        val grid = browse.findViewById<RecyclerView>(R.id.recycler_view)
        // The gallery loads on a background thread, so this polls up to 100 times, 20 ms apart
        // with the looper idled, until both images are in the adapter.
        for (i in 1..100) { if (grid.adapter!!.itemCount == 2) break; Thread.sleep(20); idle() }
        tile(browse, R.id.recycler_view, 0).performClick()
        tile(browse, R.id.recycler_view, 1).performClick()
        browse.findViewById<View>(R.id.add_button).performClick()
        assertTrue(browse.isFinishing)
        // The gallery's result intent is kept as picked and reused for the second selection
        // screen.
        val picked = shadowOf(browse).resultIntent
        shadowOf(sel).receiveResult(browseIntent, shadowOf(browse).resultCode, picked)
        assertTrue(sel.findViewById<View>(R.id.btn_convert_pdf).isEnabled)

        // Camera: asks for the permissions, then opens the camera once granted.
        tile(sel, R.id.rv_selected_images, 0, R.id.constraintLayout_camera).performClick()
        // An IntArray of zeros reports every permission as PERMISSION_GRANTED, matching the grants
        // made just before.
        val request = shadowOf(sel).lastRequestedPermission
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        sel.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size))
        val camIntent = shadowOf(sel).nextStartedActivity
        // The scanner launches the capture as it is created, so its next started intent is the
        // camera request carrying the output URI.
        val cam = Robolectric.buildActivity(CameraScannerActivity::class.java, camIntent).setup().get()
        val capture = shadowOf(cam).nextStartedActivity
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        val photo = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The test fills the URI the camera would write and then returns OK, so the scanner sets
        // its result, which is passed on to the selection screen.
        writeJpeg(photo)
        shadowOf(cam).receiveResult(capture, Activity.RESULT_OK, Intent())
        shadowOf(sel).receiveResult(camIntent, shadowOf(cam).resultCode, shadowOf(cam).resultIntent)
        // Position 0 holds the camera tile, followed by the two gallery images and the photo.
        assertEquals(4, sel.selectedImages.size)

        // Crop the first gallery image, delete the second.
        tile(sel, R.id.rv_selected_images, 1, R.id.iv_edit).performClick()
        val crop = shadowOf(sel).nextStartedActivity
        val cropped = crop.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)!!
        writeJpeg(cropped)
        shadowOf(sel).receiveResult(crop, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped))
        // After the crop, position 2 is the second gallery image. Deleting it leaves the cropped
        // image and the photo after the camera tile.
        tile(sel, R.id.rv_selected_images, 2, R.id.iv_delete).performClick()
        assertEquals(listOf(cropped, photo), sel.selectedImages.drop(1))

        save(sel, "trip", null)
        // Two pages with one sharp image each; an empty password opens a PDF that was saved
        // without one.
        assertEquals(listOf(1, 1), pages(""))
        assertTrue(sel.isFinishing)
        var next = shadowOf(sel).nextStartedActivity
        // Another activity may be started before the result screen, so one more intent is read
        // when the first is not ConvertedPDFActivity.
        if (next.component?.className != ConvertedPDFActivity::class.java.name) next = shadowOf(sel).nextStartedActivity
        assertEquals(trip.path, next.getStringExtra("file_path"))
        // No file named like the scanner's camera_ photos may sit in the PDF's folder.
        assertFalse(trip.parentFile!!.list()!!.any { it.startsWith("camera_") })

        // Again with a password, from the two gallery images.
        val sel2 = Robolectric.buildActivity(ImageSelectionActivity::class.java).setup().get()
        sel2.findViewById<View>(R.id.btn_select_image).performClick()
        // The earlier picked intent is reused, so the same two gallery images come back without
        // opening the gallery again.
        shadowOf(sel2).receiveResult(shadowOf(sel2).nextStartedActivity, Activity.RESULT_OK, picked)
        save(sel2, "trip", "secret")
        assertEquals(listOf(1, 1), pages("secret"))
        // Opening the file with an empty password must fail with InvalidPasswordException, which
        // shows the second file is encrypted.
        assertTrue(runCatching { pages("") }.exceptionOrNull() is InvalidPasswordException)
    }

    /** Nothing chosen, empty name, empty password: the screen stays, with its toast, and no PDF is written. */
    @Test
    fun nothingChosenOrNamelessWritesNoPdf() {
        // With nothing checked, done shows the no_choose toast and the gallery stays open.
        val browse = Robolectric.buildActivity(BrowseImagesActivity::class.java).setup().get()
        browse.findViewById<View>(R.id.add_button).performClick()
        assertEquals(app.getString(R.string.no_choose), ShadowToast.getTextOfLatestToast())
        assertFalse(browse.isFinishing)

        val sel = Robolectric.buildActivity(ImageSelectionActivity::class.java).setup().get()
        val convert = sel.findViewById<View>(R.id.btn_convert_pdf)
        // Convert starts disabled and is enabled once a result adds an image. The file URI need
        // not exist, because nothing gets written.
        assertFalse(convert.isEnabled)
        sel.findViewById<View>(R.id.btn_select_image).performClick()
        shadowOf(sel).receiveResult(shadowOf(sel).nextStartedActivity, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("checked_uris", arrayListOf(Uri.parse("file:///a.jpg"))))
        // An empty name, and then an empty password with the box ticked, each stop at their own
        // toast while the dialog stays open.
        save(sel, "", null)
        assertEquals(app.getString(R.string.please_enter_file_name), ShadowToast.getTextOfLatestToast())
        save(sel, "trip", "")
        assertEquals(app.getString(R.string.please_enter_password), ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(sel.isFinishing || trip.exists())
        // Deleting the only image, at position 1 after the camera tile, disables convert again.
        tile(sel, R.id.rv_selected_images, 1, R.id.iv_delete).performClick()
        assertFalse(convert.isEnabled)
    }
}
