// Stand-in for the monetization library's billing layer, on the served Play Billing client. With no
// Play Store here the client cannot connect: every flow ends in an error event and the user stays unpaid.
package app.billing

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Log
import app.SkuOffer
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

/** What a billing flow ended with: the client's result and the purchases it reported, if any. */
class PurchaseEvent(val billingResult: BillingResult, val purchases: List<PurchaseInfo>?)

class PurchaseInfo(val purchase: Purchase, val skuDetails: SkuDetails?)

sealed class LoadResult {
    class Success(val data: Any) : LoadResult()
    class Error(val error: String?) : LoadResult()
}

class BillingException(val result: BillingResult) : Exception("Billing error ${result.responseCode}: ${result.debugMessage}")

class PhLogger(private val tag: String) {
    fun info(message: String) { Log.i(tag, message) }
    fun error(message: String) { Log.e(tag, message) }
    fun log(priority: Int, t: Throwable?, message: String?) { Log.println(priority, tag, "${message.orEmpty()} ${t?.let { Log.getStackTraceString(it) }.orEmpty()}") }
}

class Billing(private val context: Context, val accountIdSource: AccountIdSource) : PurchasesUpdatedListener {
    fun interface AccountIdSource {
        fun getAccountId(): String
    }

    val logger = PhLogger("Billing")
    val purchaseEvents = MutableSharedFlow<PurchaseEvent>(extraBufferCapacity = 16)
    val offerSource = ClientSource()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val activePurchases = mutableListOf<Purchase>()
    private val skuDetailsCache = mutableMapOf<String, SkuDetails>()

    inner class ClientSource {
        private var client: BillingClient? = null

        /** A connected client; throws BillingException when the store cannot be reached. */
        suspend fun getClient(): BillingClient {
            client?.takeIf { it.isReady }?.let { return it }
            val newClient = BillingClient.newBuilder(context).setListener(this@Billing).enablePendingPurchases().build()
            val result = withTimeoutOrNull(CONNECT_TIMEOUT_MS) {
                suspendCancellableCoroutine<BillingResult> { continuation ->
                    newClient.startConnection(object : BillingClientStateListener {
                        override fun onBillingSetupFinished(result: BillingResult) {
                            if (continuation.isActive) continuation.resume(result)
                        }

                        override fun onBillingServiceDisconnected() {
                            if (continuation.isActive) continuation.resume(result(BillingResponseCode.SERVICE_DISCONNECTED, "Disconnected"))
                        }
                    })
                }
            } ?: result(BillingResponseCode.SERVICE_TIMEOUT, "The store did not answer")
            if (result.responseCode != BillingResponseCode.OK) {
                newClient.endConnection()
                throw BillingException(result)
            }
            client = newClient
            return newClient
        }
    }

    @Synchronized
    fun hasActivePurchase(): Boolean = activePurchases.isNotEmpty()

    suspend fun launchBillingFlow(activity: Activity, offer: SkuOffer) = LaunchBillingFlow(offer, this, activity).launch()

    /** Debug offers can only be bought against a test store, which is not here. */
    suspend fun launchDebugBillingFlow(activity: Activity, offer: SkuOffer) {
        logger.info("Debug offer ${offer.sku} requested on ${activity.javaClass.simpleName}: no test store")
        purchaseEvents.emit(PurchaseEvent(result(BillingResponseCode.BILLING_UNAVAILABLE, "No test store for debug offers"), null))
    }

    suspend fun querySkuDetails(client: BillingClient, sku: String, skuType: String): SkuDetails {
        val params = SkuDetailsParams.newBuilder().setSkusList(listOf(sku)).setType(skuType).build()
        val details = suspendCancellableCoroutine<SkuDetails?> { continuation ->
            client.querySkuDetailsAsync(params) { result, list ->
                if (continuation.isActive) continuation.resume(list?.firstOrNull().takeIf { result.responseCode == BillingResponseCode.OK })
            }
        } ?: throw BillingException(result(BillingResponseCode.ITEM_UNAVAILABLE, "No details for $sku"))
        synchronized(this) { skuDetailsCache[sku] = details }
        return details
    }

    suspend fun queryPurchases(client: BillingClient, skuType: String): List<Purchase> =
        suspendCancellableCoroutine { continuation ->
            client.queryPurchasesAsync(skuType) { result, purchases ->
                if (continuation.isActive) {
                    continuation.resume(if (result.responseCode == BillingResponseCode.OK) purchases else emptyList())
                }
            }
        }

    /** Restores premium from the store's active purchases; unpaid when the store cannot be reached. */
    fun refreshActivePurchases() {
        scope.launch {
            try {
                val purchases = QueryActivePurchases(this@Billing, offerSource.getClient()).run()
                setActivePurchases(purchases)
            } catch (e: Exception) {
                logger.log(Log.WARN, e, "Active purchases not available")
            }
        }
    }

    /** Called by the Play Billing client when a purchase flow ends. */
    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        if (result.responseCode == BillingResponseCode.OK && purchases != null) {
            synchronized(this) { activePurchases.addAll(purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }) }
        }
        val infos = purchases?.map { purchase ->
            PurchaseInfo(purchase, synchronized(this) { purchase.skus.firstNotNullOfOrNull { skuDetailsCache[it] } })
        }
        scope.launch { purchaseEvents.emit(PurchaseEvent(result, infos)) }
    }

    @Synchronized
    private fun setActivePurchases(purchases: List<Purchase>) {
        activePurchases.clear()
        activePurchases.addAll(purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED })
    }

    private fun result(code: Int, message: String) =
        BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build()

    companion object {
        private const val CONNECT_TIMEOUT_MS = 10_000L
    }
}

/** Application.ActivityLifecycleCallbacks with nothing to do by default; override what you need. */
open class ActivityLifecycleAdapter : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: android.os.Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: android.os.Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
