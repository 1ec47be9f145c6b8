package com.qualenia.scan

import android.content.Context

/**
 * The web script's address: the "script_url" setting of the AppPrefs preferences when it is set,
 * otherwise the SCRIPT_URL that the caller names.
 */
fun Context.scriptUrl(scriptUrl: String): String =
    getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getString("script_url", null) ?: scriptUrl
