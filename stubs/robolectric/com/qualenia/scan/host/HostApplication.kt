/*
 * The application Robolectric starts for the tests and the start (robolectric.properties): the
 * app's own Application plus the host parts that Robolectric lacks and a device has, namely the
 * MediaStore provider stand-in, the file-name extensions the device's MimeTypeMap knows, the
 * device's ANDROID_ID, and the public folders (Documents, Pictures...) below the external storage
 * root as on a device (Robolectric puts them apart, so FileProvider's external-path missed them).
 * Each test has folders of its own, so FileProvider's cache of the previous test's roots is
 * emptied.
 */
package com.qualenia.scan.host

import android.app.Application
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.util.ReflectionHelpers

/**
 * Only the extensions listed below are mapped, whereas a device's MimeTypeMap knows many more.
 */
class HostApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        val mimeTypes = shadowOf(MimeTypeMap.getSingleton())
        mapOf(
            "pdf" to "application/pdf", "jpg" to "image/jpeg", "jpeg" to "image/jpeg", "png" to "image/png",
            "txt" to "text/plain", "doc" to "application/msword",
            "docx" to "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "xlsx" to "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
        ).forEach { (extension, type) -> mimeTypes.addExtensionMimeTypeMapping(extension, type) }
        // A fixed ANDROID_ID for every run, where a device gives each signing key and user its
        // own.
        Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "5a1e9d3c7b20f4e8")
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).parentFile!!.toPath())
    }
}
