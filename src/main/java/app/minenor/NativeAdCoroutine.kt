/*
 * Loads a native ad through mineNor.adLoader and hands the outcome to a suspended caller through
 * the continuation. On success it builds a MaxNativeAdView from the exit-ad layout, renders the
 * loaded native ad into it and resumes with that view. On any other result it logs the error and
 * resumes with null. Each resume is skipped when the continuation is no longer active, such as
 * after cancellation.
 */
package app.minenor

import android.content.Context
import android.view.View
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import app.billing.LoadResult
import app.minenor.model.NativeAdData
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import zc.image.to.pdf.R

class NativeAdCoroutine(
    private val mineNor: MineNor,
    private val continuation: CancellableContinuation<View?>,
    private val context: Context
) {
    suspend fun run() {
        when (val result = mineNor.adLoader.load(
            true,
            null
        )) {
            is LoadResult.Success -> {
                // A continuation may be resumed only once, so an inactive one is left untouched.
                if (continuation.isActive) {
                    val binder = MaxNativeAdViewBinder.Builder(R.layout.max_exit_ad_native_layout)
                        .setTitleTextViewId(R.id.title_text_view)
                        .setBodyTextViewId(R.id.body_text_view)
                        .setAdvertiserTextViewId(R.id.advertiser_textView)
                        .setIconImageViewId(R.id.icon_image_view)
                        .setMediaContentViewGroupId(R.id.media_view_container)
                        .setOptionsContentViewGroupId(R.id.ad_options_view)
                        .setCallToActionButtonId(R.id.cta_button)
                        .build()

                    val adView = MaxNativeAdView(binder, context)

                    val adData = result.data as NativeAdData
                    adData.loader.render(
                        adView,
                        adData.nativeAd
                    )

                    continuation.resume(adView)
                }
            }

            else -> {
                // Results other than Error are logged with a null error.
                val error = (result as? LoadResult.Error)?.error
                mineNor.logger.error("AppLovin exit ad failed to load. Error: $error")
                if (continuation.isActive) {
                    continuation.resume(null)
                }
            }
        }
    }
}
