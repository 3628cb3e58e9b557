package app.bramerix.handlers;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.example.bramerix.SavedFilesActivity;

import app.gallery.click.FileAdapter;
import app.gallery.click.FileNameFilter;
import zc.image.to.pdf.R;

/**
 * Filters the saved files by name as the query changes and shows the empty state when none match.
 */
public final class SavedFilesQueryTextListener implements SearchView.OnQueryTextListener {
    public final SavedFilesActivity activity;

    public SavedFilesQueryTextListener(SavedFilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        FileAdapter adapter = activity.getSavedFilesAdapter();
        // No adapter yet means the folder could not be listed; there is nothing to filter.
        if (adapter != null) {
            new FileNameFilter(adapter).filter(newText, count -> {
                boolean empty = adapter.getItemCount() == 0;
                activity.findViewById(R.id.constraint_no_pdf).setVisibility(empty ? View.VISIBLE : View.GONE);
                activity.findViewById(R.id.rv_saved_files).setVisibility(empty ? View.GONE : View.VISIBLE);
            });
        }
        return false;
    }
}
