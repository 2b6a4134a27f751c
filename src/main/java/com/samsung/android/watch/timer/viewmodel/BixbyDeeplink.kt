/*
 * Registers one shared BixbyActionHandler with the Sbixby SDK under six action names.
 * registerInstanceToCapsule initializes the SDK with a Context; registerActionHandler then fetches
 * the instance and adds the handler.
 */
package com.samsung.android.watch.timer.viewmodel

import android.content.Context
import com.samsung.android.sdk.bixby2.Sbixby
import com.samsung.android.watch.timer.utils.Logger

class BixbyDeeplink {
    fun registerInstanceToCapsule(context: Context) {
        Sbixby.initialize(context)
    }
    /**
     * If Sbixby.getInstance throws IllegalStateException, the error is logged and no handler is
     * added.
     */
    fun registerActionHandler() {
        try {
            Logger.i("BixbyDeepLink", "registerActionHandler()")
            val sbixby = Sbixby.getInstance()
            val actionHandler = BixbyActionHandler()

            sbixby.addActionHandler("StartTimer", actionHandler)
            sbixby.addActionHandler("StopTimer", actionHandler)
            sbixby.addActionHandler("CancelTimer", actionHandler)
            sbixby.addActionHandler("DismissTimer", actionHandler)
            sbixby.addActionHandler("GetTimerState", actionHandler)
            sbixby.addActionHandler("ShowTimer", actionHandler)
        } catch (e: IllegalStateException) {
            Logger.e("BixbyDeepLink", "Bixby Instance is null")
        }
    }
}
