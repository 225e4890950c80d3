package unnamed

import android.content.Context
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewConfiguration

/**
 * A touch listener that reads one-finger drags and two-finger pinches: a finger going down, the
 * start of a drag and each move of it, the start of a pinch and each step of it (the factor
 * against the pinch's start, the span and the focus point in the view).
 */
abstract class PinchDragTouchListener(context: Context) : View.OnTouchListener {

    /**
     * The scale a pinch starts from; the subclass keeps it in onPinchStart.
     */
    var scale = 1.0f

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private var lastX = 0f

    private var lastY = 0f

    private var dragging = false

    private var pinchStartSpan = 0f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            pinchStartSpan = detector.currentSpan
            onPinchStart(pinchStartSpan)
            return true
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            if (pinchStartSpan > 0f) {
                onScale(detector.currentSpan / pinchStartSpan, detector.currentSpan, detector.focusX, detector.focusY)
            }
            return true
        }
    })

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
                dragging = false
                onTapDown(event.x, event.y)
            }
            MotionEvent.ACTION_POINTER_DOWN -> dragging = false
            MotionEvent.ACTION_POINTER_UP -> {
                // the finger that stays goes on from where it is
                val index = if (event.actionIndex == 0) 1 else 0
                lastX = event.getX(index)
                lastY = event.getY(index)
            }
            MotionEvent.ACTION_MOVE -> if (event.pointerCount == 1 && !scaleDetector.isInProgress) {
                val deltaX = event.x - lastX
                val deltaY = event.y - lastY
                if (!dragging && Math.hypot(deltaX.toDouble(), deltaY.toDouble()) > touchSlop) {
                    dragging = true
                    onDragStart(event.x, event.y)
                }
                if (dragging) {
                    onDrag(deltaX, deltaY, event.x, event.y)
                    lastX = event.x
                    lastY = event.y
                }
            }
        }
        return true
    }

    abstract fun onTapDown(currentX: Float, currentY: Float)

    abstract fun onPinchStart(initialDistance: Float)

    abstract fun onDragStart(currentX: Float, currentY: Float)

    abstract fun onDrag(deltaX: Float, deltaY: Float, currentX: Float, currentY: Float)

    abstract fun onScale(scaleFactor: Float, currentSpan: Float, adjustedFocusX: Float, adjustedFocusY: Float)
}
