/*
 * Sends every back press to onExitRequested, which by default shows an interstitial and finishes
 * the activity. Subclasses override it to change what back does.
 */
package app.gallery.permission

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity() {

    private val backCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onExitRequested()
            }
        }

    open fun onExitRequested() {
        showExitAd(this)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Because the activity is the lifecycle owner, the callback is removed automatically when
        // it is destroyed.
        onBackPressedDispatcher.addCallback(this, backCallback)
    }
}
