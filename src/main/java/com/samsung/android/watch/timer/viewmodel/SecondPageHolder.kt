/*
 * Binds a two-column preset page. Four labels get display times by id. Then one loop over the
 * first column's child count wires click handlers and accessibility descriptions for both columns
 * at the same index. A click reads the tapped child's first TextView, forwards that text to
 * TimerBtnListener.onPresetClicked, and logs one of four events chosen by column and index.
 * Descriptions come from 120 and 180 seconds in the first column and from 240 and 300 seconds in
 * the second. initViews stores the listener and must run before clicks are handled.
 */
package com.samsung.android.watch.timer.viewmodel

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.samsung.android.watch.timer.R
import com.samsung.android.watch.timer.callback.TimerBtnListener
import com.samsung.android.watch.timer.utils.TimerSALoggingUtils
import com.samsung.android.watch.timer.utils.TimerUtils

class SecondPageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var mFirstColumnPresets: ConstraintLayout? = null
    private var mSecondColumnPresets: ConstraintLayout? = null
    private var mTimerBtnListener : TimerBtnListener? = null

    /**
     * Taken once, when the holder is constructed, from the item view. It is used for every label
     * and description below.
     */
    private val mContext: Context = itemView.context


    fun initViews(timerBtnListener: TimerBtnListener) {


        //findViews
        mFirstColumnPresets = itemView.findViewById(R.id.timer_preset_first_column)
        // The second column is looked up separately. It is wired only through indexes reached by
        // the first column's count.
        mSecondColumnPresets = itemView.findViewById(R.id.timer_preset_second_column)

        // set the timer button instance
        mTimerBtnListener = timerBtnListener

        //set the button texts

        val firstColumnFirst = itemView.findViewById<TextView>(R.id.preset_circle_3_text)
        // Labels are set by TextView id, independently of the column loops. A missing id leaves
        // that label untouched because of ?.
        firstColumnFirst?.text = TimerUtils().getDisplayTime(0,2,0, mContext)
        val secondColumnFirst = itemView.findViewById<TextView>(R.id.preset_circle_4_text)
        secondColumnFirst?.text = TimerUtils().getDisplayTime(0,3,0,mContext)

        val thirdColumnFirst = itemView.findViewById<TextView>(R.id.preset_circle_5_text)
        thirdColumnFirst?.text = TimerUtils().getDisplayTime(0,4,0,mContext)


        val fourthColumnFirst = itemView.findViewById<TextView>(R.id.preset_circle_6_text)
        fourthColumnFirst?.text = TimerUtils().getDisplayTime(0,5,0,mContext)



        // Only the first column's child count drives the loop, and the second column is indexed
        // with the same i.
        val firstColumnChildCount = mFirstColumnPresets?.childCount

        // Set click listeners and content descriptions
        if(mFirstColumnPresets!=null && mSecondColumnPresets!=null) {
            firstColumnChildCount?.let { count ->
                for (i in 0..count) {
                    // The handler reads child i again at click time and casts it to a
                    // RelativeLayout with a TextView first. The text sent is the label shown when
                    // the click happens.
                    mFirstColumnPresets?.getChildAt(i)?.setOnClickListener() {

                        val parent = mFirstColumnPresets?.getChildAt(i) as RelativeLayout
                        val child = parent.getChildAt(0) as TextView

                        val presetString = child.text.toString()
                        mTimerBtnListener?.onPresetClicked(presetString)


                        // In the first column, index 0 logs event0003 and any other index logs
                        // event0004.
                        if (i == 0) {
                            TimerSALoggingUtils.insertSaLog(
                                "001",
                                "event0003"
                            )
                        } else {
                            TimerSALoggingUtils.insertSaLog(
                                "001",
                                "event0004"
                            )

                        }
                    }

                    // First-column descriptions: 120 seconds for child 0 and 180 for child 1, each
                    // split by toArrayTimer into three values. Children after index 1 get no
                    // description.
                    if (i == 0) {
                        val timerParts = TimerUtils().toArrayTimer(120L)
                        mFirstColumnPresets?.getChildAt(i)?.contentDescription =
                            TimerUtils().getContentDescriptionForTime(
                                timerParts[0],
                                timerParts[1],
                                timerParts[2],
                                mContext
                            )
                    } else if (i == 1) {
                        val timerParts = TimerUtils().toArrayTimer(180L)
                        mFirstColumnPresets?.getChildAt(i)?.contentDescription =
                            TimerUtils().getContentDescriptionForTime(
                                timerParts[0],
                                timerParts[1],
                                timerParts[2],
                                mContext
                            )
                    }

                    // Mirrors the first-column handler but reads child i of the second column.
                    mSecondColumnPresets?.getChildAt(i)?.setOnClickListener() {

                        val parent = mSecondColumnPresets?.getChildAt(i) as RelativeLayout
                        val child = parent.getChildAt(0) as TextView

                        val presetString = child.text.toString()
                        mTimerBtnListener?.onPresetClicked(presetString)

                        // In the second column, index 0 logs event0005 and any other index logs
                        // event0006.
                        if (i == 0) {
                            TimerSALoggingUtils.insertSaLog(
                                "001",
                                "event0005"
                            )
                        } else {
                            TimerSALoggingUtils.insertSaLog(
                                "001",
                                "event0006"
                            )

                        }
                    }

                    // Second-column descriptions use 240 seconds for child 0 and 300 for child 1.
                    // Later children get none.
                    if (i == 0) {
                        val timerParts = TimerUtils().toArrayTimer(240L)
                        mSecondColumnPresets?.getChildAt(i)?.contentDescription =
                            TimerUtils().getContentDescriptionForTime(
                                timerParts[0],
                                timerParts[1],
                                timerParts[2],
                                mContext
                            )
                    } else if (i == 1) {
                        val timerParts = TimerUtils().toArrayTimer(300L)
                        mSecondColumnPresets?.getChildAt(i)?.contentDescription =
                            TimerUtils().getContentDescriptionForTime(
                                timerParts[0],
                                timerParts[1],
                                timerParts[2],
                                mContext
                            )
                    }
                }

            }
        }
    }
}
