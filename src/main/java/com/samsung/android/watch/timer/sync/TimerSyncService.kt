/*
 * Receives phone messages over the Wearable data layer and turns them into local actions. A
 * started path launches CTimerService in the foreground with a wearing state parsed from the
 * message and marks TimerData as phone-synced. A stopped path clears that flag and sends local
 * broadcasts to stop the service and finish the alert activity. Other paths are only logged.
 */
package com.samsung.android.watch.timer.sync

import android.content.Context
import android.content.Intent
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.WearableListenerService
import com.samsung.android.watch.timer.model.TimerData
import com.samsung.android.watch.timer.utils.Logger
import com.samsung.android.watch.timer.utils.TimerAlertUtil
import com.samsung.android.watch.timer.viewmodel.CTimerService
import org.json.JSONObject

class TimerSyncService : WearableListenerService() {
    /**
     * Assigned to this service at the start of each message, before either handler runs.
     */
    lateinit var mContext: Context
    /**
     * Used both as the JSON key read from the message and as the intent extra key passed to
     * CTimerService.
     */
    val WEARING_STATE = "wearingState"
    override fun onMessageReceived(messageEvent: MessageEvent?) {
        if (messageEvent == null) {
            Logger.e(TAG, "onMessageReceived messageEvent == null")
            return
        }
        mContext = this
        val path = messageEvent.path
        // The payload is decoded as UTF-8; on the started path it is parsed as a JSON object.
        val message = String(messageEvent.data, Charsets.UTF_8)
        Logger.d(
            TAG,
            "onMessageReceived path = $path nodeId = ${messageEvent.sourceNodeId} message = $message"
        )
        if (path == "/c_timer/started") {
            handleTimerStartedAction(mContext,message)
        } else if (path == "/c_timer/stopped") {
            handleTimerStoppedAction(mContext)
        }
    }

    fun handleTimerStartedAction(context: Context,message: String) {
        Logger.d(TAG, "handle TimerStartedAction received")
        Intent(context, CTimerService::class.java).also {
            it.putExtra(
                "com.samsung.android.app.wear.timer.TIMER_DATA",
                it.getByteArrayExtra("com.samsung.android.app.wear.timer.TIMER_DATA")
            )
            it.putExtra(WEARING_STATE,getWearingState(message))
            context.startForegroundService(it)
        }
        // Set once the start request is issued, without waiting for the service to be running.
        TimerData.setFromPhoneSynced(true)
    }

    fun getWearingState(message: String) : Boolean {
        // Defaults to true, so a missing key or malformed JSON still yields true; for example, the
        // message {} logs an exception and returns true.
        var wearingState = true
        try {
            val jsonObject = JSONObject(message)
            wearingState = jsonObject.getBoolean(WEARING_STATE)
            Logger.d(TAG,"getWearingState=$wearingState")
        } catch (e: Exception) {
            Logger.e(TAG,"Exception =$e")
        }
        return wearingState
    }

    fun handleTimerStoppedAction(context: Context) {
        Logger.d(TAG, "handle TimerStoppedAction received")
        // The flag is cleared before either stop broadcast is sent.
        TimerData.setFromPhoneSynced(false)
        TimerAlertUtil.sendCStopTimerService(context)
        TimerAlertUtil.sendCFinishTimerAlertActivity(context)
    }

    companion object {
        private const val TAG = "TimerSyncService"
    }

}
