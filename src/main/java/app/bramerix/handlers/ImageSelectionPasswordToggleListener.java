/*
 * Keeps the image selection screen's protectPdf flag in step with a checkbox, enabling the
 * password field only while protection is on.
 */
package app.bramerix.handlers;

import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatEditText;

import com.example.bramerix.ImageSelectionActivity;

public final class ImageSelectionPasswordToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final AppCompatEditText passwordField;
    public final ImageSelectionActivity imageSelectionActivity;

    public ImageSelectionPasswordToggleListener(ImageSelectionActivity imageSelectionActivity, AppCompatEditText passwordField) {
        this.imageSelectionActivity = imageSelectionActivity;
        this.passwordField = passwordField;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        this.imageSelectionActivity.protectPdf = checked;
        this.passwordField.setEnabled(checked);
        // Unchecking clears any typed password, so turning protection back on starts from an empty
        // field; checking leaves the text as it is.
        if (!checked) {
            this.passwordField.setText("");
        }
    }
}
