/*
 * Parses and formats timer durations and keeps a short list of recently started times.
 * stringToTime turns text such as m:ss or h:mm:ss into whole seconds, and toArrayTimer splits
 * seconds back into hour, minute and second fields. Those fields become display text with the
 * locale's separator and digits, or spoken and alert descriptions built from string resources.
 * addTimerStartCount keeps up to three recent times in the TIMER shared preferences and compares
 * them by their parsed seconds. The only instance state is isHrString, which stringToTime sets
 * whenever the text splits into two or three fields.
 */
package com.samsung.android.watch.timer.utils

import android.content.Context
import android.content.res.Resources
import android.text.format.DateFormat
import com.samsung.android.watch.timer.R
import java.text.NumberFormat
import java.util.Locale

class TimerUtils() {

    /**
     * True after the last parsed text had three fields, false after two. A text with any other
     * field count leaves it unchanged, and a range error is thrown only after it has been set.
     */
    @JvmField
    var isHrString = false

    /**
     * Uses the locale's best pattern for an Hm or hm skeleton, chosen by the device's 24-hour
     * setting. Example: in HH:mm the last H is at index 1, so the search starts at 2, finds m at 3
     * and returns the colon.
     */
    fun getTimeSeparatorText(context: Context): String {
        val bestDateTimePattern = DateFormat.getBestDateTimePattern(Locale.getDefault(),
                if (DateFormat.is24HourFormat(context)) {
                    "Hm"
                } else {
                    "hm"
                })

        // The separator is the text between the hour field and the minute field of the locale pattern
        var hourIndex: Int = bestDateTimePattern.lastIndexOf('H')
        if (hourIndex == -1) {
            hourIndex = bestDateTimePattern.lastIndexOf('h')
        }

        // If the pattern has no hour letter at all, a colon is used.
        val separator = if (hourIndex == -1) {
            ":"
        } else {
            hourIndex++
            val minuteIndex = bestDateTimePattern.indexOf('m', hourIndex)

            when {
                // If no minute letter follows the hour, only the single character right after the
                // hour letter is used.
                minuteIndex == -1 -> bestDateTimePattern[hourIndex].toString()
                else -> bestDateTimePattern.substring(hourIndex, minuteIndex)
            }
        }

        // Quote marks that delimit literal text in the pattern are removed, so a quoted letter
        // between the fields becomes that bare letter. Canadian French always gets a colon,
        // whatever its pattern holds.
        return if (Locale.getDefault() != Locale.CANADA_FRENCH) {
            separator.replace("'", "")
        } else {
            ":"
        }
    }

    /**
     * Returns whole seconds, not milliseconds. It throws NumberFormatException for null or empty
     * text, for a field count other than two or three, for a field that is not an integer, and for
     * values outside the range check below.
     */
    @Throws(NumberFormatException::class)
    fun stringToTime(timeText: String?): Long {
        var hour = 0
        val minute: Int
        val second: Int
        if (timeText == null) {
            throw NumberFormatException("parseTimeString null str")
        } else if (timeText.isEmpty()) {
            throw NumberFormatException("parseTimeString empty str")
        } else {
            // The last character that is neither a digit nor a colon is treated as the separator
            // and mapped to a colon, so 5.30 becomes 5:30. If the text mixes several such
            // characters, the others remain and the integer parse fails.
            var divideStr: String = timeText
            var divideChar = ':'
            for (i in divideStr.indices) {
                if (!Character.isDigit(divideStr[i]) && divideStr[i] != ':') {
                    divideChar = divideStr[i]
                }
            }

            divideStr = divideStr.replace(divideChar, ':').split(":".toRegex(),
                    0).toTypedArray().joinToString(":")

            val timeArray = divideStr.split(":")
            when {
                timeArray.size == 2 -> {
                    isHrString = false
                }
                timeArray.size == 3 -> {
                    isHrString = true
                }
            }

            // Two fields are read as minutes and seconds; three are read as hours, minutes and
            // seconds.
            when (timeArray.size) {
                2 -> {
                    minute = timeArray[0].toInt()
                    second = timeArray[1].toInt()
                }
                3 -> {
                    hour = timeArray[0].toInt()
                    minute = timeArray[1].toInt()
                    second = timeArray[2].toInt()
                }
                else -> throw NumberFormatException("parseTimeString failed:"
                        + timeText)
            }
        }

        return when {
            // Minutes and seconds may be 0 to 60 inclusive, and hours may be any non-negative
            // value. Example: 1:05:30 gives 5*60 + 30 + 1*3600 = 3930.
            !(minute < 0 || minute > 60 || second < 0 || second > 60 || hour < 0) ->
                (minute * 60 + second + hour * 60 * 60).toLong()
            else -> throw NumberFormatException("parseTimeString range error:"
                    + timeText)
        }
    }

