/*
 * Shares the activity's PDF. It marks the activity as shared, builds a FileProvider content Uri
 * under the package name plus ".provider", and opens a chooser for an ACTION_SEND intent that
 * carries that Uri as the stream with type application/pdf. If building the Uri or starting the
 * chooser throws, a short toast is shown and the exception is reported to Crashlytics.
 */
package app.bramerix.handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.example.bramerix.ConvertedPDFActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.gallery.permission.AdUtilsKt;

import java.io.File;

import zc.image.to.pdf.R;

public final class SharePdfClickListener implements View.OnClickListener {
    public final ConvertedPDFActivity activity;

    public SharePdfClickListener(ConvertedPDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        // isShared is set before the attempt, so it stays true even when sharing fails.
        activity.isShared = true;
        File file = activity.pdfFile;
        try {
            Uri uriForFile = FileProvider.getUriForFile(activity.getApplicationContext(),
                    activity.getPackageName() + ".provider", file);
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.putExtra("android.intent.extra.STREAM", uriForFile);
            intent.setType("application/pdf");
            AdUtilsKt.ignoreNextAppStart();
            activity.startActivity(Intent.createChooser(intent, "share file with"));
        } catch (Exception e) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.toast_unable_to_share_pdf),
                    Toast.LENGTH_SHORT).show();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
