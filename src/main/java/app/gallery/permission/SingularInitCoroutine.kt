package app.gallery.permission

import android.content.Context
import com.singular.sdk.Singular
import com.singular.sdk.SingularConfig
import h.n.d.h_2
import k.a.u0
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import zc.image.to.pdf.R

suspend fun initializeSingular(context: Context) {
    val customUserId =
        h_2.w.a().e.a()
    val config = SingularConfig(
        context.getString(R.string.singular_api_key),
        context.getString(R.string.singular_secret_key)
    )
        .withCustomUserId(customUserId)
    // Runs before the listener and the purchase collection are set up, since both report through
    // Singular.
    Singular.init(context, config)
    // Registers the listener that reports paid ad impressions
    h_2.w.a().h_4.i = SingularAdRevenueListener()
    // Launched in a separate scope, so this function returns while purchases keep being collected.
    CoroutineScope(u0.b_3).launch { purchaseRevenue() }
}
