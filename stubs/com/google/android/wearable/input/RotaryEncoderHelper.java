/*
 * Stand-in for the wearable support library's rotary helper (not on Maven Central), mapped to the
 * public MotionEvent API that does the same work.
 */
package com.google.android.wearable.input;

import android.view.InputDevice;
import android.view.MotionEvent;

public class RotaryEncoderHelper {
    public static boolean isFromRotaryEncoder(MotionEvent event) {
        return event.isFromSource(InputDevice.SOURCE_ROTARY_ENCODER);
    }

    public static float getRotaryAxisValue(MotionEvent event) {
        return event.getAxisValue(MotionEvent.AXIS_SCROLL);
    }
}
