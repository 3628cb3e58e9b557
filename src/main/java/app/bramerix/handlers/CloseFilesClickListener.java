/*
 * Closes the file list screen. A click first asks the ad helper for an interstitial, then finishes
 * the activity.
 */
package app.bramerix.handlers;

import android.view.View;

import com.example.bramerix.FilesActivity;

import app.gallery.permission.AdUtilsKt;

public final class CloseFilesClickListener implements View.OnClickListener {
    public final FilesActivity activity;

    public CloseFilesClickListener(FilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        AdUtilsKt.showInterstitialAd(activity);
        activity.finish();
    }
}
