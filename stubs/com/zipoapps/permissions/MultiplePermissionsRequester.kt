// Stand-in for the permissions library: checks and requests a set of runtime permissions through the
// activity-result API and reports the outcome to the actions set on it.
package com.zipoapps.permissions

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

class MultiplePermissionsRequester(
    @JvmField val activity: AppCompatActivity,
    private val permissions: Array<String>
) {
    /** Runs when every permission is granted. */
    interface OnGrantedAction {
        fun onGranted(requester: MultiplePermissionsRequester)
    }

    /** Gets the requester and the denied permissions (a List of String). */
    interface PermissionsAction {
        fun onAction(requester: Any, permissions: Any)
    }

    /** When set, a permanently denied request also opens the app's system settings page. */
    interface GoToSettingsAction

    @JvmField var onGranted: OnGrantedAction? = null
    @JvmField var onPermanentlyDenied: PermissionsAction? = null
    @JvmField var onRationale: PermissionsAction? = null
    @JvmField var onGoToSettings: GoToSettingsAction? = null

    // Registered at construction, which is before the activity is started.
    private val launcher = activity.registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { onResult() }

    fun hasPermissions(): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
    }

    fun request() {
        if (hasPermissions()) onGranted?.onGranted(this) else launcher.launch(permissions)
    }

    private fun onResult() {
        if (hasPermissions()) {
            onGranted?.onGranted(this)
            return
        }
        val denied = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (denied.any { activity.shouldShowRequestPermissionRationale(it) }) {
            onRationale?.onAction(this, denied)
        } else {
            onPermanentlyDenied?.onAction(this, denied)
            if (onGoToSettings != null) {
                activity.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
                )
            }
        }
    }
}
