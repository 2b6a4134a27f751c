/*
 * Draws a circular countdown ring on an ImageView: a full circle in the marker color, with an arc
 * on top whose sweep is the share of time left. init() must run first, because it creates the
 * paints that drawing dereferences, sizes the ring from the display width and loads the colors.
 * updateTime() stores the time fields that onDraw reads. While the start flag is set, each onDraw
 * schedules the next redraw, so start() keeps the ring animating and stop() or reset() lets the
 * loop end.
 */
package com.samsung.android.watch.timer.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.ImageView
import com.samsung.android.watch.timer.R
import com.samsung.android.watch.timer.model.TimerData
import com.samsung.android.watch.timer.utils.Logger

class TimerCircleView(context: Context?, attrs: AttributeSet?) : ImageView(context, attrs) {

    var mContext: Context = getContext()
    var mCirclePaint : Paint? = null
    var mCircleBGPaint : Paint? = null
    var mHandPaint : Paint? = null

    var mCenterX: Float = 0F
    var mCenterY: Float = 0F
    var mRadius: Float = 0F
    var mLayoutWidth: Int = 0

    var mCircleRadius : Float = 0F
    var mCircleDrawColor: Int = 0
    var mCircleBackgroundColor: Int = 0
    var mCircleAlertColor: Int = 0
    var mCircleOnGoingColor: Int = 0

    var sHour: Long = 0L
    var sMinute: Long = 0L
    var sSecond: Long = 0L
    var sRemainMillis: Long = 0L
    var sDrawInterval: Long = 0L
    var sInputMillis: Long = 0L

    var sIsStartState: Boolean = false
    var sIsResetedState = false

    init {
        // Default redraw delay in milliseconds, used until setDrawInterval() derives one from the
        // input time.
        sDrawInterval = 50L
        context?.let {
            mContext = it
        }
    }

    /**
     * Order matters here: setCircleSize() sets stroke widths on the paints created above,
     * setPaintAttributes() needs mHandPaint to be non-null, and updateTime() must set sInputMillis
     * before setDrawInterval() reads it.
     */
    fun init(inputMillis: Long, remainMillis: Long) {
        if(mCirclePaint == null) {
            mCirclePaint = Paint()
        }
        mCirclePaint?.style = Paint.Style.STROKE
        mCirclePaint?.isAntiAlias = true

        if (mCircleBGPaint == null) {
            mCircleBGPaint = Paint()
        }

        mCircleBGPaint?.let {
            it.isAntiAlias = true
            it.style = Paint.Style.STROKE
        }

        mHandPaint = Paint()
        sIsStartState = true

        setCircleSize()
        setPaintAttributes()
        updateTime(inputMillis, remainMillis)
        setDrawInterval()
    }

    fun setDrawInterval() {
        // Redraw delay in ms is about one per second of input, clamped to 10..50. An input of
        // 60000 gives sInputMillis 59000, and (59000+180)/1000 = 59 is clamped to 50. An input of
        // 10000 gives 9, which is raised to 10.
        sDrawInterval = ((sInputMillis + 180)/1000)
        if (sDrawInterval > 50) {
            sDrawInterval = 50
        } else if (sDrawInterval < 10) {
            sDrawInterval = 10
        }
    }

    fun setCircleSize(){

        val strokeWidth = mContext.resources.getDimensionPixelSize(R.dimen.timer_circle_stroke_width)

        // The ring spans the screen width, with center and radius both half of it: a 450 px wide
        // display gives center (225, 225) and radius 225.
        mLayoutWidth = mContext.resources.displayMetrics.widthPixels

        mCenterX = (mLayoutWidth / 2).toFloat()
        mCenterY = (mLayoutWidth / 2).toFloat()
        mCircleRadius = (mLayoutWidth / 2).toFloat()

        mCirclePaint?.strokeWidth = strokeWidth.toFloat()
        mCircleBGPaint?.strokeWidth = strokeWidth.toFloat()

        mRadius = mCircleRadius
    }

