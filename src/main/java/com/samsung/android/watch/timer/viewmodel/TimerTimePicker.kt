/*
 * Lets the user choose hours, minutes and seconds on three number pickers, then starts a countdown
 * in TimerCountDownActivity. Picker changes are copied into mHour, mMinute and mSecond, and each
 * change calls setButtonLayout. That method enables Start and Reset only while the chosen duration
 * is nonzero. Starting converts the duration to milliseconds, writes it to TimerData and opens the
 * countdown screen. It then saves the values and finishes this activity. The values are written to
 * the "TIMER" preferences on pause and read back on resume, before initViews copies them into the
 * pickers again.
 */
package com.samsung.android.watch.timer.viewmodel

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.ImageView
import android.widget.TextClock

import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.picker.widget.SeslwIndicator2
import androidx.picker.widget.SeslwNumberPicker

import com.samsung.android.watch.timer.R
import com.samsung.android.watch.timer.activity.TimerCountDownActivity
import com.samsung.android.watch.timer.model.TimerData
import com.samsung.android.watch.timer.utils.HepticFeedBack
import com.samsung.android.watch.timer.utils.Logger
import com.samsung.android.watch.timer.utils.TimerSALoggingUtils
import com.samsung.android.watch.timer.utils.TimerUtils

class TimerTimePicker : FragmentActivity() {
    var mHourPicker: SeslwNumberPicker? = null
    var mSecondPicker: SeslwNumberPicker? = null
    var mMinutePicker: SeslwNumberPicker? = null
    var mMinuteColon: ImageView? = null
    var mHourColon: ImageView? = null
    var mStartButton: Button? = null
    var mCurrentTime: TextClock? = null
    var mResetButton: Button? = null
    /**
     * These three fields hold the chosen duration that startTimer, setButtonLayout and
     * saveSharedPreference read. The picker listeners, resetPicker and restoreSavedPreferences
     * keep them up to date.
     */
    var mHour = 0
    var mMinute: Int = 0
    var mSecond: Int = 0
    var mSeslwIndicator2: SeslwIndicator2? = null
    /**
     * When true, back only restores the picker layout instead of leaving the screen.
     */
    var isPickerVisible = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.timer_time_picker_fragment)
        TimerSALoggingUtils.insertSaLog("002")
        mHourPicker = findViewById(R.id.custom_hr_picker)
        mSecondPicker = findViewById(R.id.custom_sec_picker)
        mMinutePicker = findViewById(R.id.custom_min_picker)
        mMinuteColon = findViewById(R.id.picker_min_colon)
        mHourColon = findViewById(R.id.picker_hr_colon)
        mStartButton = findViewById(R.id.start_button)
        mResetButton = findViewById(R.id.cancel_btn)
        mCurrentTime = findViewById(R.id.set_time)

        // initViews runs here with zeroed fields. onResume later calls it again with the restored
        // values.
        initViews()
        mSeslwIndicator2 = findViewById(R.id.indicator2_view)
        // Puts the hour picker in edit mode and gives it accessibility focus, so input and
        // screen-reader focus start on hours.
        mHourPicker?.setEditMode(true)
        mHourPicker?.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun initViews() {
        // All three pickers allow 0 to 59, so every field stays in that range unless restored
        // preferences hold something else.
        mHourPicker?.setMinValue(0)
        mMinutePicker?.setMinValue(0)
        mSecondPicker?.setMinValue(0)
        mHourPicker?.setMaxValue(59)
        mMinutePicker?.setMaxValue(59)
        mSecondPicker?.setMaxValue(59)
        mHourPicker?.setTitleText(getString(R.string.timer_hr), true)
        mMinutePicker?.setTitleText(getString(R.string.timer_min), true)
        mSecondPicker?.setTitleText(getString(R.string.timer_sec), true)
        // In onResume these fields already hold the restored values, so the pickers reopen at the
        // last saved duration.
        mHourPicker?.setValue(mHour)
        mMinutePicker?.setValue(mMinute)
        mSecondPicker?.setValue(mSecond)
        // Sets the buttons right after seeding, so a restored 00:00:00 opens with Start and Reset
        // disabled.
        setButtonLayout()
        // Each listener copies newVal into its field and re-checks the buttons. For example,
        // turning seconds from 0 to 5 enables Start.
        mHourPicker?.setOnValueChangedListener(object : SeslwNumberPicker.OnValueChangeListener {
            override fun onValueChange(picker: SeslwNumberPicker, oldVal: Int, newVal: Int) {
                Logger.i("TimerTimePicker", "Hour " + "Changed from $oldVal to $newVal")
                mHour = newVal
                setButtonLayout()
            }
        })
        mMinutePicker?.setOnValueChangedListener(object : SeslwNumberPicker.OnValueChangeListener {
            override fun onValueChange(picker: SeslwNumberPicker, oldVal: Int, newVal: Int) {
                Logger.i("TimerTimePicker", "Minute " + "Changed from $oldVal to $newVal")
                mMinute = newVal
                setButtonLayout()
            }
        })
        mSecondPicker?.setOnValueChangedListener(object : SeslwNumberPicker.OnValueChangeListener {
            override fun onValueChange(picker: SeslwNumberPicker, oldVal: Int, newVal: Int) {
                Logger.i("TimerTimePicker", "Second " + "Changed from $oldVal to $newVal")
                mSecond = newVal
                setButtonLayout()
            }
        })
        mStartButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                TimerSALoggingUtils.insertSaLog("002", "event0019")
                startTimer()
                HepticFeedBack.playVibBtn(this@TimerTimePicker)
            }
        })
        // After clearing the pickers, Reset dims and disables itself, because there is nothing
        // left to clear.
        mResetButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                TimerSALoggingUtils.insertSaLog("002", "event0018")
                resetPicker()
                mResetButton?.alpha = 0.4f
                mResetButton?.isEnabled = false
                HepticFeedBack.playVibBtn(this@TimerTimePicker)
            }
        })
        setPickerText()
    }

    /**
     * The buttons are enabled when any unit is nonzero: 0:00:01 enables both, and 0:00:00 disables
     * both.
     */
    fun setButtonLayout() {
        if (mHour == 0 && mMinute == 0 && mSecond == 0) {
            mStartButton?.alpha = 0.4f
            mStartButton?.isEnabled = false
            mResetButton?.alpha = 0.4f
            mResetButton?.isEnabled = false
        } else {
            mStartButton?.alpha = 1.0f
            mStartButton?.isEnabled = true
            mResetButton?.alpha = 1.0f
            mResetButton?.isEnabled = true
        }
    }

    override fun onBackPressed() {
        if (isPickerVisible) {
            isPickerVisible = false
            disableNumberPicker()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Shows the pickers, colons, clock and Start again, then re-checks the buttons against the
     * current fields.
     */
    fun disableNumberPicker() {
        Logger.i("TimerTimePicker", "disableNumberPicker")
        isPickerVisible = false
        mHourPicker?.visibility = View.VISIBLE
        mSecondPicker?.visibility = View.VISIBLE
        mMinutePicker?.visibility = View.VISIBLE
        mMinuteColon?.visibility = View.VISIBLE
        mHourColon?.visibility = View.VISIBLE
        mCurrentTime?.visibility = View.VISIBLE
        mStartButton?.visibility = View.VISIBLE
        setPickerText()
        setButtonLayout()
    }

    fun setPickerText() {
        var hours = java.lang.String.valueOf(mHour)
        var minutes = java.lang.String.valueOf(mMinute)
        var seconds = java.lang.String.valueOf(mSecond)
        if (mHour < 10) {
            hours = "0$hours"
        }
        if (mMinute < 10) {
            minutes = "0$minutes"
        }
        if (mSecond < 10) {
            seconds = "0$seconds"
        }
    }

    /**
     * Edit mode is turned off and both the pickers and the fields are zeroed. A later save
     * therefore stores 0:0:0 rather than the old duration.
     */
    fun resetPicker() {
        mHourPicker?.setEditMode(false)
        mMinutePicker?.setEditMode(false)
        mSecondPicker?.setEditMode(false)
        mHourPicker?.value = 0
        mMinutePicker?.value = 0
        mSecondPicker?.value = 0
        mHour = 0
        mMinute = 0
        mSecond = 0
        disableNumberPicker()
    }

    fun startTimer() {
        Logger.i("TimerTimePicker", "startTimer")
        // This mirrors the disabled Start button, so a zero duration never reaches TimerData even
        // if this is called directly.
        if (mHour == 0 && mMinute == 0 && mSecond == 0) {
            return
        }
        val inputMillis: Long = TimerData().convertMillis(mHour, mMinute, mSecond)
        // The same millisecond value is stored as both the input and the remaining time, so the
        // countdown begins at the full duration.
        TimerData().inputMillis = inputMillis
        TimerData().remainMillis = inputMillis
        TimerData().timerState = 1
        TimerData().countDownLaunchActivity = 6
        TimerData().setInputTime(inputMillis)
        // startCountDown calls finish(), but finish() does not end this method. The layout reset
        // and the start-count update below still run.
        startCountDown()
        disableNumberPicker()
        val displayTime = TimerUtils().getDisplayTime(mHour, mMinute, mSecond, this)
        TimerUtils().addTimerStartCount(displayTime, applicationContext)
    }

    fun startCountDown() {
        val intent = Intent(this, TimerCountDownActivity::class.java)
        // CLEAR_TOP reuses an existing countdown activity in the task instead of stacking a second
        // one, and NEW_TASK adds the task flag.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        // Sent through LocalBroadcastManager, so only receivers registered with it in this process
        // for this action get it.
        val finishMainIntent = Intent("com.samsung.android.app.wear.timer_FINISH_MAIN")
        LocalBroadcastManager.getInstance(this).sendBroadcast(finishMainIntent)
        // Saving before finish() keeps the chosen duration for the next time this screen opens.
        saveSharedPreference()
        finish()
    }

    // Rotary input: turns the event orientation into degrees for the indicator
    override fun onGenericMotionEvent(event: MotionEvent?): Boolean {
        // A zero orientation is passed back as unhandled, so the system can process the event
        // instead.
        if (event != null && event.orientation == 0f) {
            return false
        }
        // Converts radians to degrees. For example, an orientation of 1.5708 gives about 90.0. A
        // negative scroll axis marks the turn as reversed for the indicator.
        val rotationDegrees = (event!!.orientation * 180 / 3.1415926535).toFloat()
        val reversed = event.getAxisValue(MotionEvent.AXIS_SCROLL) < 0
        mSeslwIndicator2?.resetAngle(rotationDegrees, reversed)
        return true
    }

    override fun onPause() {
        // The duration is saved before the layout reset and before super.onPause(), so the stored
        // values match what the user chose.
        saveSharedPreference()
        disableNumberPicker()
        super.onPause()
    }

    override fun onResume() {
        Logger.i("TimerTimePicker", "onResume")
        super.onResume()
        // Preferences are restored before initViews, because initViews copies the fields into the
        // pickers.
        restoreSavedPreferences()
        initViews()
        // The countdown screen reopens only when the timer state is 1 or 2 and the launcher value
        // is 6, the same values startTimer writes.
        if (TimerData().timerState == 1 || TimerData().timerState == 2) {
            if (TimerData().countDownLaunchActivity == 6) startCountDown()
        }
    }

    fun saveSharedPreference() {
        val editor = getSharedPreferences("TIMER", MODE_PRIVATE).edit()
        editor.putInt("Hour", mHour)
        editor.putInt("Minute", mMinute)
        editor.putInt("Second", mSecond)
        // The launcher value is always the constant 6, whatever the duration.
        editor.putInt("timercountdownlauncher", 6)
        editor.apply()
    }

    fun restoreSavedPreferences() {
        val sharedPreferences = getSharedPreferences("TIMER", MODE_PRIVATE)
        // Each unit defaults to 0 when nothing has been saved, so a first launch opens at 00:00:00
        // with Start disabled.
        mHour = sharedPreferences.getInt("Hour", 0)
        mMinute = sharedPreferences.getInt("Minute", 0)
        mSecond = sharedPreferences.getInt("Second", 0)
    }
}
