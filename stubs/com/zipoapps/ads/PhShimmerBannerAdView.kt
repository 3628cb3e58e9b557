// Stand-in for the ad library's banner view: asks the exit-ad library for a banner when attached
// (for users without premium); with no ad network nothing is shown.
package com.zipoapps.ads

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.widget.FrameLayout
import app.monetization.premium.PremiumManager

class PhShimmerBannerAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val manager = PremiumManager.getInstance()
        val activity = generateSequence(context) { (it as? ContextWrapper)?.baseContext }.filterIsInstance<Activity>().firstOrNull()
        if (activity != null && !manager.hasPremium()) manager.mineNor.loadAndShowBanner(activity)
    }
}
