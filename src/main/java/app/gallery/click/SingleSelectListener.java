/*
 * Holds a select-style row's adapter and view holder and rewrites the adapter's shared
 * selectedPositions collection on each tap.
 */
package app.gallery.click;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes the clicked row the only selected position and reports it through onSelectClick.
 */
public final class SingleSelectListener implements View.OnClickListener {


    public final SelectPdfAdapter owner;

    public final SelectPdfAdapter.SelectViewHolder listener;

    @Override
    public final void onClick(View view) {
        SelectPdfAdapter adapter = SingleSelectListener.this.owner;
        RecyclerView.ViewHolder viewHolder = SingleSelectListener.this.listener;
        // Only the clicked position stays selected
        adapter.selectedPositions.clear();
        // The collection is cleared before this check, so a tap on a row with no position
        // (NO_POSITION) leaves nothing selected. Example: selection {2} and a tap on row 5 give
        // {5}.
        if (viewHolder.getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
            adapter.selectedPositions.add(Integer.valueOf(viewHolder.getAbsoluteAdapterPosition()));
            SelectPdfAdapter.SelectListener selectListener = adapter.listener;
            // The adapter's listener may be null; the selection still changes, but no one is told
            // of it.
            if (selectListener != null) {
                selectListener.onSelectClick(viewHolder.getAbsoluteAdapterPosition());
            }
        }
    }

    public SingleSelectListener(SelectPdfAdapter selectPdfAdapter, SelectPdfAdapter.SelectViewHolder selectViewHolder) {
        this.owner = selectPdfAdapter;
        this.listener = selectViewHolder;
    }
}
