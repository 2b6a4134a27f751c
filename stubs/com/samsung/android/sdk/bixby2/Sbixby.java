/*
 * Stand-in for the Bixby SDK (not on Maven Central; the Bixby service is not here): a registry of
 * action handlers by action name. The Bixby service looks a handler up in actionHandlers and calls
 * executeAction on it.
 */
package com.samsung.android.sdk.bixby2;

import android.content.Context;

import com.samsung.android.sdk.bixby2.action.ActionHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Sbixby {
    private static volatile Sbixby sInstance;

    public final Map<String, ActionHandler> actionHandlers = new ConcurrentHashMap<>();

    private Sbixby() {
    }

    public static synchronized void initialize(Context context) {
        if (sInstance == null) {
            sInstance = new Sbixby();
        }
    }

    public static Sbixby getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Sbixby is not initialized");
        }
        return sInstance;
    }

    public void addActionHandler(String actionName, ActionHandler handler) {
        actionHandlers.put(actionName, handler);
    }
}
