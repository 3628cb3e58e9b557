/*
 * Starts a purchase for one offer: offers marked as debug go to the debug flow, and all others get
 * their sku details (already loaded or queried now) wrapped in flow params with the account id,
 * then handed to the billing client. Any exception on either path is logged and emitted as a
 * DEVELOPER_ERROR PurchaseEvent instead of being thrown, so callers must watch purchaseEvents to
 * learn of failure.
 */
package app.billing

import android.app.Activity
import android.util.Log
import app.SkuOffer
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult

internal class LaunchBillingFlow(
    private val offer: SkuOffer,
    private val billing: Billing,
    private val activity: Activity
) {
    suspend fun launch() {
        try {
            // Only this exact description text picks the debug path; offers with null details fall
            // through to the query below.
            if (offer.skuDetails?.description == "debug-offer") {
                billing.launchDebugBillingFlow(activity, offer)
            } else {
                val billingClient = billing.offerSource.getClient()
                // Offers without loaded details are looked up by sku and type first
                val ensureSkuDetailsByType = offer.skuDetails ?: billing.querySkuDetails(billingClient, offer.sku, offer.skuType)
                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(ensureSkuDetailsByType)
                    .setObfuscatedAccountId(billing.accountIdSource.getAccountId())
                    .setIsOfferPersonalized(true)
                    .build()
                billing.logger.info("Launching billing flow for offer: $offer")
                billingClient.launchBillingFlow(activity, billingFlowParams)
            }
        } catch (e: Exception) {
            billing.logger.log(Log.ERROR, e, null)
            // A null exception message becomes an empty debug message.
            val unknownError = BillingResult.newBuilder().setDebugMessage(e.message.orEmpty()).setResponseCode(BillingResponseCode.DEVELOPER_ERROR).build()
            billing.purchaseEvents.emit(PurchaseEvent(unknownError, null))
        }
    }
}
