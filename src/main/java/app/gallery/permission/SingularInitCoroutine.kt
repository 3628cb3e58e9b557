/*
 * Starts Singular with the API key and secret from string resources and the PremiumManager user
 * id, then connects ad and purchase revenue reporting to it.
 */
package app.gallery.permission

import android.content.Context
import com.singular.sdk.Singular
import com.singular.sdk.SingularConfig
import app.monetization.premium.PremiumManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import zc.image.to.pdf.R

suspend fun initializeSingular(context: Context) {
    val customUserId =
        PremiumManager.getInstance().userId
    val config = SingularConfig(
        context.getString(R.string.singular_api_key),
        context.getString(R.string.singular_secret_key)
    )
        .withCustomUserId(customUserId)
    Singular.init(context, config)
    // Registers the listener that reports paid ad impressions
    PremiumManager.getInstance().adRevenueListener = SingularAdRevenueListener()
    // The collector runs in a new IO scope that is not tied to any lifecycle, so this function
    // returns right away while collection goes on.
    CoroutineScope(Dispatchers.IO).launch { purchaseRevenue() }
}
