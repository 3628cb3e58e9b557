/*
 * Opens a support email from the settings screen, handing both the regular and the VIP support
 * addresses from string resources to SupportEmailSender.
 */
package app.bramerix.handlers;

import android.view.View;

import com.example.bramerix.SettingsActivity;

import app.billing.helper.util.SupportEmailSender;

import zc.image.to.pdf.R;

public final class SettingsEmailSupportClickListener implements View.OnClickListener {

    public final SettingsActivity settingsActivity;

    public SettingsEmailSupportClickListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity activity = this.settingsActivity;
        String email = activity.getString(R.string.support_email);
        String vipEmail = activity.getString(R.string.support_email_vip);
        // Both addresses are read on every click and passed together; this listener does not
        // choose between them.
        SupportEmailSender.sendEmail(activity, email, vipEmail);
    }
}
