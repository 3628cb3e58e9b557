/*
 * Confirms a save on the converted-image screen. It sets the saved flag and shows a long,
 * full-width toast naming the folder of the first image. It then schedules an interstitial ad with
 * a delay of 800 and finishes the activity.
 */
package app.bramerix.handlers;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import app.gallery.permission.AdUtilsKt;

import com.example.bramerix.ConvertedImageActivity;

import java.io.File;
import java.util.ArrayList;

import zc.image.to.pdf.R;

public final class SavedMessageListener implements View.OnClickListener {
    private final ConvertedImageActivity activity;

    public SavedMessageListener(ConvertedImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.saved = true;

        String string = activity.getString(R.string.file_saved_at);

         ArrayList<String> listStrings = activity.images;
         // Only the first path's parent folder is shown, and an empty images list makes get(0)
         // throw. For /a/b/c.pdf the message ends with /a/b.
         String message = string + new File(listStrings.get(0)).getParent();

         Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);

        toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.show();

        AdUtilsKt.showInterstitialDelayed(activity, 800);

        activity.finish();
    }
}
