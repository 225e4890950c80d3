/*
 * Draws an animated on/off switch: a rounded track, optional on/off text and a white round thumb,
 * styled from XML attributes. The public status field holds 1 (on), 2 (off), 3 (moving from off to
 * on) or 4 (moving from on to off). setChecked and animateChecked change the status, and
 * layoutContent derives the geometry from the view size and status. During states 3 and 4 the
 * animator's update listener moves the thumb and grows a colored overlay, and onDraw paints
 * whatever geometry is current. When the animation ends or is cancelled, the transitional state
 * settles to 1 or 2.
 */
package com.hikvision.hikconnect.add.commons.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import unnamed.AndroidpnLog
import unnamed.R

/**
 * 开启/关闭按钮, ios的风格
 */
class HikSwitchButton : View {

    // 涉及的颜色
    companion object {
        private val DEFAULT_ON_COLOR = Color.parseColor("#4dd865")
        private val DEFAULT_OFF_COLOR = Color.parseColor("#bbbbbb")
    }

    @SuppressLint("Recycle")
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Property initializers in the class body run before this constructor body, so the attribute
     * values read here are not overwritten by the defaults. The defaults are 20 px text, white
     * text, the companion colors and a 4 px border.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        val typedArray = context!!.obtainStyledAttributes(attrs, R.styleable.HikSwitchButton)
        // set text size
        textSize = typedArray.getDimensionPixelSize(R.styleable.HikSwitchButton_hikSwitchBtnTextSize, 20).toFloat()
        // set text color
        textColor = typedArray.getColor(R.styleable.HikSwitchButton_hikSwitchBtnTextColor, Color.WHITE)

        // Either string is null when its attribute is unset; onDraw then skips that label.
        onText = typedArray.getString(R.styleable.HikSwitchButton_hikSwitchBtnTextOn)
        offText = typedArray.getString(R.styleable.HikSwitchButton_hikSwitchBtnTextOff)

        onColor = typedArray.getColor(R.styleable.HikSwitchButton_hikSwitchBtnOnColor, HikSwitchButton.DEFAULT_ON_COLOR)
        offColor = typedArray.getColor(R.styleable.HikSwitchButton_hikSwitchBtnOffColor, HikSwitchButton.DEFAULT_OFF_COLOR)
        borderWidth = typedArray.getDimensionPixelOffset(R.styleable.HikSwitchButton_hikSwitchBtnBorderWidth, 4)

        typedArray.recycle()
        paint = Paint()
        paint.isAntiAlias = true
        // init text paint
        textPaint = Paint()
        textPaint.isAntiAlias = true
        textPaint.color = textColor
        textPaint.textSize = textSize
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.style = Paint.Style.FILL
        textPaint.typeface = Typeface.DEFAULT_BOLD

