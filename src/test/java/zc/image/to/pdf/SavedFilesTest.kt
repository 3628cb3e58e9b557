/*
 * Checks the saved-files screen against real files: setUp writes two PDFs and two images into the
 * ImagetoPDF folder of the app's external files directory, then starts SavedFilesActivity. The
 * helpers lay out the RecyclerView to read row labels and click a row's icons, and they return
 * whatever activity the click started. One test filters by name and then acts on the filtered row.
 * The other covers the images tab, a failed delete and the empty state.
 */
package zc.image.to.pdf

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.example.bramerix.PDFViewActivity
import com.example.bramerix.SavedFilesActivity
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SavedFilesTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var dir: File
    private lateinit var a: SavedFilesActivity
    private val rv get() = a.findViewById<RecyclerView>(R.id.rv_saved_files)

    @Before
    fun setUp() {
        (ReflectionHelpers.getStaticField<Any>(FileProvider::class.java, "sCache") as MutableMap<*, *>).clear()
        dir = File(app.getExternalFilesDir(null), "ImagetoPDF").apply { mkdirs() }
        // Each file holds "x" plus its own name, so reading a content URI later shows which file
        // it points at.
        for (n in listOf("alpha.pdf", "beta.pdf", "cat.jpg", "dog.png")) File(dir, n).writeText("x$n")
        a = Robolectric.buildActivity(SavedFilesActivity::class.java).setup().get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun search(q: String) {
        a.findViewById<SearchView>(R.id.searchView).setQuery(q, false)
        // Ten rounds of a 30 ms sleep and a looper idle give the background filter up to about 300
        // ms to post its results back to the main thread.
        repeat(10) { Thread.sleep(30); idle() } // the filter runs on its own thread
    }
    /**
     * The labels are sorted so the assertions do not depend on the order the adapter lists files.
     * They are read from bound rows, not from the activity's data.
     */
    private fun names() = (0 until rv.adapter!!.itemCount).map { rowText(it) }.sorted()
    private fun row(i: Int): View {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // list is first measured and laid out in a 320 by 470 pixel box.
        rv.measure(0, 0); rv.layout(0, 0, 320, 470)
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }
    private fun rowText(i: Int) = row(i).findViewById<android.widget.TextView>(R.id.tv_file_name).text.toString()
    /**
     * Returns the next activity the click started, or null when it started none.
     */
    private fun tap(i: Int, id: Int): Intent? { row(i).findViewById<View>(id).performClick(); idle(); return shadowOf(a).nextStartedActivity }

    @Test
    fun findsByNameAndActsOnThatFile() {
        assertEquals(listOf("alpha", "beta"), names())
        // search the file listed last, so a row position read against the full list hits another file
        val (other, f) = a.savedFiles.map { File(dir, it.name) }
        // Upper case, so the match must ignore case.
        search(f.nameWithoutExtension.uppercase())
        assertEquals(listOf(f.nameWithoutExtension), names())
        val view = tap(0, R.id.iv_view)!!
        assertEquals(PDFViewActivity::class.java.name, view.component!!.className)
        assertEquals(f.path, view.getStringExtra("file_path"))
        // Share goes through a chooser, so the ACTION_SEND intent is the chooser's EXTRA_INTENT.
        val send = tap(0, R.id.iv_share)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("x" + f.name, app.contentResolver.openInputStream(uri)!!.reader().readText())
        assertTrue(f.exists())
        // Delete starts no activity and removes only f. The list then shows the remaining file,
        // even though the query typed earlier matched only f.
        assertNull(tap(0, R.id.iv_delete))
        assertFalse(f.exists())
        assertTrue(other.exists())
        assertEquals(listOf(other.nameWithoutExtension), names())
    }

    @Test
    fun imagesTabNoMatchAndFailedDelete() {
        a.findViewById<View>(R.id.constraintLayout_images).performClick(); idle()
        assertEquals(listOf("cat", "dog"), names())
        val view = tap(0, R.id.iv_view)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("image/*", view.type)
        // Rows show names without extension, so the file on disk is found by its label plus a dot.
        val f = dir.listFiles()!!.first { it.name.startsWith(rowText(0) + ".") }
        assertEquals("x" + f.name, app.contentResolver.openInputStream(view.data!!)!!.reader().readText())
        assertEquals("image/*", tap(0, R.id.iv_share)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)

        // Removing the file behind the app's back makes the app's delete fail, which must show the
        // can-not-delete toast.
        f.delete()
        tap(0, R.id.iv_delete)
        assertEquals(app.getString(R.string.toast_can_not_delete), ShadowToast.getTextOfLatestToast())

        // A query that matches nothing must swap the list for the empty-state view.
        search("zzz")
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.constraint_no_pdf).visibility)
        assertEquals(View.GONE, rv.visibility)
    }
}
