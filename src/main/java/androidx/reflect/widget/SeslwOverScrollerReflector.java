package androidx.reflect.widget;

import android.os.Build;
import android.widget.OverScroller;

public class SeslwOverScrollerReflector {
    public static void setSmoothScrollEnabled(OverScroller overScroller, boolean enabled) {
        int sdkInt = Build.VERSION.SDK_INT;
    }
}
