package com.samsung.android.watch.timer.viewmodel

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer

import com.samsung.android.watch.timer.R
import com.samsung.android.watch.timer.utils.Logger

class TimerBeepPlayer(mContext: Context) {

    var mContext = mContext

    /**
     * A new player is made on each call. It releases itself when playback completes or fails.
     */
    fun playBeepSound() {
        Logger.i("TimerBeepPlayer", "playBeepSound")
        val mSoundPlayer = MediaPlayer()
        val am = mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val afd = mContext.resources.openRawResourceFd(R.raw.s_alarms_in_call)
        // The descriptor may be closed once setDataSource returns. Exceptions from these lines are
        // outside the try and reach the caller.
        mSoundPlayer.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
        afd.close()
        try {
            mSoundPlayer.setOnErrorListener { mediaPlayer: MediaPlayer, _: Int, _: Int ->
                Logger.i("TimerBeepPlayer", "Error occurred while playing audio.")
                mediaPlayer.stop()
                mediaPlayer.release()
                // Returning true keeps the completion listener from also running, so the player is
                // not released twice.
                true
            }
            mSoundPlayer.setOnCompletionListener { mediaPlayer: MediaPlayer ->
                mediaPlayer.stop()
                mediaPlayer.release()
            }
            // Ringtone mode follows the ringer setting; every other mode plays on the voice call stream
            if(am.mode == AudioManager.MODE_RINGTONE) {
                // Silent or vibrate ringer uses alarm usage, so the beep stays audible. Otherwise
                // it uses notification usage.
                if(am.ringerMode == AudioManager.RINGER_MODE_SILENT
                        || am.ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                    mSoundPlayer.setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
                    Logger.i("TimerBeepPlayer", "STREAM_TIMER = " + am.getStreamVolume(AudioManager.STREAM_ALARM))
                } else {
                    mSoundPlayer.setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
                    Logger.i("TimerBeepPlayer", "STREAM_NOTIFICATION = " + am.getStreamVolume(AudioManager.STREAM_NOTIFICATION))
                }
            } else {
                mSoundPlayer.setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
                Logger.i("TimerBeepPlayer", "STREAM_VOICE_CALL = " + am.getStreamVolume(AudioManager.STREAM_VOICE_CALL))
            }
            // The audio attributes take effect only if set before prepare.
            mSoundPlayer.prepare()
            mSoundPlayer.isLooping = false
            mSoundPlayer.start()
            Logger.i("TimerBeepPlayer", "playBeepSound mSoundPlayer.start")
        } catch (e: Exception) {
            Logger.e("TimerBeepPlayer", "playBeepSound Exception $e")
            mSoundPlayer.release()
        }
    }

}
