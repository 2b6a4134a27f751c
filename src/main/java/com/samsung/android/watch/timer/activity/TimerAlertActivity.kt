/*
 * Shows the alert after the main timer expires, counting time since expiry with a 50 ms
 * CountDownTimer and ending itself with a jump to the main activity after five minutes. A local
 * receiver maps alert stop to finishTimer, finish-activity to a plain finish, and restart to
 * restartTimer. restartTimer resets TimerData to state 1 with the full input length, opens
 * TimerCountDownActivity and then finishes the alert. finishTimer saves timerState to the TIMER
 * preferences, cancels the countdown and stops the timer service.
 */
package com.samsung.android.watch.timer.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.IntentFilter
import android.os.CountDownTimer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.samsung.android.watch.timer.model.TimerData
import com.samsung.android.watch.timer.model.TimerManager
import com.samsung.android.watch.timer.utils.Logger
import com.samsung.android.watch.timer.utils.TimerAlertUtil
import com.samsung.android.watch.timer.utils.TimerUtils

class TimerAlertActivity : TimerAlertActivityBase() {
    /**
     * Once restartTimer sets this, nothing here clears it, so saveSharedPreference keeps state 1
     * instead of writing 4.
     */
    var mIsTimerRepeated = false
    inner class InternalReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Logger.i("TimerAlertActivity", "onReceive action : ${intent?.action ?: "null"}")
            when (intent?.action) {
                "com.samsung.android.app.wear.timer.ACTION_LOCAL_TIMER_ALERT_STOP" -> finishTimer()
                "com.samsung.android.watch.timer.ACTION_LOCAL_TIMER_FINISH_ALERT_ACTIVITY" -> finish()
                "com.samsung.android.watch.timer.ACTION_LOCAL_TIMER_RESTART" -> {
                    Logger.i("TimerAlertActivity", "Timer restart is called")
                    restartTimer()
                }
            }
        }
    }

    override fun initBtn() {
    }

    override fun restartTimer() {
        mIsTimerRepeated = true
        val intent = Intent(applicationContext, TimerCountDownActivity::class.java)
        TimerData().timerState = 1
        val sharedPref = getSharedPreferences(
            "TIMER", MODE_PRIVATE
        )
        sharedPref.edit().putInt("timerState", 1).apply()
        // The remaining time goes back to the original input, so the new countdown runs the full
        // length.
        TimerData().remainMillis = TimerData().inputMillis
        intent.flags = FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        // finishTimer runs after the restart state is saved. Because mIsTimerRepeated is already
        // true, it writes timerState 1 again rather than 4.
        finishTimer()
        finish()
    }

    override fun setTimer(timerSet: Long) {
        Logger.i("TimerAlertActivity", "setTimer")
        if (mTimer != null) {
            mTimer?.cancel()
            mTimer = null
        }

        val minCountMillis = 50L
        mTimer = object : CountDownTimer(timerSet, minCountMillis) {
            override fun onTick(ms: Long) {
                // Elapsed time rises as ms falls: ms = 359,899,990 gives 100,000, still below the
                // cutoff.
                mElapsedMillis = 359999990L - ms
                mTimerTimeView?.updateLayout(TimerManager.sElapsedMillis)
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

    override fun onResume() {
        // Unlike the C alert, the stored value is read after super.onResume and must exceed 5000
        // ms: 4,000 becomes 0, while 6,000 is kept.
        super.onResume()
        mElapsedMillis = if (TimerManager.sElapsedMillis > 5000) {
            TimerManager.sElapsedMillis
        } else {
            0 /* Initialize to 0 */
        }
    }

    override fun acquireDim() {
        acquireDim("TimerAlertActivity", 300000)
    }

    override fun registerInternalReceiver() {
        mInternalReceiver = InternalReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.samsung.android.watch.timer.ACTION_LOCAL_TIMER_FINISH_ALERT_ACTIVITY")
        intentFilter.addAction("com.samsung.android.app.wear.timer.ACTION_LOCAL_TIMER_ALERT_STOP")
        intentFilter.addAction("com.samsung.android.watch.timer.ACTION_LOCAL_TIMER_RESTART")

        LocalBroadcastManager.getInstance(this).registerReceiver(mInternalReceiver, intentFilter)
    }

    /**
     * Calls from the receiver, restartTimer and onTick take the activity's lock in turn while the
     * guard and state writes run.
     */
    @Synchronized
    override fun finishTimer() {
        if (mIsTimerStopped) { /* To avoid duplicated request */
            return
        }
        TimerData.mIsTimerStopped = true

        Logger.i("TimerAlertActivity", "finishTimer")

        saveSharedPreference()
        mTimer?.cancel()
        mTimer = null

        // Stop timer service
        TimerAlertUtil.sendStopTimerService(this)

        finish()
    }

    override fun updateContentDescription(elapsedMillis: Long): String {    // For TalkBack
        val timeArray = TimerUtils().toArrayTimer(elapsedMillis / 1000)
        return TimerUtils().getDescriptionString(
            this,
            timeArray[0],
            timeArray[1],
            timeArray[2]
        ).toString()
    }

    /**
     * timerState becomes 4 unless a restart happened, and then whatever TimerData holds is written
     * under timerState. After restartTimer that value is 1.
     */
    fun saveSharedPreference() {
        if (!mIsTimerRepeated) {
            TimerData().timerState = 4
        }
        val sharedPref = getSharedPreferences(
            "TIMER", MODE_PRIVATE
        )
        sharedPref.edit().putInt("timerState", TimerData().timerState).apply()
    }
}
