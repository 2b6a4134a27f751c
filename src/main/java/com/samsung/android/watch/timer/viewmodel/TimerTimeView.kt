/*
 * Shows a countdown as hours, minutes and seconds, with two digit TextViews for each unit that are
 * looked up in a layout passed to init. init has to run first, because the digit views start null
 * and changeTime draws nothing while they are missing. updateLayout turns the remaining
 * milliseconds into units and, in the last five seconds, recolours the seconds and vibrates once
 * for each new second. mHour, mMinute and mSecond keep the last drawn values so the per-unit
 * setters can compare old and new digits. updateLayoutAOD switches every digit and colon between
 * two colour resources.
 */
package com.samsung.android.watch.timer.viewmodel

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.samsung.android.watch.timer.R
import com.samsung.android.watch.timer.model.TimerData
import com.samsung.android.watch.timer.utils.HepticFeedBack
import com.samsung.android.watch.timer.utils.Logger
import com.samsung.android.watch.timer.utils.TimerUtils

class TimerTimeView(context: Context) : LinearLayout(context) {

    private lateinit var mContext: Context
    lateinit var mTimerUtils: TimerUtils

    var mColonHMS: TextView? = null
    var mColonMS: TextView? = null

    var mHourView: RelativeLayout? = null

    var mHourPrefix: TextView? = null
    var mHourPostfix: TextView? = null

    var mMinutePrefix: TextView? = null
    var mMinutePostfix: TextView? = null

    var mSecondPrefix: TextView? = null
    var mSecondPostfix: TextView? = null

    /**
     * While true, updateLayout skips the countdown vibration.
     */
    var mIsActivityPaused: Boolean = false
    /**
     * Last second that vibrated. A second vibrates only when it differs from this value.
     */
    var mPrevSec: Int = 0
    var mTextColorChanged: Boolean = false

    /**
     * Values last drawn by changeTime or initTimeTextView. The setters compare the new digits
     * against these.
     */
    var mHour: Int = 0
    var mMinute: Int = 0
    var mSecond: Int = 0

    init {
        mContext = context

        mTimerUtils = TimerUtils()

        // Above the countdown range, so the first countdown second always vibrates
        mPrevSec = 6
    }

    /**
     * Clears this layout's own children and binds the digit views from hmsLayout. It then shows
     * 00:00:00 in the normal colour and clears the colour flag, so the next countdown can turn the
     * seconds to the alert colour again.
     */
    fun init(hmsLayout: View) {
        mContext = getContext()

        Logger.i(TAG, "setTimeTextView()")

        this.removeAllViews()

        mHourPrefix = hmsLayout.findViewById(R.id.timer_hour_prefix)
        mHourPostfix = hmsLayout.findViewById(R.id.timer_hour_postfix)
        mMinutePrefix = hmsLayout.findViewById(R.id.timer_minute_prefix)
        mMinutePostfix = hmsLayout.findViewById(R.id.timer_minute_postfix)
        mSecondPrefix = hmsLayout.findViewById(R.id.timer_second_prefix)
        mSecondPostfix = hmsLayout.findViewById(R.id.timer_second_postfix)

        mColonHMS = hmsLayout.findViewById(R.id.timer_hms_colon)
        mColonMS = hmsLayout.findViewById(R.id.timer_ms_colon)

        mHourView = hmsLayout.findViewById(R.id.timer_hour_bg)

        initTimeTextView(0)
        changeSecTextColor(false)
        mTextColorChanged = false
    }

    /**
     * Worked values: 5_100 ms becomes 6_050, giving 0:00:06 with no countdown effects. 4_100
     * becomes 5_050, giving second 5, which recolours the seconds and vibrates. 40 becomes 990,
     * giving second 0, which can vibrate but does not recolour.
     */
    fun updateLayout(millis: Long) {
        // Round up so a partly elapsed second is still shown
        val roundedMillis = millis + 950
        val hours = roundedMillis / (3600 * 1000)
        val minutes = (roundedMillis % (3600 * 1000)) / (60 * 1000)
        val seconds = (roundedMillis % (60 * 1000)) / 1000

        if (hours == 0L && minutes == 0L && seconds <= 5) {
            // The seconds colour switches only once, on a non-zero second. The flag is set here and
            // cleared by init.
            if (seconds != 0L && !mTextColorChanged) {
                mTextColorChanged = true
                changeSecTextColor(true)
            }

            // Comparing with mPrevSec makes repeated calls within the same second vibrate only
            // once. The state is read from a newly created TimerData on every call.
            if (mPrevSec != seconds.toInt() && !mIsActivityPaused && TimerData().timerState == 1) {
                HepticFeedBack.playVibCountDown(mContext)
                mPrevSec = seconds.toInt()
            }
        }
        changeTime(hours.toInt(), minutes.toInt(), seconds.toInt())
    }

    fun updateLayoutAOD(updateAOD: Boolean) {
        changeTextColor(updateAOD, mHourPrefix)
        changeTextColor(updateAOD, mHourPostfix)
        changeTextColor(updateAOD, mColonHMS)
        changeTextColor(updateAOD, mMinutePostfix)
        changeTextColor(updateAOD, mMinutePrefix)
        changeTextColor(updateAOD, mColonMS)
        changeTextColor(updateAOD, mSecondPostfix)
        changeTextColor(updateAOD, mSecondPrefix)
    }

