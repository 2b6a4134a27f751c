/*
 * Static hook that takes an OverScroller and an enable flag and does nothing.
 */
package androidx.reflect.widget;

import android.widget.OverScroller;

public class SeslwOverScrollerReflector {
    public static void setSmoothScrollEnabled(OverScroller overScroller, boolean enabled) {
    }
}
