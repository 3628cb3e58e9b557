/*
 * Drives the home screen and the purchase screen under Robolectric to check the exit-ad and
 * remove-ads flows. No ad network and no store are reachable. Each test builds its HomeActivity
 * through home(), which drains the main looper so that posted work has run before any assertion.
 * Premium state and the rate preference are set directly on the PremiumManager singleton rather
 * than through the UI, and a fresh home screen is then built to see their effect.
 */
package zc.image.to.pdf

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.monetization.premium.PremiumManager
import app.monetization.premium.ui.purchase.PurchaseActivity
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.example.bramerix.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/** Exit ad on the home screen and the remove-ads purchase, with no ad network and no store. */
@RunWith(RobolectricTestRunner::class)
class MonetizationTest {
    /**
     * Runs every task queued on the main looper that is due now. Without it, callbacks posted
     * during setup, such as the ad load failure, would not have happened yet.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup() takes the activity through create, start and resume, so the close view added on
     * resume is already attached; idle() then drains whatever those steps posted.
     */
    private fun home(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { idle() }

    /**
     * Searches from the content root, so the view is found only if it was added to the activity's
     * window content.
     */
    private fun closeView(home: HomeActivity): View? =
        home.findViewById<ViewGroup>(android.R.id.content).findViewById(R.id.ph_ad_close_view)

    @Test
    fun resumingHomeAddsExitAdCloseViewAndBackLeaves() {
        val home = home()
        assertNotNull(closeView(home))
        // With no ad network the load fails, and this log line under that tag is the evidence that
        // a load was attempted.
        assertTrue(ShadowLog.getLogsForTag("MineNor").any { "exit ad failed to load" in it.msg })
        // With no loaded ad and no stored rate intent, back finishes the activity straight away.
        home.onBackPressedDispatcher.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test
    fun exitAfterPositiveRateIntentShowsRateDialogAndPremiumSkipsExitAd() {
        // commit() writes synchronously, so the value is stored before HomeActivity reads it; a
        // "positive" intent makes back show a rate dialog instead of leaving.
        PremiumManager.getInstance().rateHelper.preferences.edit().putString("rate_intent", "positive").commit()
        val home = home()
        home.onBackPressedDispatcher.onBackPressed()
        idle()
        assertFalse(home.isFinishing)
        // button2 is the dialog's negative button; dismissing the dialog that way lets the pending
        // exit go through.
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button2).performClick()
        idle()
        assertTrue(home.isFinishing)

        // A remove_ads purchase built from its JSON form with an empty signature, then passed to
        // the billing listener with an OK result, which makes the user premium.
        val purchase = Purchase("""{"productId":"remove_ads","purchaseState":0,"purchaseToken":"t"}""", "")
        PremiumManager.getInstance().billing.onPurchasesUpdated(
            BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(), mutableListOf(purchase))
        // A home screen created after the purchase adds no close view, because premium users skip
        // the exit ad.
        assertNull(closeView(home()))
    }

    @Test
    fun removeAdsOpensPurchaseScreenAndBuyingLeavesUnpaid() {
        val home = home()
        home.findViewById<View>(R.id.iv_noads).performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(PurchaseActivity::class.java.name, intent.component?.className)
        // Reuses the started intent, so the purchase screen sees exactly the extras the home
        // screen sent.
        val screen = Robolectric.buildActivity(PurchaseActivity::class.java, intent).setup().get()
        screen.findViewById<View>(R.id.btn_buy).performClick()
        val status = screen.findViewById<TextView>(R.id.tv_purchase_status)
        // The status is filled in by work that may not be on the main looper yet. The loop
        // alternates draining the looper with a 50 ms sleep for up to 100 rounds (about 5 s) and
        // stops as soon as text appears.
        for (i in 0 until 100) {
            idle()
            if (status.text.isNotEmpty()) break
            Thread.sleep(50)
        }
        // With no store the buy attempt fails: the user stays unpaid and the screen stays open to
        // show the message.
        assertTrue(status.text.startsWith("Purchase not completed"))
        assertFalse(PremiumManager.getInstance().hasPremium())
        assertFalse(screen.isFinishing)
    }
}
