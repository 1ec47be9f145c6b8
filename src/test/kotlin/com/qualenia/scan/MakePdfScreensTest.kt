/*
 * Robolectric tests drive the four PDF-making screens, each opened through the drawer while a
 * ScriptServer runs for the length of the test and is closed by `use`. Every test clicks the
 * screen's buttons, answers the camera or file picker with files it makes itself, then waits for
 * the screen's status text or latest toast to change. It finds the output with saved(prefix) and
 * reopens it with PDFBox to check the page count, page order, image width or page text. settle()
 * runs posted main-looper work after each click that shows results.
 */
package com.qualenia.scan

import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.qualenia.scan.host.ScriptServer
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import java.util.Random
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject
import org.apache.pdfbox.text.PDFTextStripper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/** The screens that make a PDF: Scan Kamera, Gabung PDF, Kompres PDF and JPG to PDF, run from the drawer. */
@RunWith(RobolectricTestRunner::class)
class MakePdfScreensTest {

    @Test
    fun cameraPhotoBecomesAOnePagePdf() = ScriptServer().use { server ->
        val activity = AppHost.startMain(server)
        val view = AppHost.openFromDrawer(activity, "Scan Kamera").requireView()
        view.findViewById<View>(R.id.btn_scan_action).performClick()
        // The scan button must start an ACTION_IMAGE_CAPTURE intent for a result, and the camera
        // answer below completes that request.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).peekNextStartedActivityForResult().intent.action)
        AppHost.answerCamera(activity, AppHost.textBitmap("SCAN", width = 900))
        val result = view.findViewById<TextView>(R.id.text_scan_result)
        // Saving finishes after the camera answer, so the test waits for the "Tersimpan" prefix
        // before it compares the full path text.
        AppHost.waitUntil { result.text.startsWith("Tersimpan") }

        // single() fails on zero files and also on two or more Scan_ files, so a second save would
        // fail the test too.
        val pdf = saved("Scan_").single()
        assertEquals("Tersimpan: Documents/Scan Qualenia/${pdf.name}", result.text.toString())
        Loader.loadPDF(pdf).use {
            assertEquals(1, it.numberOfPages)
            val resources = it.getPage(0).resources
            assertEquals(900, (resources.getXObject(resources.xObjectNames.single()) as PDImageXObject).width)
        }
    }

