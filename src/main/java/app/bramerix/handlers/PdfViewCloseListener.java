/*
 * Closes the PDF view screen on a click, showing the exit ad through the ad helper and then
 * finishing the activity.
 */
package app.bramerix.handlers;

import android.view.View;

import app.gallery.permission.AdUtilsKt;

import com.example.bramerix.PDFViewActivity;

public final class PdfViewCloseListener implements View.OnClickListener {
    private final PDFViewActivity activity;

    public PdfViewCloseListener(PDFViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AdUtilsKt.showExitAd(activity);

        activity.finish();
    }
}
