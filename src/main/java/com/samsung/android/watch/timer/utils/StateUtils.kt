/*
 * Answers yes or no questions about device state for the timer: recording, calls, ringer mode,
 * screen, accessibility and several global gesture settings. Each call queries the system service
 * or settings store again, with nothing cached, so the result reflects the moment of the call.
 * isRecordingState combines two checks and is true only when a recording is active and the voice
 * recorder package holds audio focus.
 */
package com.samsung.android.watch.timer.utils

import android.content.Context
import android.media.AudioManager
import com.samsung.android.framework.semGetAudioFocusedPackageName
import com.samsung.android.framework.semGetRingerModeInternal
import com.samsung.android.framework.semIsRecordActive
import android.os.PowerManager
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.accessibility.AccessibilityManager
import java.io.File

class StateUtils {
    companion object {
        private const val TAG = "StateUtils"

        fun isRecordingState(context: Context): Boolean {
            // && short-circuits, so the focused package is queried only when a recording is
            // active.
            return isRecordActive(context) && isCurrentAudioFocusPackageName(context)
        }

        fun isRecordActive(context: Context): Boolean {
            val audioManager = context.applicationContext
                .getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val isActive = audioManager.semIsRecordActive(-1)
            Logger.i(TAG, "isRecordActive = $isActive")
            return isActive
        }

        fun isCurrentAudioFocusPackageName(context: Context): Boolean {
            val audioManager = context.applicationContext
                .getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val currentAudioFocusPackageName: String? =
                audioManager.semGetAudioFocusedPackageName()
            Logger.i(TAG, "semGetAudioFocusedPackageName = $currentAudioFocusPackageName")
            // A null focused package compares unequal and gives false.
            return currentAudioFocusPackageName == "com.samsung.android.wear.voicerecorder"
        }

        /**
         * Evaluated on each access by testing whether that device file exists; nothing is cached.
         */
        val isHWBezelSupported: Boolean
            get() = File("/sys/class/sensors/digital_hall").exists()

        fun isShakeGestureEnabled(context: Context): Boolean {
            // The two-argument getInt throws SettingNotFoundException when the key is absent, so
            // callers get an exception instead of false.
            return Settings.Global.getInt(
                context.contentResolver,
                "setting_gesture_dismiss_on"
            ) == 1
        }

        /**
         * Same missing-key behaviour as isShakeGestureEnabled.
         */
        fun isTouchBezelEnabled(context: Context): Boolean {
            return Settings.Global.getInt(
                (context.contentResolver),
                "setting_touch_bezel_on"
            ) == 1
            // 1 is enabled
        }

        fun isTalkBackEnabled(context: Context?): Boolean {
            // Reports whether accessibility is enabled at all, not whether one particular service
            // is running.
            return (context!!.getSystemService(Context.ACCESSIBILITY_SERVICE) as
                        AccessibilityManager).isEnabled
        }

        fun isInCallState(context: Context?): Boolean {
            var isInCall = false
            try {
                val manager = context!!.getSystemService(Context.TELEPHONY_SERVICE) as
                        TelephonyManager
                // Ringing and off-hook both count as in a call; any exception, including one from
                // a null context, yields false.
                if (manager.callState != TelephonyManager.CALL_STATE_IDLE) {
                    isInCall = true
                }
            } catch (e: Exception) {
                Logger.e(TAG, "isInCallState Exception=$e")
            }
            return isInCall
        }

        fun isVibrateWhenRinging(context: Context): Boolean {
            // Uses a default of 0, so an absent setting reads as false instead of throwing.
            return Settings.System.getInt(
                (context.contentResolver), "vibrate_when_ringing", 0
            ) == 1
        }

        fun getCallState(context: Context): Int {
            var callState: Int
            try {
                val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as
                        TelephonyManager
                callState = manager.callState
            } catch (e: Exception) {
                Logger.e(TAG, "getCallState Exception=$e")
                // 0 equals CALL_STATE_IDLE, so a failure reads as no call.
                callState = 0
            }
            return callState
        }

        /**
         * Same missing-key behaviour as isShakeGestureEnabled.
         */
        fun isTheaterModeOn(context: Context): Boolean {
            return Settings.Global.getInt(
                (context.contentResolver),
                "setting_theater_mode_on"
            ) == 1
        }

        fun isScreenOn(context: Context): Boolean {
            val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            return pm.isInteractive
        }

        fun isMuteState(context: Context): Boolean {
            // The three ringer checks read the internal ringer mode; only one of silent, normal or
            // vibrate matches at a time, so at most one of them returns true.
            return (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).semGetRingerModeInternal() ==
                    AudioManager.RINGER_MODE_SILENT
        }

        fun isRingingStatus(context: Context): Boolean {
            return (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).semGetRingerModeInternal() ==
                    AudioManager.RINGER_MODE_NORMAL
        }

        fun isVibrateState(context: Context): Boolean {
            return (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).semGetRingerModeInternal() ==
                    AudioManager.RINGER_MODE_VIBRATE
        }
    }
}
