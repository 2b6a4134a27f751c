/*
 * Plain JUnit tests of equals and hashCode on the ongoing activity status classes. Timer statuses
 * are compared on all four fields, text statuses on their string, and a text status does not equal
 * a timer status.
 */
package com.samsung.android.watch.timer

import androidx.wear.ongoingactivity.TextOngoingActivityStatus
import androidx.wear.ongoingactivity.TimerOngoingActivityStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class OngoingActivityStatusTest {
    /**
     * Sets the fields directly on a new status. The arguments are, in order, count-down flag,
     * paused-at time, time-zero time and total duration.
     */
    private fun timer(countDown: Boolean, pausedAt: Long, timeZero: Long, total: Long) = TimerOngoingActivityStatus().apply {
        mCountDown = countDown
        mPausedAtMillis = pausedAt
        mTimeZeroMillis = timeZero
        mTotalDurationMillis = total
    }

    @Test
    fun equalTimerStatusesAreEqualAndHashAlikeAndAnyFieldTellsThemApart() {
        val status = timer(true, 0, 5000, 60000)
        assertEquals(status, timer(true, 0, 5000, 60000))
        assertEquals(status.hashCode(), timer(true, 0, 5000, 60000).hashCode())
        // Each status in this list differs from the first in exactly one field, by one step, so
        // each field on its own must break equality.
        for (other in listOf(timer(false, 0, 5000, 60000), timer(true, 1, 5000, 60000),
                timer(true, 0, 5001, 60000), timer(true, 0, 5000, 60001))) {
            assertNotEquals(status, other)
        }
    }

    @Test
    fun textStatusesAreEqualByTheirText() {
        val text = TextOngoingActivityStatus().apply { mStr = "Timer" }
        assertEquals(text, TextOngoingActivityStatus().apply { mStr = "Timer" })
        assertEquals(text.hashCode(), TextOngoingActivityStatus().apply { mStr = "Timer" }.hashCode())
        assertNotEquals(text, TextOngoingActivityStatus().apply { mStr = "Alarm" })
        // A text status compared with a timer status is unequal even though both hold zero or
        // default values.
        assertNotEquals(text, timer(true, 0, 0, 0))
    }
}
