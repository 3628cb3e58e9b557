/*
 * Checks that paid ad impressions and billing purchase events become Singular revenue reports,
 * read back from the log lines tagged Singular that ShadowLog captures. initializeSingular must
 * run before each test, because it is what sets PremiumManager's adRevenueListener and collects
 * billing.purchaseEvents. The tests drive those two entry points and match the logged line's
 * prefix.
 */
package zc.image.to.pdf

import android.os.Bundle
import androidx.core.os.bundleOf
import app.billing.PurchaseEvent
import app.billing.PurchaseInfo
import app.gallery.permission.initializeSingular
import app.monetization.premium.PremiumManager
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** Ad and purchase revenue reach Singular once the app has initialized it. */
@RunWith(RobolectricTestRunner::class)
class SingularTest {
    private val manager get() = PremiumManager.getInstance()

    private fun logs(prefix: String) = ShadowLog.getLogsForTag("Singular").map { it.msg }.filter { it.startsWith(prefix) }

    /**
     * The extra pairs come last, so a key such as value given there replaces the default.
     */
    private fun impression(vararg extra: Pair<String, Any?>): Bundle = bundleOf(
        "value" to 0.25f, "currency" to "USD", "adunitid" to "unit1", "network" to "net", "ad_format" to "BANNER", *extra)

    /**
     * One purchased remove_ads item, with or without its SkuDetails.
     */
    private fun event(details: SkuDetails?) = PurchaseEvent(
        BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(),
        listOf(PurchaseInfo(Purchase("""{"productId":"remove_ads","purchaseState":0,"purchaseToken":"t"}""", ""), details)))

    @Before
    fun init() = runBlocking { initializeSingular(RuntimeEnvironment.getApplication()) }

    @Test
    fun paidImpressionReachesSingular() {
        manager.adRevenueListener!!.onPaidImpression(impression("mediation" to "applovin"))
        val log = logs("adRevenue").single()
        assertTrue(log, log.startsWith("adRevenue platform=AppLovin currency=USD revenue=0.25"))
        assertTrue(log, "ad_unit_id=unit1" in log && "ad_network_name=net" in log && "ad_type=BANNER" in log)
    }

    @Test
    fun missingMediationIsAdMobAndMissingValueReportsNothing() {
        // With no mediation key the platform is reported as AdMob. A null value reports nothing at
        // all, so exactly one line is logged.
        manager.adRevenueListener!!.onPaidImpression(impression())
        manager.adRevenueListener!!.onPaidImpression(impression("value" to null, "mediation" to "applovin"))
        val logs = logs("adRevenue")
        assertEquals(1, logs.size)
        assertTrue(logs[0], logs[0].startsWith("adRevenue platform=AdMob"))
    }

    @Test
    fun purchaseEventReachesSingularWithPrice() {
        val flow = manager.billing.purchaseEvents
        // A shared flow drops what is emitted while nobody collects, so this waits up to about two
        // seconds for the collector started at init.
        for (i in 0 until 200) if (flow.subscriptionCount.value == 0) Thread.sleep(10)
        // An event without SkuDetails has no price and must log no revenue line, which single()
        // below checks.
        flow.tryEmit(event(null))
        // 4990000 micros divided by one million gives an amount of 4.99 in EUR.
        flow.tryEmit(event(SkuDetails(
            """{"productId":"remove_ads","type":"inapp","price_amount_micros":4990000,"price_currency_code":"EUR"}""")))
        // The collector logs from another thread, so this polls for up to about two seconds.
        for (i in 0 until 200) if (logs("revenue").isEmpty()) Thread.sleep(10)
        val log = logs("revenue").single()
        assertTrue(log, log.startsWith("revenue currency=EUR amount=4.99 "))
    }
}
