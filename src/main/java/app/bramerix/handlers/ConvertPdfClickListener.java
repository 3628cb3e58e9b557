/*
 * Opens a dialog that asks which image format the PDF's pages are saved in, and hands the choice
 * to the save step. Both check views and the save button get one shared int holder. It is created
 * fresh on each click and starts at 1, so every dialog begins from that value rather than from the
 * previous dialog's choice.
 */
package app.bramerix.handlers;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.example.bramerix.PdfSelectionActivity;

import kotlin.jvm.internal.Ref;
import zc.image.to.pdf.R;

/**
 * Asks whether the pages are saved as PNG (the default) or JPG, then saves them.
 */
public final class ConvertPdfClickListener implements View.OnClickListener {
    public final PdfSelectionActivity activity;

    public ConvertPdfClickListener(PdfSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_image_type);
        // A Ref.IntRef rather than a local int, so the listeners built below can share one value
        // and change it after onClick has returned.
        Ref.IntRef imageType = new Ref.IntRef();
        imageType.element = 1;
        AppCompatImageView pngCheck = dialog.findViewById(R.id.iv_png_check);
        AppCompatImageView jpgCheck = dialog.findViewById(R.id.iv_jpg_check);
        pngCheck.setOnClickListener(new SelectPngClickListener(imageType, pngCheck, jpgCheck));
        jpgCheck.setOnClickListener(new SelectJpgClickListener(imageType, pngCheck, jpgCheck));
        dialog.findViewById(R.id.btn_save).setOnClickListener(new SaveImagesClickListener(dialog, activity, imageType));
        dialog.show();
    }
}
