/* Stand-in for the Samsung smart-gesture SDK: see SmartGestureSdk. */
package com.samsung.android.smartgesturesdk;

public interface SmartGestureCallback {
    void onGestureDetected(SmartGestureType type);
}
