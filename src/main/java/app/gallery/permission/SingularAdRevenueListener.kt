/*
 * Turns a paid ad impression bundle into a Singular ad revenue event with network, currency, ad
 * unit, network name and ad format. It reports only when the bundle holds a Float value.
 */
package app.gallery.permission

import android.os.Bundle
import com.singular.sdk.Singular
import com.singular.sdk.SingularAdData
import app.monetization.ads.AdRevenueListener

class SingularAdRevenueListener : AdRevenueListener {

    override fun onPaidImpression(params: Bundle) {

        // A value that is missing or not a Float gives null, and then nothing is reported.
        val value: Double? = (params.get("value") as? Float?)?.toDouble()
        // String templates turn a missing key into the text "null" instead of failing.
        val currencyCode = "${params.get("currency")}"
        val adUnitId = "${params.get("adunitid")}"
        val networkName = "${params.get("network")}"
        val mediationNetwork = "${params.get("mediation")}"

        val adFormat = params.get("ad_format")

        var network = AdNetwork.ADMOB.type

        // Only mediation equal to "applovin" in any letter case maps to AppLovin. Every other
        // value is reported as AdMob.
        if (mediationNetwork.equals("applovin", ignoreCase = true)) {
            network = AdNetwork.APPLOVIN.type
        }

        var eventAdRevenueData: SingularAdData? = null

        if (value != null) {

            eventAdRevenueData = SingularAdData(
                network, currencyCode,
                value
            )
            eventAdRevenueData.withAdUnitId(adUnitId)
            eventAdRevenueData.withNetworkName(networkName)
            if (adFormat != null) {
                eventAdRevenueData.withAdType(adFormat.toString())
            }
            eventAdRevenueData.put(
                "premium_helper_version",
                "4.1.4"
            )
        }

        eventAdRevenueData?.let {
            Singular.adRevenue(eventAdRevenueData)
        }
    }
}
