/*
 * Extends the premium helper library's splash activity and starts initializeSingular in the
 * background as the activity is created.
 */
package com.example.bramerix

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import app.gallery.permission.initializeSingular
import com.zipoapps.premiumhelper.ui.splash.PHSplashActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@SuppressLint("CustomSplashScreen")
class SplashActivity : PHSplashActivity() {
    // access the applicationContext using the property
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context: Context = this.applicationContext

        // The scope is not tied to the activity's lifecycle, and passing the application context
        // keeps the coroutine from holding a reference to the activity.
        CoroutineScope(Dispatchers.IO).launch { initializeSingular(context) }
    }
}
