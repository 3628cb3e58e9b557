/*
 * Closes the converted-image screen on a click, first asking the ad helper to show its exit ad and
 * then finishing the activity.
 */
package app.bramerix.handlers;

import android.view.View;

import app.gallery.permission.AdUtilsKt;

import com.example.bramerix.ConvertedImageActivity;

public final class ConvertedImageCloseListener implements View.OnClickListener {
    private final ConvertedImageActivity activity;

    public ConvertedImageCloseListener(ConvertedImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AdUtilsKt.showExitAd(activity);

        activity.finish();
    }
}
