/*
 * Stand-in for the Samsung device framework's window manager (on the device only): keeps which
 * component asked for which system key.
 */
package com.samsung.android.view;

import android.content.ComponentName;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SemWindowManager {
    private static final SemWindowManager sInstance = new SemWindowManager();

    /** The component that gets each requested system key, by key code. */
    public final Map<Integer, ComponentName> systemKeyRequests = new ConcurrentHashMap<>();

    public static SemWindowManager getInstance() {
        return sInstance;
    }

    public boolean requestSystemKeyEvent(int keyCode, ComponentName componentName, boolean request) {
        if (request) {
            systemKeyRequests.put(keyCode, componentName);
        } else {
            systemKeyRequests.remove(keyCode, componentName);
        }
        return true;
    }
}
