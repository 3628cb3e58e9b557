// Stand-in for the monetization library's store opener: shows a store (or any web) link.
package app.billing

import android.app.Activity
import android.content.Intent
import android.net.Uri

object GooglePlayOpener {
    @JvmStatic
    fun open(activity: Activity, link: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }
}
