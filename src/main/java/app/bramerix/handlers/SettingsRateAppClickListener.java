package app.bramerix.handlers;

import android.view.View;

import com.example.bramerix.SettingsActivity;

import app.billing.helper.PremiumManager;
import app.billing.helper.config.ConfigKeys;
import app.billing.GooglePlayOpener;

/**
 * Opens the store page used for rating the app.
 */
public final class SettingsRateAppClickListener implements View.OnClickListener {

    public final SettingsActivity settingsActivity;

    public SettingsRateAppClickListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity activity = this.settingsActivity;
        PremiumManager premiumManager = PremiumManager.Companion.getInstance();
        // The link comes from the PremiumManager singleton's configuration under RATE_APP_LINK,
        // not from string resources.
        GooglePlayOpener.open(activity, premiumManager.configuration.get(ConfigKeys.RATE_APP_LINK));
    }
}
