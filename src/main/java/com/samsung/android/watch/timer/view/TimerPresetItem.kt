/*
 * Holds one timer preset and can fill its id, name and time from an Intent whose byte-array extra
 * is a marshalled Parcel. readFromIntent() reads a long, two strings and an int in that order, so
 * the bytes must have been written in the same order. A missing extra leaves all fields unchanged.
 */
package com.samsung.android.watch.timer.view

import android.content.Intent
import android.os.Parcel

class TimerPresetItem : Cloneable {

    var mId: Long = -1L

    var mName: String? = "Timer"

    var mImage: String? = null

    var mTime: String? = null


    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    fun readFromIntent(intent: Intent?) {
        val pinItemData = intent?.getByteArrayExtra("com.samsung.android.app.wear.timer.TIMER_DATA")
        if (pinItemData != null) {
            val parcel = Parcel.obtain()
            parcel.unmarshall(pinItemData, 0, pinItemData.size)
            // Rewinding after unmarshall makes reads start at the first value; mImage is not in
            // this data and keeps its value.
            parcel.setDataPosition(0)
            mId = parcel.readLong()
            mName = parcel.readString()
            mTime = parcel.readString()
            // trailing int in the parcel is read but not used
            parcel.readInt()

            parcel.recycle()
        }
    }

    override fun toString(): String {
        return "TimerPresetItem { mId = $mId, mName = '$mName, mImage = '$mImage, mTime = '$mTime" + " }"
    }

}
