/*
 * Handles AlarmClock set, dismiss and show-timers intents without a screen of its own. onCreate
 * dispatches on the action and always finishes in the finally block, logging any exception a
 * handler throws. A set request saves the timer name and opens the home activity when no length is
 * given. It rejects lengths under one second with a voice notice. Otherwise it starts the timer
 * through TimerManager when UI is skipped, or seeds TimerData and opens TimerCountDownActivity.
 * Dismiss acts only while an alert is running, sending the local alert-stop broadcast that both
 * alert activities' receivers turn into finishTimer.
 */
package com.samsung.android.watch.timer.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.os.Bundle
import android.provider.AlarmClock
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.samsung.android.watch.timer.callback.TimerManagerListener
import com.samsung.android.watch.timer.model.TimerData
import com.samsung.android.watch.timer.model.TimerManager
import com.samsung.android.watch.timer.utils.CTSVoiceController
import com.samsung.android.watch.timer.utils.Logger

class TimerCTSHandleActivity : Activity() {
    /**
     * TimerManager needs a listener; the updates it reports are ignored here.
     */
    val mTimerManagerListener: TimerManagerListener = object : TimerManagerListener {
        override fun onUpdateTime(timerMillis: Long) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            Logger.i("TimerCTSHandleActivity", "onCreate called")

            val action = intent.action
            Logger.i("TimerCTSHandleActivity", "CTS action is : $action")

            if (action != null) {
                when (action) {
                    AlarmClock.ACTION_SET_TIMER -> handleActionSetTimer(intent)
                    AlarmClock.ACTION_DISMISS_TIMER -> handleActionDismissTimer()
                    AlarmClock.ACTION_SHOW_TIMERS -> handleActionShowTimer()
                }
            }
        } catch (e: Exception) {
            Logger.e("TimerCTSHandleActivity", "Exception : ${e.message}")
        } finally {
            finish()
        }
    }

    fun handleActionSetTimer(intent: Intent) {
        Logger.i("TimerCTSHandleActivity", "handle Set timer")
        val isSkipUI = intent.getBooleanExtra(AlarmClock.EXTRA_SKIP_UI, false)
        // The default of 60 never takes effect, since a request without EXTRA_LENGTH goes to the
        // show branch below.
        val inputSec = intent.getIntExtra(AlarmClock.EXTRA_LENGTH, 60)
        // Seconds become milliseconds, e.g. 90 gives 90,000.
        val inputMillis = (inputSec * 1000).toLong()
        val timerName = intent.getStringExtra(AlarmClock.EXTRA_MESSAGE)
        // The name is saved before the length is checked, so it is kept even when the request is
        // rejected or only shows timers.
        setTimerName(timerName)
        Logger.i("TimerCTSHandleActivity", "isSkipUI:$isSkipUI, inputSec:$inputSec")
        if (!intent.hasExtra(AlarmClock.EXTRA_LENGTH)) {
            /* If request comes with no timer length */
            handleActionShowTimer()
        } else {
            // Lengths under 1000 ms get a failure voice notice, and no timer is started or shown.
            if (inputMillis < 1000) {
                CTSVoiceController.notifyVoice(this, "Invalid timer length", false)
                return
            }

            if (isSkipUI) {
                /* If request comes with skipUI, start timer directly */
                TimerManager(this, mTimerManagerListener).stopTimer()
                TimerManager(this, mTimerManagerListener).startTimer(inputMillis, inputMillis, "Timer")
                TimerManager(this, mTimerManagerListener).setTimerState(1)
            } else {
                /* If no skipUI, open timer with initial set time */
                TimerData().inputMillis = inputMillis
                TimerData().remainMillis = inputMillis
                TimerData().timerState = 1
                // The countdown screen opens with the input and remaining time just written to
                // TimerData.
                startCountDown()
            }
        }
    }
    fun setTimerName(timerName: String?) {
        Logger.i("TimerCTSHandleActivity", "Timer Name $timerName")
        val sharedPrefs = getSharedPreferences("TIMER", MODE_PRIVATE)
        val prefsEditor = sharedPrefs.edit()
        // SharedPreferences treats a null value as removal, so a request without EXTRA_MESSAGE
        // clears any previous name.
        prefsEditor.putString("timerName", timerName)
        prefsEditor.apply()
    }

    fun startCountDown() {
        val intent = Intent(this, TimerCountDownActivity::class.java)

        intent.flags = FLAG_ACTIVITY_CLEAR_TOP
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    fun handleActionShowTimer() {
        Logger.i("TimerCTSHandleActivity", "Handle show timer")
        val componentName = ComponentName(
            "com.samsung.android.watch.timer",
            "com.samsung.android.watch.timer.activity.TimerHomeActivity"
        )
        val launchIntent = Intent(Intent.ACTION_MAIN).apply {
            flags = FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_NEW_TASK
            component = componentName
        }
        startActivity(launchIntent)
    }

    // Currently, app can dismiss only alert-timer
    fun handleActionDismissTimer() {
        Logger.i("TimerCTSHandleActivity", "handleDismissTimer")
        if (TimerData().timerAlertStarted) {
            val stopAlertIntent = Intent()
            stopAlertIntent.action = "com.samsung.android.app.wear.timer.ACTION_LOCAL_TIMER_ALERT_STOP"
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(stopAlertIntent)
            CTSVoiceController.notifyVoice(this, "Timer is dismissed", true)
        } else {
            CTSVoiceController.notifyVoice(this, "No expired timer", false)
        }
    }
}
