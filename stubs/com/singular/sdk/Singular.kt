// Stand-in for the Singular attribution SDK (not served by any registry): logs what it is given
// under the tag "Singular" instead of sending it.
package com.singular.sdk

import android.content.Context
import android.util.Log

class SingularConfig(val apiKey: String, val secret: String) {
    var customUserId: String? = null
        private set

    fun withCustomUserId(id: String): SingularConfig = apply { customUserId = id }
}

class SingularAdData(val adPlatform: String, val currency: String, val revenue: Double) : HashMap<String, Any>() {
    fun withAdUnitId(id: String): SingularAdData = apply { put("ad_unit_id", id) }
    fun withNetworkName(name: String): SingularAdData = apply { put("ad_network_name", name) }
    fun withAdType(type: String): SingularAdData = apply { put("ad_type", type) }

    override fun toString() = "platform=$adPlatform currency=$currency revenue=$revenue ${super.toString()}"
}

/**
 * Unlike the real SDK, nothing here is sent to Singular: each call only logs its arguments, and
 * init always returns true.
 */
object Singular {
    private const val TAG = "Singular"
    private var config: SingularConfig? = null

    @JvmStatic
    fun init(context: Context, config: SingularConfig): Boolean {
        this.config = config
        Log.i(TAG, "init ${context.packageName} user=${config.customUserId}")
        return true
    }

    @JvmStatic
    fun revenue(currency: String?, amount: Double, purchase: Any?, attributes: Map<String, Any>) {
        Log.i(TAG, "revenue currency=$currency amount=$amount purchase=$purchase attributes=$attributes")
    }

    @JvmStatic
    fun adRevenue(data: SingularAdData) {
        Log.i(TAG, "adRevenue $data")
    }
}
