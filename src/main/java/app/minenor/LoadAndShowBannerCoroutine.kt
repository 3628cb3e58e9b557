/*
 * Loads a banner through MineNor, drops results without a view, shows the banner on the main
 * thread and then reports it as loaded.
 */
package app.minenor

import android.app.Activity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadAndShowBannerCoroutine(
    private val mineNor: MineNor,
    private val activity: Activity
) {
    suspend fun run() {
        val adInfo = mineNor.loadBannerAd(activity)
            ?.takeIf { it.view != null }
            ?: return
        withContext(Dispatchers.Main) {
            mineNor.showBannerAd(activity, adInfo)
        }
        // Runs after withContext returns, back on the caller's dispatcher.
        mineNor.onBannerLoaded(adInfo)
    }
}
