package app.bramerix.handlers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.example.bramerix.ImageSelectionActivity;

import zc.image.to.pdf.R;

/**
 * Adds the photo returned by the camera scanner to the current selection.
 */
public final class CameraScanResultCallback implements ActivityResultCallback<ActivityResult> {

    public final ImageSelectionActivity activity;

    public CameraScanResultCallback(ImageSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                // The scanner returns the URI as the "uriStringExtra" string extra, not as
                // the intent data.
                Uri uri = Uri.parse(data.getStringExtra("uriStringExtra"));
                // selectedImageUri is replaced before the null check below.
                activity.selectedImageUri = uri;
                if (uri != null) {
                    activity.selectedImages.add(uri);
                    // The list is refreshed first; conversion is enabled only after an image has
                    // been added.
                    activity.setupRecyclerView();
                    activity.findViewById(R.id.btn_convert_pdf).setEnabled(true);
                }
            }
        }
    }
}
