/*
 * Selects PNG as the output format. It sets the shared imageType holder to 1, the value
 * SaveImagesClickListener checks for PNG, and swaps the check icons so only the PNG option shows
 * as checked.
 */
package app.bramerix.handlers;

import android.view.View;

import kotlin.jvm.internal.Ref;

import zc.image.to.pdf.R;

public final class SelectPngClickListener implements View.OnClickListener {
    public final Ref.IntRef imageType;
    public final androidx.appcompat.widget.AppCompatImageView pngCheck;
    public final androidx.appcompat.widget.AppCompatImageView jpgCheck;

    public SelectPngClickListener(Ref.IntRef imageType, androidx.appcompat.widget.AppCompatImageView pngCheck, androidx.appcompat.widget.AppCompatImageView jpgCheck) {
        this.imageType = imageType;
        this.pngCheck = pngCheck;
        this.jpgCheck = jpgCheck;
    }

    @Override
    public final void onClick(View it) {
        imageType.element = 1;
        pngCheck.setImageResource(R.drawable.ic_check);
        jpgCheck.setImageResource(R.drawable.ic_uncheck);
    }
}
