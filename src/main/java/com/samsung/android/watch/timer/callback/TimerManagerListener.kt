/*
 * Single callback that is handed a time as a Long value.
 */
package com.samsung.android.watch.timer.callback

interface TimerManagerListener {
    fun onUpdateTime(time: Long)
}
