/*
 * Shows a running or paused countdown on the watch and lets the user pause, resume or cancel it.
 * TimerManager drives the ticks through mTimerManagerListener, which redraws the digits and the
 * circle and marks the timer finished once 10 ms or less remain. The buttons and the local
 * ResumeTimer, StopTimer and CancelTimer broadcasts all go through the same pause, resume and
 * finish methods. The state code and the total and remaining milliseconds are read and set through
 * TimerData, and the lifecycle callbacks mirror them into the "TIMER" shared preferences. onStop
 * stores an elapsedRealtime stamp so that initViews, through setCountDownTime, can deduct the time
 * that passed while the screen was away.
 */
package com.samsung.android.watch.timer.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.wear.ambient.AmbientModeSupport

import com.samsung.android.watch.timer.R
import com.samsung.android.watch.timer.callback.TimerManagerListener
import com.samsung.android.watch.timer.complications.TimerComplicationMessengerService
import com.samsung.android.watch.timer.model.TimerData
import com.samsung.android.watch.timer.model.TimerManager
import com.samsung.android.watch.timer.model.TimerOngoingNotification
import com.samsung.android.watch.timer.utils.HepticFeedBack
import com.samsung.android.watch.timer.utils.Logger
import com.samsung.android.watch.timer.utils.TimerSALoggingUtils
import com.samsung.android.watch.timer.utils.TimerUtils
import com.samsung.android.watch.timer.view.TimerCircleView
import com.samsung.android.watch.timer.viewmodel.TimerServiceBase
import com.samsung.android.watch.timer.viewmodel.TimerTimePicker
import com.samsung.android.watch.timer.viewmodel.TimerTimeView

