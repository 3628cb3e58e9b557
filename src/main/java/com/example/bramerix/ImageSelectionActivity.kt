/*
 * The screen manages a list of image URIs whose entry 0 is a placeholder, shown in a three-column
 * grid, and turns the remaining entries into a PDF. Images come in through a picker launcher and a
 * camera scanner launcher, and the callback objects for those launchers handle the results. onEdit
 * sends one entry to UCrop and records its index, so onActivityResult can put the cropped URI back
 * in the same slot. createPdf writes one A4 page per entry after index 0, can encrypt the
 * document, and saves it in the ImagetoPDF folder, recording the target in outputFile. The camera
 * opens only once PermissionHelper reports every permission granted, either directly or through
 * onFinished.
 */
package com.example.bramerix

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.icu.text.SimpleDateFormat
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Button
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gallery.ConvertPdfClickListener
import app.gallery.ImagePickResultCallback
import app.bramerix.handlers.ImageSelectionBrowseClickListener
import app.bramerix.handlers.ImageSelectionCloseListener
import app.bramerix.handlers.CameraScanResultCallback
import app.gallery.click.SelectedImagesAdapter
import app.gallery.permission.BaseActivity
import app.gallery.permission.BitmapUtils
import app.gallery.permission.getStorageFolderPath
import app.gallery.permission.PermissionHelper
import app.gallery.permission.ignoreNextAppStart
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tom_roush.pdfbox.cos.COSName
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy
import com.tom_roush.pdfbox.pdmodel.graphics.color.PDDeviceRGB
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import org.bouncycastle.jce.provider.BouncyCastleProvider
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.Security
import java.util.Date
import zc.image.to.pdf.R

/**
 * ImageSelectionActivity is the screen where images are selected, edited and converted
 * It talks to other activities and it is also responsible for creating the PDFs
 */

