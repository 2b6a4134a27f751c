/*
 * When the app starts, a background thread checks Bixby support and, only if it is supported, does
 * the rest. It sets analytics with a tracking id, version and automatic device id, then registers
 * a BixbyDeeplink instance with the capsule, followed by its action handler. Unsupported devices
 * skip all of it.
 */
package com.samsung.android.watch.timer

import android.app.Application
import com.samsung.android.watch.timer.feature.Feature
import com.samsung.android.watch.timer.viewmodel.BixbyDeeplink
import com.samsung.context.sdk.samsunganalytics.Configuration
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics

class TimerApplication : Application() {
    override fun onCreate() {
        super.onCreate()

        Thread {
            if (Feature.isBixbySupported()) {
                val bixbyDeeplink = BixbyDeeplink()

                val configuration = Configuration().apply {
                    setTrackingId("<TRACKING_ID>")
                    setVersion("3.0")
                    enableAutoDeviceId()
                }
                SamsungAnalytics.setConfiguration(this, configuration)

                bixbyDeeplink.registerInstanceToCapsule(applicationContext)

                // Register the deeplink action handler
                bixbyDeeplink.registerActionHandler()
            }
        }.start()
    }
}
