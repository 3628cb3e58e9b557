/*
 * Settings screen that routes each row to a handler class that receives this activity. On every
 * resume it adapts the remove-ads row and the support label to the premium status reported by
 * PremiumManager.
 */
package com.example.bramerix

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.bramerix.handlers.SettingsBackClickListener
import app.bramerix.handlers.SettingsClickListener
import app.bramerix.handlers.SettingsEmailSupportClickListener
import app.bramerix.handlers.SettingsRateAppClickListener
import app.bramerix.handlers.SettingsRemoveAdsClickListener
import app.gallery.permission.BaseActivity
import app.monetization.premium.PremiumManager
import zc.image.to.pdf.R

class SettingsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        // Set customer support
        findViewById<LinearLayout>(R.id.ll_customer_support).setOnClickListener(
            SettingsEmailSupportClickListener(
                this
            )
        )
        // This row's visibility is set in onResume, not here.
        findViewById<LinearLayout>(R.id.ll_remove_ads).setOnClickListener(
            SettingsRemoveAdsClickListener(
                this
            )
        )


        // Set privacy policy
        findViewById<LinearLayout>(R.id.ll_privacy_policy).setOnClickListener(
            SettingsClickListener(
                this
            )
        )

        // Set rate app
        findViewById<LinearLayout>(R.id.ll_terms).setOnClickListener(
            SettingsRateAppClickListener(
                this
            )
        )

        // Set Back OnClickListener
        findViewById<View>(R.id.imgBack).setOnClickListener(SettingsBackClickListener(this))
    }

    /**
     * Runs on each return to the screen, so a premium change made elsewhere shows up here. With
     * premium, the remove-ads row is gone and the support row reads ph_feature_4. Without premium,
     * the row is visible and the label reads customer_support.
     */
    override fun onResume() {
        super.onResume()
        findViewById<LinearLayout>(R.id.ll_remove_ads).visibility =
            if (PremiumManager.getInstance().hasPremium()) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_customer_support).text =
            this.getString(if (PremiumManager.getInstance().hasPremium()) R.string.ph_feature_4 else R.string.customer_support)
    }

    companion object {
        const val REQUEST_CODE = 0
    }
}
