package com.samsung.android.watch.timer.utils

import android.util.Log

/**
 * The app's log calls, written to android.util.Log under the caller's tag.
 */
object Logger {
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
