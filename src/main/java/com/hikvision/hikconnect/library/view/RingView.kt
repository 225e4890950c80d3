/*
 * Custom view that draws three concentric filled circles around its center in baseColor, each
 * fainter further out, and moves them outward by scheduling a redraw every 30 ms while visible.
 * setRadius and setBaseColor change the geometry or color and request a redraw. onDraw both paints
 * and advances phase, so the animation lasts only while draws keep scheduling each other.
 */
package com.hikvision.hikconnect.library.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 对讲中的波纹：以 minRadius 为内圈，每隔 stepRadius 一圈，圈向外扩散并逐渐变淡，可见时持续动画
 */
class RingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    var minRadius: Int = 0
    var stepRadius: Int = 0

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.WHITE
    }
    private var baseColor = Color.WHITE

    /** 0..1, how far the rings have moved out by one step */
    private var phase = 0f

    fun setBaseColor(color: Int) {
        baseColor = color
        invalidate()
    }

    /**
     * Inner radius and ring spacing in pixels.
     */
    fun setRadius(minRadius: Float, stepRadius: Int) {
        this.minRadius = minRadius.toInt()
        this.stepRadius = stepRadius
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With no spacing set (the default 0), nothing is drawn and no next frame is posted, so
        // the animation starts only once setRadius gives a positive step.
        if (stepRadius <= 0) {
            return
        }
        val cx = width / 2f
        val cy = height / 2f
        val maxRadius = Math.min(width, height) / 2f
        // Circles are drawn from the outermost to the innermost, so the smaller ones paint over
        // the larger ones.
        var i = RINGS - 1
        while (i >= 0) {
            // Example: minRadius 10, stepRadius 20, phase 0.5 and i 2 give 10 + 2.5 × 20 = 60 px.
            val radius = minRadius + (i + phase) * stepRadius
            // Rings past the view's half-size are skipped, but a zero-sized view (maxRadius 0)
            // still draws every ring.
            if (radius <= maxRadius || maxRadius <= 0) {
                // outer rings are fainter
                val alpha = (Color.alpha(baseColor) * (1f - (i + phase) / RINGS)).toInt()
                // For an opaque base color, i 2 and phase 0.5 give 255 × (1 − 2.5/3) = 42; the max
                // with 0 keeps a negative alpha out of argb.
                paint.color = Color.argb(Math.max(alpha, 0), Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor))
                canvas.drawCircle(cx, cy, radius, paint)
            }
            i--
        }
        if (visibility == View.VISIBLE) {
            // At 0.02 per frame, the rings take 50 frames (about 1.5 s at 30 ms each) to move one
            // step. The reset to 0 then puts ring i where ring i+1 was, so the motion looks
            // continuous.
            phase += 0.02f
            if (phase >= 1f) {
                phase = 0f
            }
            postInvalidateDelayed(FRAME_DELAY)
        }
    }

    companion object {
        private const val RINGS = 3
        private const val FRAME_DELAY = 30L
    }
}