class TimerCountDownActivity : FragmentActivity(), AmbientModeSupport.AmbientCallbackProvider {
     /**
      * Pause is shown while the state is 1 and Resume otherwise. Cancel stays visible in both
      * cases, and ambient mode hides all three.
      */
     var mPauseBtn: Button? = null
    var mCancelBtn: Button? = null
    var mResumeBtn: Button? = null
     var mTimerName: String? = null
     var mTimerNameView: TextView? = null
     var mTimerBroadcast: TimerBroadcast? = null
     var mInternalReceiver: BroadcastReceiver? = null
     /**
      * Assigned in initViews; reading it earlier throws UninitializedPropertyAccessException, so
      * the listener, the receivers and the lifecycle methods depend on onCreate having run
      * initViews.
      */
     lateinit var mCircle: TimerCircleView
     var mTimerManager: TimerManager? = null
     var mTimerTimeView: TimerTimeView? = null
     /**
      * Set in onCreate; until then registerInternalReceiver returns without registering.
      */
     var mContext: Context? = null
     var mTimerTimeViewLayout: RelativeLayout? = null
    /**
     * Handed to the TimerManager in initViews; onUpdateTime receives the remaining milliseconds on
     * each tick.
     */
    val mTimerManagerListener: TimerManagerListener = object : TimerManagerListener {
        override fun onUpdateTime(millis: Long) {
            TimerData().remainMillis = millis
            if (mTimerTimeViewLayout!!.isAccessibilityFocused) {
                // Content description is updated only while the layout holds accessibility focus.
                // The seconds are rounded up as the digits show them, so 65_500 ms gives 66.
                val arrayTimer: IntArray = TimerUtils().toArrayTimer((millis + 950) / 1000)
                mTimerTimeViewLayout?.contentDescription = TimerUtils().getContentDescriptionForRunningTime(arrayTimer[0], arrayTimer[1], arrayTimer[2], mContext)
            }
            mTimerTimeView?.updateLayout(TimerData().remainMillis)
            mCircle.updateTime(TimerData().inputMillis, TimerData().remainMillis)
            // 10 ms or less counts as finished, so a tick with 8 ms left sets state 4, notifies
            // the complication and drops the ongoing notification. The activity is not closed
            // here; onPause finishes it when it sees state 4.
            if (TimerData().remainMillis <= 10) {
                TimerData().timerState =
                    4
                TimerComplicationMessengerService.sendTimerDataUpdateBroadcast(applicationContext)
                TimerOngoingNotification.removeNotification(applicationContext)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // finish() does not return, so onCreate still runs to the end and registers both receivers
        // that onDestroy later unregisters.
        if (TimerServiceBase.mIsTimerAlertStarted) finish()
        setContentView(R.layout.timer_on_going)
        Log.i("TimerCountDownActivity", "onCreate")
        TimerSALoggingUtils.insertSaLog("003")
        mContext = this
        AmbientModeSupport.attach(this)
        initViews()
        // mFinishActivity closes this screen when the finish-countdown local broadcast arrives.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(mFinishActivity, IntentFilter("com.samsung.android.app.wear.timer_FINISH_COUNTDOWN"))
        // TimerBroadcast cancels the countdown, as if the user had done it, when the lazy boot
        // complete system broadcast arrives.
        mTimerBroadcast = TimerBroadcast()
        val filter = IntentFilter()
        filter.addAction("com.samsung.intent.action.LAZY_BOOT_COMPLETE")
        registerReceiver(mTimerBroadcast, filter)
    }

     /**
      * Creates the TimerManager and the time view only while they are null, so onResume can run
      * this again without duplicating them. It then picks the starting mode from the "TIMER"
      * preferences. In state 1 it starts counting, from the "timer_input_milli" and
      * "timer_remain_mill" values on a first launch, and otherwise from TimerData after
      * setCountDownTime has corrected it. Any other state leaves the timer idle with Resume shown.
      */
     fun initViews() {
        val timerTime = findViewById<View>(R.id.timer_hms)
        if (mTimerManager == null) {
            mTimerManager = TimerManager(applicationContext, mTimerManagerListener)
        }
        if (mTimerTimeView == null) {
            mTimerTimeView = TimerTimeView(applicationContext)
        }
        mTimerTimeViewLayout = findViewById(R.id.timer_timeview_layout)
        mTimerTimeView?.init(timerTime)
        mPauseBtn = findViewById(R.id.pause_btn)
        mCancelBtn = findViewById(R.id.cancel_btn)
        mResumeBtn = findViewById(R.id.resume_btn)
        mTimerNameView =
            findViewById(R.id.timer_name)
        mCircle =
            findViewById(R.id.timer_circle_view)
        val sharedPreferences = getSharedPreferences("TIMER", MODE_PRIVATE)
        val isFirstLaunch: Boolean = sharedPreferences.getBoolean("this_timer_is_first_launched", false)
        // onPause and onDestroy write false, so this is true only when onStop's save was the
        // latest write, for example when initViews reruns from onResume after a stop.
        val isActivityDestroyed: Boolean = sharedPreferences.getBoolean("isCountdownActivityDestroyed", false)

        mTimerName = sharedPreferences.getString("timerName", getString(R.string.empty_string))
        Log.i("TimerCountDownActivity", "Timer Name = $mTimerName")
        // A name equal to the empty string resource hides the label instead of showing a blank
        // line.
        if (mTimerName.equals(getString(R.string.empty_string))) {
            mTimerNameView?.visibility = View.GONE
        } else {
            mTimerNameView?.text = mTimerName
            mTimerNameView?.visibility = View.VISIBLE
        }
        // Takes the state stored by the last save, so a timer paused before the stop stays paused.
        if (isActivityDestroyed) {
            TimerData().timerState = sharedPreferences.getInt("timerState", 0)
        }
        if (TimerData().timerState == 1) {
            if (isFirstLaunch) {
                if (mTimerManager != null) {
                    mTimerManager?.startTimer(
                        sharedPreferences.getLong("timer_input_milli", TimerData().inputMillis),
                        sharedPreferences.getLong("timer_remain_mill", TimerData().remainMillis),
                        "Timer"
                    )
                }
                // Clearing the flag makes later calls start from TimerData instead of the
                // first-launch values.
                val edit = sharedPreferences.edit()
                edit.putBoolean("this_timer_is_first_launched", false).apply()
            } else {
                if (isActivityDestroyed) {
                    setCountDownTime()
                }
                if (mTimerManager != null) {
                    mTimerManager?.startTimer(TimerData().inputMillis, TimerData().remainMillis, "Timer")
                }
            }
            setButtonVisibility(true)
        } else {
            if (isActivityDestroyed) {
                setCountDownTime()
                mCircle.init(TimerData().inputMillis, TimerData().remainMillis)
            }
            setButtonVisibility(false)
        }
        // Runs in every state, after any correction made by setCountDownTime, so the circle
        // matches the digits.
        mCircle.init(TimerData().inputMillis, TimerData().remainMillis)
        // Pause click: stops the ticks, sets state 2, shows Resume and gives haptic feedback.
        mPauseBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                TimerSALoggingUtils.insertSaLog("003", "event0021")
                handleOnPauseAction()
                setButtonVisibility(false)
                HepticFeedBack.playVibBtn(this@TimerCountDownActivity)
            }
        })
        // Passes true, so finishCountDownTimer also opens the next screen and saves the
        // preferences.
        mCancelBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                Log.i("TimerCountDownActivity", "onCancel")
                TimerSALoggingUtils.insertSaLog("003", "event0020")
                finishCountDownTimer(true)
                HepticFeedBack.playVibBtn(this@TimerCountDownActivity)
            }
        })
        mResumeBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                TimerSALoggingUtils.insertSaLog("003", "event0022")
                HepticFeedBack.playVibBtn(this@TimerCountDownActivity)
                handleOnResumeAction()
            }
        })
    }

     /**
      * Pause stops the countdown and sets state 2; TimerData keeps the remaining time.
      */
     fun handleOnPauseAction() {
        if (mTimerManager != null) {
            mTimerManager?.stopTimer()
        }
        TimerData().timerState = 2
        mPauseBtn?.visibility = View.INVISIBLE
        mResumeBtn?.visibility = View.VISIBLE
        mCancelBtn?.visibility = View.VISIBLE
        mCircle.stop()
    }

     /**
      * Resume keeps the set total and counts down from the remaining time.
      */
     fun handleOnResumeAction() {
        setButtonVisibility(true)
        TimerData().timerState = 1
        mCircle.start()
        if (mTimerManager != null) {
            mTimerManager?.startTimer(TimerData().inputMillis, TimerData().remainMillis, "Timer")
        }
    }

     /**
      * true shows Pause and hides Resume; false does the reverse. INVISIBLE keeps their layout
      * space, and Cancel is left as it is.
      */
     fun setButtonVisibility(isStarted: Boolean) {
        Log.i("TimerCountDownActivity", "isStarted : $isStarted")
        if (isStarted) {
            if (mPauseBtn != null) {
                mPauseBtn?.visibility = View.VISIBLE
            }
            if (mResumeBtn != null) {
                mResumeBtn?.visibility = View.INVISIBLE
            }
        } else {
            if (mPauseBtn != null) {
                mPauseBtn?.visibility = View.INVISIBLE
            }
            if (mResumeBtn != null) {
                mResumeBtn?.visibility = View.VISIBLE
            }
        }
    }

     /**
      * Sets state 4 and zero remaining time before finish(), so the onPause and onStop calls that
      * follow see a finished timer: onPause's save keeps isCountdownActivityDestroyed false, and
      * onStop skips the save that would stamp the time. Only a user cancel (true) opens the home
      * or picker screen; the CancelTimer broadcast passes false and just closes.
      */
     fun finishCountDownTimer(isUserCancelled: Boolean) {
        if (mTimerManager != null) {
            mTimerManager?.stopTimer()
        }
        TimerData().timerState = 4
        TimerData().remainMillis = 0L
        if (isUserCancelled) {
            launchActivity()
            mCircle.reset(false)
            saveSharedPreference(false)
        }
        finish()
    }

     fun launchActivity() {
        // The value comes from "timercountdownlauncher", which defaults to 5 in
        // restoreSavedPreference. With 5 only the home screen opens with a fade. Otherwise home
        // opens without animation and the time picker is started on top.
        if (TimerData().countDownLaunchActivity == 5) {
            val intent = Intent(this@TimerCountDownActivity, TimerHomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        } else {
            var intent = Intent(this@TimerCountDownActivity, TimerHomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            intent = Intent(this@TimerCountDownActivity, TimerTimePicker::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }

    /**
     * Reloads the launcher choice, restarts the circle and writes should_timer_launch_from_alert
     * as true. registerInternalReceiver ignores repeat calls, so resuming many times keeps a
     * single receiver. sIsFinishFromAOD triggers a full initViews rerun and is cleared, so the
     * rerun happens once per flag.
     */
    override fun onResume() {
        Log.i("TimerCountDownActivity", "onResume")
        restoreSavedPreference()
        mCircle.start()
        if (mTimerTimeView != null) {
            mTimerTimeView?.mIsActivityPaused = false
        }
        if (TimerData.sIsFinishFromAOD) {
            initViews()
            TimerData.sIsFinishFromAOD = false
        }
        val edit = getSharedPreferences("TIMER", MODE_PRIVATE).edit()
        edit.putBoolean("should_timer_launch_from_alert", true)
        edit.apply()
        registerInternalReceiver()
        // No ticks arrive while the timer is paused, so the digits are redrawn from remainMillis
        // here.
        if (TimerData().timerState == 2) {
            if (mTimerTimeView != null) {
                mTimerTimeView?.updateLayout(TimerData().remainMillis)
            }
        } else if (TimerData().timerState == 1) {
            TimerData().countDownLaunchActivity
        }
        setButtonVisibility(TimerData().timerState == 1)
        mCircle.init(TimerData().inputMillis, TimerData().remainMillis)
        // The ongoing notification that onPause adds for a running timer is removed while this
        // screen is in front.
        TimerOngoingNotification.removeNotification(applicationContext)
        // Whole seconds here are truncated, so 65_500 ms gives 65, while the tick listener rounds
        // the same value up to 66.
        val arrayTimer: IntArray = TimerUtils().toArrayTimer(TimerData().remainMillis / 1000)
        setTitle(TimerUtils().getContentDescriptionForRunningTime(arrayTimer[0], arrayTimer[1], arrayTimer[2], this))
        super.onResume()
    }

     fun restoreSavedPreference() {
        val sharedPreferences = getSharedPreferences("TIMER", MODE_PRIVATE)
        TimerData().countDownLaunchActivity = sharedPreferences.getInt("timercountdownlauncher", 5)
    }

     /**
      * Reads the values written by saveSharedPreference(true) in onStop; a missing key gives 0.
      */
     fun setCountDownTime() {
        val sharedPreferences = getSharedPreferences("TIMER", MODE_PRIVATE)
        val savedElapsedTime: Long = sharedPreferences.getLong("timer_elapsed_realtime", 0L)
        var savedRemainMillis: Long = sharedPreferences.getLong("timer_remainMillis", 0L)
        val savedInputMillis: Long = sharedPreferences.getLong("timer_inputMillis", 0L)
        Logger.i("TimerCountDownActivity", "restoreSharedPreference() / savedRemainMillis = $savedRemainMillis / savedElapsedTime = $savedElapsedTime / SystemClock.elapsedRealtime()  = " + SystemClock.elapsedRealtime())
        // A running timer kept counting while the activity was gone
        if (TimerData().timerState == 1) {
            // Example: 60_000 ms remaining saved at elapsedRealtime 1_000_000, now 1_015_000,
            // gives 45_000. If more time passed than remained, the negative result is stored as it
            // is.
            savedRemainMillis -= SystemClock.elapsedRealtime() - savedElapsedTime
        }
        TimerData().remainMillis = savedRemainMillis
        TimerData().inputMillis = savedInputMillis
    }

     /**
      * Registers at most once: it returns while there is no context or a receiver already exists.
      * unregisterInternalReceiver clears the field so that a later call can register again.
      */
     fun registerInternalReceiver() {
        if (mContext == null || mInternalReceiver != null) {
            return
        }
        mInternalReceiver = InternalReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("CancelTimer")
        intentFilter.addAction("DismissTimer")
        intentFilter.addAction("StopTimer")
        intentFilter.addAction("ResumeTimer")
        intentFilter.addAction("timer_finish_from_aod")
        val instance: LocalBroadcastManager = LocalBroadcastManager.getInstance(mContext!!)
        if (mInternalReceiver != null) {
            instance.registerReceiver(mInternalReceiver!!, intentFilter)
            return
        }
        throw NullPointerException("null cannot be cast to non-null type com.samsung.android.watch.timer.activity.TimerCountDownActivity.InternalReceiver")
    }

     /**
      * mContext!! relies on onCreate having set it. An IllegalArgumentException is only logged,
      * and the field is cleared in every case.
      */
     fun unregisterInternalReceiver() {
        if (mInternalReceiver == null) {
            return
        }
        try {
            LocalBroadcastManager.getInstance(mContext!!).unregisterReceiver(mInternalReceiver!!)
        } catch (e: IllegalArgumentException) {
            Logger.e("TimerCountDownActivity", "Exception : $e")
        }
        mInternalReceiver = null
    }

    /**
     * Saves with the destroyed flag false, and finishes if a tick or a cancel set state 4. A
     * running timer gets an ongoing notification so the countdown stays visible away from this
     * screen.
     */
    override fun onPause() {
        super.onPause()
        Logger.i("TimerCountDownActivity", "onPause")
        saveSharedPreference(false)
        if (TimerData().timerState == 4) {
            finish()
        }
        mCircle.stop()
        if (mTimerTimeView != null) {
            mTimerTimeView?.mIsActivityPaused = true
        }
        if (TimerData().timerState == 1) {
            TimerOngoingNotification.addOngoingNotification(this, "timeraction")
        }
    }

     /**
      * Every call writes timerState. With true it also stores the elapsedRealtime stamp, the
      * remaining and total times and the flag as true, which setCountDownTime needs. With false it
      * only clears the flag and leaves earlier times in place. apply() writes asynchronously.
      */
     fun saveSharedPreference(isCountDownActivityDestroy: Boolean) {
        val edit = getSharedPreferences("TIMER", MODE_PRIVATE).edit()
        edit.putInt("timerState", TimerData().timerState)
        if (isCountDownActivityDestroy) {
            edit.putLong("timer_elapsed_realtime", SystemClock.elapsedRealtime())
            edit.putLong("timer_remainMillis", TimerData().remainMillis)
            edit.putLong("timer_inputMillis", TimerData().inputMillis)
            edit.putBoolean("isCountdownActivityDestroyed", true)
        } else {
            edit.putBoolean("isCountdownActivityDestroyed", false)
        }
        edit.apply()
    }

    /**
     * Skipped for state 4, so a finished timer never leaves the flag true and is not restored on
     * the next launch.
     */
    override fun onStop() {
        Logger.i("TimerCountDownActivity", "onStop")
        if (TimerData().timerState != 4) {
            saveSharedPreference(true)
        }
        super.onStop()
    }

    /**
     * Writes the flag false again. mTimerBroadcast is non-null because onCreate always assigns and
     * registers it.
     */
    override fun onDestroy() {
        Logger.i("TimerCountDownActivity", "onDestroy")
        saveSharedPreference(false)
        unregisterInternalReceiver()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mFinishActivity)
        unregisterReceiver(mTimerBroadcast!!)
        super.onDestroy()
    }

    /**
     * Returns a new callback object on each call.
     */
    override fun getAmbientCallback(): AmbientModeSupport.AmbientCallback {
        return AODAmbientCallBackForTimer()
    }

     /**
      * Hiding uses GONE for all three. Restoring shows Pause in state 1 and Resume otherwise, plus
      * Cancel, and leaves the other of Pause and Resume as it is.
      */
     fun setAODButtonVisibility(isNeedHide: Boolean) {
        if (isNeedHide) {
            if (mPauseBtn != null) {
                mPauseBtn?.visibility = View.GONE
            }
            if (mResumeBtn != null) {
                mResumeBtn?.visibility = View.GONE
            }
            if (mCancelBtn != null) {
                mCancelBtn?.visibility = View.GONE
            }
        } else {
            if (TimerData().timerState == 1) {
                if (mPauseBtn != null) {
                    mPauseBtn?.visibility = View.VISIBLE
                }
            } else if (mResumeBtn != null) {
                mResumeBtn?.visibility = View.VISIBLE
            }
            if (mCancelBtn != null) {
                mCancelBtn?.visibility = View.VISIBLE
            }
        }
    }

     /**
      * Entering ambient sets isAODRunning, resets and stops the circle, switches the time view to
      * its ambient layout and hides the buttons. Exiting clears the flag, restarts the circle and
      * brings back the buttons that match the state.
      */
     inner class AODAmbientCallBackForTimer() : AmbientModeSupport.AmbientCallback() {
        override fun onEnterAmbient(ambientDetails: Bundle?) {
            Logger.i("TimerCountDownActivity", "onEnterAmbient mode")
            super.onEnterAmbient(ambientDetails)
            TimerData.isAODRunning = true
            TimerData.isLaunchMainActivity = false
            mCircle.reset(true)
            mCircle.stop()
            if (mTimerTimeView != null) {
                mTimerTimeView?.updateLayoutAOD(true)
            }
            setAODButtonVisibility(true)
        }

        override fun onUpdateAmbient() {
            super.onUpdateAmbient()
        }

        override fun onExitAmbient() {
            super.onExitAmbient()
            Logger.i("TimerCountDownActivity", "onExitAmbient mode")
            TimerData.isAODRunning = false
            TimerData.isLaunchMainActivity = false
            mCircle.start()
            if (mTimerTimeView != null) {
                mTimerTimeView?.updateLayoutAOD(false)
            }
            setAODButtonVisibility(false)
        }
    }

     /**
      * The filter lists five actions, but only ResumeTimer, StopTimer and CancelTimer act here;
      * the others are only logged. These calls skip the button clicks' logging and haptics, and
      * CancelTimer passes false, so no next screen opens.
      */
     inner class InternalReceiver() : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action: String? = intent?.action
            Logger.i("TimerCountDownActivity", "Internal Receiver Action received is: $action")
            if (action == null) {
                return
            }
            when (action) {
                "ResumeTimer" -> {
                    Logger.i("TimerCountDownActivity", "onResume timer")
                    this@TimerCountDownActivity.handleOnResumeAction()
                }
                "StopTimer" -> {
                    Logger.i("TimerCountDownActivity", "onPause")
                    this@TimerCountDownActivity.handleOnPauseAction()
                }
                "CancelTimer" -> {
                    Logger.i("TimerCountDownActivity", "onCancel")
                    this@TimerCountDownActivity.finishCountDownTimer(false)
                }
            }
        }
    }

     /**
      * Resets the circle and closes the screen without touching the timer state. The onPause and
      * onStop calls that follow save the current values.
      */
     val mFinishActivity: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.i("TimerCountDownActivity", "Finish CountDown Activity by Broadcast")
            mCircle.reset(false)
            finish()
        }
    }

     /**
      * A null intent turns into the string "null" and matches nothing. A match calls
      * finishCountDownTimer(true), which opens the next screen and saves the preferences.
      */
     inner class TimerBroadcast() : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if ("com.samsung.intent.action.LAZY_BOOT_COMPLETE" == intent?.getAction().toString()) {
                Log.d("TimerCountDownActivity", "Lazy boot completed received")
                finishCountDownTimer(true)
            }
        }
    }
}
