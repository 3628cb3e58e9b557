/*
 * Closes the image-selection screen on a click, letting the ad helper show its exit ad before the
 * activity is finished.
 */
package app.bramerix.handlers;

import android.view.View;

import app.gallery.permission.AdUtilsKt;

import com.example.bramerix.ImageSelectionActivity;

public final class ImageSelectionCloseListener implements View.OnClickListener {
    private final ImageSelectionActivity activity;

    public ImageSelectionCloseListener(ImageSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AdUtilsKt.showExitAd(activity);
        activity.finish();
    }
}
