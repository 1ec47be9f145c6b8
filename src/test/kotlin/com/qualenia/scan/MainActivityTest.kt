/*
 * Tests MainActivity and the splash before it. The splash must start MainActivity exactly at 2500
 * ms and finish itself. Drawer entries must open their fragments and set the toolbar title, while
 * an unknown title only shows a toast. The open screen and a single navigation host must survive
 * recreation. Permissions must be asked on the first start and not on the second.
 */
package com.qualenia.scan

import android.Manifest
import android.os.Looper
import android.os.SystemClock
import androidx.navigation.fragment.NavHostFragment
import com.qualenia.scan.host.ScriptServer
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun splashOpensMainAfterTwoAndAHalfSeconds() {
        // The clock is read before setup so that 2499 ms is counted from creation.
        val created = SystemClock.uptimeMillis()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Setting up the screen runs a few frames, which moves the clock on by some milliseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 2499 - SystemClock.uptimeMillis()))
        // At 2499 ms nothing has been launched yet.
        assertNull(shadowOf(splash).peekNextStartedActivity())
        assertFalse(splash.isFinishing)

        // One more millisecond reaches 2500 ms, and the launch happens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun drawerOpensScreensAndUnknownTitleOnlyToasts() = ScriptServer().use { server ->
        val main = AppHost.startMain(server)
        assertTrue(AppHost.openFromDrawer(main, "Gabung PDF") is MergePdfFragment)
        assertEquals("Gabung PDF", main.supportActionBar?.title)
        assertTrue(AppHost.openFromDrawer(main, "Riwayat") is HistoryFragment)
        assertEquals("Riwayat", main.supportActionBar?.title)

        // The private handler is called by reflection with a title that has no drawer entry; it
        // depends on the method's name and String parameter.
        MainActivity::class.java.getDeclaredMethod("handleSidebarNavigation", String::class.java)
            .apply { isAccessible = true }.invoke(main, "Scan Barcode")
        AppHost.idle()
        assertEquals("Fitur Scan Barcode segera hadir!", ShadowToast.getTextOfLatestToast())
        // The unknown title leaves the screen and title that were open.
        assertTrue(AppHost.currentScreen(main) is HistoryFragment)
        assertEquals("Riwayat", main.supportActionBar?.title)
    }

    @Test
    fun recreatedActivityKeepsTheOpenScreenAndTheDrawerButton() = ScriptServer().use { server ->
        AppHost.startMain(server)
        // A controller is built here because recreate needs it, while startMain returns only the
        // activity.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        AppHost.openFromDrawer(controller.get(), "Split PDF")
        // Recreated twice, and the count below checks that no second NavHostFragment builds up.
        repeat(2) { controller.recreate(); AppHost.idle() }
        val main = controller.get()
        assertTrue(AppHost.currentScreen(main) is SplitPdfFragment)
        assertEquals(1, main.supportFragmentManager.fragments.count { it is NavHostFragment })
        // The up button of a top-level screen opens the drawer.
        assertTrue(main.onSupportNavigateUp())
    }

    @Test
    fun permissionsAreAskedOnFirstRunOnly() = ScriptServer().use { server ->
        val first = AppHost.startMain(server)
        val asked = shadowOf(first).lastRequestedPermission?.requestedPermissions?.toList()
        // Both permissions are requested together in this order.
        assertEquals(listOf(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES), asked)

        val second = AppHost.startMain(server)
        // The second start, in the same test, requests nothing.
        assertNull(shadowOf(second).lastRequestedPermission)
    }
}
