/*
 * Stand-in for androidx.wear.complications (Google's, not on Maven Central). The watch face host binds
 * the provider service and asks it for data; here the run that plays the host calls the service and
 * gets ACTION_REQUEST_UPDATE_ALL broadcasts from ProviderUpdateRequester.
 */
package androidx.wear.complications

import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.wear.complications.data.ComplicationData
import androidx.wear.complications.data.ComplicationType

abstract class ComplicationProviderService : Service() {
    interface ComplicationUpdateCallback {
        fun onUpdateComplication(complicationData: ComplicationData?)
    }

    abstract fun getPreviewData(type: ComplicationType): ComplicationData?

    abstract fun onComplicationUpdate(complicationId: Int, type: ComplicationType, listener: ComplicationUpdateCallback)

    override fun onBind(intent: Intent?): IBinder? = null
}

/** Asks the host to request fresh data for every complication that shows the provider. */
class ProviderUpdateRequester(private val context: Context, private val provider: ComponentName) {
    fun requestUpdateAll() {
        context.sendBroadcast(Intent(ACTION_REQUEST_UPDATE_ALL).putExtra(EXTRA_PROVIDER_COMPONENT, provider))
    }

    companion object {
        const val ACTION_REQUEST_UPDATE_ALL = "androidx.wear.complications.ACTION_REQUEST_UPDATE_ALL"
        const val EXTRA_PROVIDER_COMPONENT = "provider_component"
    }
}
