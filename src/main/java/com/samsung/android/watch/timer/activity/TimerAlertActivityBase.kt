/*
 * Shows a full-screen alert when a timer expires. The user answers it by dragging out of a dismiss
 * or restart handle, by turning the bezel, by pressing a hardware key, or, with TalkBack on, by
 * tapping a button. A touch inside a handle sets mDismissPress or mRestartPress and
 * mTrackingEnable. Later move events are turned into a distance from that handle's centre, which
 * either grows a fill circle or, past 0.65 of mTargetRadius, calls finishTimer or restartTimer.
 * Rotary input reuses the same press flags through mWheelCount, which steps by one per scroll
 * event and acts at -2 or 2. reset() returns all of this shared state, and the idle pulse/sweep
 * cycle, to rest. onResume starts the countdown and key capture, onStop cancels the countdown, and
 * onDestroy undoes the registrations.
 */
package com.samsung.android.watch.timer.activity

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.wearable.input.RotaryEncoderHelper
import com.samsung.android.view.SemWindowManager
import com.samsung.android.watch.timer.R
import com.samsung.android.watch.timer.model.TimerData
import com.samsung.android.watch.timer.model.TimerOngoingNotification
import com.samsung.android.watch.timer.utils.HepticFeedBack
import com.samsung.android.watch.timer.utils.Logger
import com.samsung.android.watch.timer.utils.StateUtils
import com.samsung.android.watch.timer.utils.TimerSALoggingUtils
import com.samsung.android.watch.timer.view.AlertClearCircleImageView
import com.samsung.android.watch.timer.view.PowerController
import com.samsung.android.watch.timer.view.TimerAlertSweepView
import com.samsung.android.watch.timer.view.TimerAlertTimeView

import kotlin.math.roundToInt

private const val TAG = "TimerAlertActivityBase"

/**
 * Abstract: subclasses supply seven hooks (updateContentDescription, initBtn, acquireDim(),
 * setTimer, registerInternalReceiver, finishTimer and restartTimer), while this class owns the
 * views, gestures, receivers and key capture.
 */
abstract class TimerAlertActivityBase : FragmentActivity() {

    private var mTimerNameView: TextView? = null
    /**
     * Created only by startSweepAnimation, which runs only when the bezel is enabled; while it is
     * null, the safe calls in reset and startPressWave do nothing, so the pulse/sweep cycle is
     * never rescheduled.
     */
    private var mSwipeAnimationHandler: Handler? = null
    /**
     * Counts runs of mSwipeRunnable; with the bezel enabled, runs 1, 4, 7 and so on play the sweep
     * and the runs between them play the handle pulse.
     */
    private var mSwipeAnimationCount: Int = 0
    private var mIsBezelEnabled = false
    /**
     * Read once in onCreate. It chooses between the custom gesture handling in dispatchTouchEvent
     * and plain click listeners, and it also turns rotary input off.
     */
    private var mIsTalkBackEnabled = false
    private var mReceiver: AlertReceiver? = null
    /**
     * Never assigned in this class; unregisterInternalReceiver checks isInitialized first, so an
     * activity that never sets it can still be destroyed.
     */
    lateinit var mInternalReceiver: BroadcastReceiver
    private var mInitialWasScreenOn = false
    val mPowerController = PowerController()
    var mTimerTimeView: TimerAlertTimeView? = null
        private set
    var mTimerAlertTime: LinearLayout? = null
        private set
    /**
     * alertStart starts whatever this holds after setTimer returns, and onStop cancels and clears
     * it, so each resume runs a fresh countdown.
     */
    var mTimer: CountDownTimer? = null
    var mIsTimerStopped = false
        private set
    /**
     * Subtracted from a fixed constant in alertStart, so a larger value gives a shorter countdown.
     */
    var mElapsedMillis: Long = 0

    private lateinit var mAnimationTargetCircleDismiss: AlertClearCircleImageView
    private lateinit var mAnimationTargetCircleRestart: AlertClearCircleImageView
    private lateinit var mRepeatHandleAnimation: AnimationSet
    private lateinit var mDismissBaseTargetCircle: RelativeLayout
    private lateinit var mRestartBaseTargetCircle: RelativeLayout
    private lateinit var mDismissClearTargetCircle: AlertClearCircleImageView
    private lateinit var mRestartClearTargetCircle: AlertClearCircleImageView
    private lateinit var mRepeatLayout: FrameLayout
    private lateinit var mDismissLayout: FrameLayout
    private lateinit var mSweepView: TimerAlertSweepView
    private var mAlertLayout: ConstraintLayout? = null
    /**
     * Set by startPressWave and cleared on pointer up and by reset; ACTION_MOVE events change the
     * fill only while it is true.
     */
    private var mTrackingEnable = false
    /**
     * At most one press flag is true: isHandleSelected writes both together, reset clears both,
     * and setWheelCount sets one only when both are false.
     */
    private var mDismissPress = false
    private var mRestartPress = false
    /**
     * The initial centres set in onCreate are overwritten by isHandleSelected on every touch down,
     * before getTargetDistance reads them.
     */
    private var mDismissCenter_x = 0
    private var mDismissCenter_y = 0
    private var mRestartCenter_x = 0
    private var mRestartCenter_y = 0
    /**
     * Divides every drag distance into a ratio and scales the fill radius in setClearTargetCircle.
     */
    private var mTargetRadius = 0
    /**
     * Signed bezel step count: negative moves toward dismiss, positive toward restart, and reset
     * sets it back to 0.
     */
    private var mWheelCount = 0
    private var mHandler: Handler? = null

