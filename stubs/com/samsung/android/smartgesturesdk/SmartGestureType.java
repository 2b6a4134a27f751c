/* Stand-in for the Samsung smart-gesture SDK: see SmartGestureSdk. */
package com.samsung.android.smartgesturesdk;

public enum SmartGestureType {
    SHAKE
}