class ImageSelectionActivity : BaseActivity(), SelectedImagesAdapter.SelectedImageListener,
    PermissionHelper.FinishCallback {

    private val logTag = ImageSelectionActivity::class.java.getSimpleName()

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    /**
     * Assigned in createPdf just before doc.save runs, so it names the target path even when
     * saving throws.
     */
    var outputFile : File? = null
    /**
     * When true, createPdf encrypts the document, using its password argument as both the owner
     * and the user password.
     */
    @JvmField var protectPdf  = false

    // Variables involved within showing list of selected images
    private var selectionCount : Int = 0
    private var displayCount : Int = 0
    /**
     * Index written by onEdit and read by onActivityResult to decide which entry the cropped image
     * replaces.
     */
    private var selectedPosition : Int = 0
    private var imageAdapter : SelectedImagesAdapter? = null
    private var outputUri: Uri? = null
    /**
     * This same list is handed to every adapter instance, so removing or replacing entries here is
     * what the grid shows after the adapter is rebuilt.
     */
    @JvmField var selectedImages = ArrayList<Uri>()
    @JvmField var selectedImageUri: Uri? = null
    /**
     * When false, createPdf turns every page by 90 degrees and every bitmap by 270 degrees.
     */
    var autoRotate = true

    /**
     * Android 13 (TIRAMISU) and later request READ_MEDIA_IMAGES and CAMERA, and older versions
     * request storage read/write and CAMERA; passing this activity as the finish callback makes
     * onFinished run once all are granted.
     */
    private val permissionManager = PermissionHelper(this, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
    } else {
        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
    },this)

    @RequiresApi(Build.VERSION_CODES.N)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_selection)

        findViewById<CardView>(R.id.cardview_select_pdf).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.constraintLayout_file_name).visibility = View.GONE

        // Placeholder entry at index 0 of the list, the selected images follow it
        selectedImages.add(Uri.parse(resources.getString(R.string.app_name)))

        // Runs after the placeholder is added, so the list is never empty here and the grid is the
        // view made visible.
        setupRecyclerView()

        findViewById<AppCompatImageView>(R.id.imageview_back)
            .setOnClickListener(ImageSelectionCloseListener(this))
        findViewById<Button>(R.id.btn_convert_pdf)
            .setOnClickListener(ConvertPdfClickListener(this))

        // Registered inside onCreate, before the activity starts, as registerForActivityResult
        // requires; the browse listener uses it to start the image picker.
        val launcher: ActivityResultLauncher<Intent> = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ImagePickResultCallback(this)
        )

        findViewById<Button>(R.id.btn_select_image)
            .setOnClickListener(ImageSelectionBrowseClickListener(this, launcher))

    }

    /**
     * When a permission is missing, this only asks for it, and the scanner is then opened by
     * onFinished rather than by this call.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun onCameraClick() {
        // If permission is not granted then show the permission dialog else start the camera activity
        if (!permissionManager.isAllGranted){
            permissionManager.requester.request()
        }
        else{
            ignoreNextAppStart()
            val cameraIntent = Intent(this, CameraScannerActivity::class.java)
            (scannerLauncher.launch(cameraIntent))
        }

    }

    /**
     * Runs when the permission helper's request is granted in full. It opens the scanner exactly
     * as onCameraClick does once everything is granted.
     */
    override fun onFinished() {
        ignoreNextAppStart()
        val cameraIntent = Intent(this, CameraScannerActivity::class.java)
        (scannerLauncher.launch(cameraIntent))
    }
    /**
     * Registered as a property initializer, so it exists before onCreate and before either camera
     * path can launch it; scan results go to CameraScanResultCallback.
     */
    private val scannerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        CameraScanResultCallback(this)
    )

    /**
     * Rather than notifying the existing adapter, this replaces it with a new one sized to a third
     * of the grid's current width and attaches the listener again. For example, deleting position
     * 1 from [placeholder, a, b] leaves [placeholder, b], size 2, so the convert button stays
     * enabled.
     */
    override fun onDelete(position: Int) {
        selectedImages.removeAt(position)
        val imageAdapter = SelectedImagesAdapter(this, selectedImages, findViewById<RecyclerView>(R.id.rv_selected_images)
            .getWidth() / 3)
        findViewById<RecyclerView>(R.id.rv_selected_images).adapter = imageAdapter
        imageAdapter.setListener(this)

        // The entry at index 0 is the camera tile, so a list holding only it has no images left.
        if (selectedImages.size <= 1) {
            findViewById<Button>(R.id.btn_convert_pdf).isEnabled = false
        }


    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun onEdit(position: Int) {
        selectedPosition = position
        val inputUri = selectedImages[position]
        val folderName = getStorageFolderPath(this@ImageSelectionActivity, "ImagetoPDF")
        val directory = File(folderName!!)

        // If the folder does not exists then create one
        if (!directory.exists())
            directory.mkdirs()

        val path = directory.absolutePath
        var filePath = path
        // The pattern yields a year-month-day_hour-minute-second name, so crops made in different
        // seconds get separate files in the same folder.
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        filePath += "/" + timeStamp + ".jpeg"
        val outputUri = Uri.fromFile(File(filePath))

        val options = Bundle()
        val intent = Intent()
        options.apply {
            putParcelable(UCrop.EXTRA_INPUT_URI, inputUri)
            putParcelable(UCrop.EXTRA_OUTPUT_URI, outputUri)
            putFloat(UCrop.EXTRA_ASPECT_RATIO_X, 0f)
            putFloat(UCrop.EXTRA_ASPECT_RATIO_Y, 0f)
        }
        val uCropSettings = Bundle().apply {
            putString(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME, Bitmap.CompressFormat.JPEG.name)
            // UCrop saves the cropped result as JPEG at quality 70 into outputUri.
            putInt(UCrop.Options.EXTRA_COMPRESSION_QUALITY, 70)
            putBoolean(UCrop.Options.EXTRA_HIDE_BOTTOM_CONTROLS, false)
            // Free-style crop lets the user resize the crop frame without a fixed aspect ratio.
            putBoolean(UCrop.Options.EXTRA_FREE_STYLE_CROP, true)
        }
        options.putAll(uCropSettings)
        intent.setClass(this@ImageSelectionActivity, UCropActivity::class.java)
        intent.putExtras(options)
        // The REQUEST_CROP code is the one onActivityResult checks before reading the crop output.
        startActivityForResult(intent, UCrop.REQUEST_CROP)
    }

    /**
     * Creates a PDF with one A4 page for every image after the placeholder entry
     * and protects it with the given password if [protectPdf] is set
     */
    fun createPdf(password: String, fileName: String, quality: Int, imageUris: ArrayList<Uri>) {

        val doc = PDDocument()
        val folderName = getStorageFolderPath(this@ImageSelectionActivity, "ImagetoPDF")
        val directory = File(folderName!!)

        // If the folder does not exists then create one
        if (!directory.exists())
            directory.mkdirs()

        val path = directory.absolutePath

        (1 until imageUris.size).forEach { pageIndex ->
            val page = PDPage(PDRectangle.A4)

            if (!autoRotate) {
                // Explicitly set rotation of page if auto rotation is turned off
                page.rotation = 90
            }
            doc.addPage(page)

            // Declared nullable outside the try, so finally closes the stream only if its
            // constructor succeeded.
            var contentStream : PDPageContentStream? = null
            try {
                contentStream = PDPageContentStream(doc, page)

                var bufferedImage = MediaStore.Images.Media.getBitmap(this.contentResolver, imageUris[pageIndex])

                // The bitmap's 270-degree clockwise turn undoes the page's 90-degree display
                // rotation, so the image appears upright on a page viewed in landscape.
                if (!autoRotate){
                    val matrix = Matrix()
                    matrix.postRotate(270f)
                    val rotatedBitmap = Bitmap.createBitmap(
                        bufferedImage,
                        0,
                        0,
                        bufferedImage.width,
                        bufferedImage.height,
                        matrix,
                        true
                    )
                    bufferedImage = rotatedBitmap
                }

                // For A4 these are about 595.28 by 841.89 points, and toInt below truncates them
                // to 595 and 841.
                val pageWidth = page.mediaBox.width
                val pageHeight = page.mediaBox.height

                // Add border to the selected image so that the position can properly be set
                val letterboxedBitmap = BitmapUtils.letterbox(bufferedImage, pageWidth.toInt(), pageHeight.toInt())!!
                // If letterbox returns exactly 595x841, the offsets are (595.28-595)/2 ≈ 0.14 and
                // (841.89-841)/2 ≈ 0.45 points, which centres the image; each bitmap pixel is
                // drawn as one point.
                val startX = page.mediaBox.lowerLeftX + (pageWidth - letterboxedBitmap.width) / 2
                val startY = page.mediaBox.lowerLeftY + (pageHeight - letterboxedBitmap.height) / 2

                // Here the compression is done
                val baos = ByteArrayOutputStream()
                // quality is the 0–100 JPEG setting Bitmap.compress accepts, and it controls the
                // size of the embedded image.
                letterboxedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
                val imageInByte: ByteArray = baos.toByteArray()
                // With DCT_DECODE, PDFBox stores these JPEG bytes as they are, described as 8 bits
                // per component in RGB with the bitmap's pixel size.
                val byteArrayInput = ByteArrayInputStream(imageInByte)

                // Draw the image centered on the page
                contentStream.drawImage(
                    PDImageXObject(doc, byteArrayInput, COSName.DCT_DECODE, letterboxedBitmap.width, letterboxedBitmap.height, 8, PDDeviceRGB.INSTANCE),
                    startX, startY,
                    letterboxedBitmap.width.toFloat(),
                    letterboxedBitmap.height.toFloat()
                )

            } catch (e: Exception) {
                // A page that fails here is logged and skipped, but its blank page stays in the
                // document because addPage has already run.
                Log.e(logTag, "Exception thrown while creating PDF", e)
            } finally {
                // Closing the stream writes the drawing commands into the page.
                contentStream?.close()

            }
        }



        // protect PDF
        if (protectPdf) {
            // Define the length of the encryption key.
            val keyLength = 128

            val ap = AccessPermission()

            // allow printing
            ap.setCanPrint(true)

            // Because both passwords are the same, anyone who opens the file also gets owner
            // rights, not just the printing permission set in ap.
            val spp = StandardProtectionPolicy(password, password, ap)
            spp.encryptionKeyLength = keyLength
            spp.setPermissions(ap)

            // Add the JCE Provider
            Security.addProvider(BouncyCastleProvider())

            // Adding the same provider again returns -1 and changes nothing; protect only attaches
            // the policy, and the encryption is applied when doc.save writes the file.
            doc.protect(spp)
        }
        try {

            // The file name gets a .pdf extension added and goes in the same folder as cropped
            // images.
            val outFile = "$path/${fileName}.pdf"
            this.outputFile = File(outFile)
            doc.save(outFile)

        }
        catch (e: Exception) {
            // Save failures are both reported to Crashlytics and logged; doc.close in finally runs
            // in either case.
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e(logTag, "Exception thrown while filling form fields", e)
        }
        finally {
            doc.close()
        }

    }

    /**
     * Only crop results are handled here, because picker and scanner results go to their
     * registered callbacks.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == UCrop.REQUEST_CROP && data != null) {
            val resultUri = UCrop.getOutput(data)
            if (resultUri != null) {
                // Replaces the image that onEdit sent for cropping with the cropped file, then
                // rebuilds the adapter with a cell size of 0.
                selectedImages[selectedPosition] = (resultUri)
                val imageAdapter = SelectedImagesAdapter(this, selectedImages, 0)
                findViewById<RecyclerView>(R.id.rv_selected_images).adapter = (imageAdapter)
                imageAdapter.setListener((this as SelectedImagesAdapter.SelectedImageListener))
            }
        }
    }

    fun setupRecyclerView() {

        // Each cell is one third of the RecyclerView's width, matching the three-column
        // GridLayoutManager set below.
        imageAdapter = SelectedImagesAdapter(this, selectedImages, findViewById<RecyclerView>(R.id.rv_selected_images)
            .getWidth() / 3)

        findViewById<RecyclerView>(R.id.rv_selected_images).layoutManager = GridLayoutManager(this, 3)

        findViewById<RecyclerView>(R.id.rv_selected_images).adapter  = imageAdapter
        imageAdapter!!.setListener(this)


        // The empty-state view appears only when the list has no entries at all, not even the
        // placeholder.
        if (selectedImages.size > 0) {
            findViewById<ConstraintLayout>(R.id.constraint_no_images).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_selected_images).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.constraint_no_images).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_selected_images).visibility = View.GONE
        }
    }

}
