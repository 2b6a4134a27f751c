/*
 * Stand-in for the Samsung UI library's number picker (not on Maven Central), handing on to
 * android.widget.NumberPicker: the title becomes the content description, and edit mode lets the
 * picker's text field take typed input.
 */
package androidx.picker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.NumberPicker;

public class SeslwNumberPicker extends NumberPicker {
    public interface OnValueChangeListener {
        void onValueChange(SeslwNumberPicker picker, int oldVal, int newVal);
    }

    public SeslwNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEditMode(false);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        super.setOnValueChangedListener(listener == null ? null
                : (picker, oldVal, newVal) -> listener.onValueChange(this, oldVal, newVal));
    }

    public void setTitleText(String title, boolean show) {
        setContentDescription(show ? title : null);
    }

    public void setEditMode(boolean editMode) {
        setDescendantFocusability(editMode ? ViewGroup.FOCUS_AFTER_DESCENDANTS : ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }
}
