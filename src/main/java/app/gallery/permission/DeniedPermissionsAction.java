/*
 * Stateless singleton that PermissionHelper installs as the permanent-denial action; invoking it
 * has no effect, so a permanent denial leaves the screen as it was.
 */
package app.gallery.permission;

import com.zipoapps.permissions.MultiplePermissionsRequester;

public final class DeniedPermissionsAction implements MultiplePermissionsRequester.PermissionsAction {

    public static final DeniedPermissionsAction INSTANCE = new DeniedPermissionsAction();

    @Override
    public final void onAction(Object requester, Object permissions) {
        // The result is ignored
    }
}
