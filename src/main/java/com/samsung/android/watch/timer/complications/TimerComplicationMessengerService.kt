/*
 * Answers bound clients over a Messenger with the current timer values. A client binds, gets
 * mMessenger's binder from onBind and sends what 100 with replyTo set. The handler, on the main
 * looper, stores that replyTo in mClient and replies either with a Bundle of start time, state and
 * remaining time (what 100) or with a bare what 200 when the timer is not started, paused or
 * completed. The companion broadcast, addressed to a fixed watch-face helper component, announces
 * that timer data changed.
 */
package com.samsung.android.watch.timer.complications

import android.annotation.SuppressLint
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import com.samsung.android.watch.timer.model.TimerData
import com.samsung.android.watch.timer.utils.Logger

class TimerComplicationMessengerService : Service() {
    var mClient: Messenger? = null
    val mMessenger: Messenger = Messenger(IncomingHandler())
  
    @SuppressLint("HandlerLeak")
    inner class IncomingHandler : Handler(Looper.getMainLooper()) {

       
        override fun handleMessage(msg: Message) {
            if (msg.what == 100) {
                // Each request replaces the stored client, so replies go to whoever asked last; a
                // null replyTo is only logged, and the ?.send calls below then send nothing.
                mClient = msg.replyTo
                try {
                    if (mClient == null) {
                        Logger.i("TimerComplicationMessengerService", "mClient is null")
                    }
                    var startTime = TimerData().inputMillis
                    var timerStartStatus: Int = TimerData().timerState
                    var remainingTime: Long = TimerData().remainMillis
                    // States 1, 2 and 4: started, paused and completed
                    if (timerStartStatus == 1 || timerStartStatus == 2 || timerStartStatus == 4) {
                        if (timerStartStatus != 4) {
                            // A running or paused timer with under 200 ms left is reported as
                            // completed with both times zero; for example, remainMillis 150 in
                            // state 1 is sent as state 4 with 0 and 0.
                            if (remainingTime < 200) {
                                remainingTime = 0
                                startTime = 0
                                timerStartStatus = 4
                            }
                        } else {
                            // State 4 is sent with zeroed times whatever TimerData holds.
                            startTime = 0
                            remainingTime = 0
                        }
                        sendTimerDataMessageToClient(msg.arg1, startTime, timerStartStatus, remainingTime)
                    } else {
                        // Any other state gets what 200, echoing arg1 and carrying no data.
                        val reply = Message.obtain(null, 200, msg.arg1 , 0)
                        mClient?.send(reply)
                    }

                } catch (ex: RemoteException) {
                    Logger.i("TimerComplicationMessengerService", "Exception : $ex")
                }
            } else {
                super.handleMessage(msg)
            }
        }
    }

   
    override fun onDestroy() {
        Logger.i("TimerComplicationMessengerService", "onDestroy()")
        super.onDestroy()
    }

   
    override fun onBind(intent: Intent?): IBinder? {
        return mMessenger.binder
    }

   
    @Throws(RemoteException::class)
    fun sendTimerDataMessageToClient(arg1: Int, startTime: Long, timerStartStatus: Int, remainingTime: Long) {
        // Copies the request's arg1 into the reply; the Bundle keys below are the names a client
        // reads the values under.
        val reply = Message.obtain(null, 100, arg1, 0)
        val timeBundle = Bundle()
        timeBundle.putLong("time_start_time", startTime)
        timeBundle.putInt("timer_start_status", timerStartStatus)
        timeBundle.putLong("timer_remaining_time", remainingTime)
        reply.data = timeBundle
        mClient?.send(reply)
    }

   
    companion object {
        fun sendTimerDataUpdateBroadcast(context: Context) {
            val smcsIntent = Intent("com.samsung.android.watch.ACTION_TIMER_DATA_UPDATE_TO_WATCH_FACE").setComponent(
                ComponentName("com.samsung.android.watch.watchface.companionhelper",
                    "com.samsung.android.watch.watchface.companionhelper.CommonDataBroadcastReceiver"))
            context.sendBroadcast(smcsIntent)
        }
    }
}
