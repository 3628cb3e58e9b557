package app.bramerix.handlers;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.example.bramerix.SavedFilesActivity;

import zc.image.to.pdf.R;

/**
 * A tap anywhere on the search view opens its text field.
 */
public final class SavedFilesSearchClickListener implements View.OnClickListener {
    public final SavedFilesActivity activity;

    public SavedFilesSearchClickListener(SavedFilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ((SearchView) activity.findViewById(R.id.searchView)).setIconified(false);
    }
}
