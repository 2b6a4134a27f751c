/*
 * One Robolectric test of the home screen's preset list. Tapping the 2-minute preset opens the
 * countdown and stores 120000 ms as both input and remaining time with state 1. It also records
 * "02:00" as recent preset 3 and counts one start.
 */
package com.samsung.android.watch.timer

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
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
class HomeListTest {
    @Before
    fun setUp() = resetTimerState()

    @Test
    fun tappingTheTwoMinutePresetStartsItsCountdown() {
        val home = Robolectric.buildActivity(TimerHomeActivity::class.java).setup().get()
        val list = home.findViewById<RecyclerView>(R.id.timer_list)
        // The list is scrolled to position 1 and then measured and laid out by hand at its current
        // size, so the preset item is bound and its views can be found.
        list.scrollToPosition(1)
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
        list.layout(list.left, list.top, list.right, list.bottom)

        (home.findViewById<View>(R.id.preset_circle_3_text).parent as View).performClick()

        assertEquals(TimerCountDownActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertEquals(120000L, TimerData().inputMillis)
        assertEquals(120000L, TimerData().remainMillis)
        assertEquals(1, TimerData().timerState)
        val prefs = home.getSharedPreferences("TIMER", Context.MODE_PRIVATE)
        assertEquals("02:00", prefs.getString("timer_recent_preset_3", null))
        assertEquals(1, prefs.getInt("timer_start_count", 0))
    }
}
