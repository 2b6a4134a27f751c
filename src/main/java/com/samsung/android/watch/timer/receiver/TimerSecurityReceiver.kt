/*
 * Forwards an explicit timer alert broadcast to TimerService as a foreground service start,
 * carrying over the timer payload byte array under the same extra key. Every broadcast, whatever
 * its action, first calls acquirePartial on the receiver's PowerController, and only the explicit
 * alert action goes on to start the service.
 */
package com.samsung.android.watch.timer.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.samsung.android.watch.timer.utils.Logger
import com.samsung.android.watch.timer.view.PowerController
import com.samsung.android.watch.timer.viewmodel.TimerService

class TimerSecurityReceiver : BroadcastReceiver() {
    val mPowerController = PowerController()

    override fun onReceive(context: Context?, intent: Intent?) {
        Logger.i(TAG, "onReceive action : ${intent?.action}")
        // Runs before the action check, so broadcasts with other actions also reach
        // acquirePartial.
        mPowerController.acquirePartial(context, TAG, 1000)
        if (intent?.action == ACTION_EXPLICIT_TIMER_ALERT) {
            handleExplicitAlert(context, intent)
        }
    }

    fun handleExplicitAlert(context: Context?, intent: Intent?) {
        // If the incoming intent has no payload under that key, the service intent gets a null
        // extra under it.
        val serviceIntent = Intent(context, TimerService::class.java).also {
            it.putExtra(
                "com.samsung.android.app.wear.timer.TIMER_DATA",
                intent?.getByteArrayExtra("com.samsung.android.app.wear.timer.TIMER_DATA")
            )
        }
        // startForegroundService requires the started service to call startForeground soon after
        // it starts.
        context?.startForegroundService(serviceIntent)
        Logger.i(TAG, "start TimerService")
    }

    companion object {
        private const val TAG = "TimerSecurityReceiver"
        const val ACTION_EXPLICIT_TIMER_ALERT = "com.samsung.android.app.wear.timer.EXPLICIT_TIMER_ALERT"
    }
}
