/*
 * Shows every image in the device's MediaStore in a three-column grid so the user can check some
 * before finishing. The query runs on a background thread, and its results reach the grid on the
 * main thread. ImageAdapter receives both the images list and the checkedImages map.
 * BrowseDoneListener receives the activity, whose public map is that same instance.
 */
package com.example.bramerix

import android.content.ContentUris
import android.os.Bundle
import android.provider.MediaStore
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import app.bramerix.handlers.BrowseDoneListener
import app.bramerix.handlers.NotifyAdapterRunnable
import app.gallery.binding.GalleryBinding
import app.gallery.click.ImageAdapter
import app.gallery.permission.BaseActivity
import app.gallery.permission.SelectedImage
import zc.image.to.pdf.R

/**
 * The gallery: lists the device's images, newest first, and returns the checked ones.
 */
class BrowseImagesActivity : BaseActivity() {
    /**
     * A LinkedHashMap keeps its entries in insertion order, so iterating it yields the keys in the
     * order they were added.
     */
    @JvmField val checkedImages: MutableMap<String, SelectedImage> = LinkedHashMap()
    private val images = ArrayList<SelectedImage>()
    private lateinit var binding: GalleryBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_browse_images, null) as ConstraintLayout
        binding = GalleryBinding(
            root, root.findViewById(R.id.ad_view), root.findViewById(R.id.add_button),
            root.findViewById(R.id.banner_container), root.findViewById(R.id.recycler_view)
        )
        setContentView(binding.root)
        // Each tile is a third of the screen width to match the three grid columns; for example, a
        // 1080 px wide screen gives 360 px tiles.
        val adapter = ImageAdapter(this, images, checkedImages, resources.displayMetrics.widthPixels / 3, true)
        binding.recyclerView.layoutManager = GridLayoutManager(this, 3)
        binding.recyclerView.adapter = adapter
        binding.addButton.setOnClickListener(BrowseDoneListener(this))
        // The MediaStore query runs off the main thread; the list changes and redraws on it.
        Thread {
            val loaded = queryImages()
            // Both runnables are posted to the main thread in this order, so the list is filled
            // before the adapter is told to redraw.
            runOnUiThread { images.addAll(loaded) }
            runOnUiThread(NotifyAdapterRunnable(adapter))
        }.start()
    }

    private fun queryImages(): List<SelectedImage> {
        val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val found = ArrayList<SelectedImage>()
        // Only _ID is projected, because each row's content URI is built by appending that id to
        // the collection URI. A null cursor skips the block and yields an empty list.
        contentResolver.query(
            collection, arrayOf(MediaStore.Images.Media._ID), null, null,
            "${MediaStore.Images.Media.DATE_ADDED} DESC"
        )?.use { cursor ->
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            while (cursor.moveToNext()) {
                found.add(SelectedImage(ContentUris.withAppendedId(collection, cursor.getLong(idColumn)), false))
            }
        }
        return found
    }
}
