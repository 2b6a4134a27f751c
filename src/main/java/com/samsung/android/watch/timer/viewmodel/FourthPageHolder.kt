/*
 * Binds a preset page with two quick-start buttons. It writes their labels with getDisplayTime and
 * sets accessibility descriptions from 1800 and 3600 seconds. It also attaches click handlers that
 * forward the tapped button's label text to TimerBtnListener and log an event through
 * TimerSALoggingUtils. initViews stores the listener that the handlers read, so it must run before
 * any click.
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

class FourthPageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var mFirstColumnPresets: ConstraintLayout? = null
    private var mTimerBtnListener : TimerBtnListener? = null

    fun initViews(timerBtnListener: TimerBtnListener) {
        //findViews
        mFirstColumnPresets = itemView.findViewById(R.id.timer_preset_first_column)

        // set the timer button instance
        mTimerBtnListener = timerBtnListener

        //set the button texts
        val context = itemView.context

        val firstColumnFirst = itemView.findViewById<TextView>(R.id.preset_circle_11_text)
        firstColumnFirst?.text = TimerUtils().getDisplayTime(0,30,0, context)

        val secondColumnFirst = itemView.findViewById<TextView>(R.id.preset_circle_12_text)
        secondColumnFirst?.text = TimerUtils().getDisplayTime(1,0,0, context)



        // This is null when the column view is not found, and then the let below skips all wiring.
        val firstColumnChildCount = mFirstColumnPresets?.childCount

        // Set click listeners and content descriptions
        firstColumnChildCount?.let { count ->
            for (i in 0..count) {
                // The handler reads the child again at click time, so it sends the label text
                // current at that moment. The casts expect a RelativeLayout whose first child is a
                // TextView.
                mFirstColumnPresets?.getChildAt(i)?.setOnClickListener() {

                    val parent = mFirstColumnPresets?.getChildAt(i) as RelativeLayout
                    val child = parent.getChildAt(0) as TextView

                    val presetString = child.text.toString()
                    mTimerBtnListener?.onPresetClicked(presetString)


                    // Child 0 logs event0011 and every other index logs event0012.
                    if(i == 0) {
                        TimerSALoggingUtils.insertSaLog("001", "event0011")
                    }
                    else {
                        TimerSALoggingUtils.insertSaLog("001", "event0012")

                    }
                }

                // Only children 0 and 1 get a description: 1800 and 3600 seconds go through
                // toArrayTimer, and its three values are passed in order to
                // getContentDescriptionForTime.
                if (i == 0) {
                    val timerParts = TimerUtils().toArrayTimer(1800L)
                    mFirstColumnPresets?.getChildAt(i)?.contentDescription = TimerUtils().getContentDescriptionForTime(timerParts[0], timerParts[1], timerParts[2], context)
                }
                else if(i == 1) {
                    val timerParts = TimerUtils().toArrayTimer(3600L)
                    mFirstColumnPresets?.getChildAt(i)?.contentDescription = TimerUtils().getContentDescriptionForTime(timerParts[0], timerParts[1], timerParts[2], context)
                }

            }

        }

    }
}
