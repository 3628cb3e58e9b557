/*
 * Closes the converted-PDF screen. Each click first asks the ad helper to show an interstitial and
 * then finishes the activity.
 */
package app.bramerix.handlers;

import android.view.View;

import com.example.bramerix.ConvertedPDFActivity;

import app.gallery.permission.AdUtilsKt;

public final class CloseActivityClickListener implements View.OnClickListener {
    public final ConvertedPDFActivity activity;

    public CloseActivityClickListener(ConvertedPDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        AdUtilsKt.showInterstitialAd(activity);
        activity.finish();
    }
}
