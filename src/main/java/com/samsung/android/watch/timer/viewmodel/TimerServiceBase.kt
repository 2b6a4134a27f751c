/*
 * Runs a timer alert service that, on each start, reads its preset from the intent and starts a
 * countdown through subclass hooks. It then shows the alert screen unless theatre mode with the
 * screen off, or an active call, holds it back. Subclasses supply the notification, timer, player,
 * receivers and activity launches, and this base fixes the order they run in onStartCommand. When
 * shake gestures are enabled, a wear sensor connects a shake listener while the watch is worn, and
 * a shake finishes the alert, sends a "Finish Timer" message through TimerDataLayerUtil and saves
 * preferences. Call-state changes pause the timer or resume it 100 ms after the call ends, and
 * onDestroy releases the timer, receivers, gesture service and sensor listener.
 */
package com.samsung.android.watch.timer.viewmodel

import android.app.ActivityManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.CountDownTimer
import android.os.Handler
import android.os.IBinder
import android.telephony.TelephonyManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.tasks.OnSuccessListener
import com.samsung.android.smartgesturesdk.SmartGestureCallback
import com.samsung.android.smartgesturesdk.SmartGestureSdk
import com.samsung.android.smartgesturesdk.SmartGestureType
import com.samsung.android.watch.timer.model.TimerData
import com.samsung.android.watch.timer.model.TimerOngoingNotification
import com.samsung.android.watch.timer.sync.TimerDataLayerUtil
import com.samsung.android.watch.timer.utils.Logger
import com.samsung.android.watch.timer.utils.StateUtils
import com.samsung.android.watch.timer.view.NotificationHelper
import com.samsung.android.watch.timer.view.TimerPresetItem

/**
 * Implements SensorEventListener so the service itself receives the sensor readings registered in
 * onStartCommand.
 */
abstract class TimerServiceBase : Service(), SensorEventListener {
    private val TAG = "TimerServiceBase"

    /**
     * Last call state seen; checkCallState compares against it, so only transitions pause or
     * resume the timer.
     */
    var mIsInCall = false

    /**
     * Always the idle state, so every pauseTimer and playTimer call from this class passes idle
     * whatever the real call state is.
     */
    val mPhoneStateExtra: String = TelephonyManager.EXTRA_STATE_IDLE

    /**
     * Holds only the delayed resume posted after a call ends, so removeCallbacksAndMessages(null)
     * on it cancels just that resume.
     */
    private val mHandler = Handler()
    /**
     * Set when a call held back the alert screen; the resume runnable clears it and retries the
     * launch.
     */
    private var mAlertActivityDelayedOnCall = false
    /**
     * Set when theatre mode with the screen off held back the alert screen; nothing in this class
     * clears it.
     */
    var mAlertActivityDelayedOnTheatre = false
    var mTimer: CountDownTimer? = null
    var mReceiver: BroadcastReceiver? = null
    lateinit var mInternalReceiver: BroadcastReceiver

    var mSmartGestureSdk: SmartGestureSdk? = null
    lateinit var mContext: Context
    var mSensor: Sensor? = null
    var mSensorManager: SensorManager? = null

    lateinit var mItem: TimerPresetItem

    companion object {
        /**
         * Shared across instances: set true in onStartCommand and false again only in finishTimer.
         */
        var mIsTimerAlertStarted = false
    }

