package com.samsung.android.watch.timer

import android.os.Looper
import com.samsung.android.watch.timer.model.TimerData
import com.samsung.android.watch.timer.model.TimerManager
import com.samsung.android.watch.timer.viewmodel.TimerServiceBase
import org.robolectric.Shadows.shadowOf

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
