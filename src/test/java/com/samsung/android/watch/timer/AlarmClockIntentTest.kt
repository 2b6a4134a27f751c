/*
 * Robolectric tests that send AlarmClock intents (set timer, show timers, dismiss timer) to the
 * activity the manifest resolves for them. They then check the scheduled alarm, the stored timer
 * state and name, the next started activity, and the replies recorded by the voice interactor.
 * Each test starts from resetTimerState. deliver both asserts which activity handles the intent
 * and creates TimerCTSHandleActivity with a voice interactor attached, so refused requests can be
 * read back as voice interactions.
 */
package com.samsung.android.watch.timer

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.provider.AlarmClock
import com.samsung.android.watch.timer.activity.TimerCTSHandleActivity
import com.samsung.android.watch.timer.activity.TimerCountDownActivity
import com.samsung.android.watch.timer.activity.TimerHomeActivity
import com.samsung.android.watch.timer.model.TimerData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlarmClockIntentTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = resetTimerState()

    /** Delivers an AlarmClock intent as a voice request does, to the activity the manifest names for it. */
    private fun deliver(intent: Intent): TimerCTSHandleActivity {
        // Resolving through the package manager tests the manifest's intent filter as well as the
        // activity class; the !! fails the test when no activity handles the action.
        val handler = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        assertEquals(TimerCTSHandleActivity::class.java.name, handler)
        val controller = Robolectric.buildActivity(TimerCTSHandleActivity::class.java, intent)
        // The voice interactor is set up before create(), so it already exists while the activity
        // handles the intent during onCreate; the refusal tests read their messages back from it.
        shadowOf(controller.get()).initializeVoiceInteractor()
        return controller.create().get()
    }

    /**
     * Null when nothing was started. Each call takes the next intent off the shadow's queue, so
     * repeated calls in one test read successive starts in order.
     */
    private fun nextActivity() = shadowOf(app).nextStartedActivity?.component?.className

    @Test
    fun setTimerWithSkipUiStartsAFortyFiveSecondTimerDirectly() {
        val activity = deliver(Intent(AlarmClock.ACTION_SET_TIMER)
            .putExtra(AlarmClock.EXTRA_LENGTH, 45).putExtra(AlarmClock.EXTRA_SKIP_UI, true)
            .putExtra(AlarmClock.EXTRA_MESSAGE, "Tea"))

        val alarm = alarms().single()
        // The shadowed clock does not move during delivery, so the trigger time is exactly now
        // plus 45 × 1000 = 45000 ms.
        assertEquals(SystemClock.elapsedRealtime() + 45000, alarm.triggerAtTime)
        // State 1 is the value the other tests read for a running countdown.
        assertEquals(1, TimerData().timerState)
        assertEquals("Tea", app.getSharedPreferences("TIMER", Context.MODE_PRIVATE).getString("timerName", null))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun setTimerWithoutSkipUiOpensTheCountdownAndWithoutLengthTheHomeScreen() {
        deliver(Intent(AlarmClock.ACTION_SET_TIMER).putExtra(AlarmClock.EXTRA_LENGTH, 45))
        assertEquals(TimerCountDownActivity::class.java.name, nextActivity())
        // Without skip UI the length is still stored as input millis, 45 s × 1000 = 45000 ms, and
        // the countdown screen is opened.
        assertEquals(45000L, TimerData().inputMillis)

        // Each delivery builds a fresh activity, and nextActivity pops one start per call, so each
        // check sees only the start caused by the delivery just before it.
        deliver(Intent(AlarmClock.ACTION_SET_TIMER))
        assertEquals(TimerHomeActivity::class.java.name, nextActivity())
        deliver(Intent(AlarmClock.ACTION_SHOW_TIMERS))
        assertEquals(TimerHomeActivity::class.java.name, nextActivity())
    }

    @Test
    fun setTimerWithZeroLengthIsRefusedAndStartsNothing() {
        val activity = deliver(Intent(AlarmClock.ACTION_SET_TIMER)
            .putExtra(AlarmClock.EXTRA_LENGTH, 0).putExtra(AlarmClock.EXTRA_SKIP_UI, true))

        // A zero length gives exactly one voice message and leaves the timer state at 0.
        assertEquals(listOf("Invalid timer length"), shadowOf(activity.voiceInteractor).voiceInteractions)
        assertEquals(0, TimerData().timerState)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun dismissWithNoRingingTimerReportsItToTheVoiceRequest() {
        val activity = deliver(Intent(AlarmClock.ACTION_DISMISS_TIMER))
        assertEquals(listOf("No expired timer"), shadowOf(activity.voiceInteractor).voiceInteractions)
        assertTrue(activity.isFinishing)
    }
}
