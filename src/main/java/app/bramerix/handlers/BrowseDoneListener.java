/*
 * Finishes the image browser with the chosen images. When the selection map is empty it shows a
 * toast and keeps the screen open; otherwise it returns the images' URIs as an OK result to the
 * caller.
 */
package app.bramerix.handlers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.gallery.permission.SelectedImage;

import com.example.bramerix.BrowseImagesActivity;

import java.util.ArrayList;

import zc.image.to.pdf.R;

public final class BrowseDoneListener implements View.OnClickListener {
    private final BrowseImagesActivity activity;

    public BrowseDoneListener(BrowseImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // An empty selection never finishes the activity, so the caller gets no result from this
        // click.
        if (activity.checkedImages.isEmpty()) {
             Toast.makeText(activity, activity.getString(R.string.no_choose), Toast.LENGTH_SHORT).show();
        } else {
             // One URI per selected image, in the map's iteration order, sent as a parcelable
             // list under "checked_uris".
             ArrayList<Uri> newList = new ArrayList<>();

                for (SelectedImage selectedImage : activity.checkedImages.values()) {
                     newList.add(selectedImage.uri);
                }

             Intent intent = new Intent();

            intent.putParcelableArrayListExtra("checked_uris", newList);

             // The result is set before finish() so that the caller receives it.
             activity.setResult(Activity.RESULT_OK, intent);

             activity.finish();
        }
    }
}
