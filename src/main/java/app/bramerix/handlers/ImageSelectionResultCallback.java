package app.bramerix.handlers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.example.bramerix.ImageSelectionActivity;

import zc.image.to.pdf.R;

/**
 * Adds the image returned by the browse screen to the current selection.
 */
public final class ImageSelectionResultCallback implements ActivityResultCallback<ActivityResult> {

    public final ImageSelectionActivity imageSelectionActivity;

    public ImageSelectionResultCallback(ImageSelectionActivity imageSelectionActivity) {
        this.imageSelectionActivity = imageSelectionActivity;
    }

    @Override
    public final void onActivityResult(ActivityResult obj) {
        ImageSelectionActivity activity = this.imageSelectionActivity;
        ActivityResult result = (ActivityResult) obj;
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                // The browse screen returns the URI as the "uriStringExtra" string extra, not as
                // the intent data.
                Uri uri = Uri.parse(data.getStringExtra("uriStringExtra"));
                // selectedImageUri is replaced before the null check below.
                activity.selectedImageUri = uri;
                if (uri != null) {
                    activity.selectedImages.add(uri);
                    // The list is refreshed first; conversion is enabled only after an image has
                    // been added.
                    activity.setupRecyclerView();
                    ((Button) activity.findViewById(R.id.btn_convert_pdf)).setEnabled(true);
                }
            }
        }
    }
}
