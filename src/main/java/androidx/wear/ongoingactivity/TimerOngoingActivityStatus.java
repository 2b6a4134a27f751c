/*
 * Timer status made of a zero-time reference, a paused-at time, a total duration and a count-down
 * flag. Equality and hashing both use exactly these four fields, so equal instances always share a
 * hash code.
 */
package androidx.wear.ongoingactivity;

import java.util.Objects;

public class TimerOngoingActivityStatus extends OngoingActivityStatus {
    public boolean mCountDown;
    public long mPausedAtMillis;
    public long mTimeZeroMillis;
    public long mTotalDurationMillis;

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TimerOngoingActivityStatus)) {
            return false;
        }
        TimerOngoingActivityStatus other = (TimerOngoingActivityStatus) obj;
        // Primitive comparisons, so instances match only when the direction flag and all three
        // millisecond values are identical.
        return this.mTimeZeroMillis == other.mTimeZeroMillis && this.mCountDown == other.mCountDown && this.mPausedAtMillis == other.mPausedAtMillis && this.mTotalDurationMillis == other.mTotalDurationMillis;
    }

    public int hashCode() {
        // Boxes the same four fields that equals compares.
        return Objects.hash(this.mTimeZeroMillis, this.mCountDown, this.mPausedAtMillis, this.mTotalDurationMillis);
    }
}
