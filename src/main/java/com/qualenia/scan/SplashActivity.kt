package com.qualenia.scan

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.appcompat.app.AppCompatActivity

class SplashActivity : AppCompatActivity() {

    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        // Gunakan tema khusus splash sebelum super.onCreate
        setTheme(R.style.Theme_ScanQualenia_Splash)
        super.onCreate(savedInstanceState)
        
        setContentView(R.layout.activity_splash)

        // Biarkan logo splash tampil selama 2,5 detik
        handler.postDelayed({
            // Finishing the splash removes it from the back stack, so Back from MainActivity does
            // not return to the logo.
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            finish() // Tutup activity splash
        }, 2500) // 2500ms = 2.5 detik
    }

    /** Back during the delay leaves the app: the pending start is dropped with the splash. */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }
}
