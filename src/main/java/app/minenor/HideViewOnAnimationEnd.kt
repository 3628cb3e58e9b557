/*
 * Hides the given container with GONE once the animation it listens to ends, so it no longer takes
 * layout space.
 */
package app.minenor

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup

class HideViewOnAnimationEnd(
    private val container: ViewGroup
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        container.visibility = View.GONE
    }
}
