/*
 * Draws a progress arc and animates it between values. setProgress starts a ValueAnimator whose
 * updates store the value and redraw, and onDraw turns that value into a sweep angle.
 */
package com.example.common.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A ring that fills to a progress (0 to 100), over the given time.
 */
class CircularProgressView2(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // 8 dp converted to pixels, so the ring is equally thick on any density.
        strokeWidth = 8 * resources.displayMetrics.density
        color = Color.parseColor("#2F9BFF")
    }
    private var progress = 0f
    private var animator: ValueAnimator? = null

    fun setProgress(progress: Int, durationMs: Long) {
        // Cancelling first lets a new call start from wherever the running animation had reached,
        // because the start value is the current progress.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(this.progress, progress.toFloat()).apply {
            duration = durationMs
            addUpdateListener { this@CircularProgressView2.progress = it.animatedValue as Float; invalidate() }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        val inset = paint.strokeWidth / 2
        // The half-stroke inset keeps the line inside the view. The arc starts at the top (-90°)
        // and turns 3.6 degrees per point, so 25 draws a quarter ring and 100 a full one.
        canvas.drawArc(RectF(inset, inset, width - inset, height - inset), -90f, progress * 3.6f, false, paint)
    }
}
