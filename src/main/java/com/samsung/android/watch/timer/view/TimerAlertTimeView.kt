/*
 * Shows a time as hour, minute and second digit pairs, with each pair split into a tens TextView
 * and a units TextView taken from an inflated layout. init must run first: it clears this view's
 * own children, binds the digit views and shows zero. initTimeTextView sets a starting time with
 * rounding. updateLayout splits later millisecond values and hands them to changeTime, which
 * switches the hour block on or off and rewrites digits. mHour, mMinute and mSecond keep the last
 * shown values, and the per-unit setters compare against them.
 */
package com.samsung.android.watch.timer.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.samsung.android.watch.timer.R
import com.samsung.android.watch.timer.utils.Logger
import com.samsung.android.watch.timer.utils.TimerUtils

class TimerAlertTimeView(context: Context) : LinearLayout(context) {

    val TAG: String = "TimerTimeView"

    var mMinutePrefix: TextView? = null
    var mMinutePostfix: TextView? = null
    var mHourPrefix: TextView? = null
    var mHourPostfix: TextView? = null
    var mSecondPrefix: TextView? = null
    var mSecondPostfix: TextView? = null
    var mColonHMS: TextView? = null
    var mColonMS: TextView? = null

    var mHourView: RelativeLayout? = null
    /**
     * These hold the last values shown; initTimeTextView and changeTime set them.
     */
    var mSecond = 0
    var mMinute = 0
    var mHour = 0

    var mTimerUtils = TimerUtils()

    fun init(hmsLayout: View) {
        Logger.i(TAG, "setTimeTextView()")
        // This removes this LinearLayout's own children; the digit views are found in hmsLayout,
        // not here.
        removeAllViews()
        mHourPrefix = hmsLayout.findViewById(R.id.timer_hour_prefix)
        mHourPostfix = hmsLayout.findViewById(R.id.timer_hour_postfix)
        mMinutePrefix = hmsLayout.findViewById(R.id.timer_minute_prefix)
        mMinutePostfix = hmsLayout.findViewById(R.id.timer_minute_postfix)
        mSecondPrefix = hmsLayout.findViewById(R.id.timer_second_prefix)
        mSecondPostfix = hmsLayout.findViewById(R.id.timer_second_postfix)
        mColonHMS = hmsLayout.findViewById(R.id.timer_hms_colon)
        mColonMS = hmsLayout.findViewById(R.id.timer_ms_colon)
        mHourView = hmsLayout.findViewById(R.id.timer_hour_bg)
        // With 0, hour, minute and second are all 0, so every digit shows zero.
        initTimeTextView(0)
    }

    /**
     * Sub-second remainders are cut off and hours do not wrap at 24; for example, 3,725,999 ms
     * becomes 1 h, 2 min, 5 s.
     */
    fun updateLayout(millis: Long) {
        changeTime(
            (millis / 3600000).toInt(),
            (millis % 3600000 / 60000).toInt(),
            (millis % 60000 / 1000).toInt()
        )
    }

    /**
     * The argument is in milliseconds. This also sets mHour, mMinute and
     * mSecond, which changeTime later compares against. Hour-block visibility is not changed here.
     */
    fun initTimeTextView(millis: Long) {
        var roundedMillis = millis

        // Round up to the next full second when more than 200 ms are left over
        val roundUp = (roundedMillis % 1000 > 200)
        // For example, 61,300 ms has a remainder of 300, so 700 is added: 62,000 ms becomes 0 h 1
        // min 2 s. A remainder of exactly 200 is not rounded.
        if (roundUp) roundedMillis += 1000 - roundedMillis % 1000

        mHour = (roundedMillis / 3600000).toInt()
        mMinute = (roundedMillis % 3600000 / 60000).toInt()
        mSecond = (roundedMillis % 60000 / 1000).toInt()
        setTimeToView(mHourPrefix, mHourPostfix, mHour)
        setTimeToView(mMinutePrefix, mMinutePostfix, mMinute)
        setTimeToView(mSecondPrefix, mSecondPostfix, mSecond)
    }

