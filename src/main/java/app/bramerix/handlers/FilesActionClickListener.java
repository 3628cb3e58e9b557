/*
 * Click handler for a files screen that passes the activity's selectedPath onward under the
 * "file_path" extra. When the static PdfSelectionActivity.isActive flag is set, the path goes back
 * as this activity's result; otherwise a new PdfSelectionActivity is started with it. Both
 * branches show an interstitial ad and then finish the activity.
 */
package app.bramerix.handlers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.example.bramerix.FilesActivity;
import com.example.bramerix.PdfSelectionActivity;

import app.gallery.permission.AdUtilsKt;

public final class FilesActionClickListener implements View.OnClickListener {

    public final FilesActivity filesActivity;

    public FilesActionClickListener(FilesActivity filesActivity) {
        this.filesActivity = filesActivity;
    }

    @Override
    public final void onClick(View view) {
        FilesActivity activity = this.filesActivity;
        if (PdfSelectionActivity.isActive) {
            // Hand the chosen file back to the waiting caller
            activity.getIntent().putExtra("file_path", activity.selectedPath);
            activity.setResult(Activity.RESULT_OK, activity.getIntent());
            AdUtilsKt.showInterstitialAd(activity);
            activity.finish();
        } else {
            // The path is read at click time, and finishing after the launch removes this screen
            // from the back stack.
            Intent intent = new Intent(activity, PdfSelectionActivity.class);
            intent.putExtra("file_path", activity.selectedPath);
            AdUtilsKt.showInterstitialAd(activity);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
