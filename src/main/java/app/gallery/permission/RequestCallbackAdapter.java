/*
 * Adapts the requester's granted action to PermissionHelper.FinishCallback, calling onFinished on
 * each grant and ignoring the requester passed in.
 */
package app.gallery.permission;

import com.zipoapps.permissions.MultiplePermissionsRequester;

public final class RequestCallbackAdapter implements MultiplePermissionsRequester.OnGrantedAction {

    public final PermissionHelper.FinishCallback callback;

    public RequestCallbackAdapter(PermissionHelper.FinishCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onGranted(MultiplePermissionsRequester requester) {
        callback.onFinished();
    }
}
