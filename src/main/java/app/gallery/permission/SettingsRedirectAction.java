/*
 * Shared stateless instance that PermissionHelper installs as the requester's go-to-settings
 * action; it adds no code of its own.
 */
package app.gallery.permission;

import com.zipoapps.permissions.MultiplePermissionsRequester;

public final class SettingsRedirectAction implements MultiplePermissionsRequester.GoToSettingsAction {

    public static final SettingsRedirectAction INSTANCE = new SettingsRedirectAction();
}
