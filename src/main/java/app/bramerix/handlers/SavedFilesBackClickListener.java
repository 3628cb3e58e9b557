/*
 * Closes the saved files screen from its back control, showing an interstitial ad first.
 */
package app.bramerix.handlers;

import android.view.View;

import com.example.bramerix.SavedFilesActivity;

import app.gallery.permission.AdUtilsKt;

public final class SavedFilesBackClickListener implements View.OnClickListener {

    public final SavedFilesActivity savedFilesActivity;

    public SavedFilesBackClickListener(SavedFilesActivity savedFilesActivity) {
        this.savedFilesActivity = savedFilesActivity;
    }

    @Override
    public final void onClick(View view) {
        SavedFilesActivity activity = this.savedFilesActivity;
        // The ad is requested with the activity as context before finish is called.
        AdUtilsKt.showInterstitialAd(activity);
        activity.finish();
    }
}
