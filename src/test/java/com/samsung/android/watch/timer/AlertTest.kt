/*
 * Robolectric tests of the timer's expiry path. A preset is started and the main looper is
 * advanced past its length, so the auto-scheduled alarm fires; the alert service is then built
 * from the service intent that the alarm caused, and the alert activity from the activity intent
 * the service started. The tests check the foreground notification, player and vibrator, the
 * deferral during a phone call, what happens after the service is destroyed, the bezel handle
 * animations, and the dismiss drag and rotary restart gestures together with the state they save.
 */
package com.samsung.android.watch.timer

import android.content.Context
import android.os.Vibrator
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.MotionEvent
import android.view.View
import com.samsung.android.watch.timer.activity.TimerAlertActivity
import com.samsung.android.watch.timer.activity.TimerCountDownActivity
import com.samsung.android.watch.timer.activity.TimerHomeActivity
import com.samsung.android.watch.timer.model.TimerData
import com.samsung.android.watch.timer.utils.TimerAlertUtil
import com.samsung.android.watch.timer.viewmodel.TimerService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AlertTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        resetTimerState()
        // With auto-schedule on, ShadowAlarmManager fires an alarm's PendingIntent once the looper
        // clock reaches its trigger time; without it, runOut's idle would start no service.
        ShadowAlarmManager.setAutoSchedule(true)
    }

    /** Starts a preset and lets it run out: the alarm fires and its receiver starts the alert service. */
    private fun runOut(time: String, seconds: Long): ServiceController<TimerService> {
        startPreset(time)
        // For "00:10", idling 10 s reaches the trigger time, so the alarm's receiver starts
        // TimerService.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS)
        // Robolectric records startService calls instead of running them, so the service is built
        // from the recorded intent and its start command is run by hand with flags 0 and startId
        // 1.
        return Robolectric.buildService(TimerService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
    }

    private fun ringingAlert(): Pair<TimerService, TimerAlertActivity> {
        // The player list is captured before the timer runs out, so single() later sees the one
        // player the alert created.
        val players = playTheWatch()
        val service = runOut("00:10", 10).get()
        // A call that the player's state refuses throws, as on the watch.
        players.single().invalidStateBehavior = ShadowMediaPlayer.InvalidStateBehavior.ASSERT
        // The alert activity is built from the intent the service started and taken through
        // setup() to the resumed state.
        return service to Robolectric.buildActivity(TimerAlertActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    private fun nextActivity() = shadowOf(app).nextStartedActivity?.component?.className

    @Test
    fun aTimerThatRunsOutRingsAndOpensTheAlertScreen() {
        val players = playTheWatch()
        val service = runOut("00:10", 10).get()

        // 101 is the id the alert service's foreground notification is expected to carry.
        assertEquals(101, shadowOf(service).lastForegroundNotificationId)
        assertEquals(ShadowMediaPlayer.State.STARTED, players.single().state)
        assertTrue(shadowOf(app.getSystemService(Vibrator::class.java)).isVibrating)
        assertEquals(TimerAlertActivity::class.java.name, nextActivity())
    }

    @Test
    fun aTimerUnderFiveSecondsIsSentByTheAppsOwnTimerInsteadOfAnAlarm() {
        playTheWatch()
        startPreset("00:01")
        assertTrue(alarms().isEmpty())

        Thread.sleep(1500)
        idleMain()
        assertEquals(TimerService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun duringACallTheAlertBeepsAndWaitsForTheCallToEnd() {
        val players = playTheWatch()
        val telephony = shadowOf(app.getSystemService(TelephonyManager::class.java))
        // While the call is off hook, the alert plays without opening its screen.
        telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK)
        runOut("00:10", 10)
        assertNull(nextActivity())
        assertEquals(ShadowMediaPlayer.State.STARTED, players.single().state)

        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE)
        // Once the call state returns to idle, 200 ms of looper time is enough for the alert
        // screen's start to be recorded.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        assertEquals(TimerAlertActivity::class.java.name, nextActivity())

        // The phone's timer rings within the two seconds the ring waits after a call: it stays paused.
        TimerAlertUtil.sendCStartTimerService(app)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        // A player count of one after 2 s means the phone timer's start made no second player.
        assertEquals(1, players.size)
    }

    @Test
    fun aDestroyedAlertServiceNoLongerHearsTheStopBroadcast() {
        playTheWatch()
        // destroy() runs the service's onDestroy. The stop broadcast sent afterwards does not stop
        // the service, so the service no longer receives that broadcast.
        val service = runOut("00:10", 10).destroy().get()
        TimerAlertUtil.sendStopTimerService(app)
        idleMain()
        assertFalse(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun withTheBezelOnTheHandlesStopPulsingOnceTheAlertScreenIsDestroyed() {
        playTheWatch()
        // Turning on the global bezel setting before the alert runs selects the pulsing handle
        // animations.
        Settings.Global.putInt(app.contentResolver, "setting_touch_bezel_on", 1)
        runOut("00:10", 10)
        val alert = Robolectric.buildActivity(TimerAlertActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val handles = listOf(R.id.animTargetCircle_dismiss, R.id.animTargetCircle_restart).map { alert.get().findViewById<View>(it) }
        alert.pause().stop().destroy()
        // Every animation is cleared after destroy, then 2.1 s are idled; a handle that still had
        // a pending restart would hold a new animation at the check.
        handles.forEach { it.clearAnimation() }
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS)
        assertTrue(handles.all { it.animation == null })
    }

    private fun touch(alert: TimerAlertActivity, action: Int, x: Float, y: Float) {
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState. Dispatching
        // through the activity sends the event down the same path a real touch takes.
        alert.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
    }

    @Test
    fun draggingDismissPastTheThresholdStopsTheAlertAndSavesItFinished() {
        val (service, alert) = ringingAlert()
        val handle = alert.findViewById<View>(R.id.dismiss_layout)
        // The drag starts at the handle's centre in screen coordinates.
        val location = IntArray(2).also { handle.getLocationOnScreen(it) }
        val x = location[0] + handle.width / 2f
        val y = location[1] + handle.height / 2f
        // The moves test the threshold. At 0.6 of the target circle radius the alert stays open;
        // at 0.7 it finishes. For a 100 px radius that is 60 px against 70 px, so the threshold
        // lies between 60% and 70% of the radius.
        val radius = alert.resources.getDimensionPixelOffset(R.dimen.dismiss_restart_target_circle_radius)

        touch(alert, MotionEvent.ACTION_DOWN, x, y)
        touch(alert, MotionEvent.ACTION_MOVE, x + radius * 0.6f, y)
        assertFalse(alert.isFinishing)
        touch(alert, MotionEvent.ACTION_MOVE, x + radius * 0.7f, y)
        idleMain()

        assertTrue(alert.isFinishing)
        assertTrue(shadowOf(service).isStoppedBySelf)
        // 4 is the state saved for a finished timer.
        assertEquals(4, alert.getSharedPreferences("TIMER", Context.MODE_PRIVATE).getInt("timerState", 0))
        assertEquals(TimerHomeActivity::class.java.name, nextActivity())
    }

    @Test
    fun twoRotaryDetentsRestartTheCountdownWithItsFullTime() {
        val (_, alert) = ringingAlert()
        // One detent followed by 500 ms leaves the alert open; a second detent restarts the timer.
        turn(alert, 1f)
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertFalse(alert.isFinishing)

        turn(alert, 1f)
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertTrue(alert.isFinishing)
        assertEquals(TimerCountDownActivity::class.java.name, nextActivity())
        assertEquals(1, TimerData().timerState)
        // The restart uses the preset's full 00:10, that is 10000 ms, and not any time already
        // spent.
        assertEquals(10000L, TimerData().remainMillis)
    }
}
