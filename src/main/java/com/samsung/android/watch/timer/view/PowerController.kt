package com.samsung.android.watch.timer.view

import android.content.Context
import android.os.PowerManager

/**
 * Wake locks for the alert: a partial one that keeps the CPU up while the alert starts, and a dim
 * one that turns the screen on and keeps it on while the alert shows.
 */
class PowerController {
    private var mDimWakeLock: PowerManager.WakeLock? = null

    /** Held for timeout ms, then released by the system. A null context takes nothing. */
    fun acquirePartial(context: Context?, tag: String, timeout: Int) {
        val powerManager = context?.getSystemService(Context.POWER_SERVICE) as PowerManager? ?: return
        powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "$tag:partial").acquire(timeout.toLong())
    }

    @Suppress("DEPRECATION")
    fun acquireDim(context: Context, tag: String, timeout: Int) {
        releaseDim()
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        mDimWakeLock = powerManager.newWakeLock(
            PowerManager.SCREEN_DIM_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP, "$tag:dim"
        ).apply { acquire(timeout.toLong()) }
    }

    fun releaseDim() {
        mDimWakeLock?.let { if (it.isHeld) it.release() }
        mDimWakeLock = null
    }

    fun getScreenOnState(context: Context): Boolean {
        return (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isInteractive
    }
}
