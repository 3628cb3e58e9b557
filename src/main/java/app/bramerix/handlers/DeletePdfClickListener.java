package app.bramerix.handlers;

import android.content.ContentResolver;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.example.bramerix.ConvertedPDFActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;

import zc.image.to.pdf.R;

/**
 * Deletes the activity's PDF through a FileProvider content Uri whose authority is the package
 * name plus ".provider". A failure building that Uri or deleting shows a short toast and is
 * reported to Crashlytics.
 */
public final class DeletePdfClickListener implements View.OnClickListener {
    public final ConvertedPDFActivity activity;

    public DeletePdfClickListener(ConvertedPDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        File file = activity.pdfFile;
        try {
            Uri uriForFile = FileProvider.getUriForFile(activity.getApplicationContext(),
                    activity.getPackageName() + ".provider", file);
            ContentResolver contentResolver = activity.getContentResolver();
            contentResolver.delete(uriForFile, null, null);
        } catch (Exception e) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.toast_unable_to_delete_pdf),
                    Toast.LENGTH_SHORT).show();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // finish runs after the try/catch, so the screen closes whether or not the delete
        // succeeded.
        activity.finish();
    }
}
