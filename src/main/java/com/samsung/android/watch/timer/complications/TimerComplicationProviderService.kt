/*
 * Supplies the timer complication to the watch face. For each update it builds a pending intent
 * that opens TimerHomeActivity in a cleared new task and wraps it with the timer icon in a
 * TimerComplicationBuilder. It returns long-text or icon data depending on the requested type.
 * Afterwards it records the remaining time in TimerComplicationUtils so later update requests can
 * compare against it.
 */
package com.samsung.android.watch.timer.complications

import android.app.PendingIntent
import android.content.Intent
import android.graphics.drawable.Icon
import androidx.wear.complications.ComplicationProviderService
import androidx.wear.complications.data.ComplicationData
import androidx.wear.complications.data.ComplicationText
import androidx.wear.complications.data.ComplicationType
import androidx.wear.complications.data.LongTextComplicationData
import androidx.wear.complications.data.MonochromaticImage
import com.samsung.android.watch.timer.R
import com.samsung.android.watch.timer.activity.TimerHomeActivity
import com.samsung.android.watch.timer.model.TimerData
import com.samsung.android.watch.timer.utils.Logger

class TimerComplicationProviderService : ComplicationProviderService() {

    
    override fun getPreviewData(type: ComplicationType): ComplicationData? {
        Logger.i("TimerComplicationProviderService", "Setting preview data in timer")
        // The preview uses a fixed literal text, not timer state or a resource.
        return LongTextComplicationData.Builder(ComplicationText.plain("Timer")).build()
    }

  
    override fun onComplicationUpdate(id: Int, type: ComplicationType, cb: ComplicationUpdateCallback) {
        val showTimerDetailsIntent = Intent(this, TimerHomeActivity::class.java)
        showTimerDetailsIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Request code 0 with the same intent and FLAG_UPDATE_CURRENT means every update reuses
        // one PendingIntent and refreshes its extras.
        val pendingShowTimerIntent = PendingIntent.getActivity(this, 0, showTimerDetailsIntent,
            PendingIntent.FLAG_UPDATE_CURRENT)

        val monochromaticImage: MonochromaticImage = getMonochromaticImage()
        val timerComplicationBuilder = TimerComplicationBuilder(pendingShowTimerIntent,monochromaticImage)
        // Unsupported types are only logged; the callback is not called for them.
        when (type) {
            ComplicationType.LONG_TEXT -> cb.onUpdateComplication(
                timerComplicationBuilder.buildComplicationDataLong(this))
            ComplicationType.MONOCHROMATIC_IMAGE -> cb.onUpdateComplication(
                timerComplicationBuilder.buildComplicationDataIcon(this))
            else -> Logger.e("TimerComplicationProviderService", "onComplicationUpdate invalid type = $type")
        }
        // Recorded even for an unsupported type, after the callback;
        // requestProviderUpdateIfRequired compares against this value.
        TimerComplicationUtils.sNextAlertTimeComplication = TimerData().remainMillis
    }

   
    fun getMonochromaticImage(): MonochromaticImage {
        val icon : Icon = Icon.createWithResource(this, R.drawable.ic_timer_complication)
        return MonochromaticImage.Builder(icon).build()
    }
}
