/*
 * Starts BrowseImagesActivity through a launcher handed in by the image selection screen. The
 * result therefore arrives at whatever callback that launcher was registered with, not at this
 * listener.
 */
package app.bramerix.handlers;

import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import com.example.bramerix.BrowseImagesActivity;
import com.example.bramerix.ImageSelectionActivity;

public final class ImageSelectionBrowseClickListener implements View.OnClickListener {

    /**
     * This launcher is given an Intent below, so it must be registered with a contract whose input
     * is Intent, such as StartActivityForResult.
     */
    public final ActivityResultLauncher selectedImagesLauncher;
    public final ImageSelectionActivity imageSelectionActivity;

    public ImageSelectionBrowseClickListener(ImageSelectionActivity imageSelectionActivity, ActivityResultLauncher selectedImagesLauncher) {
        this.imageSelectionActivity = imageSelectionActivity;
        this.selectedImagesLauncher = selectedImagesLauncher;
    }

    @Override
    public final void onClick(View view) {
        ImageSelectionActivity activity = this.imageSelectionActivity;
        ActivityResultLauncher launcher = this.selectedImagesLauncher;
        // The intent is explicit and carries no extras.
        launcher.launch(new Intent(activity, BrowseImagesActivity.class));
    }
}
