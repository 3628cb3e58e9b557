/*
 * Handles the save tap in a file-name dialog opened from ImageSelectionActivity. It requires a
 * file name, and also a password when the activity's protectPdf flag is set. On success it hides
 * the keyboard, has the activity build the PDF from its selectedImages, closes the dialog, starts
 * ConvertedPDFActivity with the output path and a password flag, and finishes the activity. When
 * input is missing it only shows a toast and leaves the dialog open for correction.
 */
package app.bramerix.handlers

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import app.gallery.permission.showPurchaseScreen
import com.example.bramerix.ConvertedPDFActivity
import com.example.bramerix.ImageSelectionActivity
import zc.image.to.pdf.R

class SaveClickListener(
    private val etInput: AppCompatEditText,
    private val activity: ImageSelectionActivity,
    private val etPassword: AppCompatEditText,
    private val dialog: Dialog,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The file name is checked before the password, so with both fields empty only the
        // file-name toast appears.
        if (etInput.text!!.isNotEmpty()) {
            val enteredText = etInput.text.toString()
            if (activity.protectPdf) {
                val password = etPassword.text.toString()
                if (etPassword.text!!.isNotEmpty()) {
                    val inputMethodManager =
                        etInput.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(etInput.windowToken, 0)
                    // outputFile is read only after createPdf returns, so the intent carries
                    // whatever path the activity holds at that moment; if outputFile is null, a
                    // null extra is stored.
                    activity.createPdf(
                        password,
                        enteredText,
                        100,
                        activity.selectedImages
                    )
                    dialog.dismiss()

                    val intent = Intent(activity, ConvertedPDFActivity::class.java)
                    intent.putExtra("file_path", activity.outputFile?.absolutePath)
                    intent.putExtra("isPasswordProtected", true)
                    showPurchaseScreen(activity, 800)
                    activity.startActivity(intent)
                    activity.finish()
                }else{
                    val toast = Toast.makeText(
                        activity,
                        activity.getString(R.string.please_enter_password),
                        Toast.LENGTH_LONG
                    )
                    // Stretches the toast across the bottom of the screen; the file-name toast
                    // below uses the same placement.
                    toast.setGravity(Gravity.FILL_HORIZONTAL or Gravity.BOTTOM, 0, 0)
                    toast.show()

                }
            } else {

                val inputMethodManager =
                    etInput.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(etInput.windowToken, 0)
                // Same steps as the protected branch, but with an empty password and
                // isPasswordProtected set to false.
                activity.createPdf("", enteredText, 100, activity.selectedImages)
                dialog.dismiss()
                val intent = Intent(activity, ConvertedPDFActivity::class.java)
                intent.putExtra("file_path", activity.outputFile?.absolutePath)
                intent.putExtra("isPasswordProtected", false)
                showPurchaseScreen(activity, 800)
                activity.startActivity(intent)
                activity.finish()
            }
        } else {
            val toast = Toast.makeText(
                activity,
                activity.getString(R.string.please_enter_file_name),
                Toast.LENGTH_LONG
            )
            toast.setGravity(Gravity.FILL_HORIZONTAL or Gravity.BOTTOM, 0, 0)
            toast.show()
        }
    }
}
