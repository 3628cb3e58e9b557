/*
 * An image URI paired with a selection flag that can change.
 */
package app.gallery.permission

import android.net.Uri

class SelectedImage(@JvmField val uri: Uri, @JvmField var selected: Boolean)
