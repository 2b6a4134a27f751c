/*
 * Drives the time picker as a user would. It is opened from the home list's button, its hour,
 * minute and second wheels are dragged, and its buttons are clicked. Results are read from the
 * started intent, the TimerData statics and the "TIMER" shared preferences.
 */
package com.samsung.android.watch.timer

import android.content.Context
import android.view.View
import android.widget.Button
import androidx.picker.widget.SeslwNumberPicker
import com.samsung.android.watch.timer.activity.TimerCountDownActivity
import com.samsung.android.watch.timer.activity.TimerHomeActivity
import com.samsung.android.watch.timer.model.TimerData
import com.samsung.android.watch.timer.viewmodel.TimerTimePicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class TimePickerTest {
    @Before
    fun setUp() = resetTimerState()

    /** Opens the picker as the home list's "Set timer" button does. */
    private fun openPicker(): ActivityController<TimerTimePicker> {
        val home = Robolectric.buildActivity(TimerHomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.set_timer_btn).performClick()
        // The picker is built from the intent the click recorded, so it gets the extras of a real
        // launch. The controller is returned so that a test can drive the lifecycle.
        return Robolectric.buildActivity(TimerTimePicker::class.java, shadowOf(home).nextStartedActivity).setup()
    }

    /** Drags a picker's wheel up, one value at a time, until it shows value. */
    private fun turnTo(picker: SeslwNumberPicker, value: Int) {
        // The loop has no limit, so value must be one the wheel can reach.
        while (picker.value != value) picker.scrollBy(0, -4)
    }

    @Test
    fun pickingOneMinuteThirtyAndStartRunsThatCountdown() {
        val picker = openPicker().get()
        turnTo(picker.findViewById(R.id.custom_min_picker), 1)
        turnTo(picker.findViewById(R.id.custom_sec_picker), 30)

        picker.findViewById<Button>(R.id.start_button).performClick()

        assertEquals(TimerCountDownActivity::class.java.name, shadowOf(picker).nextStartedActivity.component!!.className)
        // One minute thirty is (60 + 30) * 1000 = 90000 ms, and remainMillis starts out equal to
        // it.
        assertEquals(90000L, TimerData().inputMillis)
        assertEquals(90000L, TimerData().remainMillis)
        assertEquals(1, TimerData().timerState)
        assertEquals(6, TimerData().countDownLaunchActivity)
        // The first recent is stored under slot 3's key as "01:30", without the hours that the
        // home list shows.
        assertEquals("01:30", picker.getSharedPreferences("TIMER", Context.MODE_PRIVATE).getString("timer_recent_preset_3", null))
        // The picker closes itself once the countdown has started.
        assertTrue(picker.isFinishing)
    }

    @Test
    fun startIsDisabledAtZeroAndResetReturnsThere() {
        val picker = openPicker().get()
        val start = picker.findViewById<Button>(R.id.start_button)
        // Start stays disabled while every wheel reads zero.
        assertFalse(start.isEnabled)

        turnTo(picker.findViewById(R.id.custom_hr_picker), 2)
        assertTrue(start.isEnabled)

        picker.findViewById<Button>(R.id.cancel_btn).performClick()
        assertFalse(start.isEnabled)
        assertEquals(0, picker.findViewById<SeslwNumberPicker>(R.id.custom_hr_picker).value)
    }

    @Test
    fun pickedValuesSurvivePauseAndResume() {
        val controller = openPicker()
        turnTo(controller.get().findViewById(R.id.custom_min_picker), 7)
        // After a full teardown, the reopened picker still reads 7, so the picked values are kept
        // beyond a single instance.
        controller.pause().stop().destroy()

        val again = openPicker().get()
        assertEquals(7, again.findViewById<SeslwNumberPicker>(R.id.custom_min_picker).value)
        assertTrue(again.findViewById<Button>(R.id.start_button).isEnabled)
    }
}
