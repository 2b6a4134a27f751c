/*
 * Handles voice-assistant action requests for the timer app. The SDK passes executeAction an
 * action name, a parameter Bundle and a callback. The matching handler reads fields from
 * TimerData, may send a local broadcast such as "StopTimer" or "CancelTimer", may bring a timer
 * screen to the front, and then completes the callback with a JSON string holding "result" and
 * "description". Starting a timer is the asynchronous path: it cancels any timer, writes the new
 * duration after 200 ms, and opens the screen after 250 ms, all on the main looper.
 */
package com.samsung.android.watch.timer.viewmodel

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.samsung.android.sdk.bixby2.action.ActionHandler
import com.samsung.android.sdk.bixby2.action.ResponseCallback
import com.samsung.android.watch.timer.activity.TimerCountDownActivity
import com.samsung.android.watch.timer.activity.TimerHomeActivity
import com.samsung.android.watch.timer.model.TimerData
import com.samsung.android.watch.timer.utils.Logger
import org.json.JSONArray
import org.json.JSONObject

/**
 * The class keeps no fields, so each request works only from its arguments and TimerData.
 */
class BixbyActionHandler : ActionHandler() {
    override fun executeAction(
        context: Context?,
        actionName: String?,
        params: Bundle?,
        responseCallback: ResponseCallback?
    ) {
        Logger.i("BixbyActionHandler", "executeAction() actionName  : $actionName")

        // An action name outside these six matches no branch, and the callback is never completed.
        when (actionName) {
            "StartTimer" -> handleActionStartTimer(context, params, responseCallback)
            "StopTimer" -> handleStopTimerAction(context, responseCallback)
            "CancelTimer" ->  {
                // The screen is chosen from timerState before the cancel broadcast goes out, so a
                // running timer brings up the countdown activity.
                openTimerCountDownActivity(context)
                handleCancelTimerAction(context,responseCallback)
            }
            "DismissTimer" -> handleDismissTimerAction(context, responseCallback)
            "GetTimerState" -> handleGetTimerStateAction(responseCallback)
            "ShowTimer" -> handleOpenTimerAction(context, responseCallback)
        }
    }

