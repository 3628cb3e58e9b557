/*
 * Sets up process-wide state when the app starts. It keeps itself in a static instance and
 * initializes PremiumManager. HomeActivity is passed as the main screen, along with a store page
 * built from the package name and the privacy policy address from resources.
 */
package com.example.bramerix

import android.app.Application
import app.monetization.premium.PremiumManager
import app.monetization.premium.config.Configuration
import zc.image.to.pdf.R

class ApplicationClass : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
        PremiumManager.initialize(
            this,
            Configuration(
                Configuration.AppConfig(
                    mainActivityClass = HomeActivity::class.java,
                    rateAppLink = "https://play.google.com/store/apps/details?id=$packageName",
                    privacyPolicyUrl = getString(R.string.privacy_policy_url)
                )
            )
        )
    }

    companion object {
        lateinit var instance: ApplicationClass
    }
}
