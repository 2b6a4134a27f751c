/*
 * A RecyclerView view holder for the timer home screen that shows two fixed preset circles and up
 * to three recent-timer buttons, and sends their clicks to a TimerBtnListener. initViews must run
 * first: it finds the views, sets click handlers and accessibility descriptions, then loads the
 * recent times and a start count from the "TIMER" shared preferences. It passes those values to
 * updateRecentPreset, which formats each recent time and then calls setRecentPresetsVisibility to
 * show zero to three recent buttons. mRecentText is assigned only in initViews, so calling the
 * visibility logic before it throws UninitializedPropertyAccessException.
 */
package com.samsung.android.watch.timer.viewmodel

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.watch.timer.R
import com.samsung.android.watch.timer.callback.TimerBtnListener
import com.samsung.android.watch.timer.utils.Logger
import com.samsung.android.watch.timer.utils.TimerSALoggingUtils
import com.samsung.android.watch.timer.utils.TimerUtils

class TimerMainPresetHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val mContext: Context = itemView.context
    var mRecentTimer1: TextView? = null
    var mRecentTimer2: TextView? = null
    var mRecentTimer3: TextView? = null
    var mRecentPreset1: RelativeLayout? = null
    var mRecentPreset2: RelativeLayout? = null
    var mRecentPreset3: RelativeLayout? = null
    /**
     * Assigned in updateRecentPreset, not initViews, so it is ready once initViews has called that
     * method.
     */
    lateinit var mRecentPresetLayout: ConstraintLayout
    lateinit var mRecentText: TextView
    var mPresets: ConstraintLayout? = null
    lateinit var mSetTimerBtn: Button
    /**
     * Stays null until restoreSavedPreferences runs, which sets it to 0 when the key is missing.
     */
    var mTimerStartCount: Int? = null
    /**
     * These defaults last only until restoreSavedPreferences, which replaces all three with the
     * stored values or "0:00".
     */
    var mRecentPreset1String: String? = "25:00"
    var mRecentPreset2String: String? = "30:00"
    var mRecentPreset3String: String? = "00:40:00"

    fun initViews(timerBtnListener: TimerBtnListener) {
        Logger.i("TimerHomeFragment", "initViews")
        mRecentTimer1 = itemView.findViewById(R.id.recent_preset_1_text)
        mRecentTimer2 = itemView.findViewById(R.id.recent_preset_2_text)
        mRecentTimer3 = itemView.findViewById(R.id.recent_preset_3_text)
        mSetTimerBtn = itemView.findViewById(R.id.set_timer_btn)
        mRecentPreset1 = itemView.findViewById(R.id.recent_preset_1)
        mRecentPreset2 = itemView.findViewById(R.id.recent_preset_2)
        mRecentPreset3 = itemView.findViewById(R.id.recent_preset_3)
        mRecentText = itemView.findViewById(R.id.recent_text)
        // Appends the header string to the label so the description spoken for this text includes
        // both.
        mRecentText.contentDescription = mContext.getString(R.string.Recents) + ", " + mContext.getString(R.string.header)
        val presetText = itemView.findViewById<TextView>(R.id.preset_text)
        presetText?.contentDescription = mContext.getString(R.string.Presets) + ", " + mContext.getString(R.string.header)
        mPresets = itemView.findViewById(R.id.timer_presets)

        // The two fixed preset labels come from TimerUtils, and the loop below gives children 1
        // and 2 descriptions built from 30 and 60.
        itemView.findViewById<TextView>(R.id.preset_circle_1_text).apply {
            text = TimerUtils().getDisplayTime(0, 0, 30, mContext)
        }
        itemView.findViewById<TextView>(R.id.preset_circle_2_text)?.apply {
            text = TimerUtils().getDisplayTime(0, 1, 0, mContext)
        }
        mPresets?.childCount?.let { childCount ->
            for (index in 0..childCount) {
                mPresets?.getChildAt(index)?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Assumes every preset child is a RelativeLayout whose first child is a
                        // TextView. The label text is what onPresetClicked receives. Each listener
                        // captures its own index, so it reads its own child.
                        val preset = mPresets?.getChildAt(index) as RelativeLayout
                        val textView = preset.getChildAt(0) as TextView
                        timerBtnListener.onPresetClicked(textView.text.toString())
                        // Only children 1 and 2 log an event; a click on child 0 still calls
                        // onPresetClicked but logs nothing.
                        if (index == 1) {
                            TimerSALoggingUtils.insertSaLog("001", "event0001")
                        } else if (index == 2) {
                            TimerSALoggingUtils.insertSaLog("001", "event0002")
                        }
                    }
                })
                if (index == 1) {
                    // toArrayTimer splits the value into three parts, which are passed in order to
                    // the description builder.
                    val timerParts = TimerUtils().toArrayTimer(30L)
                    mPresets?.getChildAt(1)?.let {
                        it.contentDescription = TimerUtils().getContentDescriptionForTime(timerParts[0], timerParts[1], timerParts[2], mContext)
                    }
                } else if (index == 2) {
                    val timerParts = TimerUtils().toArrayTimer(60L)
                    mPresets?.getChildAt(index)?.let {
                        it.contentDescription = TimerUtils().getContentDescriptionForTime(timerParts[0], timerParts[1], timerParts[2], mContext)
                    }
                }
            }
        }
        // Preferences load before updateRecentPreset, so the stored strings and count replace the
        // field defaults.
        restoreSavedPreferences()
        updateRecentPreset(mTimerStartCount, mRecentPreset1String, mRecentPreset2String, mRecentPreset3String, timerBtnListener)
        mSetTimerBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                TimerSALoggingUtils.insertSaLog("001", "event0013")
                timerBtnListener.onSetTimerBtnClicked()
            }
        })
        // Logs the screen event with only the screen id, after all handlers are set.
        TimerSALoggingUtils.insertSaLog("001")
    }

    fun restoreSavedPreferences() {
        val pref = mContext.getSharedPreferences("TIMER", Context.MODE_PRIVATE)
        pref?.let {
            // Missing keys fall back to "0:00" and a count of 0, and a count of 0 hides the whole
            // recent section.
            mRecentPreset1String = it.getString("timer_recent_preset_1", "0:00")
            mRecentPreset2String = it.getString("timer_recent_preset_2", "0:00")
            mRecentPreset3String = it.getString("timer_recent_preset_3", "0:00")
            mTimerStartCount = it.getInt("timer_start_count", 0)
        }
    }

    /**
     * Takes the values as parameters, so a caller can refresh the recent buttons with new times
     * without reading preferences again. It still needs initViews to have run first, because
     * setRecentPresetsVisibility reads mRecentText.
     */
    fun updateRecentPreset(startCount: Int?, recent1: String?, recent2: String?, recent3: String?, timerBtnListener: TimerBtnListener) {
        mRecentTimer1 = itemView.findViewById(R.id.recent_preset_1_text)
        mRecentTimer2 = itemView.findViewById(R.id.recent_preset_2_text)
        mRecentTimer3 = itemView.findViewById(R.id.recent_preset_3_text)
        mRecentPreset1 = itemView.findViewById(R.id.recent_preset_1)
        mRecentPreset2 = itemView.findViewById(R.id.recent_preset_2)
        mRecentPreset3 = itemView.findViewById(R.id.recent_preset_3)
        mRecentPresetLayout = itemView.findViewById(R.id.recent_btns)
        mPresets = itemView.findViewById(R.id.timer_presets)

        // Each string is parsed by stringToTime and then split into three parts. The displayed
        // text and the spoken description use the same parts, so they always agree.
        val recentTime1 = TimerUtils().toArrayTimer(TimerUtils().stringToTime(recent1))
        val recentTime2 = TimerUtils().toArrayTimer(TimerUtils().stringToTime(recent2))
        val recentTime3 = TimerUtils().toArrayTimer(TimerUtils().stringToTime(recent3))

        mRecentTimer1?.text = TimerUtils().getDisplayTimeForRecent(recentTime1[0], recentTime1[1], recentTime1[2], mContext)
        mRecentTimer2?.text = TimerUtils().getDisplayTimeForRecent(recentTime2[0], recentTime2[1], recentTime2[2], mContext)
        mRecentTimer3?.text = TimerUtils().getDisplayTimeForRecent(recentTime3[0], recentTime3[1], recentTime3[2], mContext)
        mRecentPreset1?.contentDescription = TimerUtils().getContentDescriptionForTime(recentTime1[0], recentTime1[1], recentTime1[2], mContext)
        mRecentPreset2?.contentDescription = TimerUtils().getContentDescriptionForTime(recentTime2[0], recentTime2[1], recentTime2[2], mContext)
        mRecentPreset3?.contentDescription = TimerUtils().getContentDescriptionForTime(recentTime3[0], recentTime3[1], recentTime3[2], mContext)

        // Reads the label text when the click happens, not the stored string, so onPlayBtn and the
        // log both receive the formatted display text.
        mRecentPreset1?.setOnClickListener {
            val selectedTimeString: String = mRecentTimer1?.text.toString()
            TimerSALoggingUtils.insertSaLog("001", "event0015", selectedTimeString)
            timerBtnListener.onPlayBtn(selectedTimeString)
        }
        mRecentPreset2?.setOnClickListener {
            val selectedTimeString: String = mRecentTimer2?.text.toString()
            TimerSALoggingUtils.insertSaLog("001", "event0015", selectedTimeString)
            timerBtnListener.onPlayBtn(selectedTimeString)
        }
        mRecentPreset3?.setOnClickListener {
            val selectedTimeString: String = mRecentTimer3?.text.toString()
            TimerSALoggingUtils.insertSaLog("001", "event0015", selectedTimeString)
            timerBtnListener.onPlayBtn(selectedTimeString)
        }
        setRecentPresetsVisibility(startCount)
    }

    /**
     * Slots fill from the third button backward. A count of 1 shows only preset 3, 2 shows presets
     * 2 and 3, and 3 shows all three. Any other value, including 0, null or 4, hides the layout
     * and header but leaves each slot's own visibility as it was.
     */
    fun setRecentPresetsVisibility(startCount: Int?) {
        when (startCount) {
            1 -> {
                mRecentPresetLayout.visibility = View.VISIBLE
                mRecentText.visibility = View.VISIBLE
                mRecentPreset2?.visibility = View.GONE
                mRecentPreset1?.visibility = View.GONE
                mRecentPreset3?.visibility = View.VISIBLE
            }
            2 -> {
                mRecentPresetLayout.visibility = View.VISIBLE
                mRecentText.visibility = View.VISIBLE
                mRecentPreset1?.visibility = View.GONE
                mRecentPreset2?.visibility = View.VISIBLE
                mRecentPreset3?.visibility = View.VISIBLE
            }
            3 -> {
                mRecentPresetLayout.visibility = View.VISIBLE
                mRecentText.visibility = View.VISIBLE
                mRecentPreset1?.visibility = View.VISIBLE
                mRecentPreset2?.visibility = View.VISIBLE
                mRecentPreset3?.visibility = View.VISIBLE
            }
            else -> {
                mRecentPresetLayout.visibility = View.GONE
                mRecentText.visibility = View.GONE
            }
        }
        // A null count is logged as the text "null".
        TimerSALoggingUtils.insertSaLog("001", "event0056", startCount.toString())
    }
}
