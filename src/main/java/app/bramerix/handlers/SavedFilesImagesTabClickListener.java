/*
 * Switches the saved files screen to its images tab: the images header takes the primary color,
 * the PDF header turns white, and the list is reloaded in mode 2.
 */
package app.bramerix.handlers;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.example.bramerix.SavedFilesActivity;

import zc.image.to.pdf.R;

public final class SavedFilesImagesTabClickListener implements View.OnClickListener {

    public final SavedFilesActivity savedFilesActivity;

    public SavedFilesImagesTabClickListener(SavedFilesActivity savedFilesActivity) {
        this.savedFilesActivity = savedFilesActivity;
    }

    @Override
    public final void onClick(View view) {
        SavedFilesActivity activity = this.savedFilesActivity;
        ((LinearLayout) activity.findViewById(R.id.layout_pdf_files)).setBackgroundColor(Color.WHITE);
        ((LinearLayout) activity.findViewById(R.id.layout_images)).setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        // Tab 2 belongs to this header; filterMode and the loadFiles argument must always match.
        activity.filterMode = 2;
        // There is no check against the current filterMode, so clicking the tab that is already
        // active still reloads the whole list.
        activity.loadFiles(2);
    }
}
