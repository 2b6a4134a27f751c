/*
 * Robolectric tests of the timer's complication surfaces: the provider service that answers watch
 * face data requests, the update broadcasts sent while a timer runs, and the Messenger service
 * that replies to state queries. update builds a fresh provider for each request and captures
 * whatever its callback delivers. askTimerState binds the messenger service, sends what=100 with a
 * reply Messenger on the main looper, and idles so the reply arrives. Each test sets the timer
 * state through TimerData fields before it queries.
 */
package com.samsung.android.watch.timer

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import androidx.wear.complications.ComplicationProviderService
import androidx.wear.complications.ProviderUpdateRequester
import androidx.wear.complications.data.ComplicationData
import androidx.wear.complications.data.ComplicationType
import androidx.wear.complications.data.LongTextComplicationData
import androidx.wear.complications.data.MonochromaticImageComplicationData
import com.samsung.android.watch.timer.activity.TimerHomeActivity
import com.samsung.android.watch.timer.complications.TimerComplicationMessengerService
import com.samsung.android.watch.timer.complications.TimerComplicationProviderService
import com.samsung.android.watch.timer.model.TimerData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ComplicationTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = resetTimerState()

    /** Asks the provider for a complication's data as the watch face host does. */
    private fun update(type: ComplicationType): ComplicationData? {
        val provider = Robolectric.buildService(TimerComplicationProviderService::class.java).create().get()
        // The result is read once onComplicationUpdate returns, so only a callback made during
        // that call is seen. The result is null both when no callback is made and when the
        // callback gets null.
        var data: ComplicationData? = null
        provider.onComplicationUpdate(1, type, object : ComplicationProviderService.ComplicationUpdateCallback {
            override fun onUpdateComplication(complicationData: ComplicationData?) {
                data = complicationData
            }
        })
        return data
    }

    @Test
    fun aRunningTimerShowsItsRemainingTimeAndATapOpensHome() {
        startPreset("01:10")
        // 4.9 s into a 70 s timer leaves 65.1 s, which is shown as "01:05" below, so the fraction
        // of a second is dropped.
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS)
        val broadcasts = shadowOf(app).broadcastIntents
        assertTrue(broadcasts.any { it.action == ProviderUpdateRequester.ACTION_REQUEST_UPDATE_ALL })
        // Besides the general update request, a broadcast aimed at the companion helper package
        // must be sent.
        assertTrue(broadcasts.any { it.component?.packageName == "com.samsung.android.watch.watchface.companionhelper" })

        val data = update(ComplicationType.LONG_TEXT) as LongTextComplicationData
        assertEquals("01:05", data.text.text)
        assertEquals(TimerHomeActivity::class.java.name, shadowOf(data.tapAction).savedIntent.component!!.className)

        val icon = update(ComplicationType.MONOCHROMATIC_IMAGE) as MonochromaticImageComplicationData
        assertEquals(R.drawable.ic_timer_complication, icon.monochromaticImage.image.resId)
        // The provider gives no data for short text.
        assertNull(update(ComplicationType.SHORT_TEXT))
    }

    @Test
    fun withNoTimeLeftTheComplicationReadsTimer() {
        // With no timer running, the long text falls back to "Timer".
        assertEquals("Timer", (update(ComplicationType.LONG_TEXT) as LongTextComplicationData).text.text)
    }

    /** Sends a what=100 request to the bound messenger service and returns its reply. */
    private fun askTimerState(): Message {
        val binder = Robolectric.buildService(TimerComplicationMessengerService::class.java).create().get().onBind(Intent())
        var reply: Message? = null
        // The looper recycles a Message after its handler returns, so the reply is copied with
        // Message.obtain before it is kept.
        val client = Messenger(Handler(Looper.getMainLooper()) { reply = Message.obtain(it); true })
        // The request has what 100, arg1 7 and arg2 0, and carries the client Messenger to reply
        // to; the tests expect arg1 to be echoed back.
        Messenger(binder).send(Message.obtain(null, 100, 7, 0).apply { replyTo = client })
        ShadowLooper.idleMainLooper()
        // The !! fails the test if no reply came during the idle.
        return reply!!
    }

    @Test
    fun thePausedTimerStateIsReportedToAMessengerClient() {
        TimerData().inputMillis = 90000
        TimerData().remainMillis = 42000
        TimerData().timerState = 2
        val reply = askTimerState()

        assertEquals(100, reply.what)
        assertEquals(7, reply.arg1)
        assertEquals(2, reply.data.getInt("timer_start_status"))
        assertEquals(42000L, reply.data.getLong("timer_remaining_time"))
        // The input length comes back under the key "time_start_time", while the remaining time
        // has its own key.
        assertEquals(90000L, reply.data.getLong("time_start_time"))
    }

    @Test
    fun underTwoHundredMillisReportsFinishedAndIdleGetsABareReply() {
        TimerData().inputMillis = 90000
        TimerData().remainMillis = 150
        // With 150 ms left and state 1 (running), the remaining time is under 200 ms, so the reply
        // reports finished (4) and gives zero for both times.
        TimerData().timerState = 1
        val finished = askTimerState()
        assertEquals(4, finished.data.getInt("timer_start_status"))
        assertEquals(0L, finished.data.getLong("timer_remaining_time"))
        assertEquals(0L, finished.data.getLong("time_start_time"))

        TimerData().timerState = 0
        val idle = askTimerState()
        // In idle state 0 the reply is what 200 with an empty data bundle.
        assertEquals(200, idle.what)
        assertTrue(idle.data.isEmpty)
    }
}
