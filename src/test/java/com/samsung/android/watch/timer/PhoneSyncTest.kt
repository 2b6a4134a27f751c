/*
 * Robolectric tests of timers that ring on the phone. Messages from a connected phone node reach
 * TimerSyncService, which starts CTimerService with the wearing state; the CTimerAlertActivity it
 * opens sends dismiss or repeat messages back to the phone. setUp adds the fake phone to
 * Wearable's connected nodes, and tearDown clears those nodes and the sent-message log, so each
 * test sees only its own messages. The tests also cover waiting for screen-on when the watch is
 * not worn, the hold after a call, and the phone's stop message.
 */
package com.samsung.android.watch.timer

import android.content.Intent
import android.os.PowerManager
import android.telephony.TelephonyManager
import android.view.KeyEvent
import com.google.android.gms.wearable.MessageClient
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.Node
import com.google.android.gms.wearable.Wearable
import com.samsung.android.watch.timer.activity.CTimerAlertActivity
import com.samsung.android.watch.timer.sync.TimerSyncService
import com.samsung.android.watch.timer.utils.TimerAlertUtil
import com.samsung.android.watch.timer.viewmodel.CTimerService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class PhoneSyncTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A node with the fixed id "phone-1" that is both the message source and the expected
     * destination of replies.
     */
    private val phone = object : Node {
        override fun getId() = "phone-1"
        override fun getDisplayName() = "Phone"
    }

    @Before
    fun setUp() {
        resetTimerState()
        playTheWatch()
        Wearable.CONNECTED_NODES.add(phone)
    }

    @After
    fun tearDown() {
        Wearable.CONNECTED_NODES.clear()
        MessageClient.SENT_MESSAGES.clear()
    }

    /** Delivers a message from the phone to the app's listener service, as the data layer does. */
    private fun fromPhone(path: String, message: String) {
        // Each message goes to a freshly created service instance, calling onMessageReceived
        // directly as the data layer would.
        Robolectric.buildService(TimerSyncService::class.java).create().get().onMessageReceived(object : MessageEvent {
            override fun getPath() = path
            override fun getData() = message.toByteArray()
            override fun getSourceNodeId() = phone.id
        })
    }

    /** The phone's timer rang: returns the started alert service. */
    private fun phoneTimerRang(wearing: Boolean): CTimerService {
        // The payload is JSON such as {"wearingState":true}.
        fromPhone("/c_timer/started", """{"wearingState":$wearing}""")
        val intent = shadowOf(app).nextStartedService
        // The default is the opposite of the expected value, so the assertion fails if the extra
        // is missing.
        assertEquals(wearing, intent.getBooleanExtra("wearingState", !wearing))
        return Robolectric.buildService(CTimerService::class.java, intent).create().startCommand(0, 1).get()
    }

    private fun alertScreen() = Robolectric.buildActivity(CTimerAlertActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

    /**
     * Formats each sent message as "node path text", e.g. "phone-1 /w_timer/dismiss Finish Timer".
     */
    private fun sentToPhone() = MessageClient.SENT_MESSAGES.map { "${it.nodeId} ${it.path} ${String(it.data)}" }

    @Test
    fun aStartedMessageRingsAndOpensTheAlertScreen() {
        val service = phoneTimerRang(wearing = true)
        assertEquals(101, shadowOf(service).lastForegroundNotificationId)
        assertEquals(CTimerAlertActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun notWornWithTheScreenOffTheAlertWaitsForScreenOn() {
        // With the screen off and the watch not worn, no alert screen starts until an
        // ACTION_SCREEN_ON broadcast arrives.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIsInteractive(false)
        phoneTimerRang(wearing = false)
        assertNull(shadowOf(app).nextStartedActivity)

        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        ShadowLooper.idleMainLooper()
        assertEquals(CTimerAlertActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun theAlertNamesTheTimePassedAndDismissTellsThePhoneFinishTimerAndStopsTheService() {
        val service = phoneTimerRang(wearing = true)
        val alert = alertScreen()
        // 65000 ms is 1 minute and 5 seconds.
        assertEquals("1 minute 5 seconds passed", alert.updateContentDescription(65000))

        // A back key press, down then up, dismisses the alert.
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) alert.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
        ShadowLooper.idleMainLooper()

        assertEquals(listOf("phone-1 /w_timer/dismiss Finish Timer"), sentToPhone())
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertTrue(alert.isFinishing)
    }

    @Test
    fun repeatTellsThePhoneRepeatTimerOnly() {
        phoneTimerRang(wearing = true)
        val alert = alertScreen()
        // Two detents followed by a 500 ms idle send exactly one message, the repeat, and no
        // dismiss.
        repeat(2) { turn(alert, 1f) }
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)

        assertEquals(listOf("phone-1 /w_timer/restart Repeat Timer"), sentToPhone())
    }

    @Test
    fun aPauseWithinTheTwoSecondsAfterACallHoldsAndADestroyedServiceNoLongerHearsTheStop() {
        val players = playTheWatch()
        val telephony = shadowOf(app.getSystemService(TelephonyManager::class.java))
        telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK)
        val service = phoneTimerRang(wearing = true)
        // The call ends, and 200 ms of idle follow, before the watch's own timer rings.
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE)
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)

        // The watch's own timer rings before the phone's alert plays after the call.
        TimerAlertUtil.sendStartTimerService(app)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        // A player count of one after 2 s means the watch timer's start made no second player
        // during the hold.
        assertEquals(1, players.size)

        // onDestroy is called directly. The stop broadcast sent afterwards no longer stops the
        // service.
        service.onDestroy()
        TimerAlertUtil.sendCStopTimerService(app)
        ShadowLooper.idleMainLooper()
        assertFalse(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun aStoppedMessageStopsTheServiceAndClosesTheAlertScreen() {
        val service = phoneTimerRang(wearing = true)
        val alert = alertScreen()
        // The stop message carries an empty JSON object and still ends both the service and the
        // alert screen.
        fromPhone("/c_timer/stopped", "{}")
        ShadowLooper.idleMainLooper()

        assertTrue(shadowOf(service).isStoppedBySelf)
        assertTrue(alert.isFinishing)
    }
}
