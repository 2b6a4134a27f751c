/*
 * Binds the third preset page of the timer pager. It writes four formatted preset times into the
 * circle labels, then walks the two preset columns to attach click handlers and spoken
 * descriptions. TimerAdapter calls initViews on every bind and passes the shared TimerBtnListener.
 * A tapped preset reports the label text it currently shows, so the text written here is what the
 * listener receives. The columns are kept in fields so the click lambdas can look up their
 * children again when tapped.
 */
package com.samsung.android.watch.timer.viewmodel

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.samsung.android.watch.timer.R
import com.samsung.android.watch.timer.callback.TimerBtnListener
import com.samsung.android.watch.timer.utils.TimerSALoggingUtils
import com.samsung.android.watch.timer.utils.TimerUtils

class ThirdPageHolder(itemView: View) : RecyclerView.ViewHolder(itemView)  {
    /**
     * Both column fields stay null until initViews runs, and are read only inside initViews and
     * its click lambdas.
     */
    var mFirstColumnPresets: ConstraintLayout? = null
    var mSecondColumnPresets: ConstraintLayout? = null
    var mTimerBtnListener: TimerBtnListener? = null

    /**
     * Each call reassigns the fields and replaces every click listener, because setOnClickListener
     * keeps only the latest listener, so repeated binds do not stack handlers.
     */
    fun initViews(timerBtnListener: TimerBtnListener) {
        mFirstColumnPresets = itemView.findViewById(R.id.timer_preset_first_column)
        mSecondColumnPresets = itemView.findViewById(R.id.timer_preset_second_column)
        val context = itemView.context
        mTimerBtnListener = timerBtnListener
        // The labels for circles 7 to 10 are written before the null check below, so they are set
        // even when a column layout is missing; a missing label view is skipped by the safe call.
        itemView.findViewById<TextView>(R.id.preset_circle_7_text)?.text =
                TimerUtils().getDisplayTime(0, 10, 0, context)
        itemView.findViewById<TextView>(R.id.preset_circle_8_text)?.text =
                TimerUtils().getDisplayTime(0, 15, 0, context)
        itemView.findViewById<TextView>(R.id.preset_circle_9_text)?.text =
                TimerUtils().getDisplayTime(0, 20, 0, context)
        itemView.findViewById<TextView>(R.id.preset_circle_10_text)?.text =
                TimerUtils().getDisplayTime(0, 25, 0, context)

        // Without both columns there is nothing to wire, so the loop is skipped.
        if(null == mFirstColumnPresets || null == mSecondColumnPresets) return

        // One index i addresses a child in each column, so a single pass sets up row i of both
        // columns.
        for (i in 0..(mFirstColumnPresets?.childCount ?: 0)) {
            // Each child must be a RelativeLayout whose first child is a TextView, or the casts in
            // this lambda throw at tap time.
            mFirstColumnPresets?.getChildAt(i)?.setOnClickListener {
                (mFirstColumnPresets?.getChildAt(i) as RelativeLayout)
                        .getChildAt(0).let {
                            // The label is read when tapped rather than captured now, so the
                            // listener gets the string on screen, for example the text built from
                            // getDisplayTime(0, 10, 0) above.
                            mTimerBtnListener?.onPresetClicked((it as TextView).text.toString())
                        }
                // Row 0 logs one event code and every later row logs another; the second column
                // uses its own pair of codes.
                if(i == 0) {
                    TimerSALoggingUtils.insertSaLog("001", "event0007")
                } else {
                    TimerSALoggingUtils.insertSaLog("001", "event0008")
                }
            }
            // Only rows 0 and 1 get a content description; any other index is left unchanged.
            when (i) {
                0 -> {
                    // 600 is 60 times the 10 used for the circle 7 label, just as 900, 1200 and
                    // 1500 below are 60 times 15, 20 and 25; the first three entries of
                    // toArrayTimer's result are passed on as the time parts.
                    val presetTimeArray = TimerUtils().toArrayTimer(600)
                    mFirstColumnPresets?.getChildAt(i)?.contentDescription =
                        TimerUtils().getContentDescriptionForTime(
                            presetTimeArray[0], presetTimeArray[1], presetTimeArray[2], context)
                }
                1 -> {
                    val presetTimeArray = TimerUtils().toArrayTimer(900)
                    mFirstColumnPresets?.getChildAt(i)?.contentDescription =
                        TimerUtils().getContentDescriptionForTime(
                            presetTimeArray[0], presetTimeArray[1], presetTimeArray[2], context)
                }
            }

            // The second column repeats the first column's wiring with its own log codes and
            // description values.
            mSecondColumnPresets?.getChildAt(i)?.setOnClickListener {
                (mSecondColumnPresets?.getChildAt(i) as RelativeLayout)
                        .getChildAt(0).let {
                            mTimerBtnListener?.onPresetClicked((it as TextView).text.toString())
                        }

                if(i == 0) {
                    TimerSALoggingUtils.insertSaLog("001", "event0009")
                } else {
                    TimerSALoggingUtils.insertSaLog("001", "event0010")
                }
            }
            when (i) {
                0 -> {
                    val presetTimeArray = TimerUtils().toArrayTimer(1200)
                    mSecondColumnPresets?.getChildAt(i)?.contentDescription =
                            TimerUtils().getContentDescriptionForTime(
                                    presetTimeArray[0], presetTimeArray[1], presetTimeArray[2], context)
                }
                1 -> {
                    val presetTimeArray = TimerUtils().toArrayTimer(1500)
                    mSecondColumnPresets?.getChildAt(i)?.contentDescription =
                            TimerUtils().getContentDescriptionForTime(
                                    presetTimeArray[0], presetTimeArray[1], presetTimeArray[2], context)
                }
            }
        }
    }

}
