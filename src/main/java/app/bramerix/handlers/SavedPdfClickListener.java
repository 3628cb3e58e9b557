/*
 * Marks the converted PDF as saved and shows a long toast along the bottom with the saved-at text
 * and the file's absolute path. It then requests a delayed interstitial and finishes the activity.
 */
package app.bramerix.handlers;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.example.bramerix.ConvertedPDFActivity;

import app.gallery.permission.AdUtilsKt;

import java.io.File;

import zc.image.to.pdf.R;

public final class SavedPdfClickListener implements View.OnClickListener {
    public final ConvertedPDFActivity activity;

    public SavedPdfClickListener(ConvertedPDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        activity.isSaved = true;
        String string = activity.getString(R.string.file_saved_at);
        File pdfFile = activity.pdfFile;
        // With no pdfFile, concatenating null appends the text "null" to the message.
        String message = string + (pdfFile == null ? null : pdfFile.getAbsolutePath());
        Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.show();
        AdUtilsKt.showInterstitialDelayed(activity, 800);
        activity.finish();
    }
}
