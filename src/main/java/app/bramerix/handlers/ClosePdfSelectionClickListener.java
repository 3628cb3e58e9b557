/*
 * Closes the PDF selection screen. Each click first requests an interstitial from the ad helper
 * and then finishes the activity.
 */
package app.bramerix.handlers;

import android.view.View;

import com.example.bramerix.PdfSelectionActivity;

import app.gallery.permission.AdUtilsKt;

public final class ClosePdfSelectionClickListener implements View.OnClickListener {
    public final PdfSelectionActivity activity;

    public ClosePdfSelectionClickListener(PdfSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        AdUtilsKt.showInterstitialAd(activity);
        activity.finish();
    }
}
