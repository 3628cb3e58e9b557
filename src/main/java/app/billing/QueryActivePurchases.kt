/*
 * Fetches in-app and subscription purchases concurrently and returns them as one list, in-app
 * entries first.
 */
package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.SkuType.INAPP
import com.android.billingclient.api.BillingClient.SkuType.SUBS
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal class QueryActivePurchases(
    private val billing: Billing,
    private val client: BillingClient
) {
    /**
     * coroutineScope waits for both queries; if either throws, the other is cancelled and the
     * exception propagates to the caller.
     */
    suspend fun run() =
        coroutineScope {
            val deferreds = listOf(
                async { billing.queryPurchases(client, INAPP) },
                async { billing.queryPurchases(client, SUBS) }
            )
            deferreds.flatMap { it.await() }
        }
}