    /**
     * Reports the state name and the stored hour, minute and second, wrapped in a one-element
     * "maxTimerTime" array; the finally block dereferences the callback with !!, so it must be
     * non-null.
     */
    fun handleGetTimerStateAction(responseCallback: ResponseCallback?){
        val resultGet = JSONObject()
        val timerStateArray = JSONArray()
        val timerState = JSONObject()
        var maxTime = 0
        if(TimerData().inputMillis > 215999000L){
            maxTime = 1
        }
        try {
            resultGet.put("result", "success")
            resultGet.put("description", "Timer state send successfully")
            resultGet.put("timerState", handleGetTimerState())
            timerState.put("hour", TimerData().inputHour)
            timerState.put("minute", TimerData().inputMin)
            timerState.put("second", TimerData().inputSec)
            timerState.put("maxTime", maxTime)
            timerStateArray.put(timerState)
            resultGet.put("maxTimerTime", timerStateArray)
        } catch (e: Exception) {
            // Fields already put stay in the object; only result and description are overwritten
            // here.
            resultGet.put("result", "failure")
            resultGet.put("description", e.message)
        } finally {
            responseCallback!!.onComplete(resultGet.toString())
        }
    }
    /**
     * Opens a timer screen first, then stops the alert only if timerAlertStarted is set; with no
     * alert it answers failure without broadcasting.
     */
    fun handleDismissTimerAction(context: Context?, responseCallback: ResponseCallback?){
        var jsonStringForCapsule = ""
        try {
            openTimerCountDownActivity(context)
            if(TimerData().timerAlertStarted){
                val alertStopIntent = Intent()
                alertStopIntent.action = "com.samsung.android.app.wear.timer.ACTION_LOCAL_TIMER_ALERT_STOP"
                LocalBroadcastManager.getInstance(context!!)
                    .sendBroadcast(alertStopIntent)
                jsonStringForCapsule = getJsonStringForCapsule("success","Timer dismissed successfully")
            }else{
                jsonStringForCapsule = getJsonStringForCapsule("failure","No ongoing timer")
            }

        } catch (e: Exception) {
            jsonStringForCapsule = getJsonStringForCapsule("failure",e.message)
        }finally {
            responseCallback!!.onComplete(jsonStringForCapsule)
        }
    }
    /**
     * The state name is read before the stop broadcast, so a successful reply reports "Started",
     * or "Alerted" if the alert flag is set.
     */
    fun handleStopTimerAction(context: Context?, responseCallback: ResponseCallback?){
        val resultStop = JSONObject()
        val timerState = handleGetTimerState()
        try {
            openTimerCountDownActivity(context)
            if (TimerData().timerState == 1){
                val timerStopIntent = Intent()
                timerStopIntent.action = "StopTimer"
                LocalBroadcastManager.getInstance(context!!)
                    .sendBroadcast(timerStopIntent)
                resultStop.put("result", "success")
                resultStop.put("description", "Timer stop successfully")
                resultStop.put("timerState", timerState)
            }else{
                resultStop.put("result", "failure")
                resultStop.put("description", "No ongoing timer")
                resultStop.put("timerState", timerState)
            }
        } catch (e: Exception) {
            resultStop.put("result", "failure")
            resultStop.put("description", e.message)
        } finally {
            responseCallback!!.onComplete(resultStop.toString())
        }
    }
    /**
     * States 1 and 2 both count as cancellable, so a timer shown as "Stopped" can be cancelled as
     * well as a running one.
     */
    fun handleCancelTimerAction(context: Context?, responseCallback: ResponseCallback?){
        val result = JSONObject()
        try {
            if((TimerData().timerState == 1) ||(TimerData().timerState == 2) ){
                Logger.i("BixbyActionHandler", "Cancel timer request is sent")
                val timerCancelIntent = Intent()
                timerCancelIntent.action = "CancelTimer"
                LocalBroadcastManager.getInstance(context!!)
                    .sendBroadcast(timerCancelIntent)
                result.put("result", "success")
                result.put("description", "Timer cancel successfully")
            }else{
                Logger.i("BixbyActionHandler", "No ongoing timer , so cancel was failed")
                result.put("result", "failure")
                result.put("description", "No ongoing timer")
            }
        } catch (e: Exception) {
            result.put("result", "failure")
            result.put("description", e.message)
        } finally {
            responseCallback!!.onComplete(result.toString())
        }
    }
    /**
     * Does no state check of its own, and success means only that the broadcast was sent; each
     * call in handleActionStartTimer is guarded by TimerData.isTimerAlertPlaying.
     */
    fun restartTimer(context: Context?, responseCallback: ResponseCallback?){
        val result = JSONObject()
        try {
            val timerRestartIntent = Intent()
            timerRestartIntent.action = "com.samsung.android.watch.timer.ACTION_LOCAL_TIMER_RESTART"
            LocalBroadcastManager.getInstance(context!!)
                .sendBroadcast(timerRestartIntent)
            result.put("result", "success")
            result.put("description", "Timer restarted successfully")
        } catch (e: Exception) {
            result.put("result", "failure")
            result.put("description", e.message)
        } finally {
            responseCallback!!.onComplete(result.toString())
        }
    }
    /**
     * Like restartTimer, this checks nothing itself; each call in handleActionStartTimer is
     * guarded by timerState == 2.
     */
    fun resumeTimer(context: Context?, responseCallback: ResponseCallback?){
        val result = JSONObject()
        try {
            val timerResumeIntent = Intent()
            timerResumeIntent.action = "ResumeTimer"
            LocalBroadcastManager.getInstance(context!!)
                .sendBroadcast(timerResumeIntent)
            result.put("result", "success")
            result.put("description", "Timer resume successfully")
        } catch (e: Exception) {
            result.put("result", "failure")
            result.put("description", e.message)
        } finally {
            responseCallback!!.onComplete(result.toString())
        }
    }
    /**
     * A missing, empty or zero duration resumes a timer in state 2 or restarts a playing alert,
     * and a non-zero duration cancels and starts a new timer. On every path the screen opens at
     * 250 ms. A null context returns at once, and the callback is never completed.
     */
    fun handleActionStartTimer(context: Context?, params: Bundle?, responseCallback: ResponseCallback?){

        if (context == null) {
            return
        }
        // The request gets one reply: the first result sent, so the open reply at 250 ms goes out
        // only when nothing was resumed, restarted or started.
        var replied = false
        val reply = ResponseCallback { result ->
            if (!replied) {
                replied = true
                responseCallback!!.onComplete(result)
            }
        }
        var millisToSend:Long= 0L
        var hours:String = "00"
        var minute:String = "00"
        var second:String = "00"

        // A null Bundle and an empty map are handled alike. Resume is checked first, so it wins
        // when both could apply; if neither applies, only the 250 ms open reply is sent.
        if(params == null){
            if(TimerData().timerState == 2){
                Logger.i("BixbyActionHandler", "params is null")
                resumeTimer(context, reply)
            }else if(TimerData.isTimerAlertPlaying){
                restartTimer(context, reply)
            }
        }else{
            // The Bundle holds a HashMap under "params"; each key that is present maps to a List
            // whose first element is a numeric String.
            val parameters = params.getSerializable("params") as HashMap<*, *>?
            if((parameters == null) || parameters.isEmpty()){
                if(TimerData().timerState == 2){
                    Logger.i("BixbyActionHandler", "params is null or empty, restart timer if any")
                    resumeTimer(context, reply)
                }else if(TimerData.isTimerAlertPlaying){
                    restartTimer(context, reply)
                }
            }else{
                if(parameters.get("hour") != null){
                    // The zero-padding only shapes the log text; the sum below turns each value
                    // back into a Long.
                    hours = String.format("%02d", Integer.valueOf((parameters.get("hour")!! as List<*>)[0] as String))
                }
                if(parameters.get("minute") !=null)
                {
                    minute =
                        String.format("%02d", Integer.valueOf((parameters.get("minute")!! as List<*>)[0] as String))
                }
                if(parameters.get("second")!=null){
                    second =
                        String.format("%02d", Integer.valueOf((parameters.get("second")!! as List<*>)[0] as String))
                }
                // Example: hour ["1"], minute ["30"] and no second give "01", "30" and "00", so
                // millisToSend = 3600000 + 1800000 + 0 = 5400000.
                millisToSend = hours.toLong().times(3600000L).plus(minute.toLong().times(60000L)).plus(second.toLong().times(1000L))
                Logger.i("BixbyActionHandler", "input millis to start timer is:$millisToSend")
                // A duration of all zeros is treated like no duration at all and falls back to
                // resume or restart.
                if(millisToSend == 0L){
                    if(TimerData().timerState == 2){
                        Logger.i("BixbyActionHandler", "Timer resume is done since input millis was zero")
                        resumeTimer(context, reply)
                    }else if(TimerData.isTimerAlertPlaying){
                        restartTimer(context, reply)
                    }
                }else{
                    // Cancel the running timer now and start a new one with the received millis after 200ms.
                    Logger.i("BixbyActionHandler", "Cancel timer will done and new timer will start")
                    // The cancel's own result is not the reply; startCountDown below gives it.
                    handleCancelTimerAction(context, ResponseCallback { })
                    // Both delayed tasks run on the main looper, and this 200 ms one fires first.
                    // So when openTimerCountDownActivity runs at 250 ms, timerState is already 1
                    // and the countdown activity is chosen. startCountDown has also already
                    // replied, so the later open reply is dropped by the wrapper.
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            Logger.i("BixbyActionHandler", "hour:$hours, minute:$minute, second:$second")
                            // inputMillis and remainMillis both get the full duration, so the new
                            // timer begins with nothing elapsed.
                            TimerData().inputMillis = millisToSend
                            TimerData().remainMillis = millisToSend
                            TimerData().timerState = 1
                            startCountDown(context,reply)
                        },
                        200L
                    )
                }
            }
        }
        Handler(Looper.getMainLooper()).postDelayed({
            openTimerCountDownActivity(context)
            sendOpenCountDownResponse(context,reply)
        }, 250L)
    }
    fun sendOpenCountDownResponse(context: Context?, responseCallback: ResponseCallback?){
        val result = JSONObject()
        result.put("result", "success")
        result.put("description", "Timer opens successfully")
        responseCallback!!.onComplete(result.toString())
    }
    /**
     * A null context does nothing. FLAG_ACTIVITY_NEW_TASK is needed because the context need not
     * be an Activity. CLEAR_TOP brings an existing instance forward by clearing the activities
     * above it.
     */
    fun openTimerCountDownActivity(context: Context?){
        context?.let {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.setPackage("com.samsung.android.watch.timer")
            // show the countdown while a timer runs, otherwise the home screen
            if(TimerData().timerState == 1){
                intent.component = ComponentName(it, TimerCountDownActivity::class.java)
            }else{
                intent.component = ComponentName(it, TimerHomeActivity::class.java)
            }
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK

            it.startActivity(intent)
        }
    }
    /**
     * Starts nothing and sends no broadcast; it only builds the success reply for timer fields the
     * caller has already written. The state is read at call time, so after timerState is set to 1
     * it reports "Started" unless the alert flag is set. Unlike the other handlers, onComplete
     * here is outside any finally block.
     */
    fun startCountDown(context: Context?, responseCallback: ResponseCallback?) {
        val resultStart = JSONObject()
        val timerState = handleGetTimerState()
        try {
            if (context != null) {
                resultStart.put("result", "success")
                resultStart.put("description", "Timer started successfully")
                resultStart.put("timerState", timerState)
                resultStart.put("presetTimerResultCount", 6)
            } else {
                resultStart.put("result", "failure")
                resultStart.put("description", "context is null")
            }
        } catch (e: Exception) {
            resultStart.put("result", "failure")
            resultStart.put("description", e.message)
        }
        responseCallback!!.onComplete(resultStart.toString())
    }
    /**
     * Both 0 and 3 map to "Reseted", and unknown values keep "NONE". The alert check runs last, so
     * "Alerted" overrides every timerState.
     */
    fun handleGetTimerState(): String {
        var stateName = "NONE"
        when (TimerData().timerState) {
            0 -> stateName = "Reseted"
            1 -> stateName = "Started"
            2 -> stateName = "Stopped"
            3 -> stateName = "Reseted"
        }
        if(TimerData().timerAlertStarted){
            stateName = "Alerted"
        }
        return stateName
    }
    /**
     * Unlike openTimerCountDownActivity, this always opens the home activity whatever the state.
     * It completes the callback through ?., so a null callback is skipped.
     */
    fun handleOpenTimerAction(context: Context?, responseCallback: ResponseCallback?) {
        val resultOpen = JSONObject()
        try {
            if (context != null) {
                val intent = Intent(Intent.ACTION_MAIN)
                intent.setPackage("com.samsung.android.watch.timer")
                intent.component = ComponentName(context, TimerHomeActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK

                context.startActivity(intent)
                resultOpen.put("result", "success")
                resultOpen.put("description", "Timer opens successfully")
            } else {
                resultOpen.put("result", "failure")
                resultOpen.put("description", "context is null")
            }
        } catch (e: Exception) {
            resultOpen.put("result", "failure")
            resultOpen.put("description", e.message)
        } finally {
            responseCallback?.onComplete(resultOpen.toString())
        }
    }
    /**
     * JSONObject.put with a null value removes the key, so a null message, such as a null
     * e.message, leaves description out of the returned string.
     */
    fun getJsonStringForCapsule(stateKey: String?, messageKey: String?): String {
        val json = JSONObject()
        Logger.i("BixbyActionHandler", "state key: $stateKey , message key: $messageKey")
        try {
            json.put("result", stateKey)
            json.put("description", messageKey)
        } catch (e: Exception) {
            Logger.e("BixbyActionHandler", "getJsonStringForCapsule() JSONException~!!")
        }
        return json.toString()
    }
}
