/*
 * Status that holds one string; two instances are equal and hash alike when their strings match.
 */
package androidx.wear.ongoingactivity;

import java.util.Objects;

public class TextOngoingActivityStatus extends OngoingActivityStatus {
    public String mStr;

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // mStr must be non-null on the receiver, or this throws NullPointerException; Objects.hash
        // accepts a null string.
        return (obj instanceof TextOngoingActivityStatus) && this.mStr.equals(((TextOngoingActivityStatus) obj).mStr);
    }

    public int hashCode() {
        return Objects.hash(this.mStr);
    }
}
