/*
 * Shows a dialog built from string resources of the requester's activity; pressing its single
 * button calls request() again, so the permission prompt repeats.
 */
package app.gallery.permission;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.zipoapps.permissions.MultiplePermissionsRequester;

import zc.image.to.pdf.R;

public final class RationaleDialogAction implements MultiplePermissionsRequester.PermissionsAction {

    public static final RationaleDialogAction INSTANCE = new RationaleDialogAction();

    @Override
    public final void onAction(Object requesterObject, Object permissions) {
        // The requester arrives as Object and is cast, so anything other than a
        // MultiplePermissionsRequester throws ClassCastException here.
        MultiplePermissionsRequester requester = (MultiplePermissionsRequester) requesterObject;
        Context context = requester.activity;
        String title = context.getString(R.string.allow_permission);
        String message = context.getString(R.string.rationale_storage);
        String positiveButtonText = context.getString(R.string.ok);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButtonText, (dialog, which) -> requester.request());
        builder.show();
    }
}
