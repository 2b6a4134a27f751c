/*
 * Stand-in for the watch's shared library com.google.android.wearable (on the device, not on Maven
 * Central): the version that androidx.wear's AmbientModeSupport asks for.
 */
package com.google.android.wearable;

public class WearableSharedLib {
    public static int version() {
        return 3;
    }
}
