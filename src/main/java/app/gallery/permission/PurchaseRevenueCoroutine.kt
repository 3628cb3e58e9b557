/*
 * Reports purchases to Singular as revenue, using the currency code and micro-unit price from the
 * SKU details of the first purchase in each billing event.
 */
package app.gallery.permission

import com.singular.sdk.Singular
import app.billing.PurchaseEvent
import app.monetization.premium.PremiumManager
import kotlinx.coroutines.flow.FlowCollector

/**
 * Suspends for as long as the purchase event flow keeps emitting, and handles each event in
 * PurchaseCollector.
 */
suspend fun purchaseRevenue() {
    PremiumManager.getInstance().billing.purchaseEvents.collect(
        PurchaseCollector
    )
}

object PurchaseCollector : FlowCollector<PurchaseEvent> {
    override suspend fun emit(value: PurchaseEvent) {
        value.purchases?.firstOrNull()
            ?.let { purchaseInfo ->
                val priceCurrencyCode = purchaseInfo.skuDetails?.priceCurrencyCode
                val priceAmountMicros = purchaseInfo.skuDetails?.priceAmountMicros
                // Events with no price are not reported. A price of 4_990_000 micros is reported
                // as 4.99.
                if (priceAmountMicros != null) {
                    Singular.revenue(
                        priceCurrencyCode,
                        priceAmountMicros.toDouble() / 1_000_000,
                        purchaseInfo.purchase,
                        mapOf("premium_helper_version" to "4.1.4")
                    )
                }
            }
    }
}
