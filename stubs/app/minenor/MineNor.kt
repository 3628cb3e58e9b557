// Stand-in for the exit-ad library: keeps a close area with an exit ad on the main screen and loads
// banners. No ad network is reachable here, so its loader answers "no ad" and nothing is shown.
package app.minenor

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import app.billing.LoadResult
import app.billing.PhLogger
import app.monetization.premium.PremiumManager
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import zc.image.to.pdf.R

class MineNor(val application: Application, private val manager: PremiumManager) {
    class AdInfo(val view: View?)

    /** Loads native (exit) and banner ads; with no ad network it always answers with an error. */
    class AdLoader {
        suspend fun load(nativeAd: Boolean, placement: String?): LoadResult =
            LoadResult.Error("No ad network reachable (${if (nativeAd) "native" else "banner"}, placement=$placement)")
    }

    val logger = PhLogger("MineNor")
    val activityCallbacks = ActivityResumeCallbacks(this)
    val adLoader = AdLoader()
    var loadedAd: AdInfo? = null
    private val scope = MainScope()

    /** Exit and banner ads are for users without premium. */
    val isEnabled: Boolean get() = !manager.hasPremium()

    fun start() {
        application.registerActivityLifecycleCallbacks(activityCallbacks)
    }

    fun showCloseArea(activity: Activity, reloadAd: Boolean) {
        scope.launch { LoadExitAdCoroutine(this@MineNor, activity, reloadAd).run() }
    }

    suspend fun loadExitAdView(activity: Activity, container: ViewGroup, reloadAd: Boolean): AdInfo? {
        logger.info("Loading exit ad on ${activity.javaClass.simpleName} (reload=$reloadAd)")
        val view = suspendCancellableCoroutine<View?> { continuation ->
            scope.launch { NativeAdCoroutine(this@MineNor, continuation, activity).run() }
        } ?: return null
        container.addView(view)
        return AdInfo(view)
    }

    /** Back on the main screen: shows the loaded exit ad once; false when there is none to show. */
    fun showExitAd(activity: Activity): Boolean {
        val closeView = activity.findViewById<ViewGroup>(R.id.ph_ad_close_view) ?: return false
        if (loadedAd?.view == null || closeView.visibility == View.VISIBLE) return false
        activity.findViewById<View>(R.id.ph_ad_close_background)?.apply {
            alpha = 1f
            visibility = View.VISIBLE
            setOnClickListener { hideCloseArea(activity, reloadAd = true) }
        }
        closeView.visibility = View.VISIBLE
        return true
    }

    fun hideCloseArea(activity: Activity, reloadAd: Boolean) {
        val closeView = activity.findViewById<ViewGroup>(R.id.ph_ad_close_view) ?: return
        activity.findViewById<ViewGroup>(R.id.ph_ad_close_background)?.let { background ->
            background.animate().alpha(0f).setListener(HideViewOnAnimationEnd(background)).start()
        }
        closeView.animate().translationY(closeView.height.toFloat())
            .setListener(CloseAreaAnimationEndListener(activity, closeView, this, reloadAd)).start()
    }

    fun loadAndShowBanner(activity: Activity) {
        scope.launch { LoadAndShowBannerCoroutine(this@MineNor, activity).run() }
    }

    suspend fun loadBannerAd(activity: Activity): AdInfo? =
        when (val result = adLoader.load(false, activity.javaClass.simpleName)) {
            is LoadResult.Success -> AdInfo(result.data as? View)
            is LoadResult.Error -> {
                logger.error("Banner failed to load: ${result.error}")
                null
            }
        }

    fun showBannerAd(activity: Activity, adInfo: AdInfo) {
        activity.findViewById<ViewGroup>(R.id.banner_container)?.addView(adInfo.view)
    }

    fun onBannerLoaded(adInfo: AdInfo) {
        logger.info("Banner shown: ${adInfo.view}")
    }
}
