/*
 * Handles the gallery's result. It reads the chosen image URIs from the "checked_uris" extra and
 * appends them to the activity's selection. It then rebuilds the list and enables the convert
 * button.
 */
package app.gallery;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.example.bramerix.ImageSelectionActivity;

import java.util.ArrayList;

import zc.image.to.pdf.R;

/**
 * Adds the images chosen in the gallery after the camera tile and enables conversion.
 */
public final class ImagePickResultCallback implements ActivityResultCallback<ActivityResult> {
    public final ImageSelectionActivity activity;

    public ImagePickResultCallback(ImageSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() == Activity.RESULT_OK && data != null) {
            ArrayList<Uri> uris = data.getParcelableArrayListExtra("checked_uris");
            // A null or empty list, like a result other than OK, leaves the selection and the
            // convert button as they were.
            if (uris != null && !uris.isEmpty()) {
                activity.selectedImages.addAll(uris);
                activity.setupRecyclerView();
                activity.findViewById(R.id.btn_convert_pdf).setEnabled(true);
            }
        }
    }
}
