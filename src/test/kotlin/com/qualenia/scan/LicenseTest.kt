/*
 * Tests the licence dialog that MainActivity shows from ScriptServer's answer. With the default
 * status the dialog shows its welcome title and the device's ANDROID_ID as HWID. An empty name
 * sends nothing, and a filled name brings a failure toast with the dialog still open. EXPIRED
 * hides the name field and links out with the HWID in the message text. BANNED finishes the
 * activity with a toast.
 */
package com.qualenia.scan

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.qualenia.scan.host.ScriptServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LicenseTest {

    /**
     * Read the same way as the value the dialog's HWID field must show.
     */
    private val hwid get() = Settings.Secure.getString(AppHost.context.contentResolver, Settings.Secure.ANDROID_ID)

    /** Gives a request the app may have sent time to come back. */
    private fun settle() = repeat(20) { AppHost.idle(); Thread.sleep(50) }

    @Test
    fun trialDialogIgnoresEmptyNameAndShowsRefusal() = ScriptServer().use { server ->
        AppHost.startMain(server)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Selamat Datang", dialog.findViewById<TextView>(R.id.tv_license_title).text.toString())
        assertEquals(hwid, dialog.findViewById<TextView>(R.id.et_hwid).text.toString())
        val button = dialog.findViewById<View>(R.id.btn_action_license)

        button.performClick()
        settle()
        // No toast after the wait shows the empty name produced no answer.
        assertEquals(0, ShadowToast.shownToastCount())
        assertTrue(dialog.isShowing)

        dialog.findViewById<TextView>(R.id.et_nama).setText("Budi")
        button.performClick()
        // Waits for the server's answer to the filled name.
        AppHost.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Gagal: "))
        assertTrue(dialog.isShowing)
    }

    @Test
    fun expiredDialogLinksToAdminAndBannedDeviceCloses() = ScriptServer().use { server ->
        server.licenseStatus = "EXPIRED"
        val main = AppHost.startMain(server)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Masa Percobaan Habis", dialog.findViewById<TextView>(R.id.tv_license_title).text.toString())
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.layout_input_nama).visibility)
        shadowOf(main).clearNextStartedActivities() // the first-run permission request
        dialog.findViewById<View>(R.id.btn_action_license).performClick()
        val link = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertTrue(link.data.toString().startsWith("https://wa.me/"))
        // The prefilled message must carry the HWID.
        assertTrue(link.data!!.getQueryParameter("text")!!.contains(hwid))

        server.licenseStatus = "BANNED"
        // A new MainActivity is started against the same server, now answering BANNED.
        val banned = AppHost.startMain(server)
        AppHost.waitUntil { banned.isFinishing }
        assertEquals("Perangkat diblokir.", ShadowToast.getTextOfLatestToast())
    }
}
