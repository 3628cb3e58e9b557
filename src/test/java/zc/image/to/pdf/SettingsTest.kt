/*
 * Checks the settings screen: each row must start its intent and back must finish the activity.
 * The intents are support mail through a chooser, the purchase screen, and the privacy and store
 * links. The second test reports a purchase to the billing layer before the screen opens. Premium
 * users must then see no remove-ads row and no home no-ads icon, and get the VIP support label and
 * address.
 */
package zc.image.to.pdf

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.monetization.premium.PremiumManager
import app.monetization.premium.ui.purchase.PurchaseActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.example.bramerix.HomeActivity
import com.example.bramerix.SettingsActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private fun tap(a: SettingsActivity, id: Int): Intent? {
        a.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(a).nextStartedActivity
    }
    /**
     * The support row starts a chooser, and the mailto URI sits on the intent it wraps.
     */
    private fun mailTo(a: SettingsActivity) =
        tap(a, R.id.ll_customer_support)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.data.toString()

    @Test
    fun rowsStartTheirIntents() {
        val a = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertEquals("mailto:support@example.com", mailTo(a))
        assertEquals(PurchaseActivity::class.java.name, tap(a, R.id.ll_remove_ads)!!.component!!.className)
        val privacy = tap(a, R.id.ll_privacy_policy)!!
        assertEquals(Intent.ACTION_VIEW, privacy.action)
        assertEquals(a.getString(R.string.privacy_policy_url), privacy.dataString)
        assertEquals("https://play.google.com/store/apps/details?id=zc.image.to.pdf", tap(a, R.id.ll_terms)!!.dataString)
        tap(a, R.id.imgBack)
        assertTrue(a.isFinishing)
    }

    @Test
    fun premiumHidesRemoveAdsAndUsesVipSupport() {
        // The Play Billing library reads purchaseState 0 as PURCHASED, which the billing layer
        // requires before it counts the purchase as active.
        val json = """{"orderId":"o1","packageName":"zc.image.to.pdf","productId":"remove_ads","purchaseTime":1,"purchaseState":0,"purchaseToken":"t"}"""
        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        // Feeding an OK result straight to onPurchasesUpdated makes the user premium without any
        // store connection.
        PremiumManager.getInstance().billing.onPurchasesUpdated(ok, mutableListOf(Purchase(json, "sig")))
        // Built after the purchase, so the screen reads premium state while it is set up.
        val a = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertEquals(View.GONE, a.findViewById<View>(R.id.ll_remove_ads).visibility)
        assertEquals(a.getString(R.string.ph_feature_4), a.findViewById<TextView>(R.id.tv_customer_support).text.toString())
        assertEquals("mailto:vip-support@example.com", mailTo(a))
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertEquals(View.GONE, home.findViewById<View>(R.id.iv_noads).visibility)
    }
}
