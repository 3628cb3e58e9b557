// Stand-in for the monetization library's offer: a Play product id, its type and, once loaded, its details.
package app

import com.android.billingclient.api.SkuDetails

data class SkuOffer(val sku: String, val skuType: String, val skuDetails: SkuDetails?)
