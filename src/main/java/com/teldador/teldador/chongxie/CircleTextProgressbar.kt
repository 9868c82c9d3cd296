/*
 * Draws a round button: a filled inner circle, a thin outline, a progress arc and centred text.
 * reStart posts progressTask, which raises progress by one and redraws every 50 ms until it
 * reaches 100, so the ring closes after the 5 s in timeMillis. The colour and width setters only
 * change fields and invalidate, so they apply on the next draw.
 */
package com.teldador.teldador.chongxie

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

/**
 * A round "跳过" (skip) button whose ring fills up over a 5 second countdown.
 */
class CircleTextProgressbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val arcRect = RectF()
    private val outLineWidth = 2f
    private var outLineColor = Color.BLACK
    private var inCircleColor = Color.TRANSPARENT
    private var progressColor = Color.BLUE
    private var progressLineWidth = 8
    private var progress = 0
    /**
     * Spread over 100 steps: 5000 / 100 gives one step every 50 ms.
     */
    private val timeMillis = 5000L

    private val progressTask = object : Runnable {
        override fun run() {
            progress++
            invalidate()
            // Reposting stops at 100, so progress never goes past a full ring.
            if (progress < 100) postDelayed(this, timeMillis / 100)
        }
    }

    fun setOutLineColor(color: Int) {
        outLineColor = color
        invalidate()
    }

    fun setInCircleColor(color: Int) {
        inCircleColor = color
        invalidate()
    }

    fun setProgressColor(color: Int) {
        progressColor = color
        invalidate()
    }

    fun setProgressLineWidth(width: Int) {
        progressLineWidth = width
        invalidate()
    }

    /** Starts the countdown again from an empty ring. */
    fun reStart() {
        // Removing the pending task first keeps two chains from running at once and filling the
        // ring twice as fast.
        removeCallbacks(progressTask)
        progress = 0
        invalidate()
        postDelayed(progressTask, timeMillis / 100)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(progressTask)
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 48dp is the wanted size, but resolveSize still lets an exact spec override it.
        val size = (48 * resources.displayMetrics.density).toInt()
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        val radius = min(width, height) / 2f
        paint.style = Paint.Style.FILL
        paint.color = inCircleColor
        canvas.drawCircle(cx, cy, radius - outLineWidth, paint)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = outLineWidth
        paint.color = outLineColor
        canvas.drawCircle(cx, cy, radius - outLineWidth / 2, paint)
        // The arc's radius sits inside the outline by half its stroke, so an 8px stroke stays
        // within the circle.
        val r = radius - outLineWidth - progressLineWidth / 2f
        arcRect.set(cx - r, cy - r, cx + r, cy + r)
        paint.strokeWidth = progressLineWidth.toFloat()
        paint.strokeCap = Paint.Cap.ROUND
        paint.color = progressColor
        // The arc starts at 12 o'clock; progress 25 sweeps 360 * 25 / 100 = 90 degrees.
        canvas.drawArc(arcRect, -90f, 360f * progress / 100, false, paint)
        paint.style = Paint.Style.FILL
        paint.color = Color.WHITE
        paint.textSize = radius / 2
        paint.textAlign = Paint.Align.CENTER
        // Subtracting half of descent + ascent centres the text vertically on cy.
        canvas.drawText("跳过", cx, cy - (paint.descent() + paint.ascent()) / 2, paint)
    }
}
