/*
 * Robolectric tests drive the AI Peringkas Dokumen screen. They pick a file through a source
 * dialog (entry 1 for pictures, entry 2 for documents) and tap Ringkas until the screen shows an
 * answer. Inputs are made on the spot: a minimal .docx zip, a JPEG stored sideways with an EXIF
 * orientation tag, a picture of typed text and a plain .txt file. The ScriptServer's apiKey is
 * switched between null and a value to test the failing and then working key fetch. A second local
 * HttpServer, set through the "script_url" preference, tests a key sent as plain text.
 */
package com.qualenia.scan

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.qualenia.scan.host.ScriptServer
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** AI Peringkas Dokumen, driven from the drawer. */
@RunWith(RobolectricTestRunner::class)
class SummarizeTest {

    /**
     * The document text, and also the expected summary lines, one sentence per line.
     */
    private val sentences = listOf("Rivers carry fresh water to the farms.", "Farmers grow rice near the rivers.",
        "The harvest feeds the whole village.")

    /** Picks [uri] through the source dialog entry [choice]. */
    private fun pick(activity: Activity, view: View, choice: Int, uri: Uri) {
        view.findViewById<View>(R.id.btn_pick_sum).performClick()
        // Idling between steps lets the dialog show before its item is clicked, and lets the
        // picker launch before it is answered.
        AppHost.idle()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice)
        AppHost.idle()
        AppHost.answerPicker(activity, uri)
    }

    /** Taps Ringkas and waits until the screen shows its answer. */
    private fun summarize(view: View): String {
        view.findViewById<View>(R.id.btn_process_sum).performClick()
        val result = view.findViewById<TextView>(R.id.tv_result_sum)
        // The answer is whatever text replaces one of the two progress messages: "Menghubungi
        // AI..." for the AI call, or "Membaca teks dari gambar..." while a picture is read.
        AppHost.waitUntil { result.text.toString() !in setOf("Menghubungi AI...", "Membaca teks dari gambar...") }
        return result.text.toString()
    }

    private fun docx(): Uri = AppHost.contentUri(AppHost.testFile("notes.docx").also { file ->
        ZipOutputStream(file.outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry("word/document.xml"))
            zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body>" +
                sentences.joinToString("") { "<w:p><w:r><w:t>$it</w:t></w:r></w:p>" } + "</w:body></w:document>").toByteArray())
        }
    })

    /** Opens the screen and picks the .docx through the source dialog's document entry. */
    private fun openWord(activity: MainActivity): View {
        val view = AppHost.openFromDrawer(activity, "AI Peringkas Dokumen").requireView()
        pick(activity, view, 2, docx())
        val result = view.findViewById<TextView>(R.id.tv_result_sum)
        // After the progress bar hides, the assertion's message is the latest toast, so a failed
        // read shows what the screen said.
        AppHost.waitUntil { view.findViewById<View>(R.id.progress_sum).visibility == View.GONE }
        assertEquals(ShadowToast.getTextOfLatestToast(), "File Word terbaca! Klik Ringkas...", result.text.toString())
        return view
    }

    @Test
    fun summarizesWordDocumentIntoItsSentences() = ScriptServer().use { server ->
        val activity = AppHost.startMain(server)
        val view = openWord(activity)
        val summary = summarize(view)
        assertFalse(summary, summary.contains("*"))
        // The summary must have no asterisks, and its non-blank trimmed lines must be exactly the
        // three sentences in order.
        assertEquals(sentences.toList(), summary.lines().map { it.trim() }.filter { it.isNotEmpty() })

        // A portrait photo as a camera stores it, its pixels a quarter turn left and its EXIF
        // orientation saying so, is read upright.
        val upright = AppHost.textBitmap("Cats sleep all day.", "Dogs guard the house.")
        val photo = AppHost.testFile("portrait.jpg")
        // The pixels are turned a quarter turn left, and the tag written on the next line says a
        // 90-degree turn restores them, so the text reads upright only if the screen honours EXIF.
        photo.outputStream().use { Bitmap.createBitmap(upright, 0, 0, upright.width, upright.height, Matrix().apply { postRotate(-90f) }, true).compress(Bitmap.CompressFormat.JPEG, 95, it) }
        ExifInterface(photo).apply { setAttribute(ExifInterface.TAG_ORIENTATION, "${ExifInterface.ORIENTATION_ROTATE_90}"); saveAttributes() }
        pick(activity, view, 1, AppHost.contentUri(photo))
        val read = summarize(view)
        assertTrue(read, read.contains("Cats sleep all day.") && read.contains("Dogs guard the house."))
    }

    @Test
    fun apiKeyRulesAndUnsupportedType() = ScriptServer().use { server ->
        val activity = AppHost.startMain(server)
        val screen = AppHost.openFromDrawer(activity, "AI Peringkas Dokumen").requireView()
        // Choice 2 with a .txt file is refused with a toast starting "Format tidak didukung".
        pick(activity, screen, 2, AppHost.contentUri(AppHost.testFile("notes.txt").apply { writeText("Plain notes.") }))
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Format tidak didukung"))

        // An "Error" answer fails and is not kept: the next tap fetches the (JSON) key again.
        server.apiKey = null
        // With no key on the server, the first Ringkas shows "Gagal: API Key Error".
        val view = openWord(activity)
        assertEquals("Gagal: API Key Error", summarize(view))
        // With the key back, the same view must fetch it again and then summarize the document.
        server.apiKey = "stub-api-key"
        val again = summarize(view)
        assertTrue(again, again.contains(sentences[1]))

        // A plain-text key works; a picture of typed text goes through OCR to the summary.
        val plain = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/exec") { exchange ->
                val body = "plain-key\n".toByteArray()
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        try {
            // commit() writes the URL at once, and the screen is opened again after it so that
            // later requests use this server.
            AppHost.context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).edit()
                .putString("script_url", "http://127.0.0.1:${plain.address.port}/exec").commit()
            val fresh = AppHost.openFromDrawer(activity, "AI Peringkas Dokumen").requireView()
            val picture = AppHost.savePng(AppHost.textBitmap("Cats sleep all day.", "Dogs guard the house."), "typed.png")
            pick(activity, fresh, 1, AppHost.contentUri(picture))
            val summary = summarize(fresh)
            assertTrue(summary, summary.contains("Cats sleep all day.") && summary.contains("Dogs guard the house."))
            assertFalse(summary, summary.contains("*"))
        } finally {
            // The server is stopped in finally, so it is shut down even when an assertion fails.
            plain.stop(0)
        }
    }
}
