/*
 * Plays one of three fixed vibration patterns, for button presses, countdown ticks and the alert
 * screen. Each method returns at once when TimerData.isHapticFeedBackEnabled is 0. Otherwise it
 * maps its index constant through semGetVibrationIndex into a waveform at maximum magnitude and
 * plays it with alarm usage attributes. The three methods differ only in the index they pass.
 */
package com.samsung.android.watch.timer.utils

import android.content.Context
import android.media.AudioAttributes
import com.samsung.android.framework.VibrationEffect
import android.os.Vibrator
import com.samsung.android.framework.HapticFeedbackConstants
import com.samsung.android.watch.timer.model.TimerData

class HepticFeedBack {
    companion object {
        /**
         * These are indexes passed to semGetVibrationIndex, not pattern data themselves.
         */
        const val VIBRATION_INDEX_BTN = 40
        const val VIBRATION_INDEX_COUNTDOWN = 2
        const val VIBRATION_INDEX_ALERT = 43
        fun playVibBtn(context: Context) {
            // Only 0 disables the vibration; any other value, including a negative one, lets it
            // play.
            if (TimerData.isHapticFeedBackEnabled == 0) return
            val effect = VibrationEffect.semCreateWaveform(
                HapticFeedbackConstants
                    .semGetVibrationIndex(VIBRATION_INDEX_BTN),
                -1,
                VibrationEffect.SemMagnitudeType.TYPE_MAX
            )

            // Tags the vibration with alarm usage instead of leaving the usage unset.
            val attributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build()

            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
            vibrator!!.vibrate(effect, attributes)
        }

        fun playVibCountDown(context: Context) {
            // Same gate and construction as playVibBtn, but with the countdown index.
            if (TimerData.isHapticFeedBackEnabled == 0) return
            val effect = VibrationEffect.semCreateWaveform(
                HapticFeedbackConstants
                    .semGetVibrationIndex(VIBRATION_INDEX_COUNTDOWN),
                -1,
                VibrationEffect.SemMagnitudeType.TYPE_MAX
            )

            val attributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build()

            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
            vibrator!!.vibrate(effect, attributes)
        }

        fun playVibAlertScreen(context: Context) {
            // Same gate and construction as playVibBtn, but with the alert index.
            if (TimerData.isHapticFeedBackEnabled == 0) return
            val effect = VibrationEffect.semCreateWaveform(
                HapticFeedbackConstants
                    .semGetVibrationIndex(VIBRATION_INDEX_ALERT),
                -1,
                VibrationEffect.SemMagnitudeType.TYPE_MAX
            )

            val attributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build()

            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
            vibrator!!.vibrate(effect, attributes)
        }
    }
}
