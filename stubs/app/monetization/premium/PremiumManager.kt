// Stand-in for the monetization library (not served by any registry): premium state, ads, rate
// dialog and exit flow as the app calls them. No ad network or store is reachable here, so every
// ad answers "no ad" and the user stays unpaid unless the Play Billing client reports a purchase.
package app.monetization.premium

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import app.billing.Billing
import app.minenor.MineNor
import app.monetization.ads.AdError
import app.monetization.ads.AdRevenueListener
import app.monetization.ads.FullScreenContentCallback
import app.monetization.premium.config.Configuration
import app.monetization.premium.ui.purchase.PurchaseActivity
import app.monetization.premium.ui.rate.RateHelper
import java.util.UUID

class PremiumManager private constructor(
    val application: Application,
    @JvmField val configuration: Configuration
) {
    val preferences: SharedPreferences =
        application.getSharedPreferences("premium_helper", Context.MODE_PRIVATE)
    @JvmField val billing = Billing(application) { UUID.nameUUIDFromBytes(userId.toByteArray()).toString() }
    @JvmField val rateHelper = RateHelper(configuration, preferences)
    @JvmField val exitHandler = ExitHandler(this)
    @JvmField val mineNor = MineNor(application, this)

    /** Receives paid ad impressions (value, currency, ad unit, network, mediation, ad_format). */
    @JvmField var adRevenueListener: AdRevenueListener? = null

    /** Set before the app leaves for another app (picker, share, viewer): the next app-open ad is skipped. */
    var isAppStartIgnored = false
        private set

    /** A stable id for this install, kept in the preferences. */
    val userId: String
        get() = preferences.getString("user_id", null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString("user_id", it).apply() }

    fun hasPremium(): Boolean = billing.hasActivePurchase()

    fun ignoreNextAppStart() {
        isAppStartIgnored = true
    }

    fun onAppShared() {
        preferences.edit().putInt("app_shared_count", preferences.getInt("app_shared_count", 0) + 1).apply()
        ignoreNextAppStart()
    }

    /** No interstitial can be loaded here: premium users skip it, others get the failure callback. */
    fun showInterstitialAd(activity: Activity, callback: FullScreenContentCallback?) {
        if (hasPremium()) {
            callback?.onAdDismissedFullScreenContent()
            return
        }
        Log.i(TAG, "Interstitial requested on ${activity.javaClass.simpleName}: no ad available")
        callback?.onAdFailedToShowFullScreenContent(AdError(AdError.NO_FILL, "No ad available"))
    }

    fun showRewardedAd(activity: AppCompatActivity, requestCode: Int, callback: FullScreenContentCallback?) {
        Log.i(TAG, "Rewarded ad $requestCode requested on ${activity.javaClass.simpleName}: no ad available")
        callback?.onAdFailedToShowFullScreenContent(AdError(AdError.NO_FILL, "No ad available"))
    }

    fun showPurchaseScreen(activity: Activity, source: String, requestCode: Int) {
        if (!hasPremium()) PurchaseActivity.start(activity, source, requestCode)
    }

    companion object {
        private const val TAG = "PremiumManager"
        private var instance: PremiumManager? = null

        @JvmStatic
        fun getInstance(): PremiumManager =
            checkNotNull(instance) { "PremiumManager.initialize was not called" }

        @JvmStatic
        fun initialize(application: Application, configuration: Configuration): PremiumManager =
            PremiumManager(application, configuration).also {
                instance = it
                it.billing.refreshActivePurchases()
                it.mineNor.start()
            }
    }
}

/** Decides what a back press on the main screen does: leave, or first show the exit ad. */
class ExitHandler(private val manager: PremiumManager) {
    /** @return true when the activity may finish now. */
    fun handleExit(activity: Activity): Boolean =
        manager.hasPremium() || !manager.mineNor.showExitAd(activity)
}

/** Finishes the activity once the rate dialog that the exit path opened is done. */
class RateDialogExitCallback(
    private val activity: Activity,
    private val manager: PremiumManager
) : RateHelper.OnRateFlowCompleteListener {
    override fun onRateFlowComplete(rated: Boolean) {
        Log.i("PremiumManager", "Rate flow done on exit (rated=$rated, premium=${manager.hasPremium()})")
        activity.finish()
    }
}
