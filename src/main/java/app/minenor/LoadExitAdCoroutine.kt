/*
 * Sets up the exit-ad close area on top of the activity content and loads an ad into it. On the
 * first run it inflates the background and close views, adds them and keeps the close view's side
 * margins clear of system bars and cutouts. A load happens only when the views were just added or
 * the ad container is empty; the result is stored in mineNor.loadedAd. The container then takes
 * the ad's height as its minimum height, either now or after the ad's first layout.
 */
package app.minenor

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import zc.image.to.pdf.R

class LoadExitAdCoroutine(
    private val mineNor: MineNor,
    private val activity: Activity,
    private val reloadAd: Boolean
) {
    suspend fun run() {
        val contentContainerView = activity.findViewById<ViewGroup>(android.R.id.content)

        // The ad is loaded when the close view is added now or its container is still empty
        val shouldLoadAd = contentContainerView
            .findViewById<View?>(R.id.ph_ad_close_view)
            .let {
                if (it == null) {
                    val closeView = LayoutInflater
                        .from(activity)
                        .inflate(R.layout.ph_ad_close_view, contentContainerView, false)

                    // The background is added before the close view, so the close view is drawn
                    // above it.
                    LayoutInflater
                        .from(activity)
                        .inflate(R.layout.ph_ad_close_background, contentContainerView, false)
                        .also { backgroundView -> contentContainerView.addView(backgroundView) }

                    contentContainerView.addView(closeView)

                    ViewCompat.setOnApplyWindowInsetsListener(closeView) { v, insets ->
                        insets.getInsets(
                            WindowInsetsCompat.Type.systemBars()
                                    or WindowInsetsCompat.Type.displayCutout()
                        ).also { insetsCompat ->
                            v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                                rightMargin = insetsCompat.right
                                leftMargin = insetsCompat.left
                            }
                        }
                        // Consuming the insets keeps them from being passed on to the close view's
                        // children.
                        WindowInsetsCompat.CONSUMED
                    }

                    true
                } else {
                    // An existing close view with a filled container means an ad is already shown,
                    // so nothing is loaded.
                    contentContainerView
                        .findViewById<ViewGroup>(R.id.ph_ad_close_container)
                        .childCount == 0
                }
            }

        if (!shouldLoadAd) {
            return
        }

        val adContainerView = activity.findViewById<ViewGroup>(R.id.ph_ad_close_container)
        val adInfo = mineNor
            .loadExitAdView(activity, adContainerView, reloadAd)
            ?.takeIf { it.view != null }
        // Assigned even when null, so a failed load replaces any earlier ad.
        mineNor.loadedAd = adInfo

        val container = activity.findViewById<ViewGroup>(R.id.ph_ad_close_container)

        (adInfo?.view?.layoutParams as FrameLayout.LayoutParams?)?.apply {
            gravity = Gravity.CENTER
        }

        adInfo?.view?.let { adView ->
            if (ViewCompat.isLaidOut(adView) && !adView.isLayoutRequested) {
                container?.minimumHeight = adView.height
                // Returns from run, because the listener below is only needed before the ad view
                // has been laid out.
                return
            }

            adView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removed first, so the height is copied only on the first layout change.
                    v.removeOnLayoutChangeListener(this)
                    container?.minimumHeight = v.height
                }
            })
        }
    }
}
