/* Stand-in for Samsung Analytics' log builders: see SamsungAnalytics. Each log is a key-value map. */
package com.samsung.context.sdk.samsunganalytics;

import java.util.HashMap;
import java.util.Map;

public class LogBuilders {
    public static class ScreenViewBuilder {
        protected final Map<String, String> mLog = new HashMap<>();

        public ScreenViewBuilder setScreenView(String screenId) {
            mLog.put("pn", screenId);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(mLog);
        }
    }

    public static class EventBuilder extends ScreenViewBuilder {
        @Override
        public EventBuilder setScreenView(String screenId) {
            super.setScreenView(screenId);
            return this;
        }

        public EventBuilder setEventName(String eventName) {
            mLog.put("en", eventName);
            return this;
        }

        public EventBuilder setDimension(Map<String, String> dimension) {
            mLog.put("cd", dimension.toString());
            return this;
        }
    }
}
