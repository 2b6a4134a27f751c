/*
 * Draws two thick mirrored gradient arcs that grow upward from the bottom of the view, then fades
 * the whole view out, and exposes this as an Animatable. The constructor runs init, which converts
 * the padding to pixels and builds both paints and the animator set. onSizeChanged fixes the arc
 * bounds. start plays the sweep animator, which feeds setEndAngle and so onDraw on every frame,
 * followed by an alpha fade. stop cancels the set, and isRunning reports its state.
 */
package com.samsung.android.watch.timer.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import androidx.annotation.Keep;

import com.samsung.android.watch.timer.R;

import java.util.Optional;

public class TimerAlertSweepView extends View implements Animatable {
    private static final String TAG = "TimerAlertSweepView";
    public AnimatorSet mAnimatorSet = null;
    public RectF mBounds;
    public Paint mLeftPaint;
    /**
     * Starts as a dp value; init overwrites it with the pixel equivalent.
     */
    public float mPaddingPx = 36.0f;
    public Paint mRightPaint;
    /**
     * Sweep of each arc in degrees, animated from 0 to 110.
     */
    public float mEndAngle = 0.0f;

    public TimerAlertSweepView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public void onDraw(Canvas canvas) {
        // Shaders are rebuilt on every draw because their centre depends on the current width and
        // height.
        int color = getContext().getColor(R.color.timer_tap_circle_color_sweep);
        this.mLeftPaint.setShader(getSweepGradient(0, color));
        this.mRightPaint.setShader(getSweepGradient(color, 0));
        // The left arc starts at 120 degrees (lower left) and sweeps clockwise, while the right
        // arc starts at 60 degrees and sweeps counter-clockwise, so at 110 they span 120–230 and
        // 60 to -50.
        canvas.drawArc(this.mBounds, 120.0f, this.mEndAngle, false, this.mLeftPaint);
        canvas.drawArc(this.mBounds, 60.0f, -this.mEndAngle, false, this.mRightPaint);
    }

    @Keep
    private void setEndAngle(float endAngle) {
        this.mEndAngle = endAngle;
        invalidate();
    }

    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Example: 36dp at density 2 gives 72px of padding, so a 450px-wide view gets bounds
        // 72..378. The stroke is centred on these bounds.
        this.mBounds.set(this.mPaddingPx, this.mPaddingPx, width - this.mPaddingPx, height - this.mPaddingPx);
    }

    public static float convertDpToPixel(float dp, Context context) {
        // 50dp at density 2.0 gives 100px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public final SweepGradient getSweepGradient(int startColor, int endColor) {
        float centerX = ((float) getWidth()) / 2.0f;
        float centerY = ((float) getHeight()) / 2.0f;
        int[] colors = {startColor, endColor};
        Matrix matrix = new Matrix();
        // Rotating by 90 degrees moves the gradient seam to the bottom. For the left paint, 120
        // degrees maps to position (120-90)/360 ≈ 0.08, so it is nearly transparent there. The
        // right paint at 60 degrees maps to about 0.92 of colour-to-transparent, so both arcs fade
        // in from the bottom.
        matrix.setRotate(90.0f, centerX, centerY);
        SweepGradient sweepGradient = new SweepGradient(centerX, centerY, colors, new float[]{0.0f, 1.0f});
        sweepGradient.setLocalMatrix(matrix);
        return sweepGradient;
    }

    public final Paint createBodyPaint(float strokeWidth) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        return paint;
    }

    public final void init() {
        Context context = getContext();
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        float strokeWidthPx = convertDpToPixel(50.0f, context);
        this.mPaddingPx = convertDpToPixel(this.mPaddingPx, context);
        this.mAnimatorSet = createAnimatorSet();
        this.mLeftPaint = createBodyPaint(strokeWidthPx);
        this.mRightPaint = createBodyPaint(strokeWidthPx);
        this.mBounds = new RectF();
    }

    public final AnimatorSet createAnimatorSet() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Runs a 1000 ms sweep and then a 1000 ms fade. Both animators have explicit start values,
        // so a later start begins again from angle 0 and alpha 1.
        animatorSet.playSequentially(createSweepAngleAnimator(this), createAlphaAnimator(this));
        return animatorSet;
    }

    public final Animator createSweepAngleAnimator(TimerAlertSweepView timerAlertSweepView) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(timerAlertSweepView, "endAngle", 0.0f, 110.0f);
        // Pushes each frame's animated value into setEndAngle directly.
        animator.addUpdateListener(valueAnimator -> setEndAngle((Float) animator.getAnimatedValue()));
        animator.setDuration(1000);
        animator.setInterpolator(new PathInterpolator(0.4f, 0.2f, 0.0f, 1.0f));
        return animator;
    }

    public final Animator createAlphaAnimator(TimerAlertSweepView timerAlertSweepView) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(timerAlertSweepView, "alpha", 1.0f, 0.0f);
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    public void start() {
        Log.i(TAG, "start sweep Animation");
        // Does nothing when no animator set exists.
        Optional.ofNullable(this.mAnimatorSet).ifPresent(AnimatorSet::start);
    }

    public void stop() {
        // cancel leaves the angle and alpha at their current values rather than jumping to the
        // end.
        Optional.ofNullable(this.mAnimatorSet).ifPresent(AnimatorSet::cancel);
    }

    public boolean isRunning() {
        AnimatorSet animatorSet = this.mAnimatorSet;
        // False when there is no set, and after it has finished or been cancelled.
        return animatorSet != null && animatorSet.isRunning();
    }
}
