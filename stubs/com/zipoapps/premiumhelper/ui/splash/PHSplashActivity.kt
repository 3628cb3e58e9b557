// Stand-in for the monetization library's splash screen: opens the configured main activity and closes.
package com.zipoapps.premiumhelper.ui.splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.monetization.premium.PremiumManager

open class PHSplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(this, PremiumManager.getInstance().configuration.appConfig.mainActivityClass))
        finish()
    }
}
