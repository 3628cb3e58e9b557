package app.bramerix.handlers;

import android.view.View;

import com.example.bramerix.PdfSelectionActivity;

public final class ConfirmSelectionClickListener implements View.OnClickListener {
    public final PdfSelectionActivity activity;

    public ConfirmSelectionClickListener(PdfSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        // The static flag is set before openFilePicker, so it is already true when the picker
        // launches.
        PdfSelectionActivity.isActive = true;
        activity.openFilePicker();
    }
}
