/*
 * Abstract base for ongoing-activity status types, marked as a VersionedParcelable.
 */
package androidx.wear.ongoingactivity;

import androidx.versionedparcelable.VersionedParcelable;

public abstract class OngoingActivityStatus implements VersionedParcelable {
}
