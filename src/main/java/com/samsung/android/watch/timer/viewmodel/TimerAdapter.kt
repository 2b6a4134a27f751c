/*
 * Feeds a four-page RecyclerView of timer preset screens, using each page's layout resource id as
 * its view type. getItemViewType maps a position to a layout, onCreateViewHolder inflates that
 * layout into the matching holder, and onBindViewHolder casts the holder back and calls its
 * initViews with the shared TimerBtnListener. init must run before the first bind, and
 * updateRecentPreset rebinds every page.
 */
package com.samsung.android.watch.timer.viewmodel

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.samsung.android.watch.timer.R
import com.samsung.android.watch.timer.callback.TimerBtnListener

class TimerAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This property is lateinit, so a bind before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mTimerBtnListener: TimerBtnListener

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int)
            : RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        // Because the view type is the layout id, each branch inflates the id it matched; any
        // unmatched type, including timer_preset_last_fragment, falls to the else branch.
        return when (viewType) {
            R.layout.timer_home_recent_preset -> {
                TimerMainPresetHolder(inflater.inflate(
                        R.layout.timer_home_recent_preset,
                        viewGroup, false))
            }
            R.layout.timer_preset_second_fragmet -> {
                SecondPageHolder(inflater.inflate(
                        R.layout.timer_preset_second_fragmet,
                        viewGroup, false))
            }
            R.layout.timer_preset_third_fragment -> {
                ThirdPageHolder(inflater.inflate(
                        R.layout.timer_preset_third_fragment,
                        viewGroup, false))
            }
            else -> {
                FourthPageHolder(inflater.inflate(
                        R.layout.timer_preset_last_fragment,
                        viewGroup, false))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder,
                                  position: Int) {
        // The type is recomputed from the position rather than from the holder's class, so each
        // cast holds only while getItemViewType and onCreateViewHolder agree; a type that matches
        // no branch is left unbound.
        if(getItemViewType(position) == R.layout.timer_home_recent_preset) {
            (holder as TimerMainPresetHolder).initViews(mTimerBtnListener)
        }
        else if(getItemViewType(position) == R.layout.timer_preset_second_fragmet) {
            (holder as SecondPageHolder).initViews(mTimerBtnListener)
        }
        else if(getItemViewType(position) == R.layout.timer_preset_third_fragment) {
            (holder as ThirdPageHolder).initViews(mTimerBtnListener)
        }
        else if(getItemViewType(position) == R.layout.timer_preset_last_fragment) {
            (holder as FourthPageHolder).initViews(mTimerBtnListener)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Positions 0 to 2 each get their own page, and position 3 or anything higher maps to the
        // last layout, for example 3 → timer_preset_last_fragment.
        return when (position) {
            0 -> R.layout.timer_home_recent_preset
            1 -> R.layout.timer_preset_second_fragmet
            2 -> R.layout.timer_preset_third_fragment
            else -> R.layout.timer_preset_last_fragment
        }
    }

    override fun getItemCount(): Int {
        // Fixed at four, one page for each layout returned by getItemViewType.
        return 4
    }

    /**
     * The context parameter is not used; only the listener is stored.
     */
    fun init(context: Context, timerBtnListener: TimerBtnListener){
        this.mTimerBtnListener = timerBtnListener
    }

    fun updateRecentPreset() {
        // Rebinding all four pages re-runs initViews on each holder.
        notifyDataSetChanged()
    }
}
