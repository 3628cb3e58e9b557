/*
 * Fits a bitmap inside a fixed-size canvas with a white background, keeping its aspect ratio and
 * centring it along the axis that has spare room.
 */
package app.gallery.permission

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

object BitmapUtils {
    /**
     * Letterboxes [source] so that final size matches [targetWidth] x [targetHeight].
     *
     * @return [Bitmap] image with size of ([targetWidth] x [targetHeight])
     */
    @JvmStatic
    fun letterbox(source: Bitmap?, targetWidth: Int, targetHeight: Int): Bitmap? {
        // A null source, or a target side of zero or less, returns the input unchanged instead of
        // a new bitmap.
        if (targetHeight <= 0 || targetWidth <= 0 || source == null) {
            return source
        }

        val sourceWidth = source.width
        val sourceHeight = source.height

        // Scales first to the target width, so the width equals targetWidth and the height follows
        // the ratio. For 200x100 into 100x100 this gives 100x50.
        var imageWidth = ((targetWidth.toFloat() / sourceWidth) * sourceWidth).toInt()
        var imageHeight = ((targetWidth.toFloat() / sourceWidth) * sourceHeight).toInt()
        // If fitting to the width overflows the height, it fits to the height instead. For 100x200
        // into 100x100 this gives 50x100. The float-to-int truncation can leave the result a pixel
        // short.
        if (imageWidth > targetWidth || imageHeight > targetHeight) {
            imageWidth = ((targetHeight.toFloat() / sourceHeight) * sourceWidth).toInt()
            imageHeight = ((targetHeight.toFloat() / sourceHeight) * sourceHeight).toInt()
        }

        val scaled = Bitmap.createScaledBitmap(source, imageWidth, imageHeight, true)
        val result = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)

        val paint = Paint().apply {
            color = Color.WHITE
            style = Paint.Style.FILL
        }
        canvas.drawRect(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), paint)

        val imageAspectRatio = imageWidth.toFloat() / imageHeight
        val targetAspectRatio = targetWidth.toFloat() / targetHeight

        // A scaled image that is wider than the target ratio touches the left and right edges and
        // is centred vertically. 100x50 in 100x100 gets top (100-50)/2 = 25. A narrower image gets
        // a horizontal offset instead, so 50x100 gets left 25.
        val left = if (imageAspectRatio >= targetAspectRatio) {
            0f
        } else {
            (targetWidth - imageWidth).toFloat() / 2
        }

        val top = if (imageAspectRatio >= targetAspectRatio) {
            (targetHeight - imageHeight).toFloat() / 2
        } else {
            0f
        }

        canvas.drawBitmap(scaled, left, top, null)
        return result
    }
}
