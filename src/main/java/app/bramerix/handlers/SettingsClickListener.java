/*
 * Opens the privacy policy from the settings screen. The URL is read from the premium manager's
 * configuration and opened with a VIEW intent.
 */
package app.bramerix.handlers;

import android.content.Intent;
import android.net.Uri;
import app.monetization.premium.PremiumManager;
import app.monetization.premium.config.Configuration;
import android.view.View;

import com.example.bramerix.SettingsActivity;

public final class SettingsClickListener implements View.OnClickListener {
    private final SettingsActivity activity;

    public SettingsClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The URL is looked up again on every click.
        String url = PremiumManager.getInstance().configuration.get(Configuration.PRIVACY_POLICY_URL);
        // The string is parsed as given, and the system picks the app that views it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
