package app.gallery.permission;

/**
 * Shared stateless instance; declares no methods of its own.
 */
public final class SettingsRedirectAction implements h.n.c.i_2.b {

    public static final SettingsRedirectAction INSTANCE = new SettingsRedirectAction();
}
