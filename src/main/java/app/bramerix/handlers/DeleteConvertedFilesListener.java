/*
 * Deletes each converted file named in the activity's uris strings, then closes the screen. Each
 * string is parsed as a file URI and turned into a File. The File is wrapped again as a content
 * URI under the app's FileProvider authority and deleted through the content resolver. If one file
 * fails, a toast is shown, the exception goes to Crashlytics and the loop moves on to the next
 * file.
 */
package app.bramerix.handlers;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import android.content.ContentResolver;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.net.UriKt;

import com.example.bramerix.ConvertedImageActivity;

import java.io.File;

import zc.image.to.pdf.R;

public final class DeleteConvertedFilesListener implements View.OnClickListener {
    private final ConvertedImageActivity activity;

    public DeleteConvertedFilesListener(ConvertedImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Iterable<String> iterable = activity.uris;

        // A null list skips deletion, but the activity still finishes below.
        if (iterable != null) {
             for (String str : iterable) {
                 Uri parseUri = Uri.parse(str);
                 File file = UriKt.toFile(parseUri);

                try {
                     // The authority is the package name plus ".provider". The same authority is
                     // used when the files are shared.
                     Uri uri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getPackageName() + ".provider", file);

                     ContentResolver contentResolver = activity.getContentResolver();

                     contentResolver.delete(uri, null, null);

                } catch (Exception exception) {
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.toast_unable_to_delete_pdf), Toast.LENGTH_SHORT).show();

                    FirebaseCrashlytics.getInstance().recordException(exception);
                }
            }
        }

        activity.finish();
    }
}
