/*
 * Launches SplashActivity, moves the clock past its delay and starts MainActivity from the intent
 * the splash fired. It then waits for the licence dialog and prints the toolbar title, the drawer
 * entries and the dialog's texts. Last, it draws the window and the dialog into one PNG. The
 * script URL is stored before any activity starts, so the licence check reaches the local server.
 */
package com.qualenia.scan

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.qualenia.scan.host.ScriptServer
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The start (README): the app run in Robolectric from its launcher, SplashActivity, through to
 * MainActivity, with the script-server stand-in answering the licence check. It prints what the
 * screen shows and saves a PNG of it to app/target/start.png. Not one of the tests: run it with
 * -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    /**
     * use closes the server when the run ends, even after a failure.
     */
    @Test
    fun start() = ScriptServer().use { server ->
        val context = RuntimeEnvironment.getApplication()
        context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).edit().putString("script_url", server.url).commit()

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // 2500 ms is the delay after which the splash starts MainActivity, as MainActivityTest
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        // MainActivity is built with the splash's own intent, so it starts with whatever that
        // intent carries.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        println("Splash finished: ${splash.isFinishing}")
        // Null if no dialog appears within the wait; the dialog's line and drawing are then
        // skipped.
        val dialog = waitForDialog()

        println("Toolbar: ${(main as AppCompatActivity).supportActionBar?.title}")
        val drawer = main.findViewById<ExpandableListView>(R.id.expandable_navigation)
        // Printed as "Group | Group: child, child", with a childless group shown by its title
        // alone.
        println("Drawer: " + (0 until drawer.expandableListAdapter.groupCount).joinToString(" | ") { group ->
            val title = drawer.expandableListAdapter.getGroup(group) as String
            val children = (0 until drawer.expandableListAdapter.getChildrenCount(group)).map { drawer.expandableListAdapter.getChild(group, it) }
            if (children.isEmpty()) title else "$title: ${children.joinToString(", ")}"
        })
        dialog?.let {
            println("Licence dialog: ${it.findViewById<TextView>(R.id.tv_license_title).text} - " +
                "${it.findViewById<TextView>(R.id.tv_license_desc).text} (HWID ${it.findViewById<TextView>(R.id.et_hwid).text})")
        }

        val root = main.window.decorView
        val png = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(png)
        root.draw(canvas)
        // The dialog has its own window outside the activity's decor view, so it is drawn
        // separately on top.
        dialog?.window?.decorView?.let { dialogView ->
            layOut(dialogView, root.width * 9 / 10)
            // Centring example: a 1080×1920 screen and a 972×600 dialog give a shift of (54, 660).
            canvas.translate((root.width - dialogView.width) / 2f, (root.height - dialogView.height) / 2f)
            dialogView.draw(canvas)
        }
        // The relative path resolves against the working directory of the run.
        val file = File("target/start.png")
        file.outputStream().use { png.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved: ${file.absolutePath}")
    }

    /** The licence check runs on a background thread; its answer shows the dialog on the main one. */
    private fun waitForDialog(): Dialog? {
        // 100 rounds with 50 ms sleeps wait about five seconds plus idle time.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            ShadowDialog.getLatestDialog()?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    private fun layOut(view: View, width: Int) {
        // Exact width and unspecified height let the dialog take its natural height.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }
}
