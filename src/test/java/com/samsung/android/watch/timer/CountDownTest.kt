/*
 * Robolectric tests of the running countdown. They cover the four digit views as the clock
 * advances; pause and resume, which keep the remaining time and reschedule the alarm with the
 * input length; one TimerManager scheduling an alarm that another cancels; a running timer
 * restored after time away; and the ongoing notification and ambient mode of the countdown screen.
 */
package com.samsung.android.watch.timer

import android.os.SystemClock
import android.view.View
import android.widget.TextView
import com.samsung.android.watch.timer.activity.TimerCountDownActivity
import com.samsung.android.watch.timer.model.TimerData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import android.app.NotificationManager
import android.os.Bundle
import com.samsung.android.watch.timer.callback.TimerManagerListener
import com.samsung.android.watch.timer.model.TimerManager
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CountDownTest {
    @Before
    fun setUp() = resetTimerState()

    /**
     * The extra that the scheduled alarm's PendingIntent carries with the timer's input length.
     */
    private val INPUT_MILLIS = "com.samsung.android.app.wear.timer.TIMER_ALERT_INPUT_MILLIS"

    /**
     * Joins the four digit views into "MM:SS", e.g. minute digits 0 and 0 with second digits 0 and
     * 6 give "00:06".
     */
    private fun TimerCountDownActivity.shown(): String {
        fun digit(id: Int) = findViewById<TextView>(id).text
        return "${digit(R.id.timer_minute_prefix)}${digit(R.id.timer_minute_postfix)}:" +
            "${digit(R.id.timer_second_prefix)}${digit(R.id.timer_second_postfix)}"
    }

    @Test
    fun countsDownAndKeepsTheRemainingTimeOverPauseAndResume() {
        val countDown = startPreset("00:10").get()
        // Four seconds into a 10 s timer, the display reads 00:06.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        assertEquals("00:06", countDown.shown())

        countDown.findViewById<View>(R.id.pause_btn).performClick()
        assertEquals(2, TimerData().timerState)
        val paused = TimerData().remainMillis
        // While paused, 3 s pass with no change to either the stored remaining time or the
        // display.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(paused, TimerData().remainMillis)
        assertEquals("00:06", countDown.shown())

        countDown.findViewById<View>(R.id.resume_btn).performClick()
        assertEquals(1, TimerData().timerState)
        // After resume, the rescheduled alarm carries the original 10000 ms input, not the roughly
        // 6000 ms that remain.
        assertEquals(10000L, shadowOf(alarms().single().operation).savedIntent.getLongExtra(INPUT_MILLIS, 0))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // One second after resuming, the remaining time has dropped by about 1000 ms, with 100 ms
        // of slack either way.
        assertTrue(TimerData().remainMillis in paused - 1100..paused - 900)
    }

    @Test
    fun aCountdownOfAnyNameSchedulesItsAlertAndAnotherManagerCancelsIt() {
        val app = RuntimeEnvironment.getApplication()
        // The listener ignores updates. Two separate TimerManager instances are used, so the
        // second one's stopTimer must remove the alarm the first one scheduled.
        val listener = object : TimerManagerListener { override fun onUpdateTime(time: Long) {} }
        TimerManager(app, listener).startTimer(60000, 60000, "Tea")
        assertEquals(1, alarms().size)

        TimerManager(app, listener).stopTimer()
        assertTrue(alarms().isEmpty())
    }

    @Test
    fun aRunningTimerIsRestoredLessTheTimeAwayWhenTheActivityIsCreatedAgain() {
        val first = startPreset("01:00")
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        first.pause().stop()
        val left = TimerData().remainMillis
        resetTimerState()
        // After the first screen stops, 15 s pass before a new countdown activity is created
        // without an intent.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS)

        Robolectric.buildActivity(TimerCountDownActivity::class.java).create()

        assertEquals(1, TimerData().timerState)
        // The restored timer has lost the 15 s spent away, give or take 100 ms. For example, about
        // 50000 ms left gives about 35000 ms.
        assertTrue(TimerData().remainMillis in left - 15100..left - 14900)
    }

    @Test
    fun leavingTheScreenPostsTheOngoingNotificationAndAmbientHidesTheButtons() {
        val controller = startPreset("05:00")
        val notifications = shadowOf(controller.get().getSystemService(NotificationManager::class.java))
        // Pausing the screen posts one ongoing notification, and resuming removes it.
        controller.pause()
        assertEquals(1, notifications.allNotifications.size)
        controller.resume()
        assertEquals(0, notifications.allNotifications.size)

        val countDown = controller.get()
        // Entering ambient hides the pause and cancel buttons, and exiting shows pause again.
        val ambient = countDown.ambientCallback
        ambient.onEnterAmbient(Bundle())
        assertEquals(View.GONE, countDown.findViewById<View>(R.id.pause_btn).visibility)
        assertEquals(View.GONE, countDown.findViewById<View>(R.id.cancel_btn).visibility)
        ambient.onExitAmbient()
        assertEquals(View.VISIBLE, countDown.findViewById<View>(R.id.pause_btn).visibility)
    }
}
