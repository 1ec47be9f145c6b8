/*
 * Robolectric tests run the Split PDF, PDF to JPG and Tanda Tangan PDF screens on one shared
 * three-page PDF whose pages hold ALPHA, BRAVO and CHARLIE. Split and PDF to JPG outputs are
 * reopened and compared page by page: by extracted text, or by sets of dark pixel indices from
 * PDFBox renderings. The signing tests add stickers through dialogs, find the dialog's widgets by
 * walking its view tree, and check the sticker container, the undo stack and which rendered page
 * turns red. where() and dark() turn a BufferedImage into a set of pixel indices so renderings can
 * be compared as sets.
 */
package com.qualenia.scan

import android.app.AlertDialog
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.qualenia.scan.host.ScriptServer
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import org.apache.pdfbox.Loader
import org.apache.pdfbox.rendering.PDFRenderer
import org.apache.pdfbox.text.PDFTextStripper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Split PDF, PDF to JPG and Tanda Tangan PDF, run from the drawer. */
@RunWith(RobolectricTestRunner::class)
class PdfPagesTest {

    /**
     * Index i holds the text of page i + 1. It is used both to make the PDF and as the expected
     * output.
     */
    private val pages = arrayOf("ALPHA", "BRAVO", "CHARLIE")

    @Test
    fun splitGivesOnePdfPerPageWithItsText() = ScriptServer().use { server ->
        val activity = AppHost.startMain(server)
        val view = AppHost.openFromDrawer(activity, "Split PDF").requireView()
        view.findViewById<View>(R.id.btn_pick_split).performClick()
        AppHost.answerPicker(activity, AppHost.contentUri(AppHost.makePdf("three.pdf", *pages)))
        val process = view.findViewById<Button>(R.id.btn_process_split)
        // Clicking is only useful once loading the picked PDF has enabled the process button, so
        // the test waits for that first.
        AppHost.waitUntil { process.isEnabled }
        process.performClick()
        AppHost.waitUntil { ShadowToast.getTextOfLatestToast() == "Sukses! 3 file tersimpan." }

        val parts = saved("Pisah_")
        assertEquals(3, parts.size)
        // This assumes savedFiles() lists the parts in page order, since the file at index i must
        // end in _Page_(i+1).pdf and hold page i's text.
        parts.forEachIndexed { i, file ->
            assertTrue(file.name.endsWith("_Page_${i + 1}.pdf"))
            Loader.loadPDF(file).use {
                assertEquals(1, it.numberOfPages)
                assertEquals(pages[i], PDFTextStripper().getText(it).trim())
            }
        }
    }

    @Test
    fun pdfToJpgSavesAPictureOfEachPage() = ScriptServer().use { server ->
        val activity = AppHost.startMain(server)
        val view = AppHost.openFromDrawer(activity, "PDF to JPG").requireView()
        val pdf = AppHost.makePdf("three.pdf", *pages)
        // PDF to JPG uses the same pick and process button ids as Split PDF.
        view.findViewById<View>(R.id.btn_pick_split).performClick()
        AppHost.answerPicker(activity, AppHost.contentUri(pdf))
        view.findViewById<View>(R.id.btn_process_split).performClick()
        AppHost.waitUntil { ShadowToast.getTextOfLatestToast() == "Selesai! 3 gambar disimpan." }

        val jpgs = AppHost.savedFiles(Environment.DIRECTORY_PICTURES).filter { it.name.endsWith(".jpg") }
        assertEquals(3, jpgs.size)
        Loader.loadPDF(pdf).use { document ->
            jpgs.forEachIndexed { i, jpg ->
                val page = dark(PDFRenderer(document).renderImage(i, 2f))
                val picture = dark(ImageIO.read(jpg))
                // The picture's dark (text) pixels are the page's own, on a white ground.
                val overlap = page.intersect(picture).size.toDouble() / (page + picture).toSet().size
                // Requiring more than 500 dark page pixels stops a near-empty page from passing on
                // a trivial overlap.
                assertTrue("page ${i + 1} overlap $overlap", page.size > 500 && overlap > 0.8)
            }
        }
    }

    @Test
    fun signDrawsATextStickerOnTheShownPage() = ScriptServer().use { server ->
        val activity = AppHost.startMain(server)
        val view = openSign(activity)
        val indicator = view.findViewById<TextView>(R.id.tv_page_indicator)
        assertEquals("1 / 3", indicator.text.toString())
        view.findViewById<View>(R.id.btn_next_page).performClick()
        // The indicator counts pages from 1, so after one "next" the sticker goes on the second
        // page, index 1.
        assertEquals("2 / 3", indicator.text.toString())

        addText(view, "SETUJU", "Merah")
        view.findViewById<View>(R.id.btn_save_signed_pdf).performClick()
        settle()

        val signed = saved("Signed_Pro_").single()
        Loader.loadPDF(signed).use { document ->
            val red = (0 until 3).map { where(PDFRenderer(document).renderImage(it)) { r, g, b -> r > 150 && g < 100 && b < 100 }.size }
            assertTrue("red pixels per page $red", red[0] == 0 && red[1] > 50 && red[2] == 0)
        }

        // A picked file that is not a PDF only says so; the closed document is not drawn again.
        view.findViewById<View>(R.id.btn_pick_pdf_sign).performClick()
        // The file holds plain text, so loading it as a PDF fails and the screen's toast must
        // start with "Gagal: ".
        AppHost.answerPicker(activity, AppHost.contentUri(AppHost.testFile("rusak.pdf").apply { writeText("bukan PDF") }))
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Gagal: "))
    }

