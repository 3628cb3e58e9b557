/*
 * Clears the text in the activity's search view when clicked, passing false so the emptied query
 * is not submitted; the view is looked up by id on every click.
 */
package app.bramerix.handlers;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.example.bramerix.FilesActivity;

import zc.image.to.pdf.R;

public final class ClearSearchClickListener implements View.OnClickListener {
    public final FilesActivity activity;

    public ClearSearchClickListener(FilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("", false);
    }
}
