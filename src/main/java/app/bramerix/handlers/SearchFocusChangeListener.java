/*
 * Dismisses the soft keyboard when a view loses focus, using the window token of the view that
 * lost it. The class is open so that another screen can reuse it with its own activity, as
 * SavedFilesSearchFocusChangeListener does.
 */
package app.bramerix.handlers;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import android.app.Activity;

/**
 * Hides the keyboard when the search field loses focus.
 */
public class SearchFocusChangeListener implements View.OnFocusChangeListener {
    public final Activity activity;

    public SearchFocusChangeListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