    /**
     * A null view is ignored in both modes.
     */
    fun changeTextColor(isAOD: Boolean, textView: TextView?) {
        if (isAOD) {
            if (textView != null) {
                textView.setTextColor(mContext.getColor(R.color.hms_text_color_AOD))
            }
        } else {
            if (textView != null) {
                textView.setTextColor(mContext.getColor(R.color.hms_text_color))
            }
        }
    }

    /**
     * true applies pause_btn_color to both seconds digits, and false restores hms_text_color.
     * Missing views are skipped.
     */
    fun changeSecTextColor(isChange: Boolean) {
        if (isChange) {
            if (mSecondPostfix != null) {
                mSecondPostfix!!.setTextColor(mContext.getColor(R.color.pause_btn_color))
            }
            if (mSecondPrefix != null) {
                mSecondPrefix!!.setTextColor(mContext.getColor(R.color.pause_btn_color))
            }
        } else {
            if (mSecondPostfix != null) {
                mSecondPostfix!!.setTextColor(mContext.getColor(R.color.hms_text_color))
            }
            if (mSecondPrefix != null) {
                mSecondPrefix!!.setTextColor(mContext.getColor(R.color.hms_text_color))
            }
        }
    }

    /**
     * Unlike updateLayout, this truncates with no rounding. For example, 3_725_000 ms gives 1 h, 2
     * min, 5 s.
     */
    fun initTimeTextView(millis: Long) {
        mHour = (millis / (3600 * 1000)).toInt()
        mMinute = ((millis % (3600 * 1000)) / (60 * 1000)).toInt()
        mSecond = ((millis % (60 * 1000)) / 1000).toInt()

        setTimeToView(mHourPrefix, mHourPostfix, mHour)
        setTimeToView(mMinutePrefix, mMinutePostfix, mMinute)
        setTimeToView(mSecondPrefix, mSecondPostfix, mSecond)
    }

    /**
     * Splits the value into tens and units, so 47 puts 4 in the prefix and 7 in the postfix.
     */
    fun setTimeToView(prefixView: TextView?, postfixView: TextView?, value: Int) {
        if (prefixView != null) setNumber(prefixView, value / 10)
        if (postfixView != null) setNumber(postfixView, value % 10)
    }

    /**
     * If this exception is thrown, it is only logged and the view keeps its previous text.
     */
    fun setNumber(view: TextView, number: Int) {
        try {
            view.text = mTimerUtils.toDigitString(number)
        } catch (e: ArrayIndexOutOfBoundsException) {
            Logger.i(TAG, "Exception : $e")
        }
    }

    /**
     * Draws only when the checked digit views are non-null. The stored values are updated after
     * the setters, because the setters compare against the previous values.
     */
    fun changeTime(hour: Int, min: Int, sec: Int) {
        if (mMinutePostfix != null && mMinutePostfix != null && mSecondPostfix != null
                && mSecondPrefix != null && mHourPrefix != null && mHourPostfix != null)
        {
            setSecondsText(sec)
            setMinuteText(min)
            setHoursText(hour)

            mSecond = sec
            mMinute = min
            mHour = hour
        }
    }

    /**
     * The units digit is rewritten only when it changed, and both branches write the same digit.
     * The tens digit is always rewritten. For example, going from 59 to 58 writes 8, then writes 5
     * again.
     */
    private fun setSecondsText(sec: Int) {
        if (sec % 10 != mSecond % 10) {
            if (sec % 10 == 9) {
                setNumber(mSecondPostfix!!, 9)
            } else {
                setNumber(mSecondPostfix!!, sec % 10)
            }
        }

        if (sec / 10 != mSecond / 10) {
            if (sec / 10 == 5) {
                setNumber(mSecondPrefix!!, 5)
            } else {
                setNumber(mSecondPrefix!!, sec / 10)
            }
        } else {
            setNumber(mSecondPrefix!!, sec / 10)
        }
    }

    /**
     * Unlike the seconds, both minute digits are rewritten in every branch. Comparing with mMinute
     * only decides which branch runs.
     */
    private fun setMinuteText(min: Int) {
        if (min % 10 != mMinute % 10) {
            if (min % 10 == 9) {
                setNumber(mMinutePostfix!!, 9)
            } else {
                setNumber(mMinutePostfix!!, min % 10)
            }
        } else {
            setNumber(mMinutePostfix!!, min % 10)
        }

        if (mMinutePrefix != null && min / 10 != mMinute / 10) {
            if (min / 10 == 5) {
                setNumber(mMinutePrefix!!, 5)
            } else {
                setNumber(mMinutePrefix!!, min / 10)
            }
        } else {
            setNumber(mMinutePrefix!!, min / 10)
        }
    }

    /**
     * Like the minutes, both hour digits are always rewritten with hour % 10 and hour / 10.
     */
    private fun setHoursText(hour: Int) {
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

    companion object {
        private const val TAG = "TimerTimeView"
    }
}
