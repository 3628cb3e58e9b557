package app.gallery.click;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports the row's position as onEdit, whatever this class is called.
 */
public final class FolderDeleteListener implements View.OnClickListener {


    public final SelectedImagesAdapter owner;

    public final SelectedImagesAdapter.SelectedImageViewHolder holder;

    @Override
    public final void onClick(View view) {
        SelectedImagesAdapter adapter = FolderDeleteListener.this.owner;
        RecyclerView.ViewHolder viewHolder = FolderDeleteListener.this.holder;
        SelectedImagesAdapter.SelectedImageListener imageListener = adapter.listener;
        // Position goes through unchecked, so it can be -1, and the adapter's listener must be set
        // before any click.
        imageListener.onEdit(viewHolder.getAdapterPosition());
    }

    public FolderDeleteListener(SelectedImagesAdapter selectedImagesAdapter, SelectedImagesAdapter.SelectedImageViewHolder selectedImageViewHolder) {
        this.owner = selectedImagesAdapter;
        this.holder = selectedImageViewHolder;
    }
}
