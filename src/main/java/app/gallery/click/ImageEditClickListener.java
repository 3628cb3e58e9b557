/*
 * Holds the adapter and view holder of one selected-image row and, on a tap, asks the adapter's
 * SelectedImageListener to edit that row.
 */
package app.gallery.click;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports the row's position as onEdit.
 */
public final class ImageEditClickListener implements View.OnClickListener {


    public final SelectedImagesAdapter owner;

    public final SelectedImagesAdapter.SelectedImageViewHolder holder;

    @Override
    public final void onClick(View view) {
        SelectedImagesAdapter adapter = owner;
        RecyclerView.ViewHolder viewHolder = holder;
        SelectedImagesAdapter.SelectedImageListener imageListener = adapter.listener;
        // The position is read at click time, so a row that has shifted since it was bound reports
        // its new index rather than the old one.
        imageListener.onEdit(viewHolder.getAdapterPosition());
    }

    public ImageEditClickListener(SelectedImagesAdapter selectedImagesAdapter, SelectedImagesAdapter.SelectedImageViewHolder selectedImageViewHolder) {
        this.owner = selectedImagesAdapter;
        this.holder = selectedImageViewHolder;
    }
}
