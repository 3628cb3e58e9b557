/*
 * Turns a tap on a file row's share control into onShareClick on the adapter's FileActionListener,
 * keeping the adapter and view holder it needs for that.
 */
package app.gallery.click;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class FileShareClickListener implements View.OnClickListener {

    public final FileAdapter owner;

    public final FileAdapter.FileViewHolder holder;

    @Override
    public final void onClick(View view) {
        FileAdapter adapter = owner;
        RecyclerView.ViewHolder viewHolder = holder;
        FileAdapter.FileActionListener actionListener = adapter.listener;
        // The position is read on each click, not at bind time, so after rows are inserted or
        // removed above it the index still matches the row's current place.
        actionListener.onShareClick(viewHolder.getAdapterPosition());
    }

    public FileShareClickListener(FileAdapter fileAdapter, FileAdapter.FileViewHolder fileViewHolder) {
        this.owner = fileAdapter;
        this.holder = fileViewHolder;
    }

}