    fun isHrString(isHr: Boolean): Boolean {
        isHrString = isHr
        return isHrString
    }

    /**
     * Drops the hour field when hr is zero. With a colon separator, (0, 5, 7) gives 05:07 and (1,
     * 5, 7) gives 01:05:07.
     */
    fun getDisplayTime(hr: Int, min: Int, sec: Int, context: Context): String {
        val colon = getTimeSeparatorText(context)
        val finalTime: String

        finalTime = if (hr == 0) {
            toTwoDigitString(min) + colon + toTwoDigitString(sec)
        } else {
            toTwoDigitString(hr) + colon + toTwoDigitString(min) + colon + toTwoDigitString(sec)
        }
        return finalTime
    }

    /**
     * Formats through the default locale's NumberFormat so the digits follow the locale. Values
     * below 10 get a separately formatted zero in front, so 7 becomes 07. The String.format and
     * toLong round trip keeps the same value, and values of 1000 or more may gain the locale's
     * grouping separator.
     */
    fun toTwoDigitString(num: Int): String {
        val numberBuilder = StringBuilder()

        if (num < 10) {
            numberBuilder.append(NumberFormat.getInstance().format(0L))
            numberBuilder.append(NumberFormat.getInstance().format(String.format("%d", num).toLong()))
        } else {
            numberBuilder.append(NumberFormat.getInstance().format(String.format("%2d", num).toLong()))
        }
        return numberBuilder.toString()
    }

    fun toDigitString(num: Int): String {
        val numberBuilder = StringBuilder()
        numberBuilder.append(String.format("%d", num))
        return numberBuilder.toString()
    }

    /**
     * Unlike getDisplayTime, it always shows three fields, so (0, 5, 0) gives 00:05:00.
     */
    fun getDisplayTimeForRecent(hr: Int, min: Int, sec: Int, context: Context): String {
        val colon = getTimeSeparatorText(context)
        val finalTime: String

        finalTime = toTwoDigitString(hr) + colon + toTwoDigitString(min) +
                colon + toTwoDigitString(sec)

        return finalTime
    }

    /**
     * Splits a second count by way of milliseconds. Example: 3930 seconds is 3,930,000 ms.
     * Dividing by 3,600,000 gives 1 hour, the remaining 330,000 ms give 5 minutes, and the last
     * 30,000 ms give 30 seconds, so the result is [1, 5, 30].
     */
    fun toArrayTimer(seconds: Long): IntArray {
        val multipliedRemainingTime = seconds * 1000
        val hhmmss = intArrayOf(0, 0, 0)
        hhmmss[0] = (multipliedRemainingTime / (60 * 60 * 1000)).toInt()
        hhmmss[1] = (multipliedRemainingTime - hhmmss[0] * 60 * 60 * 1000).toInt() / (60 * 1000)
        hhmmss[2] = ((multipliedRemainingTime - hhmmss[0] * 60 * 60 * 1000).toInt() -
                hhmmss[1] * 60 * 1000) /
                1000
        return hhmmss
    }