    /**
     * Posted by initHandler 1800 ms after the latest rotary event, so a bezel gesture that stops
     * short of ±2 snaps back.
     */
    private val mFinishWheelRunnable: Runnable = object : Runnable {
        override fun run() {
            reset()
        }
    }

    private val mSwipeRunnable: Runnable = object : Runnable {
        override fun run() {
            mSwipeAnimationCount++
            if (mSwipeAnimationCount % 3 == 1 && mIsBezelEnabled) {
                mAnimationTargetCircleDismiss.clearAnimation()
                mAnimationTargetCircleRestart.clearAnimation()
                mSweepView.stop()
                mSweepView.setVisibility(View.VISIBLE)
                mSweepView.start()
                mSwipeAnimationHandler?.postDelayed(this, 1000)
            } else {
                mAnimationTargetCircleDismiss.startAnimation(mRepeatHandleAnimation)
                mAnimationTargetCircleRestart.startAnimation(mRepeatHandleAnimation)
                mSwipeAnimationHandler?.postDelayed(this, 2000)
            }
        }
    }

    /**
     * Registered with LocalBroadcastManager in onCreate and removed in onDestroy; it finishes the
     * activity without calling finishTimer.
     */
    private val mFinishActivity: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent,
        ) {
            Logger.i(TAG, "Finish Activity")
            finish()
        }
    }

    /**
     * Registered through the context for screen-off and the finish action, but only screen-off has
     * a branch here, so a finish broadcast arriving through this receiver is only logged.
     */
    inner class AlertReceiver : BroadcastReceiver() {
        override fun onReceive(
            context: Context?,
            intent: Intent?,
        ) {
            Logger.i(TAG, "onReceive action : ${intent?.action ?: "null"}")
            when (intent?.action) {
                Intent.ACTION_SCREEN_OFF -> {
                    // Without the extra, the value is -1, which never matches the palm-touch check
                    // below.
                    val reason = intent?.getIntExtra("reason", -1)
                    // reason 6: screen turned off by palm touch
                    if (reason == 6) {
                        Logger.i(TAG, "SCREEN_OFF by PALM TOUCH")
                        finishTimer()
                    }
                }
            }
        }
    }

    /**
     * Order matters here: makeHandleAnimation must run before the pulse starts, because
     * mRepeatHandleAnimation is lateinit, and every lateinit view must be found before reset,
     * showTarget or the swipe runnable can touch it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.timer_alert_actvity_layout)
        setWindowOnTop()
        registerInternalReceiver()
        registerReceiver()
        // Sets the flag on a newly built TimerData that is not kept afterwards.
        TimerData().apply {
            timerAlertStarted = true
        }
        mIsTalkBackEnabled = StateUtils.isTalkBackEnabled(this)
        mInitialWasScreenOn = mPowerController.getScreenOnState(this)
        Logger.i(TAG, "mInitialWasScreenOn=${mInitialWasScreenOn}")
        // Delegates to the subclass, which may pass its own tag and timeout to acquireDim(tag,
        // timeOut).
        acquireDim()
        TimerSALoggingUtils.insertSaLog("004")
        mTargetRadius = resources.getDimensionPixelOffset(R.dimen.dismiss_restart_target_circle_radius)

        mAnimationTargetCircleDismiss = findViewById(R.id.animTargetCircle_dismiss)
        mAnimationTargetCircleRestart = findViewById(R.id.animTargetCircle_restart)
        mDismissBaseTargetCircle = findViewById(R.id.dismiss_target_base_circle)
        mRestartBaseTargetCircle = findViewById(R.id.restart_target_base_circle)
        mAlertLayout = findViewById(R.id.alert_layout)

        makeHandleAnimation()

        mAnimationTargetCircleDismiss.startAnimation(mRepeatHandleAnimation)
        mAnimationTargetCircleRestart.startAnimation(mRepeatHandleAnimation)

        mDismissClearTargetCircle = findViewById(R.id.clearTargetCircle_dismiss)
        mRestartClearTargetCircle = findViewById(R.id.clearTargetCircle_restart)
        mTimerNameView = findViewById(R.id.timer_name)

        // The bezel counts as enabled when the touch bezel setting is on or the hardware bezel is
        // supported, and mSweepView is looked up only in that case.
        mIsBezelEnabled = StateUtils.isTouchBezelEnabled(this) || StateUtils.isHWBezelSupported
        Logger.i(TAG, "Bezel Enabled : " + mIsBezelEnabled)
        if (mIsBezelEnabled) {
            mSweepView = findViewById(R.id.sweep_view)
            startSweepAnimation()
        }

        // Both fill circles start hidden. showTarget and setClearTargetCircle make them visible,
        // and reset hides them again.
        mDismissClearTargetCircle.setImageResource(R.drawable.timer_dismiss_handle_press_full_alert)
        mRestartClearTargetCircle.setImageResource(R.drawable.timer_dismiss_handle_press_full_alert)
        mDismissClearTargetCircle.setVisibility(View.INVISIBLE)
        mRestartClearTargetCircle.setVisibility(View.INVISIBLE)

        val dm = DisplayMetrics().also { windowManager.defaultDisplay.getMetrics(it) }

        mRepeatLayout = findViewById(R.id.restart_layout)
        mDismissLayout = findViewById(R.id.dismiss_layout)
        // Screen readers hear the label followed by the word for button.
        mDismissLayout.contentDescription =
            (getString(R.string.dismiss_text) + ", " + getString(R.string.button))
        mRepeatLayout.contentDescription =
            (getString(R.string.repeat_text) + ", " + getString(R.string.button))

        // Runs after both button layouts are found, so the subclass can configure them.
        initBtn()

        mDismissCenter_x = resources.getDimension(R.dimen.dismiss_snooze_left_right_center).toInt()
        mDismissCenter_y = dm.heightPixels / 2
        val alertTimerView = findViewById<View>(R.id.timer_alert_hms)

        // The time view is built and pointed at the inflated container, and the time view's
        // description starts at zero elapsed time.
        mTimerTimeView = TimerAlertTimeView(applicationContext)
        mTimerAlertTime = alertTimerView.findViewById(R.id.timer_alert_timeview)
        mTimerAlertTime?.contentDescription = updateContentDescription(0L)
        mTimerTimeView?.init(alertTimerView)
        TimerOngoingNotification.removeNotification(this.applicationContext)
        mTimerNameView?.text = getTimerName()

        LocalBroadcastManager.getInstance(this)
            .registerReceiver(
                mFinishActivity,
                IntentFilter(
                    "com.samsung.android.app.wear.timer.TIMER_ACTIVITY_FINISH"
                )
            )

        TimerSALoggingUtils.insertSaLog("004", "event0054")

        // Click listeners are needed only with TalkBack, because otherwise dispatchTouchEvent
        // consumes down, move and up without passing them to the views.
        if(mIsTalkBackEnabled) {
            mDismissLayout.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    // Unlike the drag dismissal, this tap always attempts launchMainActivity,
                    // without checking the should_timer_launch_from_alert preference.
                    finishTimer()
                    launchMainActivity()
                }
            })

            mRepeatLayout.setOnClickListener (object : View.OnClickListener {
                override fun onClick(v: View) {
                    restartTimer()
                }
            })
        }
    }

    /**
     * Called with 0 in onCreate to label the time view; the subclass builds the text from the
     * elapsed milliseconds.
     */
    abstract fun updateContentDescription(elapsedMillis: Long): String?

    fun getTimerName(): String? {
        // Reads timerName from the TIMER preferences and falls back to the time-up string when no
        // name is stored.
        return getSharedPreferences(
            "TIMER", Context.MODE_PRIVATE).getString(
            "timerName", getString(R.string.timeUp))
    }

    /**
     * Runs in onCreate and again on every onResume, so the alert turns the screen on and shows
     * over the lock screen each time it returns.
     */
    fun setWindowOnTop() {
        getWindow().addFlags(
            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON)
        setShowWhenLocked(true)
    }

    abstract fun initBtn()

    abstract fun acquireDim()

    /**
     * Posting to the content view defers the acquire until the view's queue runs; a null tag
     * throws when the posted runnable executes.
     */
    open fun acquireDim(tag: String?, timeOut: Int) {
        findViewById<View>(android.R.id.content).post(object : Runnable {
            override fun run() {
                mPowerController.acquireDim(this@TimerAlertActivityBase, tag!!, timeOut)
            }
        })
    }

    /**
     * The release waits 150 ms on a Handler bound to the calling thread; because onDestroy calls
     * it, the release happens after destruction.
     */
    open fun releaseDim() {
        Handler().postDelayed({
            mPowerController.releaseDim()
        }, 150)
    }

    /**
     * The first post runs at once, raising mSwipeAnimationCount to 1 and so starting with a sweep.
     */
    fun startSweepAnimation() {
        mSwipeAnimationHandler = Handler(Looper.getMainLooper())
        mSwipeAnimationHandler?.post(mSwipeRunnable)
    }

    fun showTarget() {
        Logger.i(TAG, "showTarget")
        // The pressed side's fill circle grows from 0.2 to full scale about its centre while
        // fading in over 400 ms; fillAfter keeps it at full size and opacity afterwards.
        val scaleAnimation =
            ScaleAnimation(0.2f, 1f, 0.2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        val fadeAnim = AlphaAnimation(0.0f, 1.0f)
        val translateInAnimSet = AnimationSet(true)
        translateInAnimSet.addAnimation(scaleAnimation)
        translateInAnimSet.addAnimation(fadeAnim)
        translateInAnimSet.duration = 400L

        translateInAnimSet.setInterpolator(
            AnimationUtils.loadInterpolator(
                this, android.R.anim.decelerate_interpolator))
        translateInAnimSet.setFillAfter(true)

        // Both pulses stop even when neither press flag is set; in that case no fill circle
        // appears.
        mAnimationTargetCircleDismiss.clearAnimation()
        mAnimationTargetCircleRestart.clearAnimation()

        if (mDismissPress) {
            mDismissClearTargetCircle.clearAnimation()
            mDismissClearTargetCircle.setVisibility(View.VISIBLE)
            mDismissClearTargetCircle.startAnimation(translateInAnimSet)
            // The unpressed button drops to 25% opacity and its pulse is hidden, leaving only the
            // chosen side emphasised.
            mRepeatLayout.setAlpha(0.25f)
            mAnimationTargetCircleRestart.setVisibility(View.INVISIBLE)
        } else if (mRestartPress) {
            mRestartClearTargetCircle.clearAnimation()
            mRestartClearTargetCircle.setVisibility(View.VISIBLE)
            mRestartClearTargetCircle.startAnimation(translateInAnimSet)
            mDismissLayout.setAlpha(0.25f)
            mAnimationTargetCircleDismiss.setVisibility(View.INVISIBLE)
        }
    }

    /**
     * With TalkBack off, down, move and up return true without calling super, so no view receives
     * them; other actions pass through. A down outside both handles is still consumed, but
     * tracking does not start.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if(!mIsTalkBackEnabled) {
            val action = event.getAction()
            val x = event.getX().roundToInt()
            val y = event.getY().roundToInt()

            Logger.i(TAG, "onTouchEvent  action = " + action)

            when (action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                    val isInCircle = isHandleSelected(x, y)
                    Logger.i(TAG, "isInCircle = " + isInCircle)
                    if (isInCircle) {
                        startPressWave()
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    if (mTrackingEnable) {
                        // Uses the unrounded coordinates, unlike the handle hit test.
                        val distance = getTargetDistance(event.getX(), event.getY())
                        processMoveEvent(distance)
                    }
                    return true
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_POINTER_UP -> {
                    // Shrinks each fill circle's inner radius to zero before reset hides the
                    // circles.
                    mDismissClearTargetCircle.clearInnerCircle(0f, mDismissPress)
                    mRestartClearTargetCircle.clearInnerCircle(0f, mRestartPress)
                    reset()
                    mTrackingEnable = false
                    return true
                }

                else -> return super.dispatchTouchEvent(event)
            }
            return true
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onPause() {
        super.onPause()
        // Hands the hardware keys back to the system while the alert is not in front; onResume
        // requests them again.
        requestSystemKeyEvents(false)
    }

    fun alertStart() {
        Logger.i(TAG, "alertStart")
        // With mElapsedMillis at 5000, the countdown length is 359999990 − 5000 = 359994990 ms.
        val alarmTimer: Long = 359999990 - mElapsedMillis
        setTimer(alarmTimer)
        mTimer?.start()
    }

    abstract fun setTimer(alarmTimer: Long)

    /**
     * Called once from onCreate; the inner two-argument call resolves to Context.registerReceiver,
     * not to this method.
     */
    fun registerReceiver() {
        mReceiver = AlertReceiver()
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction("com.samsung.android.app.wear.timer.TIMER_ACTIVITY_FINISH")
        registerReceiver(mReceiver, filter)
    }

    abstract fun registerInternalReceiver()

    fun unregisterReceiver() {
        if (mReceiver != null) {
            // Resolves to Context.unregisterReceiver; the null check skips it when
            // registerReceiver never ran.
            unregisterReceiver(mReceiver)
        }
    }

    /**
     * Shared by touch down and the first bezel step: it enables tracking, aligns the base circles,
     * shows the target, cancels the pending pulse/sweep run, then vibrates.
     */
    fun startPressWave() {
        TimerSALoggingUtils.insertSaLog("004", "event0025")
        mTrackingEnable = true
        setBaseCirclePosition()
        showTarget()
        mSwipeAnimationHandler?.removeCallbacks(mSwipeRunnable)
        HepticFeedBack.playVibBtn(this)
    }

    fun setBaseCirclePosition() {
        // Half of the dismiss base circle's width is used as the offset for both base circles.
        val distance = mDismissBaseTargetCircle.width / 2
        val buttonLocation = IntArray(2)
        val dismissX: Int
        val dismissY: Int
        val repeatX: Int
        val repeatY: Int
        mDismissLayout.getLocationOnScreen(buttonLocation)
        dismissX = buttonLocation[0]
        dismissY = buttonLocation[1]
        // Translation = button screen position + half the button width − half the circle width. A
        // 100 px circle over a 60 px button at x 20 gives 20 + 30 − 50 = 0. The vertical offset
        // also uses the button width.
        mDismissBaseTargetCircle.setTranslationX((-distance + dismissX + (mDismissLayout.width / 2)).toFloat())
        mDismissBaseTargetCircle.setTranslationY((dismissY - distance + mDismissLayout.width / 2).toFloat())

        mRepeatLayout.getLocationOnScreen(buttonLocation)
        repeatX = buttonLocation[0]
        repeatY = buttonLocation[1]

        mRestartBaseTargetCircle.setTranslationX((-distance + repeatX + mRepeatLayout.width / 2).toFloat())
        mRestartBaseTargetCircle.setTranslationY((repeatY - distance + mRepeatLayout.width / 2).toFloat())
    }

    /**
     * Below the threshold, only the visuals change. Past it, dismiss calls finishTimer and opens
     * the main activity only if the preference is true, while restart calls restartTimer.
     */
    fun processMoveEvent(distance: Int) {
        if (isThresholdReached(distance)) {
            HepticFeedBack.playVibAlertScreen(this)
            if (mDismissPress) {
                TimerSALoggingUtils.insertSaLog("004", "event0023")
                finishTimer()
                val sharedPref: SharedPreferences =
                    getSharedPreferences("TIMER", Context.MODE_PRIVATE)
                val should_timer_launch_from_alert: Boolean =
                    sharedPref.getBoolean("should_timer_launch_from_alert", false)
                if (should_timer_launch_from_alert)
                    launchMainActivity()
            } else if (mRestartPress) {
                TimerSALoggingUtils.insertSaLog("004", "event0024")
                restartTimer()
            }
        } else {
            updateMovingCircle(distance)
        }
    }

    /**
     * The parameter shadows the field of the same name. The visual update runs at once, while the
     * ±2 actions wait 400 ms, the same length as the fill animation started by
     * updateCircleAnimForBezel.
     */
    fun processMoveEventForBezel(mWheelCount: Int) {
        updateMovingCircleForBezel(mWheelCount)
        if (mWheelCount == -2) {
            Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                override fun run() {
                    HepticFeedBack.playVibAlertScreen(this@TimerAlertActivityBase)
                    TimerSALoggingUtils.insertSaLog("004", "event0023")
                    finishTimer()
                    val sharedPref = getSharedPreferences("TIMER", Context.MODE_PRIVATE)
                    val should_timer_launch_from_alert: Boolean =
                        sharedPref.getBoolean("should_timer_launch_from_alert", false)
                    if (should_timer_launch_from_alert)
                        launchMainActivity()
                }
            }, 400)
        } else if (mWheelCount == 2) {
            Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                override fun run() {
                    TimerSALoggingUtils.insertSaLog("004", "event0024")
                    restartTimer()
                }
            }, 400)
        }
    }

    abstract fun finishTimer()
    abstract fun restartTimer()

    fun unregisterInternalReceiver() {
        if (this::mInternalReceiver.isInitialized) {
            val localBroadcastManager = LocalBroadcastManager.getInstance(this)
            localBroadcastManager.unregisterReceiver(mInternalReceiver)
        }
    }

    /**
     * Each button's centre is its top-left corner plus the press radius, so the button is treated
     * as a square of side 2 × radius. With a radius of 40 and a corner at (10, 150), the centre is
     * (50, 190). The stored centres are what getTargetDistance measures from later.
     */
    fun isHandleSelected(x: Int, y: Int): Boolean {
        val buttonLocation = IntArray(2)
        mDismissLayout.getLocationOnScreen(buttonLocation)
        val distance = resources.getDimensionPixelOffset(R.dimen.dismiss_snooze_circle_radius)
        mDismissCenter_x = buttonLocation.get(0) + distance
        mDismissCenter_y = buttonLocation.get(1) + distance
        mRepeatLayout.getLocationInWindow(buttonLocation)
        mRestartCenter_x = buttonLocation.get(0) + distance
        mRestartCenter_y = buttonLocation.get(1) + distance
        // negative when the pointer is inside the restart button
        val restartCircle =
            ((x - mRestartCenter_x) * (x - mRestartCenter_x) + (y - mRestartCenter_y) * (y - mRestartCenter_y) - (distance * distance))
        // negative when the pointer is inside the dismiss button
        val dismissCircle = (x - mDismissCenter_x) * (x - mDismissCenter_x) +
                (y - mDismissCenter_y) * (y - mDismissCenter_y) - (distance * distance)
        // Dismiss is tested first, so a point inside both circles counts as dismiss. With radius
        // 40 and centre (50, 190), a touch at (70, 200) gives 400 + 100 − 1600 = −1100, which is
        // inside.
        if (dismissCircle < 0) {
            mDismissPress = true
            mRestartPress = false
        } else if (restartCircle < 0) {
            mDismissPress = false
            mRestartPress = true
        } else {
            mDismissPress = false
            mRestartPress = false
        }
        return mDismissPress || mRestartPress
    }

    /**
     * With mTargetRadius 100, a distance of 65 triggers the action and 64 does not.
     */
    fun isThresholdReached(distance: Int): Boolean {
        val touchThreshold = 0.65
        val ratio = distance / mTargetRadius.toDouble()
        return ratio >= touchThreshold
    }

    /**
     * Returns the straight-line distance in pixels, truncated to Int. Whenever dismiss is not
     * pressed it measures from the restart centre.
     */
    fun getTargetDistance(x: Float, y: Float): Int {
        var distance = 0
        if (mDismissPress) {
            distance = Math.sqrt(
                ((x - mDismissCenter_x) * (x - mDismissCenter_x) + (y - mDismissCenter_y) * (y - mDismissCenter_y)).toDouble()
            )
                .toInt()
        } else {
            distance = Math.sqrt(
                ((x - mRestartCenter_x) * (x - mRestartCenter_x) + (y - mRestartCenter_y) * (y - mRestartCenter_y)).toDouble()
            )
                .toInt()
        }
        return distance
    }

    /**
     * Only reached with a ratio below 0.65. Ratio 0.3 gives timerAlpha 0.6, alert opacity 0.4 +
     * 0.5 × 0.6 = 0.7, and the other button 0.15. Ratio 0 gives 0.85 and 0.225.
     */
    fun updateMovingCircle(distance: Int) {
        val ratio = distance / mTargetRadius.toDouble()
        val alertAlpha: Float
        val timerAlpha: Float
        timerAlpha = (0.9 - ratio).toFloat()
        alertAlpha = (0.4 + 0.5 * (0.9 - ratio)).toFloat()
        mAlertLayout?.alpha = alertAlpha
        if (mDismissPress) {
            setClearTargetCircle(mDismissClearTargetCircle, ratio, true)
            mRepeatLayout.alpha = timerAlpha / 4.0f
        } else if (mRestartPress) {
            setClearTargetCircle(mRestartClearTargetCircle, ratio, false)
            mDismissLayout.alpha = timerAlpha / 4.0f
        }
    }

    fun updateCircleAnimForBezel(isDismiss:Boolean) {
        // Drives the fill ratio from 0 to 1 over 400 ms; both branches draw the circle as pressed.
        val animator = ValueAnimator.ofFloat(0.0f,1.0f)
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val value = animation.getAnimatedValue() as Float
                if (isDismiss) {
                    setClearTargetCircle(mDismissClearTargetCircle, value.toDouble(), true)
                } else {
                    setClearTargetCircle(mRestartClearTargetCircle, value.toDouble(), true)
                }
            }
        })
        animator.setDuration(400)
        animator.start()
    }

    /**
     * Step table: 0 resets; ±1 shows an empty fill on that side and dims the other button to 0.25
     * and the alert to 0.75; ±2 starts the fill animation. Counts beyond ±2 match no branch and
     * leave the visuals unchanged.
     */
    fun updateMovingCircleForBezel(mWheelCount: Int) {
        if(mWheelCount == 0) { //initial position
            reset()
        } else if (mWheelCount == -1) { //dismiss
            setClearTargetCircle(mDismissClearTargetCircle, 0.0, true)
            mRepeatLayout.alpha = 0.25f
            mAlertLayout?.alpha = 0.75f
        } else if (mWheelCount == -2) {
            updateCircleAnimForBezel(true)
            setClearTargetCircle(mDismissClearTargetCircle, 1.0, false)
            mRepeatLayout.alpha = 0.0f
            mAlertLayout?.alpha = 0.5f
        } else if(mWheelCount == 1) { //restart
            setClearTargetCircle(mRestartClearTargetCircle, 0.0, true)
            mDismissLayout.alpha = 0.25f
            mAlertLayout?.alpha = 0.75f
        } else if(mWheelCount == 2) {
            updateCircleAnimForBezel(false)
            setClearTargetCircle(mRestartClearTargetCircle, 1.0, true)
            mDismissLayout.alpha = 0.25f
            mAlertLayout?.alpha = 0.75f
        }
    }

    /**
     * Restores the idle screen from any drag or bezel state: fill circles hidden, buttons and
     * alert fully opaque, pulses visible, flags and mWheelCount cleared.
     */
    fun reset() {
        Logger.i(TAG, "reset()")
        mRestartClearTargetCircle.clearAnimation()
        mRestartClearTargetCircle.setVisibility(View.INVISIBLE)
        mDismissClearTargetCircle.clearAnimation()
        mDismissClearTargetCircle.setVisibility(View.INVISIBLE)
        mRepeatLayout.setVisibility(View.VISIBLE)
        mDismissLayout.setVisibility(View.VISIBLE)
        mRepeatLayout.setAlpha(1f)
        mDismissLayout.setAlpha(1f)
        mAlertLayout?.alpha = 1f
        mAnimationTargetCircleRestart.setVisibility(View.VISIBLE)
        mAnimationTargetCircleDismiss.setVisibility(View.VISIBLE)
        // Removing before posting keeps a single copy of the pulse/sweep cycle queued, so repeated
        // resets do not run it in parallel.
        mSwipeAnimationHandler?.removeCallbacks(mSwipeRunnable)
        mSwipeAnimationHandler?.post(mSwipeRunnable)
        mDismissPress = false
        mRestartPress = false
        mTrackingEnable = false
        mWheelCount = 0
    }

    fun setClearTargetCircle(targetCircle: AlertClearCircleImageView, ratio: Double,
                             pressed: Boolean) {
        if (targetCircle.visibility != View.VISIBLE) {
            targetCircle.visibility = View.VISIBLE
        }
        // The inner radius is mTargetRadius × ratio, so a radius of 100 at ratio 0.4 draws 40 px.
        targetCircle.clearInnerCircle(mTargetRadius.toFloat() * ratio.toFloat(), pressed)
    }

    /**
     * Builds the idle pulse shared by both handles: the scale grows 1 to 1.584 about the centre
     * over 1200 ms, the fade runs 0.8 to 0 over 600 ms starting 600 ms in, both repeat without
     * end, and the whole set waits 600 ms first.
     */
    fun makeHandleAnimation() {
        Logger.i(TAG, "makeHandleAnimation")
        val scaleInterpolator: Interpolator = PathInterpolator(0.33f, 0.0f, 0.3f, 1.0f)
        val mainScaleInterpolator: Interpolator = PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f)
        // Without a shared interpolator, each child keeps its own curve.
        mRepeatHandleAnimation = AnimationSet(false /* shareInterpolator */)
        val scaleAnimation = ScaleAnimation(1f, 1.584f, 1f, 1.584f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f)
        scaleAnimation.duration = 1200L
        scaleAnimation.setInterpolator(scaleInterpolator)
        scaleAnimation.repeatCount = -1
        scaleAnimation.repeatMode = Animation.RESTART
        val fadeAnimation = AlphaAnimation(0.8f, 0.0f)
        fadeAnimation.startOffset = 600L
        scaleAnimation.setInterpolator(mainScaleInterpolator)
        fadeAnimation.duration = 600L
        fadeAnimation.repeatCount = -1
        fadeAnimation.repeatMode = Animation.RESTART
        mRepeatHandleAnimation.startOffset = 600L
        mRepeatHandleAnimation.addAnimation(scaleAnimation)
        mRepeatHandleAnimation.addAnimation(fadeAnimation)
    }

    fun launchMainActivity() {
        Logger.i(
            TAG, "Watch and Phone Timer Alert Stopped and Launch Main Activity =  " +
            TimerData.mIsTimerStopped + " " +
            TimerData.mcIsTimerStopped + " " + TimerData.isLaunchMainActivity)
        // Launches only when all three TimerData flags are true and AOD is not running; NEW_TASK
        // is set for the launch.
        if (TimerData.mIsTimerStopped && TimerData.mcIsTimerStopped &&
            TimerData.isLaunchMainActivity && !TimerData.isAODRunning) {
            Logger.i(TAG, "Timer Main Activity should be launched")
            val intent = Intent(this, TimerHomeActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }

    /**
     * The window flags, key capture and a new countdown are set up before super.onResume, on every
     * return to the foreground.
     */
    override fun onResume() {
        setWindowOnTop()
        requestSystemKeyEvents(true)
        alertStart()
        super.onResume()
    }

    /**
     * Captures the stem, power and both volume keys so that they reach dispatchKeyEvent; each
     * call's result is ignored.
     */
    open fun requestSystemKeyEvents(request: Boolean) {
            requestSystemKeyEvent(KeyEvent.KEYCODE_STEM_PRIMARY, request)
            requestSystemKeyEvent(KeyEvent.KEYCODE_POWER, request)
            requestSystemKeyEvent(KeyEvent.KEYCODE_VOLUME_DOWN, request)
            requestSystemKeyEvent(KeyEvent.KEYCODE_VOLUME_UP, request)
    }

    open fun requestSystemKeyEvent(keycode: Int, request: Boolean): Boolean {
        val semWindowManager = SemWindowManager.getInstance()
        // Any exception is logged and reported as false, so a device that lacks this
        // window-manager call still shows the alert.
        return  try {
            semWindowManager.requestSystemKeyEvent(
                keycode, componentName, request)
        } catch (e: Exception) {
            Logger.i(TAG, "Exception : " + e)
            false
        }
    }

    override fun onStop() {
        // Clearing the reference lets alertStart build a fresh countdown on the next resume.
        mTimer?.cancel()
        mTimer = null
        super.onStop()
    }

    override fun onDestroy() {
        unregisterReceiver()
        // The dim release itself runs 150 ms later, after this method returns.
        releaseDim()
        requestSystemKeyEvents(false)
        unregisterInternalReceiver()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mFinishActivity)
        // Removing the pending wheel reset and the pulse/sweep cycle keeps them from touching views
        // after destruction.
        mHandler?.removeCallbacks(mFinishWheelRunnable)
        mSwipeAnimationHandler?.removeCallbacks(mSwipeRunnable)
        super.onDestroy()
    }

    @SuppressLint("RestrictedApi")
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val keycode = event.keyCode
        when (keycode) {
            // Both down and up of these five keys, including back, are consumed here, so the
            // system never acts on them while the alert is shown.
            KeyEvent.KEYCODE_STEM_PRIMARY, KeyEvent.KEYCODE_POWER, KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_BACK -> {
                // A press gives a down and an up event; only the up finishes, so it runs once.
                if (event.action == KeyEvent.ACTION_UP) {
                    Logger.i(TAG, "Timer Alert finishByKey")
                    finishTimer()
                    launchMainActivity()
                }
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onGenericMotionEvent(event: MotionEvent?): Boolean {
        if (event != null && event.action == MotionEvent.ACTION_SCROLL &&
            RotaryEncoderHelper.isFromRotaryEncoder(event) && !mIsTalkBackEnabled) {
            // A count of 0 with a press flag set means a touch drag is in progress, so the wheel
            // is ignored until it ends.
            if (mWheelCount == 0 && (mDismissPress || mRestartPress))
                return true
            // Each scroll event moves the count by exactly one, whatever its magnitude; only the
            // sign is used.
            setWheelCount(RotaryEncoderHelper.getRotaryAxisValue(event))
            if (mWheelCount == 0) {
                reset()
            } else {
                processMoveEventForBezel(mWheelCount)
            }
            // Restarts the idle timer after every handled event.
            initHandler()
            return true
        }
        return false
    }

    /**
     * Remove-then-post keeps only the latest timer. Events at 0 ms and 1000 ms lead to reset at
     * 2800 ms. The Handler is bound to the looper of its first caller.
     */
    fun initHandler() {
        if (mHandler == null) {
            mHandler = Handler()
        }
        mHandler?.removeCallbacks(mFinishWheelRunnable)
        mHandler?.postDelayed(mFinishWheelRunnable, 1800)
    }

    fun setWheelCount(value: Float) {
        // The first step from rest picks the side and starts the press wave. For example, two
        // negative events give: the first sets mDismissPress with the count at -1, the second
        // brings it to -2, and dismissal follows 400 ms later.
        if (mWheelCount == 0) {
            if (value < 0) {
                mDismissPress = true
            } else {
                mRestartPress = true
            }
            startPressWave()
        }
        // Reversing direction walks the count back; -1 followed by a positive event returns it to
        // 0, and onGenericMotionEvent then resets.
        if (value > 0) {
            mWheelCount++
        } else {
            mWheelCount--
        }
    }
}
