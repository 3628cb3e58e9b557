/*
 * Switches the saved files screen to its PDF tab: the PDF header takes the primary color, the
 * images header turns white, and the list is reloaded in mode 1.
 */
package app.bramerix.handlers;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.example.bramerix.SavedFilesActivity;

import zc.image.to.pdf.R;

public final class SavedFilesPdfTabClickListener implements View.OnClickListener {

    public final SavedFilesActivity savedFilesActivity;

    public SavedFilesPdfTabClickListener(SavedFilesActivity savedFilesActivity) {
        this.savedFilesActivity = savedFilesActivity;
    }

    @Override
    public final void onClick(View view) {
        SavedFilesActivity activity = this.savedFilesActivity;
        ((LinearLayout) activity.findViewById(R.id.layout_pdf_files)).setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        ((LinearLayout) activity.findViewById(R.id.layout_images)).setBackgroundColor(Color.WHITE);
        // Tab 1 belongs to this header; filterMode and the loadFiles argument must always match.
        activity.filterMode = 1;
        // Mode 1 is the counterpart of the images tab's mode 2; each click reloads, even when this
        // tab is already selected.
        activity.loadFiles(1);
    }
}
