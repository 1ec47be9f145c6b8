/*
 * Robolectric tests drive three OCR screens: Scan JPG/PDF to Text, Scan ke Excel and Baca Tulisan
 * Tangan. Pictures are drawn on Android bitmaps, saved as PNGs and handed back through the picker.
 * The tests then wait on status text, toasts or the progress bar, and check the recognized text,
 * the clipboard, share intents, saved .doc files and the rows of a saved .xlsx sheet. click() and
 * chooseItem() idle the looper after each step so dialogs and pickers are ready for the next one.
 * words() places text at chosen coordinates, which is how the Excel tests set up rows and columns.
 */
package com.qualenia.scan

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import com.qualenia.scan.host.ScriptServer
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** JPG/PDF to Text, Scan ke Excel and Baca Tulisan Tangan, driven from the drawer. */
@RunWith(RobolectricTestRunner::class)
class TextScreensTest {

    /**
     * A getter, so the clipboard service is looked up again on each use.
     */
    private val clipboard get() = AppHost.context.getSystemService(ClipboardManager::class.java)

    private fun View.click(id: Int) { findViewById<View>(id).performClick(); AppHost.idle() }

    private fun chooseItem(index: Int) { shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index); AppHost.idle() }

    private fun png(bitmap: Bitmap, name: String) = AppHost.contentUri(AppHost.savePng(bitmap, name))

    /** A white picture with large black words, each drawn with its baseline at the given height. */
    private fun words(vararg placed: Triple<String, Int, Int>): Bitmap {
        // A 1250 by 450 white canvas with 64-pixel black text. Each Triple gives the word, its
        // left x and its baseline y.
        val bitmap = Bitmap.createBitmap(1250, 450, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap).apply { drawColor(Color.WHITE) }
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; textSize = 64f }
        placed.forEach { (word, x, y) -> canvas.drawText(word, x.toFloat(), y.toFloat(), paint) }
        return bitmap
    }

    /** Picks the picture from the gallery on Scan ke Excel, converts it and reads the saved sheet. */
    private fun excelRows(activity: Activity, view: View, picture: Bitmap, name: String): List<List<String>> {
        view.click(R.id.btn_pick_image)
        chooseItem(1)
        AppHost.answerPicker(activity, png(picture, name))
        view.click(R.id.btn_convert_excel)
        // Conversion ends with this toast. Exactly one .xlsx file must be saved, and every cell is
        // read as a string, one list per row.
        AppHost.waitUntil { ShadowToast.getTextOfLatestToast() == "Sukses! Excel (.xlsx) tersimpan." }
        val file = AppHost.savedFiles().single { it.name.endsWith(".xlsx") }
        return XSSFWorkbook(file).use { book -> book.getSheetAt(0).map { row -> row.map { it.stringCellValue } } }
    }

    @Test
    fun jpgPdfToTextReadsCopiesSharesSavesAndTidies() = ScriptServer().use { server ->
        val activity = AppHost.startMain(server)
        val view = AppHost.openFromDrawer(activity, "Scan JPG/PDF to Text").requireView()
        val result = view.findViewById<EditText>(R.id.et_result_text)
        val status = view.findViewById<TextView>(R.id.tv_status_ocr)

        view.click(R.id.btn_gallery_ocr)
        // The two drawn lines come back joined by a single line break.
        AppHost.answerPicker(activity, png(AppHost.textBitmap("HELLO WORLD", "GOOD MORNING"), "lines.png"))
        AppHost.waitUntil { status.text.toString() == "Selesai (Gambar)" }
        assertEquals("HELLO WORLD\nGOOD MORNING", result.text.toString())

        view.click(R.id.btn_gallery_ocr)
        AppHost.answerPicker(activity, AppHost.contentUri(AppHost.makePdf("two.pdf", "FIRST PAGE", "SECOND PAGE")))
        AppHost.waitUntil { status.text.toString() == "Selesai PDF (2 Hal)" }
        // PDF text gets a "--- Hal n ---" header per page and a blank line after each page's text,
        // down to the last page.
        val pdfText = "--- Hal 1 ---\nFIRST PAGE\n\n--- Hal 2 ---\nSECOND PAGE\n\n"
        assertEquals(pdfText, result.text.toString())

        view.click(R.id.btn_copy_text)
        assertEquals(pdfText, clipboard.primaryClip!!.getItemAt(0).text.toString())

        view.click(R.id.btn_share_text)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the ACTION_SEND intent, which carries the same text as the result box.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(pdfText, send.getStringExtra(Intent.EXTRA_TEXT))

        // Double spaces, angle brackets, an ampersand and a line break test how the .doc is
        // written.
        result.setText("the  quick <fox> & dog\njumps over.")
        view.click(R.id.btn_save_word)
        // The file is created first, because it is the document the save picker is answered with.
        val doc = AppHost.testFile("saved.doc").apply { createNewFile() }
        AppHost.answerPicker(activity, AppHost.contentUri(doc))
        // The saved text must escape <, > and & as HTML entities, turn the line break into <br>
        // and keep the double space.
        assertTrue(doc.readText(), doc.readText().contains("the  quick &lt;fox&gt; &amp; dog<br>jumps over."))

        view.click(R.id.btn_fix_ai)
        AppHost.waitUntil { status.text.toString() == "Selesai (Dirapikan AI)" }
        // Tidying capitalizes the first word, collapses the double space and joins the two lines
        // with a space.
        assertEquals("The quick <fox> & dog jumps over.", result.text.toString())

        // A text of a few pages is tidied too: it is longer than a server takes in a URL.
        val long = (1..400).joinToString(" ") { "kalimat nomor $it dari dokumen." }
        result.setText(long)
        view.click(R.id.btn_fix_ai)
        // The wait also stops on an "Error" toast so a failure ends quickly. The assertion message
        // then shows that toast.
        AppHost.waitUntil { result.text.toString() != long || ShadowToast.getTextOfLatestToast().startsWith("Error") }
        assertEquals(ShadowToast.getTextOfLatestToast(), long.replace("kalimat", "Kalimat"), result.text.toString())

        // Leaving while a PDF is still being read: the pages still to come are not read.
        view.click(R.id.btn_gallery_ocr)
        AppHost.answerPicker(activity, AppHost.contentUri(AppHost.makePdf("left.pdf", "ONE", "TWO")))
        // Moving to another screen while the two-page PDF is still being read.
        AppHost.openFromDrawer(activity, "Scan Kamera")
        // The recognizer takes one picture at a time, so this one is done after the PDF's page.
        val after = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS).process(InputImage.fromBitmap(AppHost.textBitmap("X"), 0))
        AppHost.waitUntil { after.isComplete }
        AppHost.idle()
        // The status stays "Memproses...", because the PDF's remaining page is never read and no
        // result is shown.
        assertEquals("Memproses...", status.text.toString())
    }

    @Test
    fun scanToExcelSavesTableRowsAndCells() = ScriptServer().use { server ->
        val activity = AppHost.startMain(server)
        val view = AppHost.openFromDrawer(activity, "Scan ke Excel").requireView()
        // Three rows with baselines 110 pixels apart, and two columns at x 40 and 700.
        val table = words(Triple("APPLE", 40, 120), Triple("BANANA", 700, 120), Triple("CHERRY", 40, 230),
            Triple("DATE", 700, 230), Triple("EAGLE", 40, 340), Triple("FROG", 700, 340))
        assertEquals(listOf(listOf("APPLE", "BANANA"), listOf("CHERRY", "DATE"), listOf("EAGLE", "FROG")),
            excelRows(activity, view, table, "table.png"))
    }

    @Test
    fun handwritingReadsPictureThenCopiesAndSaves() = ScriptServer().use { server ->
        val activity = AppHost.startMain(server)
        val view = AppHost.openFromDrawer(activity, "Baca Tulisan Tangan").requireView()
        view.click(R.id.btn_pick_hand)
        chooseItem(1)
        AppHost.answerPicker(activity, png(AppHost.textBitmap("QUICK BROWN FOX", "JUMPS HIGH"), "hand.png"))
        view.click(R.id.btn_process_hand)
        AppHost.waitUntil { view.findViewById<View>(R.id.progress_hand).visibility == View.GONE }
        val text = "QUICK BROWN FOX\nJUMPS HIGH"
        assertEquals(text, view.findViewById<TextView>(R.id.tv_result_hand).text.toString())

        view.click(R.id.btn_copy_hand)
        assertEquals(text, clipboard.primaryClip!!.getItemAt(0).text.toString())
        view.click(R.id.btn_save_word_hand)
        val doc = AppHost.testFile("hand.doc").apply { createNewFile() }
        AppHost.answerPicker(activity, AppHost.contentUri(doc))
        assertTrue(doc.readText(), doc.readText().contains("QUICK BROWN FOX<br>JUMPS HIGH"))
    }

    @Test
    fun tableGroupingEmptyPictureAndEmptyText() = ScriptServer().use { server ->
        val activity = AppHost.startMain(server)
        // Copy and save with no text only toast: nothing is copied, no file picker opens.
        for ((title, copy, save) in listOf(Triple("Scan JPG/PDF to Text", R.id.btn_copy_text, R.id.btn_save_word),
            Triple("Baca Tulisan Tangan", R.id.btn_copy_hand, R.id.btn_save_word_hand))) {
            val view = AppHost.openFromDrawer(activity, title).requireView()
            // The next started activity is noted before the clicks, so assertSame proves neither
            // click started a new one.
            val launched = shadowOf(activity).peekNextStartedActivity()
            view.click(copy)
            assertEquals("Tidak ada teks", ShadowToast.getTextOfLatestToast())
            view.click(save)
            assertEquals("Tidak ada teks untuk disimpan!", ShadowToast.getTextOfLatestToast())
            assertFalse(clipboard.hasPrimaryClip())
            assertSame(launched, shadowOf(activity).peekNextStartedActivity())
        }

        val view = AppHost.openFromDrawer(activity, "Scan ke Excel").requireView()
        view.click(R.id.btn_pick_image)
        chooseItem(1)
        // words() with no arguments is a blank white picture, so recognition finds nothing to put
        // in a sheet.
        AppHost.answerPicker(activity, png(words(), "blank.png"))
        view.click(R.id.btn_convert_excel)
        val status = view.findViewById<TextView>(R.id.txt_status_excel)
        AppHost.waitUntil { status.text.toString() != "Sedang membaca tabel..." }
        assertEquals("Tidak ada teks terdeteksi!", status.text.toString())
        assertTrue(AppHost.savedFiles().isEmpty())

        // Tops 22 px apart chain BRAVO, ALPHA and CHARLIE into one row (ALPHA to CHARLIE is 44 px);
        // the row's cells go left to right, not top to bottom.
        val chained = words(Triple("BRAVO", 450, 120), Triple("ALPHA", 40, 142), Triple("CHARLIE", 850, 164))
        // The grouping chains each word to the next within 22 pixels, so all three end in one row.
        // Its cells are ordered by x: 40, 450, 850.
        assertEquals(listOf(listOf("ALPHA", "BRAVO", "CHARLIE")), excelRows(activity, view, chained, "chained.png"))
    }
}
