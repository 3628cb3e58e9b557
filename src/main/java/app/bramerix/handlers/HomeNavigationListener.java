/*
 * Returns from the converted-image screen to the home screen: it shows the exit ad, starts
 * HomeActivity and finishes the current activity.
 */
package app.bramerix.handlers;

import android.content.Intent;
import android.view.View;

import app.gallery.permission.AdUtilsKt;

import com.example.bramerix.ConvertedImageActivity;
import com.example.bramerix.HomeActivity;

public final class HomeNavigationListener implements View.OnClickListener {
    private final ConvertedImageActivity activity;

    public HomeNavigationListener(ConvertedImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
         Intent intent = new Intent(activity, HomeActivity.class);
        // setFlags replaces any existing flags, so CLEAR_TASK is set first and CLEAR_TOP is then
        // added to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        AdUtilsKt.showExitAd(activity);
        activity.startActivity(intent);
        activity.finish();
    }
}
