/*
 * Asks the system to refresh every TimerComplicationProviderService complication, tracking the
 * last remaining time the provider recorded.
 */
package com.samsung.android.watch.timer.complications

import android.content.ComponentName
import android.content.Context
import androidx.wear.complications.ProviderUpdateRequester
import com.samsung.android.watch.timer.model.TimerData

class TimerComplicationUtils {
    companion object {

        /**
         * Written by the provider after each update; it is 0 until then.
         */
        var sNextAlertTimeComplication: Long = 0
 
        fun requestProviderUpdateIfRequired(context: Context) {
            var remainTimeMillis: Long = 0
            // Only a paused (2) or started (1) timer has a remaining time to show
            if(TimerData().timerState == 2 || TimerData().timerState == 1) {
                remainTimeMillis = TimerData().remainMillis
            }
            requestProviderUpdate(context)
            // A second request is made only when the current remaining time differs from the
            // recorded one; a timer that is neither started nor paused compares as 0.
            if (sNextAlertTimeComplication != remainTimeMillis) {
                requestProviderUpdate(context)
            }
        }

    
        fun requestProviderUpdate(context: Context) {
            ProviderUpdateRequester(
                context,
                ComponentName(context, TimerComplicationProviderService::class.java)
            ).requestUpdateAll()
        }
    }
}
