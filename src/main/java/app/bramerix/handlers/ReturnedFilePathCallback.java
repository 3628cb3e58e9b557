/*
 * Receives the result of an activity launched to return a file path. When it returns RESULT_OK
 * with a "file_path" string extra, that path goes to the activity's loadPdf. A cancelled result or
 * a missing extra leaves the activity unchanged.
 */
package app.bramerix.handlers;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.example.bramerix.PdfSelectionActivity;

public final class ReturnedFilePathCallback implements ActivityResultCallback<ActivityResult> {
    public final PdfSelectionActivity activity;

    public ReturnedFilePathCallback(PdfSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            String filePath = data.getStringExtra("file_path");
            if (filePath != null) {
                activity.loadPdf(filePath);
            }
        }
    }
}
