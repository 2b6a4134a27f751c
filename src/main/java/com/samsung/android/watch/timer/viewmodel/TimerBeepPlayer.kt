/*
 * Plays one short beep from a raw resource and picks the audio usage from the device's current
 * audio mode and ringer mode. Each call builds its own MediaPlayer, so overlapping calls play
 * independently. That player releases itself on completion or on error. It is also released in the
 * catch block if setup throws after the data source is attached.
 */
package com.samsung.android.watch.timer.viewmodel

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer

import com.samsung.android.watch.timer.R
import com.samsung.android.watch.timer.utils.Logger

class TimerBeepPlayer(context: Context) {

    val mContext = context

    fun playBeepSound() {
        Logger.i("TimerBeepPlayer", "playBeepSound")
        // A new player is made for each call and no field holds it, so the listeners below and the
        // catch block are the only places it is released.
        val soundPlayer = MediaPlayer()
        val audioManager = mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val afd = mContext.resources.openRawResourceFd(R.raw.s_alarms_in_call)
        // Opening and attaching the resource happen before the try, so their exceptions propagate
        // to the caller instead of reaching the catch below.
        soundPlayer.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
        afd.close()
        try {
            // Returning true marks the error as handled, so MediaPlayer does not also invoke the
            // completion listener for it.
            soundPlayer.setOnErrorListener { mediaPlayer: MediaPlayer, _: Int, _: Int ->
                Logger.i("TimerBeepPlayer", "Error occurred while playing audio.")
                mediaPlayer.stop()
                mediaPlayer.release()
                true
            }
            soundPlayer.setOnCompletionListener { mediaPlayer: MediaPlayer ->
                mediaPlayer.stop()
                mediaPlayer.release()
            }
            // Ringtone mode follows the ringer setting; every other mode plays on the voice call stream
            if(audioManager.mode == AudioManager.MODE_RINGTONE) {
                // A silent or vibrate ringer selects alarm usage, and a normal ringer selects
                // notification usage, for example RINGER_MODE_NORMAL → USAGE_NOTIFICATION.
                if(audioManager.ringerMode == AudioManager.RINGER_MODE_SILENT
                        || audioManager.ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                    soundPlayer.setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
                    // Each log line reports the volume of the stream that matches the usage chosen
                    // in its branch.
                    Logger.i("TimerBeepPlayer", "STREAM_TIMER = " + audioManager.getStreamVolume(AudioManager.STREAM_ALARM))
                } else {
                    soundPlayer.setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
                    Logger.i("TimerBeepPlayer", "STREAM_NOTIFICATION = " + audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION))
                }
            } else {
                // MODE_NORMAL also lands here, not only the call modes.
                soundPlayer.setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
                Logger.i("TimerBeepPlayer", "STREAM_VOICE_CALL = " + audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL))
            }
            // Attributes must be set before prepare; prepare is synchronous, so start can follow
            // at once.
            soundPlayer.prepare()
            // Looping is off, so playback ends and the completion listener releases the player.
            soundPlayer.isLooping = false
            soundPlayer.start()
            Logger.i("TimerBeepPlayer", "playBeepSound mSoundPlayer.start")
        } catch (e: Exception) {
            Logger.e("TimerBeepPlayer", "playBeepSound Exception $e")
            // Releases the player when attribute setup, prepare or start throws.
            soundPlayer.release()
        }
    }

}
