package app.bramerix.handlers;

import com.example.bramerix.SavedFilesActivity;

/**
 * The same as SearchFocusChangeListener, for the saved files screen.
 */
public final class SavedFilesSearchFocusChangeListener extends SearchFocusChangeListener {
    public SavedFilesSearchFocusChangeListener(SavedFilesActivity activity) {
        super(activity);
    }
}
