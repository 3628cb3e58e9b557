// Stand-in for the ad library's full-screen ad callbacks and paid-impression listener.
package app.monetization.ads

import android.os.Bundle

class AdError(val code: Int, val message: String) {
    override fun toString() = "AdError($code, $message)"

    companion object {
        const val NO_FILL = 3
    }
}

abstract class FullScreenContentCallback {
    open fun onAdFailedToShowFullScreenContent(error: AdError) {}
    open fun onAdDismissedFullScreenContent() {}
}

/** Gets a Bundle per paid impression: value (Float), currency, adunitid, network, mediation, ad_format. */
interface AdRevenueListener {
    fun onPaidImpression(params: Bundle)
}
