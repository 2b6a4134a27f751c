/*
 * Shows the alert after the C timer expires and counts the time since expiry. setTimer builds a 50
 * ms CountDownTimer whose ticks turn the remaining value into elapsed time, publish it to
 * TimerManager.sCElapsedMillis and the views, and end the alert at five minutes. Local stop and
 * finish broadcasts, restartTimer and the five-minute cutoff all lead into finishTimer. It sends a
 * Finish Timer message unless a restart just sent Repeat Timer, cancels the countdown, clears the
 * phone-synced flag and stops the C timer service.
 */
package com.samsung.android.watch.timer.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.CountDownTimer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.samsung.android.watch.timer.model.TimerData
import com.samsung.android.watch.timer.model.TimerManager
import com.samsung.android.watch.timer.sync.TimerDataLayerUtil
import com.samsung.android.watch.timer.utils.Logger
import com.samsung.android.watch.timer.utils.TimerAlertUtil
import com.samsung.android.watch.timer.utils.TimerUtils

class CTimerAlertActivity: TimerAlertActivityBase() {
    /**
     * restartTimer sets this just before it calls finishTimer, so that call sends no Finish Timer
     * message; finishTimer resets it to false.
     */
    var mIsTimerRestarted = false

    inner class InternalReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Logger.i("CTimerAlertActivity", "onReceive action : ${intent?.action ?: "null"}")
            when (intent?.action) {
                "com.samsung.android.app.wear.timer.ACTION_LOCAL_TIMER_ALERT_STOP",
                "com.samsung.android.watch.timer.C_ACTION_LOCAL_TIMER_FINISH_ALERT_ACTIVITY"  -> finishTimer()
            }
        }
    }

    override fun restartTimer() {
        mIsTimerRestarted = true
        TimerDataLayerUtil.sendMessageForTimer(
            this@CTimerAlertActivity,
            "Repeat Timer",
            {
                Logger.i("CTimerAlertActivity", "Repeat OnGoing Timer")
            },
            false
        )
        finishTimer()
        finish()
    }

    override fun setTimer(timerSet: Long) {
        Logger.i("CTimerAlertActivity", "setTimer")
        if (mTimer != null) {
            mTimer?.cancel()
            mTimer = null
        }

        val minCountMillis = 50L
        mTimer = object : CountDownTimer(timerSet, minCountMillis) {
            override fun onTick(ms: Long) {
                // Elapsed time rises as ms falls: ms = 359,699,990 gives 300,000, which trips the
                // cutoff below.
                mElapsedMillis = 359999990L - ms
                // Kept in TimerManager so that onResume can restore the count when the activity
                // comes back.
                TimerManager.sCElapsedMillis = mElapsedMillis

                mTimerTimeView?.updateLayout(TimerManager.sCElapsedMillis)
                mTimerAlertTime?.contentDescription = updateContentDescription(mElapsedMillis)

                if (mElapsedMillis >= 300000) { // 5 minutes
                    finishTimer()
                    launchMainActivity()
                }
            }

            override fun onFinish() {
            }
        }
    }

    override fun initBtn() {
    }

    override fun acquireDim() {
        // The 300,000 ms dim hold matches the five-minute auto-finish in onTick.
        acquireDim("CTimerAlertActivity", 300000)
    }

    override fun onResume() {
        // This is set before super.onResume runs. A stored value of 3000 ms or less restarts from
        // 0, so 2,500 becomes 0 while 4,000 is kept.
        mElapsedMillis = if (TimerManager.sCElapsedMillis > 3000) {
            TimerManager.sCElapsedMillis
        } else {
            0 /* Initialize to 0 */
        }
        super.onResume()
    }

    override fun registerInternalReceiver() {
        mInternalReceiver = InternalReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.samsung.android.app.wear.timer.ACTION_LOCAL_TIMER_ALERT_STOP")
        intentFilter.addAction("com.samsung.android.watch.timer.C_ACTION_LOCAL_TIMER_FINISH_ALERT_ACTIVITY")

        LocalBroadcastManager.getInstance(this).registerReceiver(mInternalReceiver, intentFilter)
    }

    override fun finishTimer() {
        if (mIsTimerStopped) { /* To avoid duplicated request */
            return
        }

        TimerData.mcIsTimerStopped = true

        Logger.i("CTimerAlertActivity", "finishTimer")

        // After a restart only the flag is cleared, so the phone gets Repeat Timer alone, not both
        // messages.
        if (!mIsTimerRestarted) {
            TimerDataLayerUtil.sendMessageForTimer(
                this@CTimerAlertActivity,
                "Finish Timer",
                {
                    Logger.i("CTimerAlertActivity", "Success stop Timer")
                },
                true
            )
        } else {
            mIsTimerRestarted = false
        }

        mTimer?.cancel()
        mTimer = null

        TimerData.setFromPhoneSynced(false)

        // Stop c_timer service
        TimerAlertUtil.sendCStopTimerService(this)
        finish()
    }

    override fun updateContentDescription(elapsedMillis: Long): String {    // For TalkBack
        // Whole seconds are passed on, e.g. 125,400 ms becomes 125.
        val timeArray = TimerUtils().toArrayTimer(elapsedMillis / 1000)
        return TimerUtils().getDescriptionString(
            this,
            timeArray[0],
            timeArray[1],
            timeArray[2]
        ).toString()
    }
}
