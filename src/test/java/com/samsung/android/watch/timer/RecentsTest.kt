/*
 * Checks the home list's three recent slots. Presets are started through the home activity's
 * handler, then a fresh home activity is read slot by slot. Recents carry over between home
 * instances within one test, so each assertion sees every start made earlier in that test.
 */
package com.samsung.android.watch.timer

import android.view.View
import android.widget.TextView
import com.samsung.android.watch.timer.activity.TimerCountDownActivity
import com.samsung.android.watch.timer.activity.TimerHomeActivity
import com.samsung.android.watch.timer.model.TimerData
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecentsTest {
    @Before
    fun setUp() = resetTimerState()

    /** Starts each preset from the home list in turn, cancelling each, and opens the home list again. */
    private fun homeAfterStarting(vararg times: String): TimerHomeActivity {
        // Each start uses a new home activity. State 4 is set afterwards, the same value the tap
        // test sets before it reopens the home list.
        for (time in times) {
            Robolectric.buildActivity(TimerHomeActivity::class.java).setup().get().onPresetClicked(time)
            TimerData().timerState = 4
        }
        return Robolectric.buildActivity(TimerHomeActivity::class.java).setup().get()
    }

    /** The recent slots 1 to 3 as shown: their time, or "-" for a hidden slot. */
    private fun TimerHomeActivity.recents() = listOf(
        R.id.recent_preset_1 to R.id.recent_preset_1_text,
        R.id.recent_preset_2 to R.id.recent_preset_2_text,
        R.id.recent_preset_3 to R.id.recent_preset_3_text
    ).map { (slot, text) ->
        if (findViewById<View>(slot).visibility == View.VISIBLE) findViewById<TextView>(text).text.toString() else "-"
    }

    @Test
    fun distinctStartsFillTheSlotsFromTheLastARepeatReordersAndANewOnePushesTheOldestOut() {
        // With nothing started, the whole recent row is gone, not just its slots.
        assertEquals(View.GONE, homeAfterStarting().findViewById<View>(R.id.recent_btns).visibility)
        // Slots fill from the last one, so a single start shows only slot 3. "00:30" is shown with
        // hours, as "00:00:30".
        assertEquals(listOf("-", "-", "00:00:30"), homeAfterStarting("00:30").recents())
        assertEquals(listOf("-", "00:01:00", "00:00:30"), homeAfterStarting("01:00").recents())
        // After "02:00" the slots read 02:00, 01:00, 00:30. Starting "01:00" again moves it to
        // slot 1 and shifts 02:00 down, while 00:30 stays put.
        assertEquals(listOf("00:01:00", "00:02:00", "00:00:30"), homeAfterStarting("02:00", "01:00").recents())
        // A fourth distinct time takes slot 1, and 00:30, the oldest, drops out.
        assertEquals(listOf("00:05:00", "00:01:00", "00:02:00"), homeAfterStarting("05:00").recents())
    }

    @Test
    fun tappingARecentStartsItAndMovesItToTheFirstSlot() {
        // The slots now read 02:00, 01:00, 00:30, so slot 3 holds 00:30, which is 30000 ms.
        val home = homeAfterStarting("00:30", "01:00", "02:00")
        home.findViewById<View>(R.id.recent_preset_3).performClick()

        assertEquals(TimerCountDownActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertEquals(30000L, TimerData().inputMillis)
        assertEquals(1, TimerData().timerState)
        TimerData().timerState = 4
        // The tapped time moves to slot 1, and the other two keep their order one slot lower.
        assertEquals(listOf("00:00:30", "00:02:00", "00:01:00"), homeAfterStarting().recents())
    }
}
