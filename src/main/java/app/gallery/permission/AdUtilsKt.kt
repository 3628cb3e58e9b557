package app.gallery.permission

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import h.j.c.h.p.d
import h.n.d.h_2
import h.n.d.o_2
import h.n.d.p_2

fun loadAd() {
    h_2.w.a().g()
}

/**
 * activity must be an AppCompatActivity; any other Activity makes this cast throw
 * ClassCastException.
 */
fun showRewardedAd(activity: Activity, requestCode: Int) {
    h_2.w.a().k(
        activity as AppCompatActivity, -1, requestCode, null
    )
}

fun showPurchaseScreen(activity: AppCompatActivity, requestCode: Int) {
    val premiumHelper = h_2.w.a()
    d.t0(activity, o_2(premiumHelper, requestCode))
}

fun showExitAd(activity: Activity) {
    val premiumHelper = h_2.w.a()
    d.t0(activity, p_2(premiumHelper))
}

fun showAdDialog(supportFragmentManager: FragmentManager) {
    h_2.w.a().l.e(supportFragmentManager, -1, false, null)
}
