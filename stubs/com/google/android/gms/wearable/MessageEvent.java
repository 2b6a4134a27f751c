/* Stand-in for a message the data layer delivers from a paired device: see Wearable. */
package com.google.android.gms.wearable;

public interface MessageEvent {
    String getPath();

    byte[] getData();

    String getSourceNodeId();
}
