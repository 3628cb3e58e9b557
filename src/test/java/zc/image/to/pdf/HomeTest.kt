/*
 * Drives the home screen under Robolectric. Each button and drawer item must start the screen it
 * names or show the rating dialog. Missing permissions must be requested before anything opens,
 * and back must either finish at once or show the rating dialog first. Started activities are read
 * one at a time from the shadow activity, and the main looper is idled after each click so that
 * posted work has run.
 */
package zc.image.to.pdf

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import com.example.bramerix.HomeActivity
import com.example.bramerix.ImageSelectionActivity
import com.example.bramerix.SavedFilesActivity
import com.example.bramerix.SettingsActivity
import com.google.android.material.navigation.NavigationView
import app.monetization.premium.ui.purchase.PurchaseActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun home(): HomeActivity {
        // Granting both permissions up front lets the buttons open their screens instead of the
        // permission request that the second test expects.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
        return Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }
    /**
     * True only when a fragment tagged rate_dialog exists and its dialog is showing; a missing
     * fragment or dialog gives false.
     */
    private fun rateShown(a: HomeActivity) =
        (a.supportFragmentManager.findFragmentByTag("rate_dialog") as DialogFragment?)?.dialog?.isShowing == true

    @Test
    fun buttonsAndDrawerItemsOpenWhatTheyName() {
        val a = home()
        val s = shadowOf(a)
        // Each click idles the looper and takes the next started intent, so a click that starts
        // nothing returns null.
        fun click(id: Int): Intent? { a.findViewById<View>(id).performClick(); idle(); return s.nextStartedActivity }
        assertEquals(ImageSelectionActivity::class.java.name, click(R.id.appCompatButton)!!.component!!.className)
        assertEquals(SavedFilesActivity::class.java.name, click(R.id.btn_saved_files)!!.component!!.className)
        assertEquals(PurchaseActivity::class.java.name, click(R.id.iv_noads)!!.component!!.className)
        // Both icons must open the system document picker restricted to PDFs.
        for (id in intArrayOf(R.id.imageview_save, R.id.imageview_delete)) {
            val pick = click(id)!!
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.action)
            assertEquals("application/pdf", pick.type)
        }
        // Rate us starts no activity and shows the rating dialog instead. The dialog is dismissed
        // so that the drawer checks begin with nothing on top.
        assertNull(click(R.id.imageview_rate_us))
        assertTrue(rateShown(a))
        (a.supportFragmentManager.findFragmentByTag("rate_dialog") as DialogFragment).dismiss(); idle()

        val drawer = a.findViewById<DrawerLayout>(R.id.drawerlayout)
        // the drawer slides on display frames: let time pass and run one
        fun frame() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); drawer.computeScroll(); idle() }
        val menu = a.findViewById<NavigationView>(R.id.navigationView).menu
        // Opens the drawer with the menu icon and runs the item. It checks that the drawer was
        // open before and closed after, and returns whatever the item started.
        fun nav(id: Int): Intent? {
            a.findViewById<View>(R.id.iv_menu).performClick(); frame()
            assertTrue(drawer.isDrawerOpen(GravityCompat.START))
            menu.performIdentifierAction(id, 0); frame()
            assertFalse(drawer.isDrawerOpen(GravityCompat.START))
            return s.nextStartedActivity
        }
        // Home and rate start nothing; rate shows the rating dialog again.
        assertNull(nav(R.id.nav_home))
        assertNull(nav(R.id.nav_rate))
        assertTrue(rateShown(a))
        assertEquals(SettingsActivity::class.java.name, nav(R.id.nav_settings)!!.component!!.className)
        // Share also goes through a chooser, so the send intent is the one nested in EXTRA_INTENT.
        val share = nav(R.id.nav_share)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("id=zc.image.to.pdf&referrer=utm_source%3Dshare_my_app"))
    }

    @Test
    fun buttonsAskForMissingPermissionsFirst() {
        // No permissions are granted in this test, so the click must start only the permission
        // request and nothing after it.
        val a = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        a.findViewById<View>(R.id.appCompatButton).performClick()
        val req = shadowOf(a).nextStartedActivity
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", req.action)
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test
    fun backFinishesOrAsksForRatingFirst() {
        val plain = home()
        plain.onBackPressedDispatcher.onBackPressed(); idle()
        assertTrue(plain.isFinishing)

        // commit writes synchronously, so the stored positive rate_intent is in place before the
        // activity is built. Back then shows the rating dialog, and finishing happens only after
        // it is dismissed.
        RuntimeEnvironment.getApplication().getSharedPreferences("premium_helper", Context.MODE_PRIVATE)
            .edit().putString("rate_intent", "positive").commit()
        val a = home()
        a.onBackPressedDispatcher.onBackPressed(); idle()
        assertTrue(rateShown(a))
        assertFalse(a.isFinishing)
        (a.supportFragmentManager.findFragmentByTag("rate_dialog") as DialogFragment).dismiss(); idle()
        assertTrue(a.isFinishing)
    }
}
