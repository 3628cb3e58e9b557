/*
 * Sends the user to a store page for rating, using the link stored under
 * Configuration.RATE_APP_LINK in the shared PremiumManager instance.
 */
package app.bramerix.handlers;

import android.view.View;

import com.example.bramerix.SettingsActivity;

import app.monetization.premium.PremiumManager;
import app.monetization.premium.config.Configuration;
import app.billing.GooglePlayOpener;

public final class SettingsRateAppClickListener implements View.OnClickListener {

    public final SettingsActivity settingsActivity;

    public SettingsRateAppClickListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity activity = this.settingsActivity;
        PremiumManager premiumManager = PremiumManager.Companion.getInstance();
        // The link is read from configuration on each click, not cached here, so a changed value
        // takes effect on the next click.
        GooglePlayOpener.open(activity, premiumManager.configuration.get(Configuration.RATE_APP_LINK));
    }
}