    fun updateTime(inputMillis: Long,remainMillis: Long) {
        // rounded to the nearest second for the displayed fields
        val roundedMillis = remainMillis + 500
        // For example, 5400 ms becomes 5900 and gives sSecond 5, while 5600 ms becomes 6100 and
        // gives 6; these fields pick the alert color in onDraw.
        sHour = roundedMillis / 3600000L
        sMinute = roundedMillis % 3600000L / 60000L
        sSecond = roundedMillis % 60000L / 1000L
        // The arc's denominator is one second shorter than the input, so the sweep reaches 360°
        // once the remaining time is within a second of the input.
        sInputMillis = inputMillis-1000
        sRemainMillis = remainMillis
    }

    fun start() {
        Logger.i("TimerCircleView","start()")
        sIsStartState = true
        sIsResetedState = false
        // setDrawInterval() runs before updateTime() here, so it uses the sInputMillis left from
        // the previous update.
        setDrawInterval()
        updateTime(TimerData().inputMillis, TimerData().remainMillis)
        invalidate()
    }

    fun stop() {
        Logger.i("TimerCircleView","stop()")
        sIsStartState = false
        // Clearing the flag keeps onDraw from rescheduling itself; one more redraw is still
        // requested so the stopped state is shown.
        postInvalidate()
        invalidate()
    }

    fun reset(isReset: Boolean) {
        Logger.i("TimerCircleView","reset()")
        sIsStartState = false
        // With isReset true, the next drawCircle() zeroes sRemainMillis and draws an empty arc.
        sIsResetedState = isReset
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.saveLayer(0F,0F,(2 * mCenterX),(2 * mCenterY),null)

        mCircleDrawColor =
            if((sHour.toInt() == 0) && (sMinute.toInt() == 0) && (sSecond <= 5) ){
                mCircleAlertColor
            } else {
                mCircleOnGoingColor
            }

        // While started, each frame queues the next one after sDrawInterval ms; this
        // self-rescheduling is the whole animation loop.
        if(sIsStartState) {
            postInvalidateDelayed(sDrawInterval)
        }
        drawCircle(canvas)
    }

    fun drawCircle(canvas: Canvas) {
        mCirclePaint!!.color = mCircleDrawColor
        // The full circle in the marker color is drawn first as the track, and the remaining-time
        // arc goes on top of it.
        canvas.drawCircle(mCenterX,mCenterY,mRadius, mHandPaint!!)
        if((sRemainMillis < 50) || sIsResetedState){
            sRemainMillis = 0
        }

        // The arc starts at -90° (12 o'clock) and sweeps clockwise by the remaining share: 29500
        // of 59000 gives 0.5, so 180°.
        val sweepRatio = sRemainMillis.toFloat()/sInputMillis.toFloat()
        val sweepAngle = sweepRatio * 360

        canvas.drawArc(mCenterX-mCircleRadius, mCenterY-mCircleRadius, mCenterX+mCircleRadius, mCenterY+mCircleRadius, -90F,sweepAngle,false,mCirclePaint!!)
    }

    fun setPaintAttributes() {
        mCirclePaint?.apply {
            style = Paint.Style.STROKE
            isAntiAlias = true
        }

        mCircleBGPaint?.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            // setCircleSize() ran earlier in init(), so this 8 px width replaces the
            // dimension-based width on the background paint.
            strokeWidth = 8.0f
        }
        mCircleBackgroundColor = resources.getColor(R.color.black, null)
        mCircleAlertColor = resources.getColor(R.color.pause_btn_color,null)
        mCircleOnGoingColor = resources.getColor(R.color.timer_ongoing_marker_color,null)
        if((sHour.toInt() == 0) && (sMinute.toInt() == 0) && (sSecond <= 5) ){
            mCirclePaint?.color = mCircleAlertColor
        } else {
            mCirclePaint?.color = mCircleOnGoingColor
        }

        mHandPaint!!.apply {
            color = resources.getColor(R.color.timer_marker_color, null)
            strokeWidth = 35.0f
            style = Paint.Style.STROKE
            isAntiAlias = true
        }
        mCircleBGPaint?.color = mCircleBackgroundColor
        // The draw paint ends with the ongoing color here; drawCircle() sets the final color on
        // each frame from mCircleDrawColor.
        mCirclePaint?.color = mCircleOnGoingColor
    }
}
