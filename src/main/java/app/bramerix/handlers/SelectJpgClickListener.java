/*
 * Selects JPG as the output format. It writes 2 into the shared imageType holder and swaps the
 * check icons so only the JPG option shows as checked; SaveImagesClickListener treats any value
 * other than 1 as JPG.
 */
package app.bramerix.handlers;

import android.view.View;

import kotlin.jvm.internal.Ref;

import zc.image.to.pdf.R;

public final class SelectJpgClickListener implements View.OnClickListener {
    public final Ref.IntRef imageType;
    public final androidx.appcompat.widget.AppCompatImageView pngCheck;
    public final androidx.appcompat.widget.AppCompatImageView jpgCheck;

    public SelectJpgClickListener(Ref.IntRef imageType, androidx.appcompat.widget.AppCompatImageView pngCheck, androidx.appcompat.widget.AppCompatImageView jpgCheck) {
        this.imageType = imageType;
        this.pngCheck = pngCheck;
        this.jpgCheck = jpgCheck;
    }

    @Override
    public final void onClick(View it) {
        imageType.element = 2;
        pngCheck.setImageResource(R.drawable.ic_uncheck);
        jpgCheck.setImageResource(R.drawable.ic_check);
    }
}
