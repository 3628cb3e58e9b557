package app.bramerix.handlers;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.click.ImageAdapter;

public final class NotifyAdapterRunnable implements Runnable {
    private final ImageAdapter adapter;

    public NotifyAdapterRunnable(ImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
         RecyclerView.Adapter adapter = this.adapter;

        // Rebinds every item at once, for when the whole data set may have changed.
        adapter.notifyDataSetChanged();
    }
}