    @Test
    fun mergeJoinsThePickedPdfsInListOrder() = ScriptServer().use { server ->
        val activity = AppHost.startMain(server)
        val view = AppHost.openFromDrawer(activity, "Gabung PDF").requireView()
        view.findViewById<View>(R.id.btn_pick_merge).performClick()
        // b.pdf is made and picked before a.pdf, so the rows must follow picker order rather than
        // name order: "1. b.pdf 3 halaman" comes first.
        val b = AppHost.makePdf("b.pdf", "B1", "B2", "B3")
        val a = AppHost.makePdf("a.pdf", "A1", "A2")
        AppHost.answerPicker(activity, AppHost.contentUri(b), AppHost.contentUri(a))
        // findViewHolderForAdapterPosition returns null for rows that are not laid out yet, so the
        // looper is run first to give the list a layout pass.
        settle()
        val list = view.findViewById<RecyclerView>(R.id.rv_merge_files)
        assertEquals(listOf("1. b.pdf 3 halaman", "2. a.pdf 2 halaman"), (0..1).map { row ->
            list.findViewHolderForAdapterPosition(row)!!.itemView.let {
                "${it.findViewById<TextView>(R.id.tv_merge_filename).text} ${it.findViewById<TextView>(R.id.tv_page_count).text}"
            }
        })

        view.findViewById<View>(R.id.btn_process_merge).performClick()
        AppHost.waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("Sukses") == true }
        Loader.loadPDF(saved("Gabung_").single()).use {
            // Each page's text is read one page at a time. Three pages of b followed by two of a
            // give B1, B2, B3, A1, A2.
            assertEquals(listOf("B1", "B2", "B3", "A1", "A2"), (1..it.numberOfPages).map { n -> pageText(it, n) })
        }
    }

    @Test
    fun compressWritesASmallerCopyAndShowsBothSizes() = ScriptServer().use { server ->
        val activity = AppHost.startMain(server)
        val view = AppHost.openFromDrawer(activity, "Kompres PDF").requireView()
        // The photo PDF is built before the pick, so its length on disk is the "Ukuran" shown for
        // the picked file.
        val original = photoPdf()
        view.findViewById<View>(R.id.btn_pick_pdf).performClick()
        AppHost.answerPicker(activity, AppHost.contentUri(original))
        val info = view.findViewById<TextView>(R.id.tv_file_info)
        assertEquals("photo.pdf\nUkuran: ${readableSize(original.length())}", info.text.toString())

        view.findViewById<View>(R.id.btn_compress_action).performClick()
        // Compressing runs after the click, and the info text starts with "Sedang" until it
        // finishes and shows both sizes.
        AppHost.waitUntil { !info.text.startsWith("Sedang") }
        val small = saved("Kompres_").single()
        assertEquals("${small.name}\nSebelum: ${readableSize(original.length())}\nSesudah: ${readableSize(small.length())}", info.text.toString())
        // The assertion message carries both lengths, so a failure shows how far off the copy was.
        assertTrue("${small.length()} < ${original.length()}", small.length() < original.length())
        // The blank second page must survive compression as well.
        Loader.loadPDF(small).use { assertEquals(2, it.numberOfPages) }
    }

    @Test
    fun jpgToPdfKeepsTheDraggedOrderAndSkipsAnUnreadablePicture() = ScriptServer().use { server ->
        val activity = AppHost.startMain(server)
        val view = AppHost.openFromDrawer(activity, "JPG to PDF").requireView()
        // Each picture has its own width, which its page takes, so the pages tell their order.
        val pictures = listOf(600, 700, 800).map { AppHost.contentUri(AppHost.savePng(AppHost.textBitmap("W$it", width = it), "w$it.png")) }
        view.findViewById<View>(R.id.btn_pick_jpg).performClick()
        // A second pick adds to the first: the list gets pictures 0 and 1, then picture 2 and the
        // file that holds text instead of an image.
        AppHost.answerPicker(activity, pictures[0], pictures[1])
        view.findViewById<View>(R.id.btn_pick_jpg).performClick()
        val broken = AppHost.contentUri(AppHost.testFile("rusak.jpg").apply { writeText("bukan gambar") })
        AppHost.answerPicker(activity, pictures[2], broken)
        settle()

        // The first picture dragged to the end, one place at a time, as ItemTouchHelper moves it.
        val list = view.findViewById<RecyclerView>(R.id.recycler_images)
        // ItemTouchHelper attaches itself as an item decoration, so it is found among the list's
        // decorations. single() requires exactly one.
        val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // The helper's callback is read from its mCallback field by reflection so that drag steps
        // can be called directly.
        val callback = ReflectionHelpers.getField<ItemTouchHelper.Callback>(helper, "mCallback")
        val dragged = list.findViewHolderForAdapterPosition(0)!!
        // The same holder is moved twice, from 0 to 1 and then from 1 to 2. That carries the
        // 600-wide picture to the end, giving 700, 800, 600.
        callback.onMove(list, dragged, list.findViewHolderForAdapterPosition(1)!!)
        callback.onMove(list, dragged, list.findViewHolderForAdapterPosition(2)!!)
        // clearView ends the drag. The second of idling lets posted updates renumber the page
        // labels to 1, 2 and 3.
        callback.clearView(list, dragged)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf("1", "2", "3"), (0..2).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_page_number).text.toString() })

        view.findViewById<View>(R.id.btn_create_pdf).performClick()
        val status = view.findViewById<TextView>(R.id.txt_status_jpg)
        AppHost.waitUntil { !status.text.startsWith("Membuat") }
        // The page widths must show the dragged order, 700, 800, 600, in the saved PDF.
        Loader.loadPDF(saved("JPG_to_PDF_").single()).use { pdf ->
            assertEquals(listOf(700, 800, 600), pdf.pages.map { it.mediaBox.width.toInt() })
            // The unreadable picture gives no page, and the status counts only the pages saved.
            assertTrue(status.text.toString(), status.text.startsWith("Sukses! ${pdf.numberOfPages} halaman:"))
        }
    }

    @Test
    fun actionsWithNothingPickedOnlyTellTheUser() = ScriptServer().use { server ->
        val activity = AppHost.startMain(server)
        // Opens the screen, optionally picks one file through btn_pick_merge (used only on Gabung
        // PDF), clears earlier toasts and checks the toast from this one click.
        fun press(title: String, button: Int, toast: String, picked: File? = null) {
            val view = AppHost.openFromDrawer(activity, title).requireView()
            picked?.let { view.findViewById<View>(R.id.btn_pick_merge).performClick(); AppHost.answerPicker(activity, AppHost.contentUri(it)) }
            ShadowToast.reset()
            view.findViewById<View>(button).performClick()
            settle()
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        press("Gabung PDF", R.id.btn_process_merge, "Pilih minimal 2 file PDF!")
        // One PDF is not enough to merge either.
        press("Gabung PDF", R.id.btn_process_merge, "Pilih minimal 2 file PDF!", AppHost.makePdf("one.pdf", "ONE"))
        press("Kompres PDF", R.id.btn_compress_action, "Pilih file PDF dulu!")
        press("JPG to PDF", R.id.btn_create_pdf, "Pilih gambar dulu!")
        // None of the refused actions may leave a saved file behind.
        assertTrue(AppHost.savedFiles().isEmpty())
    }

    /** Two pages, the first a large noisy photo stored losslessly. */
    private fun photoPdf(): File {
        // The fixed seed makes the same photo, and so the same original size, on every run.
        val random = Random(7)
        val photo = BufferedImage(1200, 1200, BufferedImage.TYPE_INT_RGB)
        for (y in 0 until 1200) for (x in 0 until 1200) {
            val n = random.nextInt(40)
            // Noise from 0 to 39 is added to gradients so each channel stays within a byte. Red
            // peaks at 1199/6 + 39 = 238 and blue at 2398/12 + 39 = 238, so no channel spills into
            // its neighbour.
            photo.setRGB(x, y, ((x / 6 + n) shl 16) or ((y / 6 + n) shl 8) or ((x + y) / 12 + n))
        }
        val file = AppHost.testFile("photo.pdf")
        PDDocument().use { document ->
            val page = PDPage().also { document.addPage(it) }
            // A lossless image of noise stores large, which gives a compressed copy room to come
            // out smaller. It is drawn over the whole 612 by 792 point page.
            PDPageContentStream(document, page).use { it.drawImage(LosslessFactory.createFromImage(document, photo), 0f, 0f, 612f, 792f) }
            // A second, empty page lets the test check that compression keeps every page.
            document.addPage(PDPage())
            document.save(file)
        }
        return file
    }

    /**
     * PDFTextStripper counts pages from 1, and setting start and end to the same page reads just
     * that page. trim() drops the line break the stripper adds.
     */
    private fun pageText(document: PDDocument, page: Int) =
        PDFTextStripper().apply { startPage = page; endPage = page }.getText(document).trim()

    /**
     * Runs main-looper tasks posted within the next 100 ms.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * Keeps only the saved files whose names start with the given prefix, for example "Gabung_".
     */
    private fun saved(prefix: String): List<File> = AppHost.savedFiles().filter { it.name.startsWith(prefix) }
}
