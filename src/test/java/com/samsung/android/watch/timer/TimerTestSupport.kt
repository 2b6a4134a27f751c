package com.samsung.android.watch.timer

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.AlarmManager
import android.content.ComponentName
import android.os.Looper
import android.provider.Settings
import android.view.InputDevice
import android.view.MotionEvent
import com.samsung.android.watch.timer.activity.TimerCountDownActivity
import com.samsung.android.watch.timer.activity.TimerHomeActivity
import com.samsung.android.watch.timer.model.TimerData
import com.samsung.android.watch.timer.model.TimerManager
import com.samsung.android.watch.timer.viewmodel.TimerServiceBase
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer

/** The app keeps its timer in statics, which outlive one test in Robolectric's sandbox. */
fun resetTimerState() {
    TimerData().timerState = 0
    TimerData().inputMillis = 0
    TimerData().remainMillis = 0
    TimerData().countDownLaunchActivity = 0
    TimerData().timerAlertStarted = false
    TimerData.isTimerAlertPlaying = false
    TimerData.isCTimerAlertPlaying = false
    TimerData.mWasInCallState = false
    TimerData.isAODRunning = false
    TimerData.isLaunchMainActivity = true
    TimerData.mIsTimerStopped = true
    TimerData.mcIsTimerStopped = true
    TimerServiceBase.mIsTimerAlertStarted = false
    TimerManager.sElapsedMillis = 0
    TimerManager.sCElapsedMillis = 0
}

fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

fun alarms() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager::class.java)).scheduledAlarms

/** Starts a preset from the home list as a tap does, and opens the countdown it asks for. */
fun startPreset(time: String): ActivityController<TimerCountDownActivity> {
    val home = Robolectric.buildActivity(TimerHomeActivity::class.java).setup().get()
    home.onPresetClicked(time)
    return Robolectric.buildActivity(TimerCountDownActivity::class.java, shadowOf(home).nextStartedActivity).setup()
}

/**
 * Sets the device state that the watch has and the app reads: its settings, the phone-state permission,
 * the task in front (the timer), and a ringtone that plays. Returns the media players the app creates from now on.
 */
fun playTheWatch(): List<ShadowMediaPlayer> {
    val app = RuntimeEnvironment.getApplication()
    for (setting in listOf("setting_touch_bezel_on", "setting_gesture_dismiss_on", "setting_theater_mode_on")) {
        Settings.Global.putInt(app.contentResolver, setting, 0)
    }
    Settings.System.putInt(app.contentResolver, "vibrate_when_ringing", 1)
    shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
    val top = ActivityManager.RunningTaskInfo().apply { topActivity = ComponentName(app, TimerCountDownActivity::class.java) }
    shadowOf(app.getSystemService(ActivityManager::class.java)).setTasks(listOf(top))
    ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60000, 0) }
    val players = mutableListOf<ShadowMediaPlayer>()
    ShadowMediaPlayer.setCreateListener { _, shadow -> players.add(shadow) }
    return players
}

/** Turns the bezel or crown by one detent (positive clockwise), as the rotary encoder reports it. */
fun turn(activity: Activity, detent: Float) {
    val pointer = MotionEvent.PointerProperties().apply { id = 0 }
    val coords = MotionEvent.PointerCoords().apply { setAxisValue(MotionEvent.AXIS_SCROLL, detent) }
    activity.dispatchGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_SCROLL, 1, arrayOf(pointer),
        arrayOf(coords), 0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_ROTARY_ENCODER, 0))
}
