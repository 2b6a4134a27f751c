package androidx.wear.ongoingactivity;

import java.util.Objects;

public class TimerOngoingActivityStatus extends OngoingActivityStatus {
    public boolean mCountDown;
    public long mPausedAtMillis;
    public long mTimeZeroMillis;
    public long mTotalDurationMillis;

    /**
     * Equal only when all four timer fields match; hashCode uses the same four so equal statuses
     * hash alike.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TimerOngoingActivityStatus)) {
            return false;
        }
        TimerOngoingActivityStatus timerOngoingActivityStatus = (TimerOngoingActivityStatus) obj;
        if (this.mTimeZeroMillis != timerOngoingActivityStatus.mTimeZeroMillis || this.mCountDown != timerOngoingActivityStatus.mCountDown || this.mPausedAtMillis != timerOngoingActivityStatus.mPausedAtMillis || this.mTotalDurationMillis != timerOngoingActivityStatus.mTotalDurationMillis) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Keep this field set identical to equals when adding or removing fields.
        return Objects.hash(Long.valueOf(this.mTimeZeroMillis), Boolean.valueOf(this.mCountDown), Long.valueOf(this.mPausedAtMillis), Long.valueOf(this.mTotalDurationMillis));
    }
}
