/*
 * Shows the timer home list and turns a tap into a running timer. onCreate binds a
 * WearableRecyclerView to a TimerAdapter that has this activity as its TimerBtnListener. onPlayBtn
 * and onPresetClicked turn the chosen time into milliseconds, set state 1, write the TIMER
 * preferences and hand off to TimerCountDownActivity. Each onResume reloads the stored state and,
 * for a started or paused timer, moves on to the countdown or the time picker, so the list stays
 * only while no timer is active. A local broadcast can close the activity.
 */
package com.samsung.android.watch.timer.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SeslwSnapScrollHelper
import androidx.wear.widget.WearableRecyclerView
import androidx.wear.widget.seslwSetFillBottomEnabled
import androidx.wear.widget.seslwSetGoToTopEnabled
import androidx.wear.widget.seslwSetOnGoToTopClickListener
import androidx.wear.widget.seslwSetSmoothScrollEnabled
import com.samsung.android.watch.timer.R
import com.samsung.android.watch.timer.callback.TimerBtnListener
import com.samsung.android.watch.timer.model.TimerData
import com.samsung.android.watch.timer.utils.Logger
import com.samsung.android.watch.timer.utils.TimerSALoggingUtils
import com.samsung.android.watch.timer.utils.TimerUtils
import com.samsung.android.watch.timer.viewmodel.TimerAdapter
import com.samsung.android.watch.timer.viewmodel.TimerServiceBase
import com.samsung.android.watch.timer.viewmodel.TimerTimePicker

