/*
 * Runs when the close-area animation ends: it empties the ad container, hides the close container
 * and resets the container's minimum height to 250dp. It then asks MineNor to show the close area
 * again and makes the progress view visible.
 */
package app.minenor

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import zc.image.to.pdf.R

class CloseAreaAnimationEndListener(
    private val activity: Activity,
    private val closeContainer: ViewGroup,
    private val mineNor: MineNor,
    private val reloadAfterHide: Boolean,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        val adContainer = activity.findViewById<ViewGroup>(R.id.ph_ad_close_container)
        adContainer.removeAllViews()
        closeContainer.visibility = View.GONE
        // The 250dp is converted to pixels with the screen density, so density 2 gives 500px.
        adContainer.minimumHeight = TypedValue
            .applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                250F,
                activity.resources.displayMetrics
            )
            .toInt()
        // reloadAfterHide is passed on as the reloadAd flag.
        mineNor.showCloseArea(activity, reloadAfterHide)
        activity
            .findViewById<View>(R.id.ph_ad_close_progress)
            .visibility = View.VISIBLE
    }
}
