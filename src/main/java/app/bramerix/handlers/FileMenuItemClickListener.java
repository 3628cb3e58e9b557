/*
 * Handles the three actions of a file row's popup menu, each reading the file from the adapter's
 * filtered list at the stored position. View opens PDFViewActivity with the file's absolute path,
 * requests an interstitial and finishes the list screen. Share sends the file as application/pdf
 * through a chooser, using a FileProvider Uri under the package name plus ".provider". Delete
 * removes the file through the same kind of Uri and then reloads the list. A failure while sharing
 * or deleting shows a toast and is reported to Crashlytics.
 */
package app.bramerix.handlers;

import app.monetization.premium.PremiumManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.example.bramerix.FilesActivity;
import com.example.bramerix.PDFViewActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.gallery.permission.AdUtilsKt;
import app.gallery.permission.FullScreenAdCallback;

import java.io.File;

import zc.image.to.pdf.R;

/**
 * Popup menu for one row of the adapter's filtered list. The position is captured at creation, so
 * it must still match that list when an item is picked.
 */
public final class FileMenuItemClickListener implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
    public final FilesActivity activity;
    public final int position;

    public FileMenuItemClickListener(FilesActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem it) {
        int itemId = it.getItemId();
        // The nested checks test delete first, then share, then view.
        if (itemId != R.id.action_delete) {
            if (itemId != R.id.action_share) {
                if (itemId == R.id.action_view) {
                    Intent intent = new Intent(activity, PDFViewActivity.class);
                    intent.putExtra("file_path", activity.getAdapter().getFilteredFiles().get(position).getAbsolutePath());
                    AdUtilsKt.showInterstitialAd(activity);
                    activity.startActivity(intent);
                    // The list screen finishes after launching the viewer, so going back from the
                    // viewer does not return to this instance of the list.
                    activity.finish();
                }
            } else {
                File file = activity.getAdapter().getFilteredFiles().get(position);
                try {
                    Uri uriForFile = FileProvider.getUriForFile(activity.getApplicationContext(),
                            activity.getPackageName() + ".provider", file);
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    intent.putExtra("android.intent.extra.STREAM", uriForFile);
                    intent.setType("application/pdf");
                    AdUtilsKt.ignoreNextAppStart();
                    activity.startActivity(Intent.createChooser(intent, "share file with"));
                } catch (Exception e) {
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.toast_unable_to_share_pdf),
                            Toast.LENGTH_SHORT).show();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        } else {
            // The ad call runs only without premium, and always before the delete.
            if (!PremiumManager.getInstance().hasPremium()) {
                // The delete below does not wait on this callback, which is built with null; it
                // runs as soon as showInterstitialAd returns.
                FullScreenAdCallback callback = new FullScreenAdCallback(null);
                PremiumManager helper = PremiumManager.getInstance();
                helper.showInterstitialAd(activity, callback);
            }
            // The file is read from the list before the reload, so the position still indexes the
            // list the menu was opened for.
            File file = activity.getAdapter().getFilteredFiles().get(position);
            try {
                Uri uriForFile = FileProvider.getUriForFile(activity.getApplicationContext(),
                        activity.getPackageName() + ".provider", file);
                ContentResolver contentResolver = activity.getContentResolver();
                contentResolver.delete(uriForFile, null, null);
            } catch (Exception e) {
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.toast_unable_to_delete_pdf),
                        Toast.LENGTH_SHORT).show();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            // The reload runs after both success and failure, so the list is refreshed whether or
            // not the delete worked.
            activity.loadPdfFiles();
        }
        // Every item id is reported as handled, including ids that match none of the three
        // actions.
        return true;
    }
}
