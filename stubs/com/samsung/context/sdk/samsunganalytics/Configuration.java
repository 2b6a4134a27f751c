/* Stand-in for Samsung Analytics' configuration: see SamsungAnalytics. */
package com.samsung.context.sdk.samsunganalytics;

public class Configuration {
    private String mTrackingId;

    public Configuration setTrackingId(String trackingId) {
        mTrackingId = trackingId;
        return this;
    }

    public String getTrackingId() {
        return mTrackingId;
    }

    /** The stand-in logs under the tracking id alone; the version and device id aren't sent. */
    public Configuration setVersion(String version) {
        return this;
    }

    public Configuration enableAutoDeviceId() {
        return this;
    }
}
