/*
 * Builds the alarm-category notification used while a timer fires, and removes it by a fixed ID.
 * makeNotify registers the channel through createNotificationChannel before building, so the
 * channel exists when the builder names it. A tap opens one of two alert screens. makeNotify only
 * returns the notification, so the caller posts it. cancel clears NOTIFICATION_ID through the
 * application context's notification service.
 */
package com.samsung.android.watch.timer.view

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat

import com.samsung.android.watch.timer.R
import com.samsung.android.watch.timer.activity.CTimerAlertActivity
import com.samsung.android.watch.timer.activity.TimerAlertActivity

class NotificationHelper {

    companion object {
        /**
         * cancel removes only this ID, so the caller must post makeNotify's result under it for
         * cancel to take it down.
         */
        const val NOTIFICATION_ID = 101
        const val COMPONENT_PACKAGE_NAME = "com.samsung.android.app.wear.TIMER"
        const val COMPONENT_CLASS_NAME = COMPONENT_PACKAGE_NAME + ".timer.viewmodel.TimerService"

        fun makeNotify(context: Context, isTimer: Boolean): Notification {
            val intent: Intent
            // True opens TimerAlertActivity and false opens CTimerAlertActivity.
            if (isTimer) {
                intent = Intent(context, TimerAlertActivity::class.java)
            } else {
                intent = Intent(context, CTimerAlertActivity::class.java)
            }
            // With both flags, if the alert activity is already in the task, the activities above
            // it are closed and that instance gets the intent instead of a new one being started.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
            val alertPendingIntent = PendingIntent.getActivity(context, 0, intent, 0)

            val channelId = context.getString(R.string.notification_channel_firing_timer)
            // Creating a channel whose ID already exists does not add a second channel, so this
            // runs on every call.
            createNotificationChannel(context, channelId, "TimerService")
            val builder: NotificationCompat.Builder =
                NotificationCompat.Builder(context, channelId)
            builder.setWhen(System.currentTimeMillis())
            builder.setSmallIcon(R.drawable.timer_noti_ic_timer)
            builder.setContentTitle("Timer")
            builder.setContentIntent(alertPendingIntent)
            builder.setCategory(NotificationCompat.CATEGORY_ALARM)

            val result = builder.build()
            // NO_CLEAR keeps the notification from being removed by clear-all, and AUTO_CANCEL
            // dismisses it when it is tapped.
            result.flags = result.flags or Notification.FLAG_NO_CLEAR
            result.flags = result.flags or Notification.FLAG_AUTO_CANCEL

            // The category is also written on the built object, matching setCategory above.
            result.category = NotificationCompat.CATEGORY_ALARM
            return result
        }


        fun createNotificationChannel(
            context: Context?,
            channelId: String,
            channelName: String
        ): String {
            // The channel gets importance NONE, and private visibility shows only a redacted form
            // on a secure lock screen; the ID passed in is returned unchanged.
            val chan = NotificationChannel(
                channelId,
                channelName, NotificationManager.IMPORTANCE_NONE
            )
            chan.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            val service = context?.getSystemService(Context.NOTIFICATION_SERVICE)
            (service as NotificationManager).createNotificationChannel(chan)
            return channelId
        }


        fun cancel(context: Context) {
            // Returns without cancelling when no notification service is available.
            val notificationManager = if (context.applicationContext?.getSystemService(Context.NOTIFICATION_SERVICE) == null) return
            else context.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            notificationManager.cancel(NOTIFICATION_ID)
        }
    }
}
