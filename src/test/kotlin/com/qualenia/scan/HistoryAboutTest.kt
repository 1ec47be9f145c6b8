/*
 * Tests the history and about screens using files written straight into the public Documents and
 * Pictures folders. The history screen reads the folders when it opens, so files added later show
 * only after it is opened again. Items are read back by laying out the GridView by hand. The
 * checks cover the size text, an open through a FileProvider VIEW intent, deletion from disk,
 * newest-first order by modification time, and the empty message. The about screen checks the
 * version text and its external link.
 */
package com.qualenia.scan

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.view.View
import android.widget.GridView
import android.widget.TextView
import com.qualenia.scan.host.ScriptServer
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HistoryAboutTest {

    /**
     * Makes the folder and returns a path inside it; the file itself is not created.
     */
    private fun saved(folder: String, name: String): File =
        File(Environment.getExternalStoragePublicDirectory(folder), "Scan Qualenia").also { it.mkdirs() }.resolve(name)

    private fun jpg(name: String): File = saved(Environment.DIRECTORY_PICTURES, name).also { file ->
        val bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        // Each pixel's colour comes from its coordinates.
        for (x in 0 until 300) for (y in 0 until 300) bitmap.setPixel(x, y, Color.rgb(x, y, (x * y) % 256))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    /**
     * Expected size text for files under 1 MB, matching readableSize: 2048 bytes gives "2.0 KB".
     */
    private fun size(file: File) = file.length().let { if (it < 1024) "$it B" else "%.1f KB".format(it / 1024.0) }

    /** The grid's item views as they are laid out on the screen. */
    private fun items(main: MainActivity): List<View> {
        AppHost.idle()
        val grid = main.findViewById<GridView>(R.id.grid_history)
        // GridView creates item views only in layout, and 5000 px is tall enough to hold every
        // test file.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 5000)
        return (0 until grid.childCount).map { grid.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun historyShowsOpensAndDeletesSavedFiles() = ScriptServer().use { server ->
        val pdf = AppHost.makePdf("a.pdf", "Halo").copyTo(saved(Environment.DIRECTORY_DOCUMENTS, "Dokumen.pdf"))
        val photo = jpg("Foto.jpg")
        val main = AppHost.startMain(server)
        AppHost.openFromDrawer(main, "Riwayat")

        val shown = items(main).associate { it.text(R.id.tv_filename) to it.text(R.id.tv_filesize) }
        // A map comparison ignores order; order is checked in the last test.
        assertEquals(mapOf(pdf.name to size(pdf), photo.name to size(photo)), shown)

        shadowOf(main).clearNextStartedActivities() // the first-run permission request
        // Tapping an item must send ACTION_VIEW with a URI from the app's provider that ends in
        // the file's name.
        items(main).first { it.text(R.id.tv_filename) == pdf.name }.performClick()
        val open = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("content", open.data?.scheme)
        assertEquals("com.qualenia.scan.provider", open.data?.authority)
        assertEquals(pdf.name, open.data?.lastPathSegment)

        items(main).first { it.text(R.id.tv_filename) == photo.name }.findViewById<View>(R.id.btn_delete_file).performClick()
        // Delete must remove the file from disk, not just from the list.
        assertFalse(photo.exists())
        assertEquals(listOf(pdf.name), items(main).map { it.text(R.id.tv_filename) })
    }

    @Test
    fun aboutShowsVersionAndOpensSocialLink() = ScriptServer().use { server ->
        val main = AppHost.startMain(server)
        val about = AppHost.openFromDrawer(main, "Tentang Aplikasi").requireView()
        assertTrue(about.findViewById<TextView>(R.id.tv_app_version).text.contains("3.0"))

        shadowOf(main).clearNextStartedActivities() // the first-run permission request
        about.findViewById<View>(R.id.btn_instagram).performClick()
        val link = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals("https://www.instagram.com/", link.data.toString())
    }

    @Test
    fun historyListsBothFoldersNewestFirstAndShowsEmptyState() = ScriptServer().use { server ->
        val main = AppHost.startMain(server)
        AppHost.openFromDrawer(main, "Riwayat")
        assertTrue(items(main).isEmpty())
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.txt_empty_history).visibility)

        // Times of 1,000,000, 2,000,000 and 3,000,000 ms set the order. Only files not already
        // written get content, since the JPEG already exists.
        val files = listOf(
            saved(Environment.DIRECTORY_DOCUMENTS, "lama.pdf") to 1_000_000L,
            jpg("tengah.jpg") to 2_000_000L,
            saved(Environment.DIRECTORY_DOCUMENTS, "baru.xlsx") to 3_000_000L
        ).map { (file, time) -> file.apply { if (!exists()) writeText("x"); setLastModified(time) } }
        // Opened again so the screen reads the new files.
        AppHost.openFromDrawer(main, "Riwayat")
        assertEquals(listOf("baru.xlsx", "tengah.jpg", "lama.pdf"), items(main).map { it.text(R.id.tv_filename) })
        assertEquals(View.GONE, main.findViewById<View>(R.id.txt_empty_history).visibility)

        // Always deletes the current first item, with the grid laid out again each time.
        repeat(files.size) { items(main).first().findViewById<View>(R.id.btn_delete_file).performClick() }
        assertTrue(items(main).isEmpty())
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.txt_empty_history).visibility)
    }
}
