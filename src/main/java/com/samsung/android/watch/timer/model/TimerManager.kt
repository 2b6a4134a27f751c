/*
 * Runs one countdown on two tracks: a scheduled alert broadcast to TimerSecurityReceiver, and an
 * in-process CountDownTimer whose ticks feed the listener and the complication provider.
 * startTimer schedules the alert, writes state 1 into the shared TimerData, then builds and starts
 * the countdown; stopTimer tears both tracks down. The alarm manager, the java.util.Timer and the
 * PendingIntent are created lazily and nulled after cancellation, so the next schedule gets fresh
 * objects. Each tick re-reads the shared state and stops everything once it is no longer 1.
 */
package com.samsung.android.watch.timer.model

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.os.SystemClock
import com.samsung.android.watch.timer.callback.TimerManagerListener
import com.samsung.android.watch.timer.complications.TimerComplicationMessengerService
import com.samsung.android.watch.timer.complications.TimerComplicationUtils
import com.samsung.android.watch.timer.receiver.TimerSecurityReceiver
import com.samsung.android.watch.timer.utils.Logger
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

class TimerManager(
    mContext: Context,
    mTimerManagerListener: TimerManagerListener
) {
    private var mCountDownTimer: CountDownTimer? = null
    private var mAlarmManager: AlarmManager? = null
    val mContext: Context
    private val mTimerManagerListener: TimerManagerListener
    private var mTimerSender: PendingIntent? = null
    private var mTimer: Timer? = null
    fun setTimerState(state: Int) {
        // stackTrace[1] is the calling frame, so the log records who changed the state.
        Logger.i("TimerManager", "setTimerState() / state = " + state + ", " + Throwable().stackTrace[1])
        TimerData().timerState = state
    }

    fun startTimer(inputMillis: Long, remainMillis: Long, timerName: String) {

        Logger.i(
            "TimerManager",
            "startTimer() / inputMillis = $inputMillis, remainMillis = $remainMillis, timerName = $timerName / mContext =  / this = " + this
        )

        setTimerToAlarmManager(inputMillis, remainMillis, timerName)
        // 1: running
        TimerData().timerState = 1


        // setCountDownTimer must run first, because startCountDownTimer does nothing while no
        // countdown exists. setCountDownTimer keeps an existing countdown, so a new duration only
        // takes effect after cancelCountDownTimer has cleared the old one.
        setCountDownTimer(remainMillis)
        startCountDownTimer()
        TimerData().setOngoingInputMillis(inputMillis)
        updateTimerComplicationProvider()
    }

    fun updateTimerComplicationProvider() {
        TimerComplicationUtils.requestProviderUpdateIfRequired(mContext)
        TimerComplicationMessengerService.sendTimerDataUpdateBroadcast(mContext)
    }

    @Synchronized
    fun startCountDownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer!!.start()
        }
    }

    fun stopTimer() {
        Logger.i("TimerManager", "stopTimer()")
        cancelTimerToAlarmManager()
        cancelCountDownTimer()
    }

    @Synchronized
    fun cancelCountDownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer!!.cancel()
            // Nulling the reference after cancelling lets the next setCountDownTimer build a
            // countdown for the new duration.
            mCountDownTimer = null
        }
        updateTimerComplicationProvider()
    }

    fun cancelTimerToAlarmManager() {
        Logger.i(
            "TimerManager",
            "cancelTimerToAlarmManager() / mContext = " + mContext + " / this = " + this + " / mAlarmManager = " + mAlarmManager
        )
        // If either object is missing, fresh ones are created here. A brand-new Timer has nothing
        // scheduled, so cancelling it discards nothing.
        if (mAlarmManager == null || mTimer == null) {
            initTimerSchedulingObject()
        }

        if (mTimer != null) {
            Logger.i("TimerManager", "cancelTimerToAlarmManager() / mTimerTask = ")
            // A cancelled java.util.Timer cannot schedule again, which is why
            // clearTimerSchedulingObject drops it below.
            mTimer!!.cancel()
        }
        // The rebuilt PendingIntent uses the same request code, action, package and component as
        // the scheduled one. Extras play no part in PendingIntent matching, so it still cancels
        // the pending alarm.
        if (mTimerSender == null) {
            mTimerSender = PendingIntent.getBroadcast(
                mContext, 0,
                Intent(TimerSecurityReceiver.ACTION_EXPLICIT_TIMER_ALERT)
                    .setPackage("com.samsung.android.app.wear.TIMER")
                    .setComponent(
                        ComponentName(
                            mContext, TimerSecurityReceiver::class.java
                        )
                    ),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        if (mAlarmManager != null && mTimerSender != null) {
            Logger.i("TimerManager", "cancelTimerToAlarmManager() / mTimerSender = $mTimerSender")
            mAlarmManager!!.cancel(mTimerSender!!)
        }
        // Dropping both references makes the next setTimerToAlarmManager call
        // initTimerSchedulingObject and obtain a Timer that can schedule.
        clearTimerSchedulingObject()
        mTimerSender = null
    }

    fun clearTimerSchedulingObject() {
        Logger.i("TimerManager", "clearTimerSchedulingObject()")
        mAlarmManager = null
        mTimer = null
    }

    fun updateTime(millisUntilFinished: Long) {
        mTimerManagerListener.onUpdateTime(millisUntilFinished)
        updateTimerComplicationProvider()
    }

    fun setTimerToAlarmManager(inputMillis: Long, remainMillis: Long, timerName: String?) {
        if (mAlarmManager == null) {
            initTimerSchedulingObject()
        }

        Logger.i("TimerManager", "timerName" + timerName)

        val timerIntent = Intent(TimerSecurityReceiver.ACTION_EXPLICIT_TIMER_ALERT)
        timerIntent.putExtra("com.samsung.android.app.wear.timer.TIMER_ALERT_INPUT_MILLIS", inputMillis)
        timerIntent.setPackage("com.samsung.android.app.wear.TIMER")
        timerIntent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND or Intent.FLAG_RECEIVER_NO_ABORT)
        timerIntent.setComponent(ComponentName(mContext, TimerSecurityReceiver::class.java))

        // Because of FLAG_UPDATE_CURRENT and request code 0, any existing matching PendingIntent
        // is reused, and its extras are replaced with the new input millis.
        mTimerSender = PendingIntent.getBroadcast(
            mContext, 0, timerIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        // Short remaining times are handled by a local Timer instead of an alarm
        if (remainMillis >= 4900) {
            if (mAlarmManager != null) {
                // This exact alarm runs on the elapsed-realtime clock and wakes the device. For
                // example, remainMillis 60,000 fires one minute after now.
                mAlarmManager!!.setExactAndAllowWhileIdle(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + remainMillis,
                    mTimerSender!!
                )
            }
        } else {
            // For example, remainMillis 3,000 sends the broadcast from the Timer thread after 3 s.
            // A value of 0 or below schedules nothing, so no alert is sent.
            if (mTimer != null && (remainMillis > 0)) {
                mTimer!!.schedule(object : TimerTask() {
                    override fun run() {
                        mContext.sendBroadcast(timerIntent)
                        // cancelCountDownTimer is synchronized, so this background-thread call
                        // cannot interleave with the synchronized set or start calls.
                        cancelCountDownTimer()
                    }
                }, remainMillis)
            }
        }

        Logger.i(
            "TimerManager",
            "setTimerToAlarmManager() / mContext =" + mContext + " / this = " + this + " / inputMillis = " + inputMillis + " / remainMillis = " + remainMillis + " / mAlarmManager = " + mAlarmManager + " / mTimerSender = " + mTimerSender
        )
    }

    fun initTimerSchedulingObject() {
        Logger.i("TimerManager", "initTimerSchedulingObject()")
        mAlarmManager = mContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
        mTimer = Timer()
    }

    @Synchronized
    fun setCountDownTimer(millis: Long) {
        Logger.i("TimerManager", "setCountDownTimer() / time= $millis")

        // The tick interval is the duration divided by 1,000, clamped to 10–50 ms. For example,
        // 60,000 ms gives 60, which is capped to 50; 5,000 ms gives 5, which is raised to 10;
        // 30,000 ms stays 30.
        var countDownInterval = millis / 1000L
        if (countDownInterval > 50L) {
            countDownInterval = 50L
        } else if (countDownInterval < 10L) {
            countDownInterval = 10L
        }
        if (mCountDownTimer == null) {
            mCountDownTimer = NoLeakCountDownTimer(this, millis, countDownInterval)
        }
    }


    /**
     * Holds the manager only through a WeakReference, so a countdown that is still ticking does
     * not keep the manager reachable. Each callback therefore checks for null first.
     */
    class NoLeakCountDownTimer
        (manager: TimerManager, millis: Long, countDownInterval: Long) :
        CountDownTimer(
            millis,
            countDownInterval
        ) {
        val mManager: WeakReference<TimerManager>
        override fun onTick(millisUntilFinished: Long) {
            val manager: TimerManager? = mManager.get()

            // If the shared state has left 1 elsewhere, the tick stops both the alarm and the
            // countdown instead of publishing a time.
            if (TimerData().timerState != 1) {
                Logger.i("TimerManager", "onTick is called in state = " + TimerData().timerState)
                if (manager != null)
                    manager.stopTimer()
                return
            }

            if (manager != null) {
                manager.updateTime(millisUntilFinished)
                val curTimerState = TimerData().timerState
                if (curTimerState != 1 && manager.mCountDownTimer != null) {
                    Logger.i("TimerManager", "CountDownTimer onTick() / setTimerState(TimerManager.STARTED)")
                }
            }
        }

        override fun onFinish() {
            Logger.i("TimerManager", "CountDownTimer onFinish()")
            val manager: TimerManager? = mManager.get()
            if (manager != null) {
                // Only the remaining time and the complications are updated here; the alert itself
                // comes from the scheduled broadcast.
                TimerData().remainMillis = 0
                manager.updateTimerComplicationProvider()
            }
        }

        init {
            mManager = WeakReference<TimerManager>(manager)
        }
    }

    companion object {
        var sElapsedMillis: Long = 0
        var sCElapsedMillis: Long = 0
    }

    init {
        this.mContext = mContext
        this.mTimerManagerListener = mTimerManagerListener
    }
}
