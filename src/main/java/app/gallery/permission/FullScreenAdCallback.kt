/*
 * Runs the given action when a full-screen ad is dismissed or fails to show, so the caller's flow
 * goes on in both cases.
 */
package app.gallery.permission

import app.monetization.ads.AdError
import app.monetization.ads.FullScreenContentCallback

class FullScreenAdCallback(private val callback: (() -> Unit)?) :
    FullScreenContentCallback() {

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        callback?.invoke()
    }

    override fun onAdDismissedFullScreenContent() {
        callback?.invoke()
    }
}
