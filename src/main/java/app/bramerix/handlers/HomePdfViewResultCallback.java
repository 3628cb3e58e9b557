/*
 * Handles a pick result on the home screen by copying the returned content URI into the cache and
 * opening PDFViewActivity with the copy's absolute path under "file_path". It writes the same
 * temp_file name in the same cache directory as the pick callback, so whichever runs last
 * overwrites the other's copy. Checked exceptions outside the copy are rethrown unchanged through
 * sneakyThrow.
 */
package app.bramerix.handlers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.example.bramerix.HomeActivity;
import com.example.bramerix.PDFViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class HomePdfViewResultCallback implements ActivityResultCallback<ActivityResult> {

    public final HomeActivity homeActivity;

    public HomePdfViewResultCallback(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        try {
            HomeActivity activity = this.homeActivity;
            // Cancelled or failed results are ignored and the viewer does not open.
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                Uri uri = data.getData();
                if (uri != null) {
                    // Copy the picked content into the cache so it can be opened by path
                    String type = activity.getContentResolver().getType(uri);
                    // A type without a known extension leaves the name as plain temp_file; for
                    // example text/plain gives temp_file.txt.
                    String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
                    String fileName = "temp_file" + (extension != null ? "." + extension : "");
                    File file = new File(activity.getCacheDir(), fileName);
                    // The boolean result is ignored; an existing file is truncated by the stream
                    // that follows.
                    file.createNewFile();
                    // A failed copy is only logged, and the viewer does not open.
                    try (FileOutputStream output = new FileOutputStream(file);
                         InputStream input = activity.getContentResolver().openInputStream(uri)) {
                        // A null stream leaves an empty file, yet the viewer still starts with
                        // that path.
                        if (input != null) {
                            byte[] buffer = new byte[8192];
                            while (true) {
                                int read = input.read(buffer);
                                // End of stream is -1; a zero read also stops the loop.
                                if (read <= 0) {
                                    break;
                                }
                                output.write(buffer, 0, read);
                            }
                        }
                        output.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    Intent intent = new Intent(activity, PDFViewActivity.class);
                    intent.putExtra("file_path", file.getAbsolutePath());
                    activity.startActivity(intent);
                }
            }
        } catch (Throwable thrown) {
            // IOException from createNewFile and other failures outside the copy pass through here
            // unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast a no-op, so the same throwable is rethrown without being
        // declared.
        throw (T) thrown;
    }
}
