/*
 * Shares all converted files at once. It marks the activity as shared, turns each path into a
 * content URI under the app's FileProvider authority and starts a chooser for a SEND_MULTIPLE
 * intent.
 */
package app.bramerix.handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.example.bramerix.ConvertedImageActivity;

import java.io.File;
import java.util.ArrayList;

public final class ShareImagesListener implements View.OnClickListener {
    private final ConvertedImageActivity activity;

    public ShareImagesListener(ConvertedImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.shared = true;
         ArrayList<Uri> uris = new ArrayList<>();
        for (String path : activity.images) {
             File file = new File(path);
             Uri uriForFile = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getPackageName() + ".provider", file);
             uris.add(uriForFile);
        }
         Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // The wildcard type lets targets accept any kind of file. EXTRA_STREAM carries the URIs in
        // the same order as images.
        intent.setType("*/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        activity.startActivity(Intent.createChooser(intent, "share file with"));
    }
}
