/*
 * Drives a timer alert that plays a looping sound from a Uri and an alarm vibration, both gated on
 * transient audio focus and the device's ringer and call state. play() builds the focus request,
 * asks for focus and, from the ringer state, starts sound, vibration or both. The focus listener
 * re-enters play() on gain and stops everything on any loss. stopRing saves the playback position
 * and resets the player, so the next playSound resumes from there. release frees the player and
 * gives up focus, while the other fields are fetched again lazily on the next use.
 */
package com.samsung.android.watch.timer.viewmodel

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import com.samsung.android.framework.VibrationEffect
import android.os.Vibrator
import com.samsung.android.watch.timer.utils.Logger
import com.samsung.android.watch.timer.utils.StateUtils

class TimerPlayer(private val mContext: Context, private val mUri: Uri) {
    private var mSoundPlayer: MediaPlayer? = null
    private var mSoundPosition: Int? = 0

    private var mTimerVibrator: Vibrator? = null
    private var mAudioManager: AudioManager? = null
    private var mAudioFocusRequest: AudioFocusRequest? = null
    private var mIsVibrating = false

    /**
     * On gain, play() requests focus again before restarting. Every kind of loss, including the
     * duckable one, stops both sound and vibration rather than lowering the volume.
     */
    private val mAudioFocusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        Logger.i(TAG, "onAudioFocusChange - focusChange : $focusChange")
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                play()
            }

            AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                stopRing()
                stopVibrate()
            }

            else -> {}
        }
    }

    /**
     * Only logs the value and stores nothing, so the phone state passed by callers has no effect
     * on playback.
     */
    fun setCallState(callState: String) {
        Logger.i(TAG, "setCallState = $callState")
    }

    /**
     * A new instance is built on every read; it tags the sound as an alarm on the alarm stream, so
     * alarm volume applies.
     */
    val audioAttributes: AudioAttributes
        get() = AudioAttributes.Builder()
            .setLegacyStreamType(AudioManager.STREAM_ALARM)
            .setUsage(AudioAttributes.USAGE_ALARM)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()

    /**
     * Fetches the system vibrator once and caches it in mTimerVibrator. stopVibrate clears that
     * cache, so the next read fetches the service again.
     */
    val timerVibrator: Vibrator?
        get() {
            if (mTimerVibrator == null) mTimerVibrator =
                mContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            return mTimerVibrator
        }

    /**
     * The player is created on first use and then reused. stopRing leaves it reset, so
     * setDataSource and prepare must run again on each call. Any failure in setup or seek is
     * logged and returns before start; a player that is not already playing is reset, so the next
     * call starts clean.
     */
    fun playSound() {
        if (mSoundPlayer == null) {
            mSoundPlayer = MediaPlayer()
        }
        mSoundPlayer?.setAudioAttributes(audioAttributes)
        try {
            mSoundPlayer?.setDataSource(mContext, mUri)
            mSoundPlayer?.prepare()

            Logger.i(TAG, "mSoundUri : $mUri soundPosition : $mSoundPosition")

            // Resume from the position saved by stopRing, if any
            if (mSoundPosition == null || mSoundPosition == 0) {
                mSoundPlayer?.seekTo(0)
            } else if (mSoundPosition != null && mSoundPlayer != null) {
                mSoundPlayer!!.seekTo(mSoundPosition!!)
            }
        } catch (ex: Exception) {
            Logger.e(TAG, "Timer init Exception : $ex")
            if (mSoundPlayer != null && !mSoundPlayer!!.isPlaying) mSoundPlayer!!.reset()
            return
        }

        // Looping keeps the alert sounding until stopRing or release; the volume is full on both
        // channels.
        mSoundPlayer?.isLooping = true
        mSoundPlayer?.setVolume(1f, 1f)
        mSoundPlayer?.start()
    }

    /**
     * Fills mAudioManager and builds the transient focus request once, so play() must call it
     * before requesting focus.
     */
    fun initAudioFocusRequest() {
        if (mAudioManager == null) mAudioManager =
            mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (mAudioFocusRequest == null) {
            // Built only once so that release can pass the same request object to
            // abandonAudioFocusRequest.
            mAudioFocusRequest =
                AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setAudioAttributes(
                        AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setLegacyStreamType(AudioManager.STREAM_ALARM)
                            .build()
                    )
                    .setOnAudioFocusChangeListener(mAudioFocusListener)
                    .build()
        }
    }

    fun playVibration() {
        Logger.i(TAG, "playVibration")
        // Marks the vibration as alarm usage, in line with the sound's attributes.
        val timerVibAttr = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_ALARM)
            .build()
        if (mTimerVibrator == null) {
            mTimerVibrator = timerVibrator
        }

        // The flag keeps repeated calls, such as a focus regain re-entering play(), from
        // restarting the waveform; only stopVibrate clears it.
        if (!mIsVibrating) {
            val vibrationEffect = VibrationEffect.semCreateWaveform(
                50128,
                0,
                VibrationEffect.SemMagnitudeType.TYPE_MAX
            )

            mTimerVibrator?.vibrate(vibrationEffect, timerVibAttr)
            mIsVibrating = true
        }
    }

    /**
     * Does nothing during a call. Otherwise every path needs focus to be granted. Ringing with
     * vibrate-when-ringing gives sound and vibration, ringing alone gives sound only, and vibrate
     * or mute state without ringing gives vibration only.
     */
    fun play() {
        Logger.i(
            TAG,
            "Ringing = " + StateUtils.isRingingStatus(mContext) + " Vibration  = " + StateUtils.isVibrateState(
                mContext
            ) +
                    " Mute = " + StateUtils.isMuteState(mContext)
        )

        initAudioFocusRequest()
        if (!StateUtils.isInCallState(mContext)) {
            var hasAudioFocus = false
            var audioFocusResult: Int? = null
            if (mAudioManager != null) {
                audioFocusResult = mAudioManager!!.requestAudioFocus(mAudioFocusRequest!!)
            }
            Logger.i(TAG, "MediaFocus Audio Focus Request $audioFocusResult")
            if (audioFocusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                hasAudioFocus = true
            }

            if (StateUtils.isRingingStatus(mContext)) {
                if (StateUtils.isVibrateWhenRinging(mContext)) {
                    if (hasAudioFocus) {
                        playSound()
                        playVibration()
                    }
                } else if (hasAudioFocus) {
                    playSound()
                }
            } else if (!StateUtils.isVibrateState(mContext) && !StateUtils.isMuteState(mContext)) {
            } else if (hasAudioFocus) {
                playVibration()
            }
        }
    }

    fun stopRing() {
        // A player that is not playing was already reset: it can't be paused, and its position
        // would overwrite the saved one.
        if (mSoundPlayer != null && !mSoundPlayer!!.isPlaying) return
        // A null player makes the saved position null, which playSound treats as a start from 0.
        // Stopping at 3200 ms saves 3200, and the next playSound seeks there.
        mSoundPosition = mSoundPlayer?.currentPosition
        Logger.i(TAG, "stopRing : soundPosition = $mSoundPosition")
        mSoundPlayer?.pause()
        mSoundPlayer?.stop()
        mSoundPlayer?.reset()
    }

    /**
     * Clearing both the flag and the cached vibrator lets the next playVibration fetch the service
     * again and start a fresh waveform.
     */
    fun stopVibrate() {
        Logger.i(TAG, "stopVibrate")
        mTimerVibrator?.cancel()
        mIsVibrating = false
        mTimerVibrator = null
    }

    /**
     * After this, playSound creates a new player. The focus request is kept, and
     * initAudioFocusRequest pairs it with a newly fetched AudioManager.
     */
    fun release() {
        mSoundPlayer?.release()
        mSoundPlayer = null

        stopVibrate()

        if (mAudioManager != null) {
            mAudioManager!!.abandonAudioFocusRequest(mAudioFocusRequest!!)
            mAudioManager = null
        }
        mTimerVibrator = null
    }

    companion object {
        private const val TAG = "TimerPlayer"
    }
}
