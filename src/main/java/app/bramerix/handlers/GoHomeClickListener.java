/*
 * Opens HomeActivity with the clear-task and clear-top flags after requesting an interstitial,
 * then finishes the converted-PDF screen.
 */
package app.bramerix.handlers;

import android.content.Intent;
import android.view.View;

import com.example.bramerix.ConvertedPDFActivity;
import com.example.bramerix.HomeActivity;

import app.gallery.permission.AdUtilsKt;

public final class GoHomeClickListener implements View.OnClickListener {
    public final ConvertedPDFActivity activity;

    public GoHomeClickListener(ConvertedPDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        Intent intent = new Intent(activity, HomeActivity.class);
        // setFlags replaces any flags on the new intent and addFlags then adds to them, so both
        // flags end up set.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        AdUtilsKt.showInterstitialAd(activity);
        activity.startActivity(intent);
        activity.finish();
    }
}