    // Fills recent presets 3, 2 and 1 in turn, then keeps preset 1 as the most recently started distinct time
    fun addTimerStartCount(timerText: String?, context: Context?) {
        // Without a context nothing is read or written. timer_start_count counts filled slots and
        // grows only while fewer than three slots hold a time.
        val sharedPref = context?.getSharedPreferences("TIMER", Context.MODE_PRIVATE)
        val editor = sharedPref?.edit()

        if (sharedPref != null) {
            // The first start is stored in slot 3 without any comparison.
            when (sharedPref.getInt("timer_start_count", 0)) {
                0 -> {
                    editor?.putString("timer_recent_preset_3", timerText)
                    editor?.putInt("timer_start_count",
                            sharedPref.getInt("timer_start_count", 0) + 1)
                    editor?.apply()
                }
                1 -> {
                    val timerPreset3 = sharedPref.getString("timer_recent_preset_3",
                            "0:00")

                    // Times are compared by parsed seconds, so 5:00 and 0:05:00 count as the same.
                    // Text that does not parse throws NumberFormatException out of this method. A
                    // repeated time writes nothing and leaves the counter as it is.
                    if (TimerUtils().stringToTime(timerText) != TimerUtils()
                                    .stringToTime(timerPreset3)) {
                        editor?.putString("timer_recent_preset_2", timerText)
                        editor?.putInt("timer_start_count",
                                sharedPref.getInt("timer_start_count", 0) + 1)
                        editor?.apply()
                    }
                }
                2 -> {
                    val timerPreset3 = sharedPref.getString("timer_recent_preset_3",
                            "0:00")
                    val timerPreset2 = sharedPref.getString("timer_recent_preset_2",
                            "0:00")

                    val timerTimeMillis = TimerUtils().stringToTime(timerText)
                    val timerPreset3Millis = TimerUtils().stringToTime(timerPreset3)
                    val timerPreset2Millis = TimerUtils().stringToTime(timerPreset2)

                    // A third distinct time fills slot 1 and brings the counter to three.
                    if (timerTimeMillis != timerPreset3Millis && timerTimeMillis != timerPreset2Millis) {
                        editor?.putString("timer_recent_preset_1", timerText)
                        editor?.putInt("timer_start_count",
                                sharedPref.getInt("timer_start_count", 0) + 1)
                        editor?.apply()
                    }
                }
                else -> {
                    // Once all three slots are filled, the counter no longer changes, and each
                    // start only reorders or replaces entries.
                    val timerPreset3 = sharedPref.getString("timer_recent_preset_3",
                            "0:00")
                    val timerPreset2 = sharedPref.getString("timer_recent_preset_2",
                            "0:00")
                    val timerPreset1 = sharedPref.getString("timer_recent_preset_1",
                            "0:00")

                    val timerTimeMillis = TimerUtils().stringToTime(timerText)
                    val timerPreset1Millis = TimerUtils().stringToTime(timerPreset1)
                    val timerPreset2Millis = TimerUtils().stringToTime(timerPreset2)
                    val timerPreset3Millis = TimerUtils().stringToTime(timerPreset3)

                    // A new time goes into slot 1, and the old slots 1 and 2 move down, which
                    // drops the old slot 3. Example: if slots 1 to 3 hold 10:00, 5:00 and 1:00, a
                    // start of 2:00 leaves 2:00, 10:00 and 5:00.
                    if (timerTimeMillis != timerPreset1Millis && timerTimeMillis != timerPreset2Millis &&
                            timerTimeMillis != timerPreset3Millis) {
                        editor?.putString("timer_recent_preset_1", timerText)
                        editor?.putString("timer_recent_preset_2", timerPreset1)
                        editor?.putString("timer_recent_preset_3", timerPreset2)
                        editor?.apply()
                    } else {
                        when {
                            // A match with slot 2 swaps slots 1 and 2 and keeps slot 3. A match
                            // with slot 1 fits neither branch, so nothing is written.
                            timerTimeMillis == timerPreset2Millis -> {
                                editor?.putString("timer_recent_preset_1", timerText)
                                editor?.putString("timer_recent_preset_2", timerPreset1)
                                editor?.putString("timer_recent_preset_3", timerPreset3)
                                editor?.apply()
                            }
                            // A match with slot 3 moves it to the front and shifts slots 1 and 2
                            // down one place.
                            timerTimeMillis == timerPreset3Millis -> {
                                editor?.putString("timer_recent_preset_1", timerText)
                                editor?.putString("timer_recent_preset_2", timerPreset1)
                                editor?.putString("timer_recent_preset_3", timerPreset2)
                                editor?.apply()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Names only the non-zero units, each as the number, a space and the unit string, then appends
     * a comma and the button string. Example: (1, 0, 5) gives 1, the hour word, 5, the second
     * word, a comma and the button word. If all three values are zero, only the comma and the
     * button word remain.
     */
    fun getContentDescriptionForTime(
        hr: Int,
        min: Int,
        sec: Int,
        context: Context?
    ): StringBuilder {
        val res = context?.resources
        val ttsBuilder = StringBuilder()

        if (hr != 0) {
            ttsBuilder.append(hr.toString())
            ttsBuilder.append(' ')
            ttsBuilder.append(res?.getString(R.string.timer_hour))
            ttsBuilder.append(' ')
        }
        if (min != 0) {
            ttsBuilder.append(min.toString())
            ttsBuilder.append(' ')
            ttsBuilder.append(res?.getString(R.string.timer_minute))
            ttsBuilder.append(' ')
        }
        if (sec != 0) {
            ttsBuilder.append(sec.toString())
            ttsBuilder.append(' ')
            ttsBuilder.append(res?.getString(R.string.timer_second))
        }

        ttsBuilder.append(',')
        ttsBuilder.append(res?.getString(R.string.button))

        return ttsBuilder
    }

    /**
     * Uses the same unit wording as getContentDescriptionForTime, but without the comma and button
     * suffix.
     */
    fun getContentDescriptionForRunningTime(
        hr: Int,
        min: Int,
        sec: Int,
        context: Context?
    ): StringBuilder {
        val res = context?.resources
        val ttsBuilder = StringBuilder()

        if (hr != 0) {
            ttsBuilder.append(hr.toString())
            ttsBuilder.append(' ')
            ttsBuilder.append(res?.getString(R.string.timer_hour))
            ttsBuilder.append(' ')
        }
        if (min != 0) {
            ttsBuilder.append(min.toString())
            ttsBuilder.append(' ')
            ttsBuilder.append(res?.getString(R.string.timer_minute))
            ttsBuilder.append(' ')
        }
        if (sec != 0) {
            ttsBuilder.append(sec.toString())
            ttsBuilder.append(' ')
            ttsBuilder.append(res?.getString(R.string.timer_second))
        }
        return ttsBuilder
    }

    /**
     * Chooses a resource family by hour count (zero, exactly one, or more), since those strings
     * take different numbers of format arguments.
     */
    fun getDescriptionString(context: Context, hrs: Int, mins: Int, secs: Int): String {
        return with(context) {
            when (hrs) {
                0 -> getDescriptionStringMinuteSecond(resources, mins, secs)
                1 -> getDescriptionStringOneHourMinuteSecond(resources, mins, secs)
                else -> getDescriptionStringHoursMinuteSecond(resources, hrs, mins, secs)
            }
        }
    }

    /**
     * Singular strings are chosen only when a value is exactly 1. Zero minutes uses the
     * seconds-only strings. Zero seconds still goes to a plural string, formatted with 0.
     */
    fun getDescriptionStringMinuteSecond(resources: Resources, mins: Int, secs: Int): String {
        return when (mins) {
            0 -> {
                when (secs) {
                    1 -> resources.getString(R.string.timer_alert_passed_time_second)
                    else -> resources.getString(R.string.timer_alert_passed_time_seconds, secs)
                }
            }
            1 -> {
                when (secs) {
                    1 -> resources.getString(R.string.timer_alert_passed_time_minute_second)
                    else -> resources.getString(R.string.timer_alert_passed_time_minute_seconds, secs)
                }
            }
            else -> {
                when (secs) {
                    1 -> resources.getString(R.string.timer_alert_passed_time_minutes_second, mins)
                    else -> resources.getString(R.string.timer_alert_passed_time_minutes_seconds, mins, secs)
                }
            }
        }
    }

    fun getDescriptionStringOneHourMinuteSecond(
        resources: Resources,
        mins: Int,
        secs: Int
    ): String {
        // Zero minutes has no string of its own here, so it reuses the hour_minutes strings with 0
        // passed as the minute value.
        return when (mins) {
            0 -> {
                when (secs) {
                    1 -> resources.getString(R.string.timer_alert_passed_time_hour_minutes_second, mins)
                    else -> resources.getString(R.string.timer_alert_passed_time_hour_minutes_seconds, mins, secs)
                }
            }
            1 -> {
                when (secs) {
                    1 -> resources.getString(R.string.timer_alert_passed_time_hour_minute_second)
                    else -> resources.getString(R.string.timer_alert_passed_time_hour_minute_seconds, secs)
                }
            }
            else -> {
                when (secs) {
                    1 -> resources.getString(R.string.timer_alert_passed_time_hour_minutes_second, mins)
                    else -> resources.getString(R.string.timer_alert_passed_time_hour_minutes_seconds, mins, secs)
                }
            }
        }
    }

    fun getDescriptionStringHoursMinuteSecond(
        resources: Resources,
        hrs: Int,
        mins: Int,
        secs: Int
    ): String {
        // For more than one hour, zero minutes is formatted through the plural minutes strings
        // with 0, like any count other than 1.
        return when (mins) {
            1 -> {
                when (secs) {
                    1 -> resources.getString(R.string.timer_alert_passed_time_hours_minute_second, hrs)
                    else -> resources.getString(R.string.timer_alert_passed_time_hours_minute_seconds, hrs, secs)
                }
            }
            else -> {
                when (secs) {
                    1 -> resources.getString(R.string.timer_alert_passed_time_hours_minutes_second, hrs, mins)
                    else -> resources.getString(R.string.timer_alert_passed_time_hours_minutes_seconds, hrs, mins, secs)
                }
            }
        }
    }
}
