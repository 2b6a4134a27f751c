package com.samsung.android.watch.timer.complications

import android.app.PendingIntent
import android.content.Context
import androidx.wear.complications.data.ComplicationData
import androidx.wear.complications.data.ComplicationText
import androidx.wear.complications.data.LongTextComplicationData
import androidx.wear.complications.data.MonochromaticImage
import androidx.wear.complications.data.MonochromaticImageComplicationData
import com.samsung.android.watch.timer.R
import com.samsung.android.watch.timer.model.TimerData
import com.samsung.android.watch.timer.utils.Logger
import com.samsung.android.watch.timer.utils.TimerUtils

// Builds the timer complication data; tapping it opens the given pending intent
class TimerComplicationBuilder(
    val showTimerPendingIntent: PendingIntent,
    val monochromaticImage: MonochromaticImage) {

    // Splits milliseconds into hours, minutes and seconds
    fun splitTime(time: Long): ArrayList<Long> {
        val timeParts: ArrayList<Long> = ArrayList(3)
        // For 3,725,000 ms: 3725000/3600000 gives 1 hour, (3725000-3600000)/60000 gives 2 minutes
        // and (125000-120000)/1000 gives 5 seconds; integer division drops leftover milliseconds.
        timeParts.add(time / 3600000L)
        timeParts.add((time - (timeParts[0] * 3600000L)) / 60000L)
        timeParts.add((time - (timeParts[0] * 3600000L) - (timeParts[1] * 60000L)) / 1000L)
        return timeParts
    }

    
    fun buildComplicationDataLong (context: Context): ComplicationData {
        // Reads the remaining time once per call, so each build is a snapshot of that moment.
        val remainingMillis: Long = TimerData().remainMillis

        // A nonzero remainder is shown as hours, minutes and seconds through
        // TimerUtils.getDisplayTime; zero falls back to the Timer string resource.
        val complicationText: String = if (remainingMillis.toInt() != 0) {
            val timeArray = splitTime(remainingMillis)
            TimerUtils().getDisplayTime(timeArray[0].toInt(), timeArray[1].toInt(), timeArray[2].toInt(), context)
        } else {
            "" + context.resources?.getString(R.string.Timer)
        }

        Logger.i("TimerComplicationDataBuilder", "buildComplicationDataLong text = $complicationText")
        val complicationDataBuilder = LongTextComplicationData.Builder(ComplicationText.plain(complicationText))
        complicationDataBuilder.setTapAction(showTimerPendingIntent)
        return complicationDataBuilder.build()
    }

    /**
     * The icon form does not depend on timer state; it shows the same image with the same tap
     * action on every call.
     */
    fun buildComplicationDataIcon (context: Context): ComplicationData {
        val monochromaticImageBuilder = MonochromaticImageComplicationData.Builder(
            monochromaticImage)
        monochromaticImageBuilder.setTapAction(showTimerPendingIntent)
        return monochromaticImageBuilder.build()
    }


}
