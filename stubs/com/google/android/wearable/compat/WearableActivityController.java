/*
 * Plain stand-in for the watch's shared library class that AmbientModeSupport drives (on the device,
 * not on Maven Central). On the device the system calls the callback when the watch enters or leaves
 * ambient mode; here nothing does, so the watch is never ambient unless a run calls the callback.
 */
package com.google.android.wearable.compat;

import android.app.Activity;
import android.os.Bundle;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public class WearableActivityController {
    public abstract static class AmbientCallback {
        public void onEnterAmbient(Bundle ambientDetails) {
        }

        public void onUpdateAmbient() {
        }

        public void onExitAmbient() {
        }

        public void onInvalidateAmbientOffload() {
        }
    }

    public WearableActivityController(String tag, Activity activity, AmbientCallback callback) {
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void setAmbientEnabled() {
    }

    public void setAmbientOffloadEnabled(boolean enabled) {
    }

    public void setAutoResumeEnabled(boolean enabled) {
    }

    public boolean isAmbient() {
        return false;
    }

    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        writer.println(prefix + "ambient=false");
    }
}
