/*
 * Stand-in for the Samsung device framework's members on Android classes (on the device only;
 * android-all can't gain members, so callers import these instead). Each maps to the public API that
 * does that work.
 */
package com.samsung.android.framework

import android.media.AudioManager

object VibrationEffect {
    enum class SemMagnitudeType(val amplitude: Int) {
        TYPE_MAX(255)
    }

    /** Off/on timings in ms by vibration index: button, countdown second, alert screen, alarm. */
    private val WAVEFORMS = mapOf(
        40 to longArrayOf(0, 20),
        2 to longArrayOf(0, 40),
        43 to longArrayOf(0, 60),
        50128 to longArrayOf(0, 500, 500)
    )

    /** A repeat of -1 plays once; otherwise the waveform loops from that timing index. */
    fun semCreateWaveform(index: Int, repeat: Int, magnitudeType: SemMagnitudeType): android.os.VibrationEffect {
        val timings = WAVEFORMS[index] ?: longArrayOf(0, 30)
        val amplitudes = IntArray(timings.size) { if (it % 2 == 1) magnitudeType.amplitude else 0 }
        return android.os.VibrationEffect.createWaveform(timings, amplitudes, repeat)
    }
}

object HapticFeedbackConstants {
    /** The framework's vibration index for a haptic type; this stand-in numbers them alike. */
    fun semGetVibrationIndex(type: Int): Int = type
}

/** Whether a recording from that audio source (any source for -1) is active. */
fun AudioManager.semIsRecordActive(audioSource: Int): Boolean =
    activeRecordingConfigurations.any { audioSource < 0 || it.clientAudioSource == audioSource }

/** No public API names the package holding audio focus, so this stand-in knows of none. */
fun AudioManager.semGetAudioFocusedPackageName(): String? = null

fun AudioManager.semGetRingerModeInternal(): Int = ringerMode
