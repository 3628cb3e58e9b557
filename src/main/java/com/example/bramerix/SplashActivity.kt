package com.example.bramerix

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import app.gallery.permission.SingularInitCoroutine
import com.zipoapps.premiumhelper.ui.splash.PHSplashActivity
import h.j.c.h.p.d
import k.a.u0

@SuppressLint("CustomSplashScreen")
class SplashActivity : PHSplashActivity() {
    // access the applicationContext using the property
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context: Context = this.applicationContext

        // The application context is passed so the started work holds no reference to this
        // activity.
        d.U1(d.c(u0.b_3), null, null, SingularInitCoroutine(context, null), 3, null)
    }
}