        // The animator is always null at this point, because its initializer has already run, so
        // the animator is built during construction.
        if (animator == null) {
            initAnimator()
        }
    }

    private var onTextX = 0f // 开启文案的X坐标
    private var offTextX = 0f // 关闭文案的X坐标
    private var textBaseline = 0f // 文本基准线Y坐标

    // value animator
    private var animator: ValueAnimator? = null
    private var progress = 0f // 0..1

    private var contentWidth = 0 // 内容宽度
    private var contentHeight = 0 // 内容高度

    // status def

    /**
     * 1 -> on
     * 2 -> off
     * 3 -> off -> on
     * 4 -> on -> off
     */
    var status = 2

    // 文本颜色
    private var textColor = Color.WHITE
    // 文本大小
    private var textSize = 20f
    // on 颜色
    private var onColor = HikSwitchButton.DEFAULT_ON_COLOR
    // off 颜色
    private var offColor = HikSwitchButton.DEFAULT_OFF_COLOR

    lateinit var paint: Paint
    private var leftRect = RectF()
    private var rightRect = RectF()
    private var trackRect = RectF()
    private var pendingStatus = -1
    lateinit var textPaint: Paint
    private var borderWidth = 4
    private var thumbCenter = PointF()
    /**
     * layoutContent recomputes this as half the content height minus borderWidth, which keeps the
     * thumb inside the track.
     */
    private var thumbRadius = 20
    private var onText: String? = null
    private var offText: String? = null

    /**
     * Both directions share this 200 ms animator from 0 to 1. The listener reads status on every
     * frame, so status must be set to 3 or 4 before start().
     */
    private fun initAnimator() {
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 200L
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                progress = it.animatedValue as Float
                AndroidpnLog.debug("HikSwitchButton", "animateValue:$progress")
                when (status) {
                    3 -> {
                        //move right
                        leftRect.left = (paddingLeft).toFloat()
                        leftRect.top = (paddingTop).toFloat()
                        // The on-colored overlay widens from a contentHeight-wide pill to the full
                        // track. With width 120, height 40, no padding and border 4, the right
                        // edge is 80 * progress + 40, which gives 40, 80 and 120 at progress 0,
                        // 0.5 and 1. The thumb (radius 16) goes 20, 60, 100, matching
                        // layoutContent's off and on positions.
                        leftRect.right = (measuredWidth - paddingLeft - paddingRight - contentHeight) * progress + paddingLeft + contentHeight
                        leftRect.bottom = (measuredHeight - paddingBottom).toFloat()
                        thumbCenter.x = leftRect.right - borderWidth - thumbRadius
                        AndroidpnLog.debug("HikSwitchButton", "onPathRoundRect:$leftRect")
                    }
                    4 -> {
                        //move left
                        rightRect.left = (measuredWidth - paddingLeft - paddingRight - contentHeight) * (1 - progress) + paddingLeft
                        rightRect.right = (measuredWidth - paddingRight).toFloat()
                        rightRect.top = (paddingTop).toFloat()
                        rightRect.bottom = (measuredHeight - paddingBottom).toFloat()
                        thumbCenter.x = rightRect.left + borderWidth + thumbRadius
                        AndroidpnLog.debug("HikSwitchButton", "onPathRoundRect:$rightRect")
                    }
                }
                postInvalidate()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                // Settles the state so that onDraw uses the final background and shows the label.
                // The thumb stays where the last frame left it, which is the final position.
                override fun onAnimationEnd(animation: Animator?) {
                    when (status) {
                        4 -> {
                            // 移到左边了,成为off
                            status = 2
                            invalidate()
                        }
                        3 -> {
                            // 移到右边了,成为on
                            status = 1
                            invalidate()
                        }
                    }
                }

                // A cancelled transition also jumps to its target state. cancel() then calls
                // onAnimationEnd, which finds status already at 1 or 2 and does nothing.
                override fun onAnimationCancel(animation: Animator?) {
                    when (status) {
                        4 -> {
                            status = 2
                            invalidate()
                        }
                        3 -> {
                            status = 1
                            invalidate()
                        }
                    }
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
        }
    }

    /**
     * Starts a transition only from a settled state that differs from the request, so a call made
     * mid-animation or already in the target state is ignored. The animator is rebuilt here if
     * onDetachedFromWindow dropped it.
     */
    fun animateChecked(checked: Boolean) {
        when {
            status == 2 && checked -> {
                // 切换到on
                status = 3
                if (null == animator) {
                    initAnimator()
                }
                animator?.start()
            }
            status == 1 && !checked -> {
                status = 4
                if (null == animator) {
                    initAnimator()
                }
                animator?.start()
            }
        }
    }

    /**
     * Sets the final state directly and repeats the layout to place the thumb. Before measurement
     * the sizes are zero, and onSizeChanged lays the view out again once a real size arrives.
     */
    fun setChecked(checked: Boolean, animate: Boolean) {
        if (animate) {
            animateChecked(checked)
            return
        }
        if (checked) {
            status = 1
        } else {
            status = 2
        }
        layoutContent(measuredWidth, measuredHeight)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        AndroidpnLog.debug("HikSwitchButton", "onSizeChanged")
        layoutContent(w, h)
        invalidate()
    }

    /**
     * onDraw only reads the fields set here, so this must run after any change of size or settled
     * status.
     */
    private fun layoutContent(width: Int, height: Int) {
        // 文字基准线 Y, 使文字垂直居中

        val fm = textPaint.fontMetrics
        // Centers the text vertically, with fontMetrics.top negative and bottom positive. For
        // example, height 40, top -20 and bottom 5 give 20 + 10 - 2.5 = 27.5.
        textBaseline = (height / 2).toFloat() - fm.top /*负数*/ / 2f - fm.bottom /*正数*/ / 2f

        contentWidth = width - paddingLeft - paddingRight
        contentHeight = height - paddingTop - paddingBottom

        // Labels are centered in the part of the track that the thumb leaves free. With
        // contentWidth 120 and contentHeight 40, onTextX is 40 and offTextX is 80.
        onTextX = ((contentWidth - contentHeight) / 2 + paddingLeft).toFloat()
        offTextX = ((contentWidth + contentHeight) / 2).toFloat()

        // Logs when the content is less than three times as wide as it is tall; layout continues
        // anyway.
        if (contentHeight * 3 > contentWidth) {
            AndroidpnLog.error("HikSwitchButton", "height is too small !!!")
        }

        thumbRadius = contentHeight / 2 - borderWidth

        updateTrackRect(contentWidth, contentHeight)
        when (status) {
            1 -> {
                thumbCenter.x = (width - paddingRight - borderWidth - thumbRadius).toFloat()
            }
            2 -> {
                thumbCenter.x = (paddingLeft + borderWidth + thumbRadius).toFloat()
            }
        }
        thumbCenter.y = (height / 2).toFloat()
    }

    private fun updateTrackRect(width: Int, height: Int) {
        trackRect = RectF(paddingLeft.toFloat(), paddingTop.toFloat(), (paddingLeft + width).toFloat(), (paddingTop + height).toFloat())
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The background uses the starting color of a transition (on for 4, off for 3), and the
        // overlay drawn next grows in the target color on top of it.
        when (status) {
            1, 4 -> {
                //on notation
                paint.color = onColor
            }
            else -> {
                //off
                paint.color = offColor
            }
        }
        // draw background
        canvas?.drawRoundRect(trackRect, (contentHeight / 2).toFloat(), (contentHeight / 2).toFloat(), paint)
        // draw front
        if (status == 3) {
            // from off to on
            if (status == 3) {
                paint.setColor(onColor)
                canvas?.drawRoundRect(leftRect, (contentHeight / 2).toFloat(), (contentHeight / 2).toFloat(), paint)
            }
        } else if (status == 4) {
            // from on to off
            if (status == 4) {
                paint.setColor(offColor)
                canvas?.drawRoundRect(rightRect, (contentHeight / 2).toFloat(), (contentHeight / 2).toFloat(), paint)
            }
        }

        // on or off tips

        when (status) {
            // Labels appear only in settled states, never during a transition.
            1 -> {
                onText?.let {
                    if (!it.isBlank()) {
                        canvas?.drawText(it, onTextX, textBaseline, textPaint)
                    }
                }
            }
            2 -> {
                offText?.let {
                    if (!it.isBlank()) {
                        canvas?.drawText(it, offTextX, textBaseline, textPaint)
                    }
                }
            }
        }

        // The thumb is drawn last so it lies above the track, the overlay and the text.
        paint.setColor(0xffffffff.toInt())
        canvas?.drawCircle(thumbCenter.x, thumbCenter.y, thumbRadius.toFloat(), paint)
    }

    /**
     * Cancelling a running animator settles status through the cancel listener. The animator is
     * then dropped and animateChecked recreates it when needed; an idle animator is kept.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (animator != null && animator!!.isRunning) {
            animator?.cancel()
            animator = null
        }
    }

}
