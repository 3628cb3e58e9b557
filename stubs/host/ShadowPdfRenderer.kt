// Host stand-in for Robolectric: android.graphics.pdf.PdfRenderer needs libpdfium, which the host
// lacks (its constructor throws NoSuchMethodError). These shadows render pages with pdfbox-android.
package host

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.rendering.PDFRenderer
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.FileInputStream
import kotlin.math.abs
import kotlin.math.max

/** android.graphics.pdf.PdfRenderer backed by pdfbox-android (the platform one needs libpdfium, absent in Robolectric). */
@Implements(PdfRenderer::class)
class ShadowPdfRenderer {
    @RealObject private lateinit var real: PdfRenderer
    private lateinit var input: ParcelFileDescriptor
    internal var doc: PDDocument? = null

    @Implementation
    protected fun __constructor__(input: ParcelFileDescriptor) {
        this.input = input
        // the fd is a real JVM FileDescriptor (Robolectric's ShadowParcelFileDescriptor uses a RandomAccessFile)
        val ch = FileInputStream(input.fileDescriptor).channel   // not closed here: the pfd owns the fd
        ch.position(0)
        val bytes = java.io.ByteArrayOutputStream().also { out ->
            val buf = java.nio.ByteBuffer.allocate(64 * 1024)
            while (ch.read(buf) > 0) { buf.flip(); out.write(buf.array(), 0, buf.limit()); buf.clear() }
        }.toByteArray()
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication())
        doc = try { PDDocument.load(bytes) } catch (e: Exception) { throw java.io.IOException("not a PDF", e) }
    }

    @Implementation protected fun getPageCount(): Int = checkNotNull(doc) { "Already closed" }.numberOfPages

    @Implementation
    protected fun openPage(index: Int): PdfRenderer.Page {
        val d = checkNotNull(doc) { "Already closed" }
        require(index in 0 until d.numberOfPages) { "Invalid page index" }
        // Unlike the platform, there is no check that another page is still open; the platform
        // throws IllegalStateException in that case.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page::class.java,
            ClassParameter.from(PdfRenderer::class.java, real),
            ClassParameter.from(Int::class.javaPrimitiveType, index))
    }

    /**
     * Unlike the platform, closing twice or with a page still open throws nothing here.
     */
    @Implementation
    protected fun close() { doc?.close(); doc = null; input.close() }

}

@Implements(PdfRenderer.Page::class)
class ShadowPdfRendererPage {
    private lateinit var renderer: PdfRenderer
    private var index = 0
    private val doc get() = checkNotNull(Shadow.extract<ShadowPdfRenderer>(renderer).doc) { "Already closed" }
    private val box get() = doc.getPage(index).cropBox

    @Implementation
    protected fun __constructor__(renderer: PdfRenderer, index: Int) { this.renderer = renderer; this.index = index }

    @Implementation protected fun getIndex(): Int = index
    @Implementation protected fun getWidth(): Int = box.width.toInt()
    @Implementation protected fun getHeight(): Int = box.height.toInt()

    /** Like the platform: transform maps page points to bitmap pixels (null = stretch page over the bitmap), destClip clips. */
    @Implementation
    protected fun render(destination: Bitmap, destClip: Rect?, transform: Matrix?, renderMode: Int) {
        // The renderMode and the bitmap config go unchecked; the platform throws
        // IllegalArgumentException unless the bitmap is ARGB_8888 and exactly one render mode is
        // given.
        val m = transform?.let { Matrix(it) } ?: Matrix().apply {
            setScale(destination.width / box.width, destination.height / box.height)
        }
        val v = FloatArray(9).also { m.getValues(it) }
        val scale = max(max(abs(v[Matrix.MSCALE_X]), abs(v[Matrix.MSCALE_Y])), 0.05f)
        val img = PDFRenderer(doc).renderImage(index, scale)           // white background, page at `scale`
        val canvas = Canvas(destination)
        destClip?.let { canvas.clipRect(it) }
        canvas.concat(m)
        canvas.scale(1 / scale, 1 / scale)
        canvas.drawBitmap(img, 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG))
        img.recycle()
    }

    /**
     * Empty here; the platform closes the page and throws IllegalStateException if the page is
     * used again.
     */
    @Implementation protected fun close() {}
}
