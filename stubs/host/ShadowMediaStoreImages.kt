// Host stand-in for Robolectric, which shadows MediaStore.Images.Media.getBitmap with a blank
// 100x100 bitmap: this one decodes the real image, as the platform does.
package host

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.FileNotFoundException

@Implements(MediaStore.Images.Media::class)
class ShadowMediaStoreImages {
    companion object {
        @JvmStatic
        @Implementation
        fun getBitmap(resolver: ContentResolver, uri: Uri): Bitmap =
            resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
                ?: throw FileNotFoundException("No image at $uri")
    }
}
