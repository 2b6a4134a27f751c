/*
 * Runs the timer alert as a service. It reacts to local broadcasts that start, pause or stop the
 * alert, owns one TimerPlayer, and closes the alert and countdown activities through local
 * broadcasts. The player is created on the first playTimer call, whose init path calls playTimer
 * again to start sound and vibration. TimerData.isTimerAlertPlaying steers playTimer: a true value
 * starts the alert and clears the flag, while pauseTimer sets it back to true. Successive
 * playTimer calls therefore alternate between starting and pausing. finishTimerAlertPlayer drops
 * the player, so the next playTimer builds a new one.
 */
package com.samsung.android.watch.timer.viewmodel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.CountDownTimer
import android.os.Handler
import android.provider.Settings
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.samsung.android.watch.timer.activity.TimerAlertActivity
import com.samsung.android.watch.timer.model.TimerData
import com.samsung.android.watch.timer.model.TimerManager
import com.samsung.android.watch.timer.utils.Logger
import com.samsung.android.watch.timer.utils.StateUtils
import com.samsung.android.watch.timer.utils.TimerAlertUtil
import com.samsung.android.watch.timer.view.NotificationHelper

class TimerService : TimerServiceBase() {
    private var mTimerAlertPlayer: TimerPlayer? = null
    private var mSoundUri: Uri? = null
    /**
     * Makes the start-player action take effect once per service instance; nothing in this class
     * clears it again.
     */
    private var isBroadCastReceived = false

