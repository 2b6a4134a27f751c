/*
 * Clears this app's own data when the retail demo reset action arrives, by running the package
 * manager clear command on its own package name.
 */
package com.samsung.android.watch.timer.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.samsung.android.watch.timer.utils.Logger

class RetailModeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Logger.i(TAG, "onReceive action : ${intent.action}")
        if (intent.action == "com.samsung.android.wear.retailmode.DEMO_RESET_STARTED") {
            clearAppData(context.packageName)
        }
    }

    fun clearAppData(packageName: String) {
        try {
            // The returned process is not awaited, so only a failure to launch the command reaches
            // the catch.
            Runtime.getRuntime().exec("pm clear $packageName")
        } catch (e: Exception) {
            Logger.e(TAG, "failed to clearAppData : $e")
        }
    }

    companion object {
        private const val TAG = "RetailModeReceiver"
    }
}
