/*
 * Closes the settings screen from its back control, showing an interstitial ad before finishing.
 */
package app.bramerix.handlers;

import android.view.View;

import com.example.bramerix.SettingsActivity;

import app.gallery.permission.AdUtilsKt;

public final class SettingsBackClickListener implements View.OnClickListener {

    public final SettingsActivity settingsActivity;

    public SettingsBackClickListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity activity = this.settingsActivity;
        // The ad call receives the activity as context, so it runs before finish.
        AdUtilsKt.showInterstitialAd(activity);
        activity.finish();
    }
}
