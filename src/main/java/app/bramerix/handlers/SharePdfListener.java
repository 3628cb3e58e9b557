/*
 * Shares the PDF shown on this screen. The path comes from the file_path extra of the intent that
 * started the activity. If that file exists, it is wrapped as a content URI and offered to a share
 * chooser as application/pdf. Failures while building or sending the intent show a toast and are
 * reported to Crashlytics.
 */
package app.bramerix.handlers;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.gallery.permission.AdUtilsKt;

import com.example.bramerix.PDFViewActivity;

import java.io.File;

import zc.image.to.pdf.R;

public final class SharePdfListener implements View.OnClickListener {
    private final PDFViewActivity activity;

    public SharePdfListener(PDFViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle = activity.getIntent().getExtras();

        String path;
        if (bundle == null || (path = bundle.getString("file_path")) == null) {
            // A missing bundle or extra falls back to an empty path, and the exists() check below
            // decides whether anything is shared.
            path = "";
        }

        File file = new File(path);

        if (file.exists()) {
            try {
                 Uri pdfUri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getPackageName() + ".provider", file);

                 Intent intent = new Intent();

                intent.setAction("android.intent.action.SEND");

                intent.putExtra("android.intent.extra.STREAM", pdfUri);

                intent.setType("application/pdf");

                // Called before startActivity, so the ad helper is told before the app leaves for
                // the chooser.
                AdUtilsKt.ignoreNextAppStart();

                activity.startActivity(Intent.createChooser(intent, "share file with"));

            } catch (Exception exception) {
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.toast_unable_to_share_pdf), Toast.LENGTH_SHORT).show();

                FirebaseCrashlytics.getInstance().recordException(exception);
            }
        }
    }
}
