/*
 * Launches the app the way the launcher does: SplashActivity must start HomeActivity and finish.
 * The home screen built from that intent is then drawn into a bitmap and saved as target/home.png,
 * relative to the working directory. The qualifiers fix a 411 by 891 dp screen at xxhdpi, and
 * native graphics mode makes drawing produce real pixels.
 */
package zc.image.to.pdf

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.example.bramerix.HomeActivity
import com.example.bramerix.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Starts the app from its launcher activity and saves what the home screen shows to target/home.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartTest {
    @Test
    fun launcherOpensHomeScreen() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component?.className)
        assertTrue(splash.isFinishing)

        // Built from the splash intent, so home gets any extras the splash set.
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        // Runs posted main-thread work so the screen is complete before it is drawn.
        shadowOf(Looper.getMainLooper()).idle()
        val root = home.window.decorView
        // Uses the decor view's size after layout, which at xxhdpi's factor of three is about 1233
        // by 2673 pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        File("target/home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
