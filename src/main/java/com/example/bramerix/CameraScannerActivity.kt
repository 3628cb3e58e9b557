/*
 * Creates a file name in the cache folder, gets a FileProvider URI for it and asks the camera to
 * write the photo there. The URI is kept in the saved state, so a recreated activity does not
 * launch the camera a second time. When a photo is taken, the callback returns the URI as a
 * string; otherwise the activity finishes without setting an OK result.
 */
package com.example.bramerix

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import app.gallery.permission.BaseActivity
import java.io.File

/**
 * Takes a photo with the device camera into the app's cache folder and returns its URI
 * string as "uriStringExtra".
 */
class CameraScannerActivity : BaseActivity() {
    private var photoUri: Uri? = null

    private val takePicture = registerForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        if (taken == true) {
            setResult(RESULT_OK, Intent().putExtra("uriStringExtra", photoUri.toString()))
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        photoUri = savedInstanceState?.getParcelable("photo_uri")
        if (photoUri == null) {
            val photo = File(cacheDir, "camera_${System.currentTimeMillis()}.jpg")
            photoUri = FileProvider.getUriForFile(this, "$packageName.provider", photo)
            takePicture.launch(photoUri)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("photo_uri", photoUri)
    }
}
