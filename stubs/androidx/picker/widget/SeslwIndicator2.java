/*
 * Stand-in for the Samsung UI library's rotary indicator (not on Maven Central): a dot on the screen's
 * rim at the angle it is turned to.
 */
package androidx.picker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SeslwIndicator2 extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mAngle;

    public SeslwIndicator2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    /** Turns the indicator to angle degrees clockwise from 12 o'clock, or anticlockwise if reversed. */
    public void resetAngle(float angle, boolean reversed) {
        mAngle = reversed ? -angle : angle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float dot = getWidth() / 40f;
        float radius = getWidth() / 2f - dot;
        double radians = Math.toRadians(mAngle - 90);
        canvas.drawCircle(getWidth() / 2f + (float) (radius * Math.cos(radians)),
                getHeight() / 2f + (float) (radius * Math.sin(radians)), dot, mPaint);
    }
}
