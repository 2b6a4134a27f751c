/*
 * Empty data type that is a VersionedParcelable, with no fields of its own.
 */
package androidx.wear.ongoingactivity;

import androidx.versionedparcelable.VersionedParcelable;

public class OngoingActivityData implements VersionedParcelable {
}
