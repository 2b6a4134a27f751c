/*
 * Sends fixed in-process broadcasts through LocalBroadcastManager to start or stop the alert
 * service, start the alert player or finish the alert activity. Each method wraps
 * sendLocalBroadcast with one action string. Actions containing C_ are distinct strings from the
 * plain ones, so a receiver registered for one set does not see the other. Only receivers
 * registered in this process for a matching action receive them.
 */
package com.samsung.android.watch.timer.utils

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class TimerAlertUtil {
    companion object {
        fun sendLocalBroadcast(context: Context, action: String) {
            // The intent carries only the action, with no extras; sendBroadcast queues delivery
            // and returns false when no registered receiver matches.
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(action))
        }

        fun sendStopTimerService(context: Context) {
            sendLocalBroadcast(
                context,
                "com.samsung.android.watch.timer.ACTION_LOCAL_TIMER_STOP_ALERT_SERVICE"
            )
        }

        fun sendCStopTimerService(context: Context) {
            sendLocalBroadcast(
                context,
                "com.samsung.android.watch.timer.C_ACTION_LOCAL_TIMER_STOP_ALERT_SERVICE"
            )
        }

        fun sendCStartTimerService(context: Context) {
            sendLocalBroadcast(
                context,
                "com.samsung.android.watch.timer.C_ACTION_LOCAL_TIMER_START_ALERT_SERVICE"
            )
        }

        fun sendStartTimerService(context: Context) {
            sendLocalBroadcast(
                context,
                "com.samsung.android.watch.timer.ACTION_LOCAL_TIMER_START_ALERT_SERVICE"
            )
        }

        fun sendStartTimerPLAYER(context: Context) {
            sendLocalBroadcast(
                context,
                "com.samsung.android.watch.timer.ACTION_LOCAL_TIMER_START_ALERT_PLAYER"
            )
        }

        fun sendCStartTimerPLAYER(context: Context) {
            sendLocalBroadcast(
                context,
                "com.samsung.android.watch.timer.C_ACTION_LOCAL_TIMER_START_ALERT_PLAYER"
            )
        }

        fun sendCFinishTimerAlertActivity(context: Context) {
            sendLocalBroadcast(
                context,
                "com.samsung.android.watch.timer.C_ACTION_LOCAL_TIMER_FINISH_ALERT_ACTIVITY"
            )
        }

    }
}
