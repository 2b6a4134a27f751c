/* Stand-in for a data layer node (a paired device): see Wearable. */
package com.google.android.gms.wearable;

public interface Node {
    String getId();

    String getDisplayName();
}
