/*
 * Toggles one gallery image in or out of the adapter's selection when its row is tapped, updating
 * both the image's own flag and the adapter's checkedImages map, then redrawing that row.
 */
package app.gallery.click;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.permission.SelectedImage;

import java.util.Map;

public final class ImageSelectListener implements View.OnClickListener {


    public final ImageAdapter.ImageViewHolder holder;

    public final ImageAdapter adapter;

    @Override
    public final void onClick(View view) {
        RecyclerView.ViewHolder viewHolder = ImageSelectListener.this.holder;
        ImageAdapter imageAdapter = ImageSelectListener.this.adapter;
        int index = viewHolder.getAdapterPosition();
        // A click on a row that has no position yet changes nothing.
        if (index != RecyclerView.NO_POSITION) {
            // The index is applied to imageList, so the adapter's list and the holder's position
            // must still agree when the tap lands.
            SelectedImage image = imageAdapter.imageList.get(index);
            // Toggle the selection and keep the checked images in sync, keyed by uri
            boolean isSelected = !image.selected;
            image.selected = isSelected;
            if (isSelected) {
                Map<String, SelectedImage> map = imageAdapter.checkedImages;
                String strUri = image.uri.toString();
                // Example: an unselected image becomes selected and is stored under its uri
                // string; a second tap clears the flag and removes that key. Two images sharing a
                // uri share one map entry.
                map.put(strUri, image);
            } else {
                imageAdapter.checkedImages.remove(image.uri.toString());
            }
            // Only the tapped row is rebound, so its checked look follows the new flag without
            // redrawing the rest of the list.
            imageAdapter.notifyItemChanged(index);
        }
    }

    public ImageSelectListener(ImageAdapter.ImageViewHolder imageViewHolder, ImageAdapter imageAdapter) {
        this.holder = imageViewHolder;
        this.adapter = imageAdapter;
    }
}
