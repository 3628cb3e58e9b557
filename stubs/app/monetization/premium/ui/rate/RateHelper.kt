// Stand-in for the monetization library's rate dialog: asks whether the user likes the app, opens
// the store page on "Rate" and remembers the answer as "rate_intent".
package app.monetization.premium.ui.rate

import android.app.Dialog
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.billing.GooglePlayOpener
import app.monetization.premium.config.Configuration

class RateHelper(
    val configuration: Configuration,
    val preferences: SharedPreferences
) {
    fun interface OnRateFlowCompleteListener {
        fun onRateFlowComplete(rated: Boolean)
    }

    fun showRateDialog(activity: AppCompatActivity, listener: OnRateFlowCompleteListener?) {
        showRateDialog(activity.supportFragmentManager, listener)
    }

    fun showRateDialog(fragmentManager: FragmentManager, listener: OnRateFlowCompleteListener?) {
        RateDialog().also {
            it.helper = this
            it.listener = listener
        }.show(fragmentManager, "rate_dialog")
    }

    class RateDialog : DialogFragment() {
        var helper: RateHelper? = null
        var listener: OnRateFlowCompleteListener? = null
        private var rated = false

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val helper = helper
            if (helper == null) dismissAllowingStateLoss()
            return AlertDialog.Builder(requireContext())
                .setTitle("Rate ${requireContext().applicationInfo.loadLabel(requireContext().packageManager)}")
                .setMessage("Do you like the app? Tell others on the store.")
                .setPositiveButton("Rate") { _, _ ->
                    rated = true
                    helper?.preferences?.edit()?.putString("rate_intent", "positive")?.apply()
                    helper?.let { GooglePlayOpener.open(requireActivity(), it.configuration.get(Configuration.RATE_APP_LINK)) }
                }
                .setNegativeButton("Later") { _, _ ->
                    helper?.preferences?.edit()?.putString("rate_intent", "negative")?.apply()
                }
                .create()
        }

        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            listener?.onRateFlowComplete(rated)
        }
    }
}
