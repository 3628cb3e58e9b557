/*
 * Runs when the format dialog's save button is clicked. It dismisses the dialog and compresses
 * every page bitmap at quality 100 into the app's storage folder, also inserting each one into the
 * MediaStore image collection. For each written image it collects a path and a file Uri. Both
 * lists, plus the activity's file path, go to ConvertedImageActivity, which is started after a
 * delayed interstitial request before this activity finishes. Checked exceptions raised outside
 * the per-image try blocks escape unchanged through the rethrow helper.
 */
package app.bramerix.handlers;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.icu.text.SimpleDateFormat;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;

import com.example.bramerix.ConvertedImageActivity;
import com.example.bramerix.PdfSelectionActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.gallery.permission.AdUtilsKt;
import app.gallery.permission.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

import kotlin.jvm.internal.Ref;

/**
 * Saves each bitmap in activity.pageBitmaps to a file and to MediaStore, then opens
 * ConvertedImageActivity with the saved paths and Uris. imageType is a shared Ref.IntRef, so the
 * PNG/JPG choice made by the select listeners is read at click time.
 */
public final class SaveImagesClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final PdfSelectionActivity activity;
    /**
     * The select listeners write 1 for PNG or 2 for JPG here.
     */
    public final Ref.IntRef imageType;

    public SaveImagesClickListener(Dialog dialog, PdfSelectionActivity activity, Ref.IntRef imageType) {
        this.dialog = dialog;
        this.activity = activity;
        this.imageType = imageType;
    }

    @Override
    public final void onClick(View it) {
        try {
            dialog.dismiss();
            // paths and uris stay index-aligned because each written image adds one entry to both
            // lists together.
            ArrayList<String> paths = new ArrayList<>();
            ArrayList<String> uris = new ArrayList<>();
            for (Bitmap bitmap : activity.pageBitmaps) {
                // 1 saves as PNG, anything else as JPG
                int type = imageType.element;
                // The name is the current millisecond time plus the extension. For example, type 1
                // at time 12345 gives 12345.png, and any other type gives 12345.jpg.
                String fileName = type == 1 ? System.currentTimeMillis() + ".png" : System.currentTimeMillis() + ".jpg";
                // The folder is recomputed on each pass and created if absent; mkdirs also creates
                // any missing parent folders.
                File folder = new File(FileUtils.getStorageFolderPath(activity, "ImagetoPDF"));
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                File imageFile = new File(folder, fileName);
                // The stream is opened outside the inner try, so a failure to open it escapes
                // through the outer rethrow and ends the whole save.
                FileOutputStream stream = new FileOutputStream(imageFile);
                String description = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                Uri contentUri = null;
                // Compress or MediaStore failures are only recorded and the loop goes on; a file
                // that was not written is left out of both lists.
                boolean written = false;
                // try-with-resources closes the stream whether or not the MediaStore insert
                // throws.
                try (FileOutputStream out = stream) {
                    if (type == 1) {
                        // compress returns false when the bitmap could not be written; the quality
                        // value is ignored for PNG, which is lossless.
                        written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        if (activity.getContentResolver() != null) {
                            // The MediaStore entry is a second image made from the same bitmap,
                            // titled with the current time and extension; the returned value is
                            // not used.
                            MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                                    new java.text.SimpleDateFormat("yyyyMMddHHmmss'.png'").format(new Date()),
                                    description);
                        }
                    } else {
                        written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        if (activity.getContentResolver() != null) {
                            MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                                    new java.text.SimpleDateFormat("yyyyMMddHHmmss'.jpg'").format(new Date()),
                                    description);
                        }
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                // Because skipped images add nothing, a later entry's list index can differ from
                // its page index.
                if (!written) {
                    continue;
                }
                Uri fileUri = Uri.fromFile(imageFile);
                // Resolve a file system path for the saved image's Uri
                String path;
                try {
                    if (DocumentsContract.isDocumentUri(activity, fileUri)) {
                        if ("com.android.externalstorage.documents".equals(fileUri.getAuthority())) {
                            // A document id such as primary:Pictures/a.png splits into primary and
                            // Pictures/a.png. Only the primary volume maps to a path; other
                            // volumes give an empty path.
                            String[] parts = DocumentsContract.getDocumentId(fileUri).split(":");
                            if ("primary".equalsIgnoreCase(parts[0])) {
                                path = Environment.getExternalStorageDirectory() + "/" + parts[1];
                            } else {
                                path = "";
                            }
                        } else if ("com.android.providers.downloads.documents".equals(fileUri.getAuthority())) {
                            String documentId = DocumentsContract.getDocumentId(fileUri);
                            // The download id is parsed as a number and appended to the public
                            // downloads Uri; a non-numeric id throws, and the catch below turns
                            // that into an empty path.
                            path = FileUtils.getDataColumn(activity,
                                    ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                    Long.valueOf(documentId)), null, null);
                        } else if ("com.android.providers.media.documents".equals(fileUri.getAuthority())) {
                            String[] parts = DocumentsContract.getDocumentId(fileUri).split(":");
                            // The prefix picks the MediaStore collection and the part after the
                            // colon is matched as _id; for example, image:42 queries the images
                            // collection for _id 42.
                            String mediaType = parts[0];
                            if ("image".equals(mediaType)) {
                                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            } else if ("video".equals(mediaType)) {
                                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            } else if ("audio".equals(mediaType)) {
                                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            }
                            path = FileUtils.getDataColumn(activity, contentUri, "_id=?", new String[]{parts[1]});
                        } else {
                            path = "";
                        }
                    } else if ("content".equalsIgnoreCase(fileUri.getScheme())) {
                        // Uris from the photos content provider use their last path segment as the
                        // path; other content Uris are looked up through getDataColumn.
                        path = "com.google.android.apps.photos.content".equals(fileUri.getAuthority())
                                ? fileUri.getLastPathSegment() : FileUtils.getDataColumn(activity, fileUri, null, null);
                    } else if ("file".equalsIgnoreCase(fileUri.getScheme())) {
                        // For a file Uri built from imageFile, getPath gives that file's path.
                        path = fileUri.getPath();
                    } else {
                        path = "";
                    }
                } catch (Exception e) {
                    // A failed lookup yields an empty path, and the Uri is still added.
                    path = "";
                }
                paths.add(path);
                uris.add(fileUri.toString());
            }
            Intent intent = new Intent(activity, ConvertedImageActivity.class);
            intent.putExtra("file_path", activity.filePath);
            intent.putStringArrayListExtra("image_list", paths);
            intent.putStringArrayListExtra("uri_list", uris);
            AdUtilsKt.showInterstitialDelayed(activity, 800);
            activity.startActivity(intent);
            activity.finish();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
