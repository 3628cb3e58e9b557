/*
 * Handles the confirm button of a PDF password dialog. It reads the typed password, opens the
 * stored PDF with it through PdfBox and renders every page into a bitmap. On success the bitmaps
 * are shown through a BitmapAdapter in the activity's recycler view. On a wrong password a toast
 * is shown and the activity is asked to show the password dialog again. The dialog is cancelled in
 * both cases.
 */
package app.bramerix.handlers;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.io.MemoryUsageSetting;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;
import com.tom_roush.pdfbox.rendering.PDFRenderer;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.click.BitmapAdapter;

import com.example.bramerix.ApplicationClass;
import com.example.bramerix.PDFViewActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import zc.image.to.pdf.R;

public final class PasswordDialogListener implements DialogInterface.OnClickListener {
    private final EditText input;
    private final File pdfFile;
    private final PDFViewActivity activity;

    public PasswordDialogListener(EditText input, File pdfFile, PDFViewActivity activity) {
        this.input = input;
        this.pdfFile = pdfFile;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
         ArrayList<Bitmap> pages = null;

         // A null input field yields the string "null", which is then tried as the password.
         String password = String.valueOf(input == null ? null : input.getText());

         ArrayList<Bitmap> bitmaps = new ArrayList<>();

        try {
            // The PdfBox resource loader is initialised with the application context before any
            // document is loaded.
            PDFBoxResourceLoader.init(ApplicationClass.instance.getApplicationContext());
            // The document is held in main memory only. Pages are rendered in order from 0 to
            // count minus 1, so bitmap i is page i plus 1.
            PDDocument document = PDDocument.load(pdfFile, password, null, null, MemoryUsageSetting.setupMainMemoryOnly());
            try {
                PDFRenderer renderer = new PDFRenderer(document);
                int pageCount = document.getNumberOfPages();
                for (int page = 0; page < pageCount; page++) {
                    Bitmap bitmap = renderer.renderImage(page);
                    bitmaps.add(bitmap);
                }
            } finally {
                // Closing in finally releases the document even when rendering a page throws.
                document.close();
            }
            // pages is assigned only after every page has rendered, so it is either null or a
            // complete list.
            pages = bitmaps;
        } catch (InvalidPasswordException ignored) {
            // Wrong password: pages stays null.
        } catch (IOException exception) {
            // Other I/O failures are rethrown unchecked and leave onClick at once, so no toast is
            // shown and the dialog is not cancelled.
            throw sneakyThrow(exception);
        }

         int messageId = R.string.toast_incorrect_password;

        if (pages == null) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(messageId), Toast.LENGTH_SHORT).show();

            activity.showPasswordDialog(pdfFile);

        } else {

             BitmapAdapter bitmapAdapter = new BitmapAdapter(activity, pages);

            RecyclerView recyclerView = (RecyclerView) activity.findViewById(R.id.recyclerview_bitmaps);

            recyclerView.setAdapter(bitmapAdapter);
        }
        dialogInterface.cancel();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
