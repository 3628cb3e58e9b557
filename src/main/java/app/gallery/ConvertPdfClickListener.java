/*
 * Builds and shows the dialog that collects a file name and an optional password before the PDF is
 * written. The check box listener and SaveClickListener both get the activity, so the protectPdf
 * flag reset here is state they share. SaveClickListener also gets both fields and the dialog
 * itself.
 */
package app.gallery;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;

import com.example.bramerix.ImageSelectionActivity;

import app.bramerix.handlers.ImageSelectionPasswordToggleListener;
import app.bramerix.handlers.SaveClickListener;
import zc.image.to.pdf.R;

/**
 * Asks for the PDF's file name and, optionally, a password before it is created.
 */
public final class ConvertPdfClickListener implements View.OnClickListener {
    public final ImageSelectionActivity activity;

    public ConvertPdfClickListener(ImageSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A new dialog is inflated on every click, so its fields start as the layout defines them,
        // not with what was typed last time.
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_file_name);
        AppCompatEditText etInput = dialog.findViewById(R.id.et_file_name);
        AppCompatEditText etPassword = dialog.findViewById(R.id.et_password);
        AppCompatCheckBox passwordCheck = dialog.findViewById(R.id.cb_password);
        // The check box starts unchecked, and so does the flag it drives.
        activity.protectPdf = false;
        passwordCheck.setOnCheckedChangeListener(new ImageSelectionPasswordToggleListener(activity, etPassword));
        dialog.findViewById(R.id.btn_save).setOnClickListener(new SaveClickListener(etInput, activity, etPassword, dialog));
        dialog.show();
    }
}
