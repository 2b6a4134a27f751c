/*
 * Callbacks for the timer list's play, preset and set-timer actions.
 */
package com.samsung.android.watch.timer.callback

interface TimerBtnListener {
    fun onPlayBtn(time: String?)
    fun onPresetClicked(time: String)
    fun onSetTimerBtnClicked()
}
