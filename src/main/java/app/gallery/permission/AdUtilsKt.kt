/*
 * Top-level functions that pass ad, purchase-screen and rate-dialog requests to the PremiumManager
 * singleton, so callers need not fetch it themselves. Interstitials, including the exit ad, go
 * through the same showInterstitialAd call with null as the second argument.
 */
@file:JvmName("AdUtilsKt")

package app.gallery.permission

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import app.monetization.premium.PremiumManager

fun ignoreNextAppStart() {
    PremiumManager.getInstance().ignoreNextAppStart()
}

/**
 * The activity is cast to AppCompatActivity, so any other Activity type throws ClassCastException.
 */
fun showRewardedAd(activity: Activity, requestCode: Int) {
    PremiumManager.getInstance().showRewardedAd(
        activity as AppCompatActivity, requestCode, null
    )
}

fun showPurchaseScreen(activity: AppCompatActivity, requestCode: Int) {
    val premiumHelper = PremiumManager.getInstance()
    // The calling activity's simple class name is passed along with the request code.
    premiumHelper.showPurchaseScreen(activity, activity.javaClass.simpleName, requestCode)
}

fun showExitAd(activity: Activity) {
    val premiumHelper = PremiumManager.getInstance()
    premiumHelper.showInterstitialAd(activity, null)
}

fun showRateDialog(supportFragmentManager: FragmentManager) {
    PremiumManager.getInstance().rateHelper.showRateDialog(supportFragmentManager, null)
}

fun showInterstitialAd(activity: Activity) {
    PremiumManager.getInstance().showInterstitialAd(activity, null)
}

/**
 * Shows the interstitial after delayMillis on the main thread.
 */
fun showInterstitialDelayed(activity: Activity, delayMillis: Long) {
    // The posted lambda holds the activity until it runs, even if the activity finishes before the
    // delay ends.
    Handler(Looper.getMainLooper()).postDelayed({ showInterstitialAd(activity) }, delayMillis)
}
