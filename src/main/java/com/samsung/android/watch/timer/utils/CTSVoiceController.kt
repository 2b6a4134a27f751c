/*
 * A singleton that turns a completion flag into either a complete or an abort voice request
 * carrying a prompt. It does nothing below API 23, or when the activity has no voice interactor
 * because it was not started by a voice interaction.
 */
package com.samsung.android.watch.timer.utils

import android.app.Activity
import android.app.VoiceInteractor
import android.os.Build

/**
 * Reports completion or abort of a voice interaction through the activity's VoiceInteractor.
 */

object CTSVoiceController {
    private const val TAG = "CTSVoiceController"
    fun isMOrLater(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

    fun notifyVoice(activity: Activity, message: String, complete: Boolean) {
        if (!isMOrLater())
            return
        val voiceInteractor = activity.voiceInteractor
        if (voiceInteractor != null) {
            val prompt = VoiceInteractor.Prompt(message)
            if (complete)
                voiceInteractor.submitRequest(VoiceInteractor.CompleteVoiceRequest(prompt, null))
            else
                voiceInteractor.submitRequest(VoiceInteractor.AbortVoiceRequest(prompt, null))
        }
    }
    /**
     * Runs once, on first access to the object, and only logs.
     */
    init {
        Logger.d(TAG, "CtsVoiceController init")
    }
}
