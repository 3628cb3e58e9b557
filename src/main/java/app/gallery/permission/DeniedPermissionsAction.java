package app.gallery.permission;

/**
 * Shared stateless instance; both arguments are ignored.
 */
public final class DeniedPermissionsAction implements h.n.c.i_2.a {

    public static final DeniedPermissionsAction INSTANCE = new DeniedPermissionsAction();

    @Override
    public final void a(Object requester, Object permissions) {
        // The result is ignored
    }
}
