/*
 * Sends a text message to every connected wearable node through the Wearable node and message
 * clients. sendMessageForTimer picks a dismiss or restart path and hands off to sendMessageToAll,
 * which fetches connected nodes asynchronously and then sends one message per node.
 */
package com.samsung.android.watch.timer.sync

import android.content.Context
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.wearable.Node
import com.google.android.gms.wearable.Wearable
import com.samsung.android.watch.timer.utils.Logger

class TimerDataLayerUtil {

    companion object {
        private const val TAG = "TimerDataLayerUtil"

        fun getNodes(context: Context, listener: OnSuccessListener<List<Node>>) {
            // Only a success listener is attached, so a failed node query produces no callback at
            // all.
            Wearable.getNodeClient(context).connectedNodes.addOnSuccessListener(listener)
        }

        fun sendMessageToAll(context: Context, path: String, data: String, listener: OnSuccessListener<Int>) {
            Logger.i(TAG, "sendMessageToAll path = $path data = $data")
            getNodes(context, OnSuccessListener { nodes ->
                if (nodes.isEmpty()) {
                    Logger.e(TAG, "No nodes found")
                    // With no nodes, the caller's listener is never invoked.
                    return@OnSuccessListener
                }
                val messageClient = Wearable.getMessageClient(context)
                for (node in nodes) {
                    Logger.i(TAG, "sendMessage to node = ${node.displayName} id = ${node.id}")
                    // The listener fires once for each node whose send succeeds and gets that
                    // send's request id; the text is encoded as UTF-8.
                    messageClient.sendMessage(node.id, path, data.toByteArray()).addOnSuccessListener(listener)
                }
            })
        }

        fun sendMessageForTimer(context: Context, data: String, listener: OnSuccessListener<Int>, dismiss: Boolean) {
            sendMessageToAll(context, if (dismiss) "/w_timer/dismiss" else "/w_timer/restart", data, listener)
        }
    }
}
