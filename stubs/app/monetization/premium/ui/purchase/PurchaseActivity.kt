// Stand-in for the monetization library's purchase screen: one "Buy" button that runs the Play
// Billing flow. With no store on the device the flow fails and the user stays unpaid.
package app.monetization.premium.ui.purchase

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.SkuOffer
import app.monetization.premium.PremiumManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import zc.image.to.pdf.R
import java.lang.ref.WeakReference

class PurchaseResult(val billingResult: BillingResult?, val purchased: Boolean)

interface PurchaseResultListener {
    fun onPurchaseResult(result: PurchaseResult)
}

class PurchaseActivity : AppCompatActivity() {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var lastResult: BillingResult? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchase)
        val billing = PremiumManager.getInstance().billing
        findViewById<View>(R.id.iv_close).setOnClickListener { finish() }
        findViewById<View>(R.id.btn_buy).setOnClickListener {
            scope.launch { billing.launchBillingFlow(this@PurchaseActivity, OFFER) }
        }
        scope.launch {
            billing.purchaseEvents.collect { event ->
                lastResult = event.billingResult
                if (PremiumManager.getInstance().hasPremium()) {
                    finish()
                } else {
                    findViewById<TextView>(R.id.tv_purchase_status).text =
                        "Purchase not completed: ${event.billingResult.debugMessage}"
                }
            }
        }
    }

    override fun onDestroy() {
        scope.cancel()
        if (isFinishing) {
            pendingListener?.get()?.onPurchaseResult(PurchaseResult(lastResult, PremiumManager.getInstance().hasPremium()))
            pendingListener = null
        }
        super.onDestroy()
    }

    companion object {
        private val OFFER = SkuOffer("remove_ads", BillingClient.SkuType.INAPP, null)
        private var pendingListener: WeakReference<PurchaseResultListener>? = null

        /** Opens the purchase screen; an activity that is a PurchaseResultListener hears when it closes. */
        fun start(activity: Activity, source: String, requestCode: Int) {
            pendingListener = (activity as? PurchaseResultListener)?.let { WeakReference(it) }
            val intent = Intent(activity, PurchaseActivity::class.java).putExtra("source", source)
            if (requestCode >= 0) activity.startActivityForResult(intent, requestCode) else activity.startActivity(intent)
        }
    }
}
