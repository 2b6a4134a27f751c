/*
 * Sends analytics logs through the SamsungAnalytics client. One overload records a screen view,
 * one records an event on a screen, and one records an event with a single detail dimension. Each
 * overload writes an info line through Logger before it sends. Any exception while getting the
 * client, building or sending is caught and written as an error line, so callers never see a
 * failure.
 */
package com.samsung.android.watch.timer.utils

import com.samsung.context.sdk.samsunganalytics.LogBuilders.EventBuilder
import com.samsung.context.sdk.samsunganalytics.LogBuilders.ScreenViewBuilder
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics

object TimerSALoggingUtils {
    fun insertSaLog(screenID: String) {
        Logger.i("TimerWatch_SA", "screenID = $screenID")

        try {
            val sa = SamsungAnalytics.getInstance()
            // Screen-only logs use ScreenViewBuilder; the other two overloads build with
            // EventBuilder.
            val builder = ScreenViewBuilder().setScreenView(screenID)

            sa.sendLog(builder.build())
        } catch (e: Exception) {
            Logger.e("TimerWatch_SA", "Error $e")
        }
    }

    fun insertSaLog(screenID: String, event: String) {
        Logger.i("TimerWatch_SA", "screenID = $screenID / event = $event")

        try {
            val sa = SamsungAnalytics.getInstance()
            val builder = EventBuilder()
                .setScreenView(screenID)
                .setEventName(event)

            sa.sendLog(builder.build())
        } catch (e: Exception) {
            Logger.e("TimerWatch_SA", "Error $e")
        }
    }

    fun insertSaLog(screenID: String, event: String, detail: String) {
        Logger.i("TimerWatch_SA", "screenID = $screenID / event = $event / detail = $detail")
        val dimension = HashMap<String, String>()

        // The detail travels as a one-entry dimension map under the key det.
        dimension["det"] = detail

        try {
            val sa = SamsungAnalytics.getInstance()
            val builder = EventBuilder()
                .setScreenView(screenID)
                .setEventName(event)
                .setDimension(dimension)

            sa.sendLog(builder.build())
        } catch (e: Exception) {
            Logger.e("TimerWatch_SA", "Error $e")
        }
    }
}
