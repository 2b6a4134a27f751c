/*
 * Checks the retail-mode receiver by reading the commands logged to the file named by PM_STUB_LOG.
 * The demo-reset broadcast must log one clear of the app's package, and another action must log
 * none.
 */
package com.samsung.android.watch.timer

import android.content.Intent
import com.samsung.android.watch.timer.receiver.RetailModeReceiver
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RetailModeTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The commands the stand-in for the device's pm command was given, in order. */
    private val pmLog = File(System.getenv("PM_STUB_LOG"))

    @Before
    fun setUp() {
        // Deleting the log first means each test sees only its own commands.
        pmLog.delete()
    }

    private fun pmCommands(expected: Int): List<String> {
        val deadline = System.currentTimeMillis() + 5000
        // Polls every 20 ms, for up to 5 s, until the log has the expected number of lines. With 0
        // expected, it stops at once.
        while (System.currentTimeMillis() < deadline && (if (pmLog.exists()) pmLog.readLines().size else 0) < expected) {
            Thread.sleep(20)
        }
        // The extra 200 ms lets a late, unexpected command still reach the log before it is read.
        Thread.sleep(200)
        return if (pmLog.exists()) pmLog.readLines() else emptyList()
    }

    @Test
    fun theDemoResetBroadcastClearsTheAppsOwnData() {
        app.sendBroadcast(Intent("com.samsung.android.wear.retailmode.DEMO_RESET_STARTED"))
        idleMain()
        assertEquals(listOf("pm clear com.samsung.android.watch.timer"), pmCommands(1))
    }

    @Test
    fun anotherActionRunsNothing() {
        RetailModeReceiver().onReceive(app, Intent("com.samsung.android.wear.retailmode.DEMO_STARTED"))
        assertEquals(emptyList<String>(), pmCommands(0))
    }
}
