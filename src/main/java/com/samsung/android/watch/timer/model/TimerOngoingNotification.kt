/*
 * Posts the timer's ongoing notification and attaches a Wear OngoingActivity to it. Tapping it
 * opens TimerCountDownActivity with the given action as an extra. The builder is configured first,
 * the ongoing activity is applied to it, and only then is the notification built and posted under
 * id 1602. removeNotification cancels that same id.
 */
package com.samsung.android.watch.timer.model

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Icon
import androidx.core.app.NotificationCompat
import androidx.core.content.LocusIdCompat
import androidx.wear.ongoing.OngoingActivity
import com.samsung.android.watch.timer.R
import com.samsung.android.watch.timer.activity.TimerCountDownActivity

class TimerOngoingNotification {

    companion object {

        fun addOngoingNotification(context: Context, action: String) {

            val startIntent = Intent(context, TimerCountDownActivity::class.java)
            startIntent.putExtra(
                "timeraction", action
            )
            // Request code 0 with FLAG_UPDATE_CURRENT means each call reuses one PendingIntent and
            // replaces its "timeraction" extra with the latest action.
            val startPendingIntent = PendingIntent.getActivity(
                context,
                /* requestCode = */ 0,
                startIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )

            val staticIcon = Icon.createWithContentUri("lottie://com.samsung.android.watch.timer/ongoing_icon_timer?color=9394FF")

            val notificationBuilder: NotificationCompat.Builder = NotificationCompat.Builder(context, "1001")
                .setSmallIcon(R.drawable.timer)
                .setOngoing(true)
                .setCategory(Notification.CATEGORY_ALARM)

            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            val channelDescription = "Timer notification"
            val notificationChannel: NotificationChannel = NotificationChannel(
                "1001",
                channelDescription,
                /* importance= */ NotificationManager.IMPORTANCE_DEFAULT
            )

            // Creating a channel whose id already exists adds no second channel, so calling this
            // on every post still leaves a single channel.
            notificationManager.createNotificationChannel(notificationChannel)
            notificationBuilder.setChannelId("1001")

            // 1602 is the notification id shared by the ongoing activity, 1603 the ongoing activity id
            val builder: OngoingActivity.Builder = OngoingActivity.Builder(context,
                1602, notificationBuilder)
                    .setOngoingActivityId(1603)
                    .setStaticIcon(staticIcon)
                    .setLocusId(LocusIdCompat(action))
                    .setTouchIntent(startPendingIntent)

            val ongoingActivity = builder.build()
            // apply() writes the ongoing-activity data into notificationBuilder, so it has to run
            // before notificationBuilder.build() below.
            ongoingActivity.apply(context)

            // Cancelling first makes notify post a new notification instead of updating the
            // existing one in place.
            notificationManager.cancel(1602)
            notificationManager.notify(1602, notificationBuilder.build())
        }

        fun removeNotification(context: Context) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(1602)
        }
    }
}
