/*
 * Forwards a tap to the owning adapter's SelectedImageListener as onCameraClick, reading the
 * adapter's listener field on each click rather than once at construction.
 */
package app.gallery.click;

import android.view.View;

public final class CameraClickListener implements View.OnClickListener {


    public final SelectedImagesAdapter owner;

    @Override
    public final void onClick(View view) {
        SelectedImagesAdapter adapter = owner;
        SelectedImagesAdapter.SelectedImageListener imageListener = adapter.listener;
        imageListener.onCameraClick();
    }

    public CameraClickListener(SelectedImagesAdapter selectedImagesAdapter) {
        this.owner = selectedImagesAdapter;
    }
}
