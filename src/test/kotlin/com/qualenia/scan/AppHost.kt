/*
 * Drives the app under Robolectric for the tests. startMain stores the given ScriptServer's URL in
 * the preferences before MainActivity is built, then waits for the licence answer. openFromDrawer
 * and currentScreen move between screens, and idle and waitUntil run the main looper so that
 * background work posting back gets done. answerPicker and answerCamera give activity results as
 * the device would. The rest makes input: PDFs with desktop PDFBox, text bitmaps, PNGs and
 * FileProvider URIs. After each action the main looper must be idled before the screen is checked.
 */
package com.qualenia.scan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.widget.ExpandableListView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.qualenia.scan.host.ScriptServer
import java.io.File
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.font.PDType1Font
import org.apache.pdfbox.pdmodel.font.Standard14Fonts
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Runs the app as the tests need it: MainActivity with the script-server stand-in behind the
 * "script_url" setting, screens opened from the drawer, and the device's part: answers to the
 * pickers and the camera, and files made to pick.
 */
object AppHost {

    /**
     * Read on each access, since Robolectric makes a new application for each test.
     */
    val context: Context get() = RuntimeEnvironment.getApplication()

    /** MainActivity started as the splash starts it, once its licence check has been answered. */
    fun startMain(server: ScriptServer): MainActivity {
        // commit writes at once rather than in the background like apply, so the URL is in place
        // when the activity reads it.
        context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).edit().putString("script_url", server.url).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Done when a dialog appears or the activity is finishing, as for a blocked device. After
        // 60 s waitUntil throws.
        waitUntil { org.robolectric.shadows.ShadowDialog.getLatestDialog() != null || activity.isFinishing }
        return activity
    }

    /** Taps a drawer entry as a person would: a group's child, or a childless group. */
    fun openFromDrawer(activity: MainActivity, title: String): Fragment {
        val list = activity.findViewById<ExpandableListView>(R.id.expandable_navigation)
        val adapter = list.expandableListAdapter
        for (group in 0 until adapter.groupCount) {
            val children = (0 until adapter.getChildrenCount(group)).map { adapter.getChild(group, it) }
            val position = when {
                adapter.getGroup(group) == title -> ExpandableListView.getPackedPositionForGroup(group)
                // The group is expanded first, because getFlatListPosition finds a child only in
                // an expanded group.
                title in children -> { list.expandGroup(group); ExpandableListView.getPackedPositionForChild(group, children.indexOf(title)) }
                else -> continue
            }
            // The click goes through the list's own click listeners, as a tap does.
            list.performItemClick(null, list.getFlatListPosition(position), 0)
            idle()
            return currentScreen(activity)
        }
        throw IllegalArgumentException("No drawer entry $title")
    }

    /**
     * The !! throws if no screen is shown in the navigation host.
     */
    fun currentScreen(activity: MainActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets background work (recognition, saving, the server) finish, running what it posts back. */
    fun waitUntil(timeoutMs: Long = 60000, condition: () -> Boolean) {
        // The condition is checked after each idle, and the 50 ms sleep lets background threads
        // move on before the next idle.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("Timed out waiting")
            Thread.sleep(50)
        }
    }

    /** The intent a screen launched last (picker, camera, chooser or link). */
    fun nextLaunched(activity: Activity): Intent = shadowOf(activity).nextStartedActivityForResult?.intent
        ?: shadowOf(activity).nextStartedActivity ?: throw AssertionError("Nothing was launched")

    /** Answers the picker a screen launched with the given content Uris. */
    fun answerPicker(activity: Activity, vararg uris: Uri) {
        val request = shadowOf(activity).nextStartedActivityForResult ?: throw AssertionError("No picker was launched")
        // Example: three URIs give data = uri0 and clip items uri0, uri1, uri2, so readers of
        // either field see the full selection.
        val data = Intent().setData(uris.firstOrNull())
        if (uris.size > 1) data.clipData = android.content.ClipData.newRawUri("", uris[0]).apply { uris.drop(1).forEach { addItem(android.content.ClipData.Item(it)) } }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data)
        idle()
    }

    /** Answers the camera: the photo is written to the Uri the screen passed, as a camera app does. */
    fun answerCamera(activity: Activity, photo: Bitmap) {
        val request = shadowOf(activity).nextStartedActivityForResult ?: throw AssertionError("No camera was launched")
        // A camera launch must carry EXTRA_OUTPUT; the !! fails the test otherwise.
        val output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        context.contentResolver.openOutputStream(output)!!.use { photo.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        // The result intent is empty, as TakePicture reports only success.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        idle()
    }

    /** A content Uri for a file the test made, served by the app's FileProvider. */
    fun contentUri(file: File): Uri = FileProvider.getUriForFile(context, "com.qualenia.scan.provider", file)

    /**
     * mkdirs lets a name contain subfolders, e.g. "a/b.pdf".
     */
    fun testFile(name: String): File = File(context.cacheDir, name).also { it.parentFile?.mkdirs() }

    /** A PDF with one page of text per entry, made with desktop PDFBox. */
    fun makePdf(name: String, vararg pageTexts: String): File {
        val file = testFile(name)
        PDDocument().use { document ->
            for (text in pageTexts) {
                val page = PDPage()
                document.addPage(page)
                PDPageContentStream(document, page).use {
                    it.beginText()
                    it.setFont(PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD), 36f)
                    it.newLineAtOffset(60f, 600f)
                    it.showText(text)
                    it.endText()
                }
            }
            document.save(file)
        }
        return file
    }

    /** A white picture with each line of text drawn large and black. */
    fun textBitmap(vararg lines: String, width: Int = 1200): Bitmap {
        // Height is 120 + 110 per line: two lines give 340, with baselines at 120 and 230.
        val bitmap = Bitmap.createBitmap(width, 120 + lines.size * 110, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; textSize = 64f }
        lines.forEachIndexed { i, line -> canvas.drawText(line, 40f, 120f + i * 110, paint) }
        return bitmap
    }

    fun savePng(bitmap: Bitmap, name: String): File =
        testFile(name).also { file -> file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }

    /** The files saved in Documents/Scan Qualenia or Pictures/Scan Qualenia. */
    fun savedFiles(directory: String = Environment.DIRECTORY_DOCUMENTS): List<File> =
        File(Environment.getExternalStoragePublicDirectory(directory), "Scan Qualenia").listFiles()?.sortedBy { it.name }.orEmpty()
}
