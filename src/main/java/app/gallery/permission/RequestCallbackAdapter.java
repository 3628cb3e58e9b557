package app.gallery.permission;

/**
 * Holds the finish callback so PermissionHelper can wrap it for the requester.
 */
public final class RequestCallbackAdapter implements h.n.c.i_2.c {

    public final PermissionHelper.FinishCallback callback;

    public RequestCallbackAdapter(PermissionHelper.FinishCallback callback) {
        this.callback = callback;
    }
}
