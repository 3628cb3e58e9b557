// Stand-in for the exit-ad library's loaded native ad: the AppLovin loader and the ad it loaded.
package app.minenor.model

import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader

class NativeAdData(val loader: MaxNativeAdLoader, val nativeAd: MaxAd)
