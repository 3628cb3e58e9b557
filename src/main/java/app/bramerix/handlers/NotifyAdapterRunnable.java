/*
 * Wraps a full refresh of an ImageAdapter in a Runnable, so notifyDataSetChanged can be handed to
 * code that runs Runnables.
 */
package app.bramerix.handlers;

import app.gallery.click.ImageAdapter;

public final class NotifyAdapterRunnable implements Runnable {
    private final ImageAdapter adapter;

    public NotifyAdapterRunnable(ImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        adapter.notifyDataSetChanged();
    }
}
