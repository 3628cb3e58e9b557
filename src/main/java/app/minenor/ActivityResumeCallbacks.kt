/*
 * Reacts to each resumed activity: while MineNor is enabled it shows the close area, without
 * reloading the ad, on the configured main activity only, and once disabled it unregisters
 * MineNor's callbacks.
 */
package app.minenor

import android.app.Activity
import app.monetization.premium.PremiumManager
import app.billing.ActivityLifecycleAdapter

class ActivityResumeCallbacks(
    private val mineNor: MineNor
) : ActivityLifecycleAdapter() {
    override fun onActivityResumed(activity: Activity) {
        if (mineNor.isEnabled) {
            // Compares the exact class, so subclasses of the main activity never match.
            activity
                .takeIf { it.javaClass == PremiumManager.getInstance().configuration.appConfig.mainActivityClass }
                ?.let {
                    mineNor.showCloseArea(activity, reloadAd = false)
                }
        } else {
            mineNor.application.unregisterActivityLifecycleCallbacks(mineNor.activityCallbacks)
        }
    }
}