class TimerHomeActivity : FragmentActivity(), TimerBtnListener {
    lateinit var mRecyclerView: WearableRecyclerView
    lateinit var mTimerAdapter: TimerAdapter
    lateinit var mLayoutManager: LinearLayoutManager
    lateinit var mSnapScrollHelper: SeslwSnapScrollHelper
    /**
     * Registered in onCreate and removed in onDestroy; while registered, any local broadcast with
     * the FINISH_MAIN action closes this activity.
     */
    val mFinishActivity: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.i("TimerHomeActivity", "Finish Main Activity by Broadcast")
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i("VerificationLog", "-- onCreate --")
        setContentView(R.layout.timer_home_main)
        mRecyclerView = findViewById(R.id.timer_list)
        mTimerAdapter = TimerAdapter()
        // This activity serves both as the Context and as the TimerBtnListener, hence this is
        // passed twice.
        mTimerAdapter.init(this, this)
        mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.setLayoutManager(mLayoutManager)
        mRecyclerView.setAdapter(mTimerAdapter)
        mSnapScrollHelper = SeslwSnapScrollHelper()
        mSnapScrollHelper.attachToRecyclerView(mRecyclerView)
        mRecyclerView.seslwSetGoToTopEnabled(true)
        mRecyclerView.seslwSetOnGoToTopClickListener {
            TimerSALoggingUtils.insertSaLog("001", "1000")
            false
        }
        mRecyclerView.seslwSetFillBottomEnabled(true)
        mRecyclerView.seslwSetSmoothScrollEnabled(true)
        mRecyclerView.requestFocus()
        LocalBroadcastManager.getInstance(this).registerReceiver(mFinishActivity,
            IntentFilter("com.samsung.android.app.wear.timer_FINISH_MAIN"))
    }

   
    /**
     * Copies the stored state and launch target into TimerData; absent keys give state 0, which
     * onResume leaves alone, and launch target 5.
     */
    fun restoreSavedPreferences() {
        val sharedPreferences = getSharedPreferences("TIMER", MODE_PRIVATE)
        TimerData().timerState = sharedPreferences.getInt("timerState", 0)
        TimerData().countDownLaunchActivity = sharedPreferences.getInt("timercountdownlauncher", 5)
    }

  
    override fun onPause() {
        getSharedPreferences("TIMER", MODE_PRIVATE).edit().apply()
        super.onPause()
    }

    
    /**
     * Persists what the callers just put in TimerData, so they must set it first: input and
     * remaining milliseconds, launch target 5, a first-launch flag of true and the empty_string
     * resource as the name. timerState is not among the keys written.
     */
    fun saveSharedPreference() {
        val editor = getSharedPreferences("TIMER", MODE_PRIVATE).edit()
        editor.putInt("timercountdownlauncher", 5)
        editor.putLong("timer_input_milli", TimerData().inputMillis)
        editor.putLong("timer_remain_mill", TimerData().remainMillis)
        editor.putBoolean("this_timer_is_first_launched", true)
        editor.putString("timerName", getString(R.string.empty_string))
        editor.apply()
    }

  
    /**
     * Finishing after the start removes the home list from the back stack; the fade transition has
     * to be set right after startActivity to take effect.
     */
    fun startCountDown() {
        val countDownIntent = Intent(this@TimerHomeActivity, TimerCountDownActivity::class.java)
        countDownIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(countDownIntent)
        mTimerAdapter.updateRecentPreset()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()
    }

    /**
     * Chooses the alert screen by TimerData.isCTimerAlertPlaying: CTimerAlertActivity when it is
     * set, TimerAlertActivity otherwise.
     */
    fun callTimerAlertActivity() {
        val intent: Intent
        if (TimerData.isCTimerAlertPlaying) {
            intent = Intent(this@TimerHomeActivity, CTimerAlertActivity::class.java)
        } else {
            intent = Intent(this@TimerHomeActivity, TimerAlertActivity::class.java)
        }
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

   
    /**
     * Order matters: restoreSavedPreferences must run before the state check below, and a started
     * alert is raised before any redirect.
     */
    override fun onResume() {
        super.onResume()
        Logger.i("VerificationLogger", "-- onResume --")
        if (contentResolver != null) {
            // An absent setting reads as 0.
            TimerData.isHapticFeedBackEnabled = Settings.System.getInt(contentResolver,"haptic_feedback_enabled", 0)
        }
        mTimerAdapter.updateRecentPreset()
        restoreSavedPreferences()
        if (TimerServiceBase.mIsTimerAlertStarted) {
            callTimerAlertActivity()
        }
        // A started (1) or paused (2) timer goes back to the screen it was launched from
        if (TimerData().timerState == 1 || TimerData().timerState == 2) {
            // Launch target 5 resumes the countdown and any other value opens the time picker; for
            // example, paused state 2 with target 5 reopens TimerCountDownActivity.
            if (TimerData().countDownLaunchActivity == 5) {
                startCountDown()
                finish()
            } else {
                launchCustomTimeView()
            }
        }
        Logger.i("VerificationLog", "-- Executed --")
    }

   
    /**
     * Unlike startCountDown, this keeps the home activity alive under the picker.
     */
    fun launchCustomTimeView() {
        val timerTimePickerIntent = Intent(this@TimerHomeActivity, TimerTimePicker::class.java)
        timerTimePickerIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(timerTimePickerIntent)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

   
    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mFinishActivity)
        super.onDestroy()
    }

    /**
     * Text parsed to 90 seconds gives 90000 ms for both input and remaining time; a null time
     * reaches stringToTime as the text "null".
     */
    override fun onPlayBtn(time: String?) {
        val timeInSec = TimerUtils().stringToTime(time.toString())
        TimerData().inputMillis = timeInSec * 1000
        TimerData().remainMillis = timeInSec * 1000
        TimerData().timerState = 1
        // Saves before counting the start, the reverse of onPresetClicked, and leaves the launch
        // target in TimerData as it was.
        saveSharedPreference()
        TimerUtils().addTimerStartCount(time, applicationContext)
        startCountDown()
    }

    override fun onPresetClicked(time: String) {
        val timeInSec = TimerUtils().stringToTime(time)
        TimerData().inputMillis = timeInSec * 1000
        TimerData().remainMillis = timeInSec * 1000
        TimerData().timerState = 1
        // Makes a later onResume return to the countdown rather than the time picker.
        TimerData().countDownLaunchActivity = 5
        TimerUtils().addTimerStartCount(time, applicationContext)
        saveSharedPreference()
        startCountDown()
    }

    override fun onSetTimerBtnClicked() {
        launchCustomTimeView()
    }
}
