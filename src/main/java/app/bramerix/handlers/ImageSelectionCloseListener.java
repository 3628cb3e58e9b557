package app.bramerix.handlers;

import android.app.Activity;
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
        // Closes the screen; the exit ad is requested first, while this activity is still running.
        Activity activity = this.activity;
        AdUtilsKt.showExitAd(activity);
        activity.finish();
    }
}
