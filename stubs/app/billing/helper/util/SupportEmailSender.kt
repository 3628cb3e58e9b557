// Stand-in for the monetization library's support mail: writes to the support address, or to the
// VIP one for premium users.
package app.billing.helper.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.monetization.premium.PremiumManager

object SupportEmailSender {
    @JvmStatic
    fun sendEmail(activity: Activity, email: String, vipEmail: String) {
        val address = if (PremiumManager.getInstance().hasPremium()) vipEmail else email
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$address"))
            .putExtra(Intent.EXTRA_SUBJECT, "${activity.applicationInfo.loadLabel(activity.packageManager)} support")
        activity.startActivity(Intent.createChooser(intent, null))
    }
}
