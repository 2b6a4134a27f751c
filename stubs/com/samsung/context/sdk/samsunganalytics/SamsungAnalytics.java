/*
 * Stand-in for Samsung Analytics (not on Maven Central; its server is not here): logs each log it is
 * sent, with the tracking id it was configured with.
 */
package com.samsung.context.sdk.samsunganalytics;

import android.app.Application;
import android.util.Log;

import java.util.Map;

public class SamsungAnalytics {
    private static final SamsungAnalytics sInstance = new SamsungAnalytics();
    private volatile Configuration mConfiguration;

    public static void setConfiguration(Application application, Configuration configuration) {
        sInstance.mConfiguration = configuration;
    }

    public static SamsungAnalytics getInstance() {
        return sInstance;
    }

    /** Returns 0 once the log is taken, -1 before a configuration is set. */
    public int sendLog(Map<String, String> log) {
        Configuration configuration = mConfiguration;
        if (configuration == null) {
            return -1;
        }
        Log.i("SamsungAnalytics", configuration.getTrackingId() + " " + log);
        return 0;
    }
}
