/*
 * Home screen that sends the user to the image-to-PDF, PDF-to-image, view-PDF and saved-files
 * flows, and handles the navigation drawer, rating, sharing, premium and exit. Each feature method
 * first checks permissionHelper, asks for the permissions and returns if any are missing. The two
 * PDF flows set the static isPdfToImageMode, which FilesActivity reads. Above Q they open the
 * system document picker through launchers registered in onCreate; on Q and below they open
 * FilesActivity. onExitRequested chooses between a rate dialog and the exit handler, and onResume
 * refreshes the no-ads icon after each return.
 */
package com.example.bramerix

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import app.common.util.extensions.prefs.PrefsUtils
import app.monetization.premium.PremiumManager
import app.monetization.premium.RateDialogExitCallback
import app.monetization.premium.config.Configuration
import app.monetization.premium.ui.purchase.PurchaseActivity
import app.monetization.premium.ui.purchase.PurchaseResult
import app.monetization.premium.ui.purchase.PurchaseResultListener
import app.monetization.premium.ui.rate.RateHelper
import app.ui.views.buttons.extensions.ButtonExtensions
import app.gallery.permission.BaseActivity
import app.gallery.permission.PermissionHelper
import app.gallery.permission.ignoreNextAppStart
import app.gallery.permission.showRateDialog
import app.gallery.permission.showExitAd
import app.bramerix.handlers.HomeDrawerToggleClickListener
import app.bramerix.handlers.HomePdfPickResultCallback
import app.bramerix.handlers.HomePdfViewResultCallback
import zc.image.to.pdf.R
import java.util.Objects

class HomeActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener, PurchaseResultListener,
    PermissionHelper.FinishCallback {
    /**
     * Both stay null until onCreate registers them, and the ?.launch calls do nothing while they
     * are null.
     */
    var pdfToImageLauncher: ActivityResultLauncher<Intent>? = null
    var viewPdfLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * The permission set is fixed when the activity is constructed. On API 33 and above it is
     * READ_MEDIA_IMAGES plus CAMERA; below that it is external storage read/write plus CAMERA.
     * This activity is passed both as the host and as the FinishCallback.
     */
    val permissionHelper: PermissionHelper =
        PermissionHelper(this, if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.TIRAMISU){ arrayOf(
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.CAMERA,
        )} else {
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
            )
        }, this)

    /**
     * If any permission is missing this only asks for it, so the user has to tap again after
     * granting.
     */
    fun callImageToPDF(view: View) {
        if (!permissionHelper.isAllGranted) {
            permissionHelper.requester.request()
            return
        }else {
            showExitAd(this@HomeActivity)
            startActivity(
                Intent(
                    this@HomeActivity,
                    ImageSelectionActivity::class.java
                )
            )
        }
    }

    /**
     * The flag is set before branching, so both the picker result callback and FilesActivity see
     * pdf-to-image mode. The check is SDK_INT > Q, so API 29 itself still goes to FilesActivity.
     */
    fun callPDFtoImage(view: View) {
        if (!permissionHelper.isAllGranted) {
            permissionHelper.requester.request()
            return
        }
        isPdfToImageMode = true;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            val galleryIntent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "application/pdf"
            }
            ignoreNextAppStart()
            pdfToImageLauncher?.launch(galleryIntent)
        } else {
            showExitAd(this@HomeActivity)
            startActivity(
                Intent(
                    this@HomeActivity,
                    FilesActivity::class.java
                )
            )
        }
    }

    fun callViewPDF(view: View) {
        if (!permissionHelper.isAllGranted) {
            permissionHelper.requester.request()
            return
        }
        // Clearing the flag makes FilesActivity use viewType 1 and skip the select_pdf label.
        isPdfToImageMode = false;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            val viewPdfIntent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "application/pdf"
            }
            ignoreNextAppStart()
            viewPdfLauncher?.launch(viewPdfIntent)
        } else {
            showExitAd(this@HomeActivity)
            startActivity(
                Intent(
                    this@HomeActivity,
                    FilesActivity::class.java
                )
            )
        }
    }

    /**
     * Runs after the purchase screen returns, and asks for the permissions again only if some are
     * still missing and the activity is not finishing.
     */
    override fun onPurchaseResult(result: PurchaseResult) {
        if(!isFinishing&&!permissionHelper.isAllGranted)permissionHelper.requester.request()
    }

    override fun onFinished() {

    }

    /**
     * Every branch closes the drawer first. Returning false means NavigationView does not mark the
     * tapped item as checked.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val itemId=item.itemId
        when(itemId) {
            R.id.nav_home -> findViewById<DrawerLayout>(R.id.drawerlayout).closeDrawer(
                GravityCompat.START
            )
            R.id.nav_rate ->{
                findViewById<DrawerLayout>(R.id.drawerlayout).closeDrawer(
                    GravityCompat.START
                )
                showRateDialog(this.supportFragmentManager)
            }
            R.id.nav_settings -> {
                findViewById<DrawerLayout>(R.id.drawerlayout).closeDrawer(
                    GravityCompat.START
                )
                showExitAd(this@HomeActivity)
                startActivity(
                    Intent(
                        this@HomeActivity,
                        SettingsActivity::class.java
                    )
                )
            }
            R.id.nav_share -> {
                findViewById<DrawerLayout>(R.id.drawerlayout).closeDrawer(
                    GravityCompat.START
                )
                val shareIntent = Intent(Intent.ACTION_SEND)
                // Built from the runtime package name, so the shared link always points at the
                // installed app's own listing.
                val shareBody = "https://play.google.com/store/apps/details?id=$packageName&referrer=utm_source%3Dshare_my_app"
                shareIntent.setAction(Intent.ACTION_SEND)
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
                shareIntent.setType("text/plain")
                startActivity(
                    Intent.createChooser(
                        shareIntent,
                        null
                    )
                )
                // startActivity returns right away, so this counts as shared whether or not the
                // user finishes sharing in the chooser.
                PremiumManager.Companion.getInstance().onAppShared()
            }
        }
        return false
    }

    /**
     * The result launchers are registered here, because registerForActivityResult must be called
     * before the activity reaches STARTED.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        ButtonExtensions.setButtonIcon(findViewById<AppCompatButton>(R.id.imageview_save), R.drawable.ic_pdf_to_image, this@HomeActivity)
        ButtonExtensions.setButtonIcon(findViewById<AppCompatButton>(R.id.appCompatButton), R.drawable.ic_image_to_pdf, this@HomeActivity)
        ButtonExtensions.setButtonIcon(findViewById<AppCompatButton>(R.id.imageview_delete), R.drawable.ic_pdf, this@HomeActivity)
        ButtonExtensions.setButtonIcon(findViewById<AppCompatButton>(R.id.imageview_rate_us), R.drawable.ic_rate_us_image, this@HomeActivity)

        findViewById<AppCompatImageView>(R.id.iv_menu).setOnClickListener(HomeDrawerToggleClickListener(this))
        findViewById<NavigationView>(R.id.navigationView).setNavigationItemSelectedListener(this)
        pdfToImageLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            HomePdfPickResultCallback(
                this
            )
        )
        viewPdfLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            HomePdfViewResultCallback(
                this
            )
        )
    }

    fun onRateUs(view: View) {
        showRateDialog(supportFragmentManager)
    }

    override fun onExitRequested() {
        val manager = PremiumManager.Companion.getInstance()
        val rateHelper: RateHelper = manager.rateHelper
        // Decides from the configured rate mode whether the rate dialog is shown on exit
        val rateOnExit = rateHelper.configuration.get(Configuration.RATE_ON_EXIT)
        val showRateForExit = if (rateOnExit) {
            // The mode is read by ordinal. For example, ordinal 0 gives false, 1 gives true, and 2
            // gives true only if the stored rate_intent string equals "positive", with an empty
            // default.
            when (rateHelper.configuration.getEnum(Configuration.RATE_MODE).ordinal) {
                0 -> false
                1 -> true
                2 -> {
                    val preferences = rateHelper.preferences
                    Objects.requireNonNull(preferences)
                    PrefsUtils.getString(preferences, "rate_intent", "") == "positive"
                }
                else -> throw NoWhenBranchMatchedException()
            }
        } else {
            false
        }
        // isCompleted stays false while the rate dialog is shown, so this method does not finish
        // the activity on that path.
        var isCompleted = false
        if (showRateForExit) {
            manager.rateHelper.showRateDialog(this@HomeActivity, RateDialogExitCallback(this@HomeActivity, manager))
        } else {
            // Only a true result from handleExit leads to finish below.
            isCompleted = manager.exitHandler.handleExit(this)
        }
        if (isCompleted) finish()
    }

    fun removeAds(view: View) {
        PremiumManager.Companion.getInstance()
        // Opens the purchase screen with a source tag naming this screen; its result comes back
        // through onPurchaseResult.
        PurchaseActivity.Companion.start(this, "no_ads_home_activity",-1)
    }

    /**
     * The premium state is checked on every resume, so the no-ads icon hides as soon as premium
     * becomes active while this activity was in the background.
     */
    override fun onResume() {
        super.onResume()
        findViewById<AppCompatImageView>(R.id.iv_noads).visibility =
            if (PremiumManager.Companion.getInstance().hasPremium()) View.GONE else View.VISIBLE
    }

    /**
     * Uses the same permission gate as the other feature entries and shows the exit ad before
     * opening the saved-files list.
     */
    fun savedPdfFiles(view: View) {
        if (!permissionHelper.isAllGranted) {
            permissionHelper.requester.request()
            return
        }else {
            showExitAd(this@HomeActivity)
            startActivity(
                Intent(
                    this@HomeActivity,
                    SavedFilesActivity::class.java
                )
            )
        }
    }

    companion object {
        /**
         * This flag is static and lives for the whole process, so it is shared across activities.
         * It keeps the last value set by callPDFtoImage or callViewPDF until the next of those
         * calls.
         */
        var isPdfToImageMode = false
    }
}
