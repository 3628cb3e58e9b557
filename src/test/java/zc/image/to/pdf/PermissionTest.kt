/*
 * Plays the permission flow behind the camera tile of the image selection screen. tapCamera opens
 * the screen and clicks the camera entry in the first row of the image list. answer completes the
 * request that the activity started for a result, using the extras under which the platform
 * returns the requested names and their grant results. The activity's callback then runs as it
 * would after the real system dialog.
 */
package zc.image.to.pdf

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.bramerix.CameraScannerActivity
import com.example.bramerix.ImageSelectionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The camera tile asks for its permissions through the requester; the test plays the system dialog. */
@RunWith(RobolectricTestRunner::class)
class PermissionTest {
    /**
     * The order matters: the request must name exactly these two permissions, in this order.
     */
    private val perms = arrayOf(READ_MEDIA_IMAGES, CAMERA)
    private val extra = "android.content.pm.extra.REQUEST_PERMISSIONS"

    private fun tapCamera(): ImageSelectionActivity {
        val activity = Robolectric.buildActivity(ImageSelectionActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<RecyclerView>(R.id.rv_selected_images).findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<View>(R.id.constraintLayout_camera).performClick()
        return activity
    }

    /** The system dialog answers the pending request: each permission granted or not. */
    private fun answer(activity: ImageSelectionActivity, granted: Boolean) {
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(perms.toList(), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        // On grant, the application records the permissions as well, so later permission checks
        // agree with the result that is delivered.
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*perms)
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent()
            .putExtra("$extra.NAMES", perms).putExtra("$extra.RESULTS", IntArray(perms.size) { result }))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun grantingCameraPermissionsOpensCamera() {
        val activity = tapCamera()
        answer(activity, granted = true)
        assertEquals(CameraScannerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun denialShowsRationaleWhoseOkAsksAgainThenPermanentDenialOpensSettings() {
        val activity = tapCamera()
        // With the rationale flag set for CAMERA, a denial counts as ordinary and shows the
        // rationale dialog.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(CAMERA, true)
        answer(activity, granted = false)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.rationale_storage),
            dialog.findViewById<TextView>(android.R.id.message).text.toString())
        // OK on the rationale requests the permissions again, so a new request is pending for the
        // next answer.
        dialog.findViewById<View>(android.R.id.button1).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // With the rationale flag cleared, a second denial counts as permanent: no new dialog
        // appears, and the app's details screen in Settings is opened instead.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(CAMERA, false)
        answer(activity, granted = false)
        assertSame(dialog, ShadowDialog.getLatestDialog())
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }
}
