package app.gallery.permission

import com.singular.sdk.Singular
import h.n.d.h_2
import app.billing.e0
import kotlinx.coroutines.flow.FlowCollector

/**
 * Suspends for as long as the flow keeps emitting.
 */
suspend fun purchaseRevenue() {
    h_2.w.a().o.j_3.collect(
        PurchaseCollector
    )
}

object PurchaseCollector : FlowCollector<e0> {
    override suspend fun emit(value: e0) {
        // Only the first entry is reported.
        value.b?.firstOrNull()
            ?.let { purchaseInfo ->
                val priceCurrencyCode = purchaseInfo.b?.priceCurrencyCode
                // Micros become whole units, so 4_990_000 gives 4.99. Without a micros price,
                // nothing is sent.
                val priceAmountMicros = purchaseInfo.b?.priceAmountMicros
                if (priceAmountMicros != null) {
                    Singular.revenue(
                        priceCurrencyCode,
                        priceAmountMicros.toDouble() / 1_000_000,
                        purchaseInfo.a_4,
                        mapOf("premium_helper_version" to "4.1.4")
                    )
                }
            }
    }
}
