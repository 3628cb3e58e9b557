package app.bramerix.handlers;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import android.app.Activity;

import zc.image.to.pdf.R;

/**
 * A tap anywhere on the search view opens its text field.
 */
public class SearchViewClickListener implements View.OnClickListener {
    public final Activity activity;

    public SearchViewClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ((SearchView) activity.findViewById(R.id.searchView)).setIconified(false);
    }
}
