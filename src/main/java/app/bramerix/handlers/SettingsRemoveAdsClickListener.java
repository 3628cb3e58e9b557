/*
 * Handles the remove ads control on the settings screen by starting PurchaseActivity with a fixed
 * source label and -1 as its third argument.
 */
package app.bramerix.handlers;

import android.view.View;

import com.example.bramerix.SettingsActivity;

import app.monetization.premium.PremiumManager;
import app.monetization.premium.ui.purchase.PurchaseActivity;

public final class SettingsRemoveAdsClickListener implements View.OnClickListener {

    public final SettingsActivity settingsActivity;

    public SettingsRemoveAdsClickListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity activity = this.settingsActivity;
        // getInstance is called only for its effect, since the returned manager is not kept.
        PremiumManager.Companion.getInstance();
        // Opens the purchase screen with the settings screen as source
        PurchaseActivity.Companion.start(activity, "remove_ads_settings_activity", -1);
    }
}
