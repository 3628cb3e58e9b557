/*
 * Handles the result of a file-picker launch. On RESULT_OK with a Uri, it copies that content
 * through the content resolver into a file in the app cache and passes that file's path to the
 * activity's loadPdf. A cancelled result or a missing Uri does nothing. Exceptions from creating
 * the file propagate through the rethrow helper without being wrapped.
 */
package app.bramerix.handlers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.example.bramerix.PdfSelectionActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class CopyPickedFileCallback implements ActivityResultCallback<ActivityResult> {
    public final PdfSelectionActivity activity;

    public CopyPickedFileCallback(PdfSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        try {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                Uri uri = data.getData();
                if (uri != null) {
                    // Copy the picked content into a temp file in the cache directory
                    String type = activity.getContentResolver().getType(uri);
                    // The extension comes from the resolver's MIME type. For example,
                    // application/pdf gives pdf and the name temp_file.pdf, while an unknown type
                    // gives the bare name temp_file.
                    String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
                    String fileName = "temp_file" + (extension != null ? "." + extension : "");
                    File file = new File(activity.getCacheDir(), fileName);
                    // If the file already exists, createNewFile just returns false. The output
                    // stream below then truncates it, so each pick overwrites the previous temp
                    // file of the same name.
                    file.createNewFile();
                    try (FileOutputStream output = new FileOutputStream(file);
                         InputStream input = activity.getContentResolver().openInputStream(uri)) {
                        // When the resolver returns no stream, the copy is skipped and the empty
                        // file is still flushed and loaded.
                        if (input != null) {
                            byte[] buffer = new byte[8192];
                            while (true) {
                                int read = input.read(buffer);
                                // read returns -1 at end of stream, which ends the loop.
                                if (read <= 0) {
                                    break;
                                }
                                output.write(buffer, 0, read);
                            }
                        }
                        output.flush();
                    } catch (Exception e) {
                        // A failed copy is printed and not loaded, so the current pages stay.
                        e.printStackTrace();
                        return;
                    }
                    // This is reached only after the copy block finishes without an exception.
                    activity.loadPdf(file.getAbsolutePath());
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
