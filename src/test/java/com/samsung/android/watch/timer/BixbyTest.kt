/*
 * Robolectric tests of the Bixby action handlers that TimerApplication registers with Sbixby. Each
 * action is looked up by name and executed with its parameters in a Bundle, and its JSON replies
 * are collected after the main looper idles. The tests cover starting a timer from hour, minute
 * and second parameters, the failure reply when there is no timer, and pausing, querying and
 * resuming a running countdown.
 */
package com.samsung.android.watch.timer

import android.os.Bundle
import com.samsung.android.sdk.bixby2.Sbixby
import com.samsung.android.sdk.bixby2.action.ActionHandler
import com.samsung.android.watch.timer.activity.TimerCountDownActivity
import com.samsung.android.watch.timer.model.TimerData
import org.json.JSONObject
import org.junit.Assert.assertEquals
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
class BixbyTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = resetTimerState()

    /** The handler TimerApplication registered for the action, as the Bixby service looks it up. */
    private fun registeredHandler(action: String): ActionHandler {
        // Registration happens on another thread, so the lookup polls every 10 ms for up to 5 s.
        // If the deadline passes, check throws IllegalStateException naming the action.
        val deadline = System.currentTimeMillis() + 5000
        while (true) {
            try {
                // A lookup that throws IllegalStateException is caught and retried on the next
                // poll.
                Sbixby.getInstance().actionHandlers[action]?.let { return it }
            } catch (e: IllegalStateException) {
                // TimerApplication registers on its own thread.
            }
            check(System.currentTimeMillis() < deadline) { "no handler for $action" }
            Thread.sleep(10)
        }
    }

    /** Gives the action as the Bixby service does and returns the replies, once all are sent. */
    private fun act(action: String, params: HashMap<String, List<String>>? = null): List<JSONObject> {
        val replies = mutableListOf<JSONObject>()
        // Parameters go under "params" as a serializable HashMap of string lists, e.g. "minute" to
        // ["2"]. A null map gives a null bundle, as for actions without parameters.
        val bundle = params?.let { Bundle().apply { putSerializable("params", it) } }
        // Each reply string is parsed into JSON. The 300 ms idle that follows lets replies sent
        // later through the main looper reach the list.
        registeredHandler(action).executeAction(app, action, bundle) { replies.add(JSONObject(it)) }
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        return replies
    }

    @Test
    fun startTimerWithTwoMinutesStartsThatCountdown() {
        val replies = act("StartTimer", hashMapOf("minute" to arrayListOf("2")))

        assertEquals(1, TimerData().timerState)
        // Two minutes is 2 × 60 × 1000 = 120000 ms, stored both as input and as remaining time.
        assertEquals(120000L, TimerData().inputMillis)
        assertEquals(120000L, TimerData().remainMillis)
        assertEquals("Timer started successfully", replies.single().getString("description"))
        assertEquals(TimerCountDownActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun actionsOnNoTimerFailWithNoOngoingTimer() {
        for (action in listOf("StopTimer", "CancelTimer", "DismissTimer")) {
            val reply = act(action).single()
            // The action name is the assertion message, so a failure shows which action broke.
            assertEquals(action, "failure", reply.getString("result"))
            assertEquals(action, "No ongoing timer", reply.getString("description"))
        }
    }

    @Test
    fun stopTimerPausesARunningCountdownAndGetTimerStateReportsIt() {
        // One hour and five seconds comes to 3600000 + 5000 = 3605000 ms. The countdown screen is
        // set up from the started intent before StopTimer is sent.
        act("StartTimer", hashMapOf("hour" to arrayListOf("1"), "second" to arrayListOf("5")))
        Robolectric.buildActivity(TimerCountDownActivity::class.java, shadowOf(app).nextStartedActivity).setup()

        assertEquals("success", act("StopTimer").single().getString("result"))
        // State 2 is paused. A StartTimer with no parameters afterwards resumes the timer, as its
        // reply text shows.
        assertEquals(2, TimerData().timerState)
        val state = act("GetTimerState").single()
        assertEquals("Stopped", state.getString("timerState"))
        assertEquals("Timer resume successfully", act("StartTimer").single().getString("description"))
    }
}