    /**
     * stopSelf inside finishTimer only schedules destruction, so the message, the stopped flag and
     * the preference write still run on this instance.
     */
    private val mSmartGestureCallback = object : SmartGestureCallback {
        override fun onGestureDetected(smartgesture: SmartGestureType) {
            Logger.i(TAG, "onGestureDetected")
            finishTimerAlertActivity()
            finishTimer()
            TimerDataLayerUtil.sendMessageForTimer(mContext, "Finish Timer",
                OnSuccessListener<Int> { Logger.i(TAG, "Success stop Timer") }, true)
            TimerData.mIsTimerStopped = true
            saveSharedPreference()
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        TODO("Not yet implemented")
    }

    /**
     * Each start re-runs the whole setup; a null intent, as on a sticky restart, stops the service
     * before anything is registered.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        mContext = this
        Logger.i(TAG, "onStartCommand")

        if (intent == null) {
            Logger.e(TAG, "stop intent == null")
            stopSelf()
            return START_NOT_STICKY
        }

        val activityManager = mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Records in TimerData.isLaunchMainActivity whether the app's own package is on top before
        // the alert appears.
        val topActivity = activityManager.getRunningTasks(1).get(0).topActivity
        val packageName = topActivity?.packageName
        Logger.i(TAG, "Current Top Activity = $packageName")
        TimerData.isLaunchMainActivity = packageName == "com.samsung.android.watch.timer"

        TimerOngoingNotification.removeNotification(this)

        readDataFromIntent(intent)

        // A fresh preset item per start, filled from the same intent.
        mItem = TimerPresetItem()
        mItem.readFromIntent(intent)

        mIsTimerAlertStarted = true

        // Set Timer
        val timeLeftInMilliSecs = 35999999L
        // setTimer is expected to assign mTimer; the start on the next line is skipped if it is
        // still null.
        setTimer(timeLeftInMilliSecs)


        mTimer?.start()


        addNotification()

        // Only the sensor is registered here; the gesture service connects later, from
        // onSensorChanged, once a worn reading arrives.
        if (StateUtils.isShakeGestureEnabled(mContext)) {

            mSensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
            // wear-detect sensor: values[0] is 1 when worn, 0 when taken off
            mSensor = mSensorManager?.getDefaultSensor(69659, true)
            mSensorManager?.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_UI)
        }

        // initCallState must come before checkAndCallTimerAlertActivity, which reads mIsInCall to
        // choose between launching and delaying the alert screen.
        initCallState()
        initTimerAlertPlayer()
        registerInternalReceiver()
        registerReceiver()
        initAlertTimer()
        checkAndCallTimerAlertActivity()

        // The countdown screen is closed 100 ms later, after the alert launch above has been
        // requested.
        Handler().postDelayed({
            finishCountDownActivity()
        }, 100)

        return START_STICKY
    }

    override fun onSensorChanged(event: SensorEvent?) {
        // Values other than 0 or 1 are ignored. Example: a reading of 1.0 becomes 1, records worn
        // and connects; 0.0 records removed and disconnects.
        val value = event!!.values[0].toInt()
        when (value) {
            0 -> {
                TimerData.setWatchWorn(false)
                mSmartGestureSdk?.disconnectService(
                    mContext,
                    mSmartGestureCallback,
                    SmartGestureType.SHAKE
                )
                Logger.i(TAG, "smartGesture disconnected")
            }
            1 -> {
                TimerData.setWatchWorn(true)
                // Each worn reading builds a new SDK object and replaces mSmartGestureSdk, so
                // later disconnects act on the latest one.
                mSmartGestureSdk = SmartGestureSdk()
                mSmartGestureSdk!!.connectService(
                    mContext,
                    mSmartGestureCallback,
                    SmartGestureType.SHAKE
                )
                Logger.i(TAG, "smartGesture connected")
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    abstract fun addNotification()
    abstract fun readDataFromIntent(intent: Intent)
    abstract fun finishTimerAlertActivity()
    abstract fun finishCountDownActivity()
    abstract fun registerInternalReceiver()
    fun unregisterInternalReceiver() {
        // onDestroy also follows a start with a null intent, which registers nothing.
        if (this::mInternalReceiver.isInitialized) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mInternalReceiver)
        }
    }
    abstract fun initAlertTimer()
    abstract fun initTimerAlertPlayer()
    abstract fun setTimer(timeLeftInMilliSecs: Long)
    abstract fun handleScreenOn()
    abstract fun callTimerAlertActivity()
    abstract fun playTimer(phoneState: String)
    abstract fun pauseTimer(phoneState: String)

    /**
     * Pauses playback, drops the foreground notification, clears the shared started flag and asks
     * the service to stop; onDestroy does the rest of the cleanup.
     */
    fun finishTimer() {
        Logger.i(TAG, "Finish timer")
        val timerData = TimerData()
        timerData.timerAlertStarted = false
        pauseTimer(mPhoneStateExtra)
        stopForeground(true)
        mIsTimerAlertStarted = false
        stopSelf()
    }

    /**
     * Writes under key "timerState" in the private "TIMER" preferences; apply commits
     * asynchronously.
     */
    fun saveSharedPreference() {
        val timerData = TimerData()
        timerData.timerState = 4

        val activePrefs = getSharedPreferences("TIMER", Context.MODE_PRIVATE)
        val activeEditor = activePrefs.edit()

        activeEditor.putInt("timerState", TimerData().timerState)
        activeEditor.apply()
    }

    /**
     * The null checks and the isInitialized check let this run after a start that returned early
     * on a null intent; cancelling mTimer first stops further ticks.
     */
    override fun onDestroy() {
        Logger.i(TAG, "onDestroy")
        mTimer?.cancel()
        mTimer = null

        unregisterInternalReceiver()
        unregisterReceiver()

        NotificationHelper.cancel(this)
        stopForeground(true)

        mSmartGestureSdk?.disconnectService(mContext, mSmartGestureCallback, SmartGestureType.SHAKE)
        mSensorManager?.unregisterListener(this)

        super.onDestroy()
    }


    fun initCallState() {
        mIsInCall = StateUtils.isInCallState(mContext)
        Logger.i(TAG, "initial mIsInCall=${mIsInCall}, phoneState=${StateUtils.getCallState(mContext)}")
    }

    /**
     * Entering a call drops any pending resume and pauses; leaving one, after 100 ms, retries a
     * call-delayed alert screen, sets both playing flags and resumes. Example: false→true pauses,
     * and a quick true→false→true cancels the resume before it runs.
     */
    fun checkCallState() {
        val isInCallState = StateUtils.isInCallState(mContext)
        if (mIsInCall != isInCallState) {
            mIsInCall = isInCallState
            Logger.i(TAG, "changedPhoneState mIsInCall=${mIsInCall}, phoneState=${StateUtils.getCallState(mContext)}")
            if (mIsInCall) {
                // drop any pending resume while the call is active
                mHandler.removeCallbacksAndMessages(null)
                pauseTimer(mPhoneStateExtra)
            } else {
                mHandler.postDelayed({
                    if (mAlertActivityDelayedOnCall) {
                        mAlertActivityDelayedOnCall = false
                        checkAndCallTimerAlertActivity()
                    }
                    TimerData.isTimerAlertPlaying = true
                    TimerData.isCTimerAlertPlaying = true
                    playTimer(mPhoneStateExtra)
                }, 100)
            }
        }
    }

    /**
     * Screen off without AOD plus theatre mode holds the screen back with no beep; otherwise a
     * call holds it back, plays one beep and marks the call state; with neither, AOD is cleared
     * and the subclass launches the screen. Example: screen off, AOD off and theatre off falls
     * through to the call check.
     */
    open fun checkAndCallTimerAlertActivity() {
        if (!StateUtils.isScreenOn(mContext) && !TimerData.isAODRunning) {
            if (StateUtils.isTheaterModeOn(mContext)) {
                Logger.i(TAG, "Timer Alert Activity Delayed due to screen Off")
                mAlertActivityDelayedOnTheatre = true
                return
            }
        }
        if (mIsInCall) {
            Logger.i(TAG, "Timer Alert Activity Delayed due to Call")
            mAlertActivityDelayedOnCall = true
            TimerBeepPlayer(mContext).playBeepSound()
            TimerData.mWasInCallState = true
        } else {
            TimerData.isAODRunning = false
            callTimerAlertActivity()
        }
    }

    inner class CustomReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action ?: "null"
            Logger.i(TAG, "onReceive action : ${action}")
            when (intent?.action) {
                // Screen-on is the only action in the filter, so this is the only branch that
                // fires.
                Intent.ACTION_SCREEN_ON -> {
                    handleScreenOn()
                }
            }
        }
    }

    fun registerReceiver() {
        mReceiver = CustomReceiver()
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_ON)
        // Registration failures are only logged, so the start continues without the screen-on
        // hook.
        try {
            registerReceiver(mReceiver, filter)
        } catch (e: Exception) {
            Logger.e(TAG, "Exception ${e}")
        }

    }

    fun unregisterReceiver() {
        // Unregisters only when registerReceiver has assigned mReceiver; the field keeps its value
        // afterward.
        mReceiver?.let { unregisterReceiver(it) }
    }
}
