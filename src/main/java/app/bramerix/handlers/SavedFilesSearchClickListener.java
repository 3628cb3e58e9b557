package app.bramerix.handlers;

import com.example.bramerix.SavedFilesActivity;

/**
 * The same as SearchViewClickListener, for the saved files screen.
 */
public final class SavedFilesSearchClickListener extends SearchViewClickListener {
    public SavedFilesSearchClickListener(SavedFilesActivity activity) {
        super(activity);
    }
}
