package com.qualenia.scan

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Asks the licence server (the web script) about this device. The answers are the server's own
 * words: MainActivity reacts to UNREGISTERED, EXPIRED and BANNED from checkLicense, and to
 * REG_SUCCESS and ALREADY_REGISTERED from registerDevice.
 */
class LicenseManager(private val context: Context) {

    private val SCRIPT_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_DEPLOYMENT_ID/exec"

    @SuppressLint("HardwareIds")
    fun getHwid(): String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    suspend fun checkLicense(): String = callServer("check_license", "hwid" to getHwid())

    suspend fun registerDevice(nama: String): String = callServer("register", "hwid" to getHwid(), "nama" to nama)

    /**
     * A failed request answers ERROR_SERVER_<code> or ERROR_KONEKSI, which MainActivity treats as
     * no status at all.
     */
    private suspend fun callServer(action: String, vararg params: Pair<String, String>): String = withContext(Dispatchers.IO) {
        try {
            val query = params.joinToString("") { (key, value) -> "&$key=${URLEncoder.encode(value, "UTF-8")}" }
            val conn = URL("${context.scriptUrl(SCRIPT_URL)}?action=$action$query").openConnection() as HttpURLConnection
            conn.connectTimeout = 30000
            if (conn.responseCode == 200) conn.inputStream.bufferedReader().use { it.readText().trim() }
            else "ERROR_SERVER_${conn.responseCode}"
        } catch (e: Exception) {
            "ERROR_KONEKSI"
        }
    }
}
