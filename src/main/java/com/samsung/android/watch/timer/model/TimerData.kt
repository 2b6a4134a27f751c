/*
 * Holds the timer's input duration, its hour/minute/second split, the remaining time, a state code
 * and alert flags. Every value lives in companion-object fields, so each new TimerData() is a
 * throwaway view onto one process-wide state. That is how other classes read and write it without
 * passing an instance around. setInputTime takes a new duration and also seeds the remaining and
 * ongoing values while the state is 3 or 0.
 */
package com.samsung.android.watch.timer.model

import com.samsung.android.watch.timer.utils.Logger

class TimerData {

    var remainMillis: Long
        get() {
            return sRemainMillis
        }
        set(remainMillis) {
            // Negative values are dropped silently, which leaves the previous remaining time in
            // place.
            if (remainMillis < 0) {
                return
            }
            sRemainMillis = remainMillis
        }

    var inputMillis: Long
        get() {
            return sInputMillis
        }
        set(inputMillis) {
            sInputMillis = inputMillis
        }

    fun setOngoingInputMillis(ongoingInputMillis: Long) {
        sOngoingInputMillis = ongoingInputMillis
    }

    val inputHour: Long
        get() {
            return sInputHour
        }

    val inputMin: Long
        get() {
            return sInputMin
        }

    val inputSec: Long
        get() {
            return sInputSec
        }

    var timerState: Int
        get() {
            return sTimerState
        }
        set(newState) {
            Logger.i(
                "TimerData",
                "setTimerState() / originalState = " + sTimerState + ", newState = " + newState
            )
            sTimerState = newState
        }

    var countDownLaunchActivity: Int
        get() {
            return sCountDownLaunchActivity
        }
        set(newState) {
            sCountDownLaunchActivity = newState
        }

    var timerAlertStarted: Boolean
        get() {
            return sIsTimerAlertStarted
        }
        set(isTimerAlertStarted) {
            Logger.i(
                "TimerData",
                "setTimerState() / originalState = " + sTimerState + ", newState = " + isTimerAlertStarted
            )
            sIsTimerAlertStarted = isTimerAlertStarted
        }

    fun setInputTime(millis: Long) {
        Logger.i("TimerData", "setInputTime() / millis = " + millis)
        // Worked example: 3,725,000 ms gives hour 1, min (3,725,000 − 3,600,000) / 60,000 = 2 and
        // sec 5,000 / 1,000 = 5. Any leftover under one second is truncated.
        sInputHour = millis / 3600000L
        sInputMin = (millis - sInputHour * 3600000L) / 60000L
        sInputSec =
            (millis - (sInputHour * 3600000L + sInputMin * 60000L)) / 1000L
        sInputMillis = millis

        // A new input overwrites the remaining time only in state 3 or 0. In any other state the
        // countdown keeps its own remaining value.
        if (this.isTimerStateResetedOrNone()) {
            sOngoingInputMillis = sInputMillis
            sRemainMillis = sInputMillis
        }
    }

    fun isTimerStateResetedOrNone(): Boolean {
        val state = this.timerState
        return (state == 3) || (state == 0)
    }

    fun convertMillis(hour: Int, min: Int, sec: Int): Long {
        // The Long literals promote each Int product to Long, so large hour values cannot overflow
        // Int; convertMillis(1, 2, 5) returns 3,725,000.
        return hour * 3600000L + min * 60000L + sec * 1000L
    }
    companion object {
        private var sInputMillis: Long = 0
        private var sOngoingInputMillis: Long = 0
        private var sInputHour: Long = 0
        private var sInputMin: Long = 0
        private var sInputSec: Long = 0
        private var sRemainMillis: Long = 0
        private var sTimerState = 0
        private var sCountDownLaunchActivity = 0
        private var sIsTimerAlertStarted = false
        var mWasInCallState = false
        var isCTimerAlertPlaying = false
        var isTimerAlertPlaying = false
        var isHapticFeedBackEnabled = 0
        var isLaunchMainActivity = true
        var sIsFinishFromAOD = false
        var isAODRunning = false
        var mIsTimerStopped = true
        var mcIsTimerStopped = true
        fun setWatchWorn(isWatchWorn: Boolean) {
        }

        fun setFromPhoneSynced(isSynced: Boolean) {
        }
    }
}