    inner class InternalReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Logger.i(TAG, "onReceive action : ${intent?.action ?: "null"}")
            when (intent?.action) {
                C_ACTION_LOCAL_TIMER_START_ALERT_SERVICE -> {
                    // Stops ring and vibration through pauseTimer, using the phone state held in
                    // mPhoneStateExtra.
                    pauseTimer(mPhoneStateExtra)
                }

                ACTION_LOCAL_TIMER_STOP_ALERT_SERVICE -> {
                    // The stopped flag is set before the timer is finished and the player is
                    // released.
                    TimerData.mIsTimerStopped = true
                    finishTimer()
                    finishTimerAlertPlayer()

                    // Sends the follow-up request only while TimerData.mcIsTimerStopped is false
                    // and a context is present.
                    if (!TimerData.mcIsTimerStopped && context != null) {
                        TimerAlertUtil.sendCStartTimerPLAYER(context)
                    }
                }

                ACTION_LOCAL_TIMER_START_ALERT_PLAYER -> {
                    if (!isBroadCastReceived) {
                        isBroadCastReceived = true
                        // Setting the flag to true makes playTimer take its start branch rather
                        // than pausing.
                        TimerData.isTimerAlertPlaying = true
                        playTimer(mPhoneStateExtra)
                    }
                }
            }
        }
    }

    /**
     * Any earlier CountDownTimer is cancelled first, so only one exists at a time. It ticks every
     * TIMER_RUNNING_INTERVAL, which is 50 ms.
     */
    override fun setTimer(timeMillis: Long) {
        Logger.i(TAG, "setTimer")
        if (mTimer != null) {
            mTimer?.cancel()
            mTimer = null
        }
        TimerData.mIsTimerStopped = false

        mTimer = object : CountDownTimer(timeMillis, TIMER_RUNNING_INTERVAL) {
            override fun onTick(millisUntilFinished: Long) {
                // The elapsed time is 35999999 minus the time left. For example, 35999000 ms left
                // gives sElapsedMillis = 999.
                TimerManager.sElapsedMillis = 35999999L - millisUntilFinished

                // The call state is polled on every tick, that is, every 50 ms.
                checkCallState()
            }

            override fun onFinish() {
            }
        }

    }

    override fun registerInternalReceiver() {
        mInternalReceiver = InternalReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction(ACTION_LOCAL_TIMER_STOP_ALERT_SERVICE)
        intentFilter.addAction(C_ACTION_LOCAL_TIMER_START_ALERT_SERVICE)
        intentFilter.addAction(ACTION_LOCAL_TIMER_START_ALERT_PLAYER)

        LocalBroadcastManager.getInstance(this)
            .registerReceiver(mInternalReceiver, intentFilter)

        TimerAlertUtil.sendStartTimerService(this)
    }

    override fun initTimerAlertPlayer() {
        // Plays whatever the system default ringtone setting points to, not a stored choice.
        mSoundUri = Settings.System.DEFAULT_RINGTONE_URI

        Logger.i(TAG, "mSoundUri : $mSoundUri")
        Logger.i(TAG, "defaultRingtoneUri : " + Settings.System.DEFAULT_RINGTONE_URI)

        mTimerAlertPlayer = TimerPlayer(this, mSoundUri!!)
        // Setting the flag to true makes the following playTimer take the start branch with the
        // new player.
        TimerData.isTimerAlertPlaying = true
        playTimer(mPhoneStateExtra)
    }

    override fun initAlertTimer() {
    }

    override fun addNotification() {
        // Promotes the service to the foreground with the timer notification.
        startForeground(101, NotificationHelper.makeNotify(mContext, true))
    }

    override fun callTimerAlertActivity() {
        val timerAlertIntent = Intent(this, TimerAlertActivity::class.java)
        // NEW_TASK is required when starting an activity from a Service context.
        timerAlertIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(timerAlertIntent)
    }

    override fun finishTimerAlertActivity() {
        // Closes the alert activity by local broadcast, then releases the player.
        val finishIntent = Intent(TIMER_ACTIVITY_FINISH)
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(finishIntent)
        finishTimerAlertPlayer()
    }

    override fun finishCountDownActivity() {
        val finishIntent = Intent(TIMER_COUNTDOWN_ACTIVITY_FINISH)
        LocalBroadcastManager.getInstance(this).sendBroadcast(finishIntent)
    }

    override fun playTimer(phoneState: String) {
        // Theatre mode or recording forces the pause branch even when a start is pending.
        val isTheatreMode = StateUtils.isTheaterModeOn(mContext)
        val isRecording = StateUtils.isRecordingState(mContext)

        Logger.i(
            TAG, "Is Timer Playing = " + TimerData.isTimerAlertPlaying +
                    " Theatre Mode : " + isTheatreMode + " Recording State : " + isRecording
        )

        // initTimerAlertPlayer starts the alert through its own playTimer call.
        if (mTimerAlertPlayer == null) {
            initTimerAlertPlayer()
            return
        }

        if (TimerData.isTimerAlertPlaying && !isRecording && !isTheatreMode) { //starting
            // Clearing the flag uses up the pending start, so a later playTimer without a new set
            // pauses instead.
            TimerData.isTimerAlertPlaying = false
            Logger.i(TAG, "Was In Call State = " + TimerData.mWasInCallState)
            // After a call the start waits 2000 ms. The call-state flag is cleared only when that
            // delayed start runs, which plays only if no pause set the flag again meanwhile.
            if (TimerData.mWasInCallState) {
                val handler = Handler()
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        TimerData.mWasInCallState = false
                        if (TimerData.isTimerAlertPlaying) return
                        mTimerAlertPlayer?.play()
                        mTimerAlertPlayer?.setCallState(
                            phoneState
                        )
                    }
                }, 2000)
            } else {
                mTimerAlertPlayer?.play()
                mTimerAlertPlayer?.setCallState(phoneState)
            }
        } else { //pausing
            pauseTimer(phoneState)
        }
    }

    /**
     * Setting the flag to true re-arms the start, so the next playTimer resumes. stopRing has
     * saved the position for that resume.
     */
    override fun pauseTimer(phoneState: String) {
        mTimerAlertPlayer?.setCallState(phoneState)
        TimerData.isTimerAlertPlaying = true
        mTimerAlertPlayer?.stopRing()
        mTimerAlertPlayer?.stopVibrate()
    }

    override fun readDataFromIntent(intent: Intent) {
    }

    /**
     * A second call finds the player already null, so only the flag is written. The next playTimer
     * then goes through initTimerAlertPlayer.
     */
    fun finishTimerAlertPlayer() {
        mTimerAlertPlayer?.stopRing()
        mTimerAlertPlayer?.stopVibrate()
        mTimerAlertPlayer?.release()
        mTimerAlertPlayer = null
        TimerData.isTimerAlertPlaying = false
    }

    /**
     * Shows the alert activity that was deferred during theatre mode. Clearing the flag means it
     * is shown only once per deferral.
     */
    override fun handleScreenOn() {
        if (mAlertActivityDelayedOnTheatre) {
            callTimerAlertActivity()
            mAlertActivityDelayedOnTheatre = false
        }
    }

    companion object {
        private const val TAG = "TimerService"
        private const val TIMER_RUNNING_INTERVAL = 50L
        private const val ACTION_LOCAL_TIMER_STOP_ALERT_SERVICE =
            "com.samsung.android.watch.timer.ACTION_LOCAL_TIMER_STOP_ALERT_SERVICE"
        private const val C_ACTION_LOCAL_TIMER_START_ALERT_SERVICE =
            "com.samsung.android.watch.timer.C_ACTION_LOCAL_TIMER_START_ALERT_SERVICE"
        private const val ACTION_LOCAL_TIMER_START_ALERT_PLAYER =
            "com.samsung.android.watch.timer.ACTION_LOCAL_TIMER_START_ALERT_PLAYER"
        private const val TIMER_ACTIVITY_FINISH =
            "com.samsung.android.app.wear.timer.TIMER_ACTIVITY_FINISH"
        private const val TIMER_COUNTDOWN_ACTIVITY_FINISH =
            "com.samsung.android.app.wear.timer_FINISH_COUNTDOWN"
    }
}
