/*
 * Stand-in for the Wear data layer of Google Play services (com.google.android.gms.wearable): neither
 * Play services nor a paired phone is here, and the served client can reach neither. The connected
 * nodes are the paired devices that the run sets up; messages sent to them are kept in
 * MessageClient.SENT_MESSAGES, where the run reads them.
 */
package com.google.android.gms.wearable;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Wearable {
    /** The paired devices the data layer reports as connected. */
    public static final List<Node> CONNECTED_NODES = new CopyOnWriteArrayList<>();

    public static NodeClient getNodeClient(Context context) {
        return new NodeClient();
    }

    public static MessageClient getMessageClient(Context context) {
        return new MessageClient();
    }
}