    @Test
    fun stickerRules() = ScriptServer().use { server ->
        val activity = AppHost.startMain(server)
        val view = openSign(activity)
        val stickers = view.findViewById<FrameLayout>(R.id.sticker_container)

        // "Gunakan" with nothing drawn adds nothing; with a stroke it adds the signature.
        addSignature(view, drawn = false)
        // An empty pad adds no sticker.
        assertEquals(0, stickers.childCount)
        addText(view, "SATU", null)
        addSignature(view, drawn = true)
        addText(view, "TIGA", null)
        // Stickers are kept in the order they were added, and the drawn signature appears as a
        // non-text child.
        assertEquals(listOf("SATU", "image", "TIGA"), stickerNames(stickers))

        // Each undo removes the most recently added sticker, so they go TIGA, then the signature,
        // then SATU.
        view.findViewById<View>(R.id.btn_undo).performClick()
        assertEquals(listOf("SATU", "image"), stickerNames(stickers))
        view.findViewById<View>(R.id.btn_undo).performClick()
        assertEquals(listOf("SATU"), stickerNames(stickers))
        view.findViewById<View>(R.id.btn_undo).performClick()
        assertEquals(0, stickers.childCount)
        ShadowToast.reset()
        // Undo on an empty stack only shows a toast.
        view.findViewById<View>(R.id.btn_undo).performClick()
        assertEquals("Tidak ada yang bisa di-undo", ShadowToast.getTextOfLatestToast())

        // Another page drops the stickers, and the undo stack with them.
        addText(view, "EMPAT", null)
        view.findViewById<View>(R.id.btn_next_page).performClick()
        // A page change empties the container, and the toast below shows the undo stack was
        // cleared too.
        assertEquals(0, stickers.childCount)
        ShadowToast.reset()
        view.findViewById<View>(R.id.btn_undo).performClick()
        assertEquals("Tidak ada yang bisa di-undo", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Opens the signing screen and loads a fresh three-page sign.pdf, then settles so the first
     * page is shown.
     */
    private fun openSign(activity: MainActivity): View {
        val view = AppHost.openFromDrawer(activity, "Tanda Tangan PDF").requireView()
        view.findViewById<View>(R.id.btn_pick_pdf_sign).performClick()
        AppHost.answerPicker(activity, AppHost.contentUri(AppHost.makePdf("sign.pdf", *pages)))
        settle()
        return view
    }

    private fun addText(view: View, text: String, colour: String?) {
        view.findViewById<View>(R.id.btn_add_text).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The dialog's widgets are found by walking its decor view, which must hold exactly one
        // EditText.
        val parts = all(dialog.window!!.decorView)
        parts.filterIsInstance<EditText>().single().setText(text)
        // The colour is chosen by clicking the button whose label matches it. A null colour leaves
        // the dialog's default.
        colour?.let { name -> parts.filterIsInstance<Button>().first { it.text == name }.performClick() }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
    }

    private fun addSignature(view: View, drawn: Boolean) {
        view.findViewById<View>(R.id.btn_add_signature).performClick()
        // Settling first lets the dialog show, so getLatestAlertDialog returns this signature
        // dialog.
        settle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        if (drawn) {
            val pad = all(dialog.window!!.decorView).filterIsInstance<SignatureView>().single()
            // All three events share one down time. They trace a stroke through (20, 10), (120,
            // 60) and (220, 110), since y is x / 2.
            val t = SystemClock.uptimeMillis()
            listOf(MotionEvent.ACTION_DOWN to 20f, MotionEvent.ACTION_MOVE to 120f, MotionEvent.ACTION_UP to 220f).forEach { (action, x) ->
                pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, x / 2, 0))
            }
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
    }

    private fun stickerNames(stickers: ViewGroup) =
        (0 until stickers.childCount).map { (stickers.getChildAt(it) as? TextView)?.text?.toString() ?: "image" }

    private fun all(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { all(group.getChildAt(it)) } } ?: emptyList())

    /** Runs what is posted, with time for a layout pass. */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun saved(prefix: String): List<File> = AppHost.savedFiles().filter { it.name.startsWith(prefix) }

    /** The pixels whose red, green and blue pass the test. */
    private fun where(image: BufferedImage, test: (Int, Int, Int) -> Boolean): Set<Int> = (0 until image.width * image.height)
        .filter { image.getRGB(it % image.width, it / image.width).let { c -> test(c shr 16 and 255, c shr 8 and 255, c and 255) } }.toSet()

    /**
     * A pixel is dark when red, green and blue add up to less than 384, which means they average
     * below 128. White (765) never counts.
     */
    private fun dark(image: BufferedImage) = where(image) { r, g, b -> r + g + b < 384 }
}
