/*
 * Builds a MultiplePermissionsRequester for one activity and permission list and wires its four
 * actions: a grant runs the caller's FinishCallback, permanent denial does nothing, rationale
 * shows a dialog that asks again, and go-to-settings uses a shared singleton. isAllGranted reports
 * the requester's current state.
 */
package app.gallery.permission;

import androidx.appcompat.app.AppCompatActivity;

import com.zipoapps.permissions.MultiplePermissionsRequester;

public class PermissionHelper {

    public MultiplePermissionsRequester requester;

    /**
     * Called through RequestCallbackAdapter when the requester reports the permissions granted.
     */
    public interface FinishCallback {
        void onFinished();
    }

    public PermissionHelper(AppCompatActivity activity, String[] permissions,FinishCallback callback){

        requester = new MultiplePermissionsRequester(activity,permissions);


        // Each action is stored on the requester
        RequestCallbackAdapter requestFinishedCallback = new RequestCallbackAdapter(callback);
        requester.onGranted = requestFinishedCallback;

        DeniedPermissionsAction permanentlyDeniedCallback = DeniedPermissionsAction.INSTANCE;
        requester.onPermanentlyDenied = permanentlyDeniedCallback;

        RationaleDialogAction rationaleCallback = RationaleDialogAction.INSTANCE;
        requester.onRationale = rationaleCallback;

        SettingsRedirectAction goToSettingsCallback = SettingsRedirectAction.INSTANCE;
        requester.onGoToSettings = goToSettingsCallback;
    }


    /**
     * Asks the requester directly, so the answer reflects the current grant state rather than a
     * cached result.
     */
    public boolean isAllGranted(){
        return requester.hasPermissions();
    }
}
