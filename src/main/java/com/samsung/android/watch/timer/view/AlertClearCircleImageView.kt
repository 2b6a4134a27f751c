package com.samsung.android.watch.timer.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.ImageView
import com.samsung.android.watch.timer.R

/**
 * Shows its image with a filled circle drawn over the centre, which grows as a dismiss or restart
 * drag or turn nears its target. A pressed target fills in white, otherwise in the timer colour.
 */
class AlertClearCircleImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {
    private val mFillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mFillRadius = 0f

    fun clearInnerCircle(radius: Float, pressed: Boolean) {
        mFillRadius = radius
        mFillPaint.color = context.getColor(if (pressed) R.color.hms_text_color else R.color.timer_ongoing_marker_color)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (mFillRadius > 0) {
            canvas.drawCircle(width / 2f, height / 2f, mFillRadius, mFillPaint)
        }
    }
}
