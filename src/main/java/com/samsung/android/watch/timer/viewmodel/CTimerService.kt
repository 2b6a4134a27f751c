/*
 * Runs the timer alert as a service. It builds a ringtone player and starts or silences ring and
 * vibration according to wearing state, recording state, theater mode and call state. It also
 * builds a 50 ms countdown that writes elapsed time into TimerManager. Control arrives through
 * overrides of TimerServiceBase and through three local broadcasts handled by InternalReceiver.
 * TimerData.isCTimerAlertPlaying acts as a shared switch: callers set it to true before playTimer,
 * pauseTimer clears it, and the delayed play after a call checks it again. initTimerAlertPlayer
 * creates the player that playTimer drives, and finishTimerAlertPlayer releases it and sets it to
 * null.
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

import com.samsung.android.watch.timer.activity.CTimerAlertActivity
import com.samsung.android.watch.timer.model.TimerData
import com.samsung.android.watch.timer.model.TimerManager
import com.samsung.android.watch.timer.utils.Logger
import com.samsung.android.watch.timer.utils.StateUtils
import com.samsung.android.watch.timer.utils.TimerAlertUtil
import com.samsung.android.watch.timer.view.NotificationHelper

class CTimerService : TimerServiceBase() {

    var mSoundUri: Uri? = null
    var mTimerAlertPlayer: TimerPlayer? = null
    /**
     * Read from the "wearingState" extra, and true when that extra is absent. When false,
     * playTimer returns without sound and checkAndCallTimerAlertActivity may defer the alert
     * screen.
     */
    var mWearingState: Boolean = true
    /**
     * Set when the alert screen was held back because the watch was off the wrist with the screen
     * off. handleScreenOn consumes and clears it.
     */
    var mAlertActivityDelayedOnWearingState: Boolean = false

    // Guard against handling the same broadcast more than once.
    var isBroadCastReceived: Boolean = false
    /**
     * One-shot guard so the stop sequence runs once per service instance. Nothing in this class
     * resets it.
     */
    var mIsFinishTimerBroadCastReceived: Boolean = false

    /**
     * Registered through LocalBroadcastManager, so it only receives broadcasts sent within this
     * app's process.
     */
    inner class InternalReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            Logger.i(TAG, "onReceive action : ${intent?.action ?: "null"}")
            when (intent?.action) {
                "com.samsung.android.watch.timer.C_ACTION_LOCAL_TIMER_START_ALERT_PLAYER" -> {
                    if (!isBroadCastReceived) {
                        isBroadCastReceived = true
                        TimerData.isCTimerAlertPlaying = true
                        // Only the first start-player broadcast plays, because this class never
                        // clears isBroadCastReceived.
                        playTimer(mPhoneStateExtra)
                    }
                }

                "com.samsung.android.watch.timer.ACTION_LOCAL_TIMER_START_ALERT_SERVICE" -> {
                    // Silences ring and vibration but keeps the player, so a later playTimer can
                    // resume it.
                    pauseTimer(mPhoneStateExtra)
                }

                "com.samsung.android.watch.timer.C_ACTION_LOCAL_TIMER_STOP_ALERT_SERVICE" -> {
                    if (!mIsFinishTimerBroadCastReceived) {
                        mIsFinishTimerBroadCastReceived = true
                        // Order matters: pause stops sound and clears the flag, finishTimer ends
                        // the timer, and then the player is released and set to null.
                        pauseTimer(mPhoneStateExtra)
                        finishTimer()
                        finishTimerAlertPlayer()
                        // While TimerData.mIsTimerStopped is false, a start-player broadcast is
                        // sent through TimerAlertUtil after this alert is torn down.
                        if (!TimerData.mIsTimerStopped) {
                            Logger.i(TAG, "Play Watch Timer = ${TimerData.mIsTimerStopped}")
                            context?.let { TimerAlertUtil.sendStartTimerPLAYER(it) }
                        }
                    }
                }

            }
        }
    }

    override fun registerInternalReceiver() {
        mInternalReceiver = InternalReceiver()
        val intentFilter = IntentFilter()
        TimerAlertUtil.sendCStartTimerService(this)
        intentFilter.addAction("com.samsung.android.watch.timer.C_ACTION_LOCAL_TIMER_STOP_ALERT_SERVICE")
        intentFilter.addAction("com.samsung.android.watch.timer.ACTION_LOCAL_TIMER_START_ALERT_SERVICE")
        intentFilter.addAction("com.samsung.android.watch.timer.C_ACTION_LOCAL_TIMER_START_ALERT_PLAYER")
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        localBroadcastManager.registerReceiver(mInternalReceiver, intentFilter)
    }

    override fun initTimerAlertPlayer() {
        // The system default ringtone URI is a non-null constant, which is why the !! below cannot
        // throw.
        mSoundUri = Settings.System.DEFAULT_RINGTONE_URI
        Logger.i(TAG, "mSoundUri : $mSoundUri")
        Logger.i(TAG, "defaultRingtoneUri : ${Settings.System.DEFAULT_RINGTONE_URI}")
        mTimerAlertPlayer = TimerPlayer(this, mSoundUri!!)
        // The flag must be set first, because playTimer pauses instead of playing when it is
        // false.
        TimerData.isCTimerAlertPlaying = true
        playTimer(mPhoneStateExtra)
    }

    override fun playTimer(phoneState: String) {
        // Off the wrist, playTimer neither plays nor pauses, so the player keeps whatever state it
        // already had.
        if (!mWearingState) {
            return
        }
        Logger.i(TAG, "isCTimerPlaying = ${TimerData.isCTimerAlertPlaying}")
        // Sound plays only when the flag is set and neither recording nor theater mode is on.
        // Otherwise pauseTimer runs, which also clears the flag.
        if (TimerData.isCTimerAlertPlaying && !StateUtils.isRecordingState(
                mContext
            ) && !StateUtils.isTheaterModeOn(mContext)
        ) {
            Logger.i("TimerService", "Was In Call State = ${TimerData.mWasInCallState}")
            // Right after a call, playback waits 2000 ms. The flag is cleared inside the delayed
            // block, so only the first play after a call waits. A pause in those 2000 ms holds.
            if (TimerData.mWasInCallState) {
                // Handler() binds to the calling thread's Looper, so the delayed block runs on
                // that thread.
                val handler = Handler()
                handler.postDelayed({
                    TimerData.mWasInCallState = false
                    if (TimerData.isCTimerAlertPlaying) {
                        mTimerAlertPlayer?.play()
                        mTimerAlertPlayer?.setCallState(phoneState)
                    }
                }, 2000)
            } else {
                mTimerAlertPlayer?.play()
                mTimerAlertPlayer?.setCallState(phoneState)
            }
        } else {
            pauseTimer(phoneState)
        }
    }

    override fun pauseTimer(phoneState: String) {
        // Clears this alert's flag but sets TimerData.isTimerAlertPlaying to true. The player
        // stays allocated after ring and vibration stop.
        TimerData.isCTimerAlertPlaying = false
        mTimerAlertPlayer?.setCallState(phoneState)
        TimerData.isTimerAlertPlaying = true
        mTimerAlertPlayer?.stopRing()
        mTimerAlertPlayer?.stopVibrate()
    }

    override fun callTimerAlertActivity() {
        val timerAlertIntent = Intent(this, CTimerAlertActivity::class.java)
        // A Service has no activity task of its own, so the new-task flag is needed to start an
        // activity from it.
        timerAlertIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(timerAlertIntent)
        TimerData.isCTimerAlertPlaying = true
        playTimer(mPhoneStateExtra)
    }

    /**
     * Cancels and replaces any existing countdown. The new CountDownTimer is only assigned to
     * mTimer and is not started here.
     */
    override fun setTimer(remainTime: Long) {
        Logger.i(TAG, "setTimer")
        if (mTimer != null) {
            mTimer?.cancel()
            mTimer = null
        }

        TimerData.mcIsTimerStopped = false
        mTimer = object : CountDownTimer(remainTime, 50) {
            override fun onTick(millisUntilFinished: Long) {
                // Runs every 50 ms. For example, with 5000 ms left this gives 36000000 - 1 - 5000
                // = 35994999, and each tick also checks the call state.
                TimerManager.sCElapsedMillis = 36000000 - 1 - millisUntilFinished
                checkCallState()
            }

            override fun onFinish() {}
        }
    }


    override fun addNotification() {
        startForeground(
            101,
            NotificationHelper.makeNotify(mContext, false)
        )
    }

    override fun readDataFromIntent(intent: Intent) {
        mWearingState = intent.getBooleanExtra("wearingState", true)
    }

    override fun initAlertTimer() {
    }

    override fun finishCountDownActivity() {
        //Intentionally empty
    }

    /**
     * After this runs, the ?. calls in playTimer and pauseTimer do nothing until
     * initTimerAlertPlayer creates a new player.
     */
    fun finishTimerAlertPlayer() {
        mTimerAlertPlayer?.stopRing()
        mTimerAlertPlayer?.stopVibrate()
        mTimerAlertPlayer?.release()
        mTimerAlertPlayer = null
        TimerData.isTimerAlertPlaying = false
    }

    override fun finishTimerAlertActivity() {
        // Sends a local broadcast asking listeners for this action to close the alert screen, then
        // releases the player.
        val finishTimerActivity = Intent("com.samsung.android.app.wear.timer.TIMER_ACTIVITY_FINISH")
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(finishTimerActivity)
        finishTimerAlertPlayer()
    }

    override fun handleScreenOn() {
        // Shows an alert that was deferred for either wearing state or theater mode, then clears
        // both flags so it appears only once.
        if (mAlertActivityDelayedOnWearingState || mAlertActivityDelayedOnTheatre) {
            callTimerAlertActivity()
            mAlertActivityDelayedOnWearingState = false
            mAlertActivityDelayedOnTheatre = false
        }
    }

    override fun checkAndCallTimerAlertActivity() {
        // Defers only when the watch is both off the wrist and has its screen off; in every other
        // case the base class decides.
        if (!mWearingState && !StateUtils.isScreenOn(mContext)) {
            Logger.i(TAG, "Alert Activity Delayed due to Not Wearing State with screen Off")
            mAlertActivityDelayedOnWearingState = true
        } else {
            super.checkAndCallTimerAlertActivity()
        }
    }

    companion object {
        private const val TAG = "CTimerService"
    }
}
