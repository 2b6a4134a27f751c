/* Stand-in for the data layer's message client: see Wearable. */
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageClient {
    /** One message sent to a connected node. */
    public static final class SentMessage {
        public final String nodeId;
        public final String path;
        public final byte[] data;

        SentMessage(String nodeId, String path, byte[] data) {
            this.nodeId = nodeId;
            this.path = path;
            this.data = data;
        }
    }

    /** Every message delivered to a connected node, in the order sent. */
    public static final List<SentMessage> SENT_MESSAGES = new CopyOnWriteArrayList<>();

    /** Answers the message's request id, or fails when the node is not connected. */
    public Task<Integer> sendMessage(String nodeId, String path, byte[] data) {
        for (Node node : Wearable.CONNECTED_NODES) {
            if (node.getId().equals(nodeId)) {
                SENT_MESSAGES.add(new SentMessage(nodeId, path, data));
                return Tasks.forResult(SENT_MESSAGES.size());
            }
        }
        return Tasks.forException(new IllegalStateException("node " + nodeId + " is not connected"));
    }
}
