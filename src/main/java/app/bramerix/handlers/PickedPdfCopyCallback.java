/*
 * Receives the result of a document pick, copies the chosen content into the app cache and opens
 * PdfSelectionActivity on the copy. The cache file is named temp_file plus an extension taken from
 * the MIME type, so each pick of the same type overwrites the earlier copy. After the copy, the
 * exit ad is shown and the next activity starts with the file's absolute path. This activity then
 * finishes.
 */
package app.bramerix.handlers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.gallery.permission.AdUtilsKt;

import com.example.bramerix.PDFViewActivity;
import com.example.bramerix.PdfSelectionActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class PickedPdfCopyCallback implements ActivityResultCallback<ActivityResult> {
    public final PDFViewActivity activity;

    public PickedPdfCopyCallback(PDFViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        // Cancelled or failed picks, and OK results without a URI, do nothing.
        if (result.getResultCode() == Activity.RESULT_OK) {
             Intent data = result.getData();
             Uri uri = data.getData();

            if (uri != null) {
                 String fileName = "temp_file";

                 String type = activity.getContentResolver().getType(uri);
                 // For example, a type of application/pdf gives the extension pdf and the name
                 // temp_file.pdf. A type with no known extension leaves the name as temp_file.
                 String extensionFromMimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);

                if (extensionFromMimeType != null) {
                    fileName = fileName + '.' + extensionFromMimeType;
                }

                 File file = new File(activity.getCacheDir(), fileName);

                try {
                    // createNewFile returns false when the file already exists, which is harmless
                    // because the output stream below truncates it. An IOException is rethrown
                    // unchecked.
                    file.createNewFile();
                } catch (IOException exception) {
                    throw sneakyThrow(exception);
                }

                try (FileOutputStream fileOutputStream = new FileOutputStream(file);
                     InputStream inputStream = activity.getContentResolver().openInputStream(uri)) {

                    // A null stream from the resolver leaves the cache file empty, and that empty
                    // file is still opened afterwards.
                    if (inputStream != null) {

                         // Content is copied in 8192-byte chunks until read returns a count of
                         // zero or less.
                         byte[] buf = new byte[8192];

                         int length;

                        while ((length = inputStream.read(buf)) > 0) {
                            fileOutputStream.write(buf, 0, length);
                        }
                    }

                    fileOutputStream.flush();
                } catch (Exception exception) {
                    // A failed copy is printed and not opened; this activity stays.
                    exception.printStackTrace();
                    return;
                }

                 Intent intent = new Intent(activity, PdfSelectionActivity.class);

                intent.putExtra("file_path", file.getAbsolutePath());

                AdUtilsKt.showExitAd(activity);

                activity.startActivity(intent);

                activity.finish();
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