    /**
     * The tens digit goes to the prefix and the units digit to the postfix; a value above 99 gives
     * a tens value above 9.
     */
    fun setTimeToView(prefixView: TextView?, postfixView: TextView?, time: Int) {
        if (prefixView != null) {
            setNumber(prefixView, time / 10)
        }
        if (postfixView != null) {
            setNumber(postfixView, time % 10)
        }
    }

    /**
     * If toDigitString throws an out-of-range index, it is logged and the text keeps its old
     * value.
     */
    fun setNumber(textView: TextView, number: Int) {
        try {
            textView.text = mTimerUtils.toDigitString(number)
        } catch (e: ArrayIndexOutOfBoundsException) {
            Logger.i(TAG, "Exception : $e")
        }
    }

    fun changeTime(hour: Int, minute: Int, second: Int) {
        // Until init has bound the digit views, this returns without displaying anything or
        // storing the new values.
        if (mMinutePostfix == null || mMinutePostfix == null || mSecondPostfix == null || mSecondPrefix == null || mHourPrefix == null || mHourPostfix == null) {
            return
        }
        // An hour of zero or less hides the hour block and its colon; GONE takes them out of the
        // layout. mColonMS is never changed here.
        if (hour <= 0) {
            if (mHourView != null) {
                mHourView!!.visibility = GONE
            }
            if (mColonHMS != null) {
                mColonHMS!!.visibility = GONE
            }
        } else {
            if (mHourView != null) {
                mHourView!!.visibility = View.VISIBLE
            }
            if (mColonHMS != null) {
                mColonHMS!!.visibility = View.VISIBLE
            }
        }
        // The setters compare against the old mSecond, mMinute and mHour, so the fields must be
        // updated only after these calls.
        setSecondsText(second)
        setMinutesText(minute)
        setHourText(hour)
        mSecond = second
        mMinute = minute
        mHour = hour
    }

    private fun setSecondsText(second: Int) {
        // Every branch writes second % 10. The units view is skipped when its digit is unchanged:
        // going from 45 to 35 leaves the postfix as it is and writes 3 to the prefix.
        if (second % 10 != mSecond % 10) {
            if (second % 10 == 9) {
                setNumber(mSecondPostfix!!, 9)
            } else {
                setNumber(mSecondPostfix!!, second % 10)
            }
        }
        if (second / 10 != mSecond / 10) {
            if (second / 10 == 5) {
                setNumber(mSecondPrefix!!, 5)
            } else {
                setNumber(mSecondPrefix!!, second / 10)
            }
        } else {
            setNumber(mSecondPrefix!!, second / 10)
        }
    }

    private fun setMinutesText(minute: Int) {
        // Unlike seconds, the minute units digit is written on every call, whether it changed or
        // not.
        if (minute % 10 != mMinute % 10) {
            if (minute % 10 == 9) {
                setNumber(mMinutePostfix!!, 9)
            } else {
                setNumber(mMinutePostfix!!, minute % 10)
            }
        } else {
            setNumber(mMinutePostfix!!, minute % 10)
        }
        // Whichever branch runs, the prefix is written with minute / 10.
        if (mMinutePrefix != null) {
            if (minute / 10 != mMinute / 10) {
                if (minute / 10 == 5) {
                    setNumber(mMinutePrefix!!, 5)
                } else {
                    setNumber(mMinutePrefix!!, minute / 10)
                }
            } else {
                setNumber(mMinutePrefix!!, minute / 10)
            }
        } else {
            setNumber(mMinutePrefix!!, minute / 10)
        }
    }

    private fun setHourText(hour: Int) {
        // Both hour digits are written on every call with the new value.
        if (hour % 10 != mHour % 10) {
            if (hour % 10 == 9) {
                setNumber(mHourPostfix!!, 9)
            } else {
                setNumber(mHourPostfix!!, hour % 10)
            }
        } else {
            setNumber(mHourPostfix!!, hour % 10)
        }
        if (hour / 10 != mHour / 10) {
            if (hour / 10 == 5) {
                setNumber(mHourPrefix!!, 5)
            } else {
                setNumber(mHourPrefix!!, hour / 10)
            }
        } else {
            setNumber(mHourPrefix!!, hour / 10)
        }
    }


}
