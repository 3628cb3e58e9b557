/*
 * Empties the saved files search box when its clear control is clicked.
 */
package app.bramerix.handlers;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.example.bramerix.SavedFilesActivity;

import zc.image.to.pdf.R;

public final class SavedFilesClearSearchClickListener implements View.OnClickListener {

    public final SavedFilesActivity savedFilesActivity;

    public SavedFilesClearSearchClickListener(SavedFilesActivity savedFilesActivity) {
        this.savedFilesActivity = savedFilesActivity;
    }

    @Override
    public final void onClick(View view) {
        // setQuery with submit false only replaces the text; a query text listener still sees the
        // change, but no submit is fired.
        SavedFilesActivity activity = this.savedFilesActivity;
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("", false);
    }
}
