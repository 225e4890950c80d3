/*
 * Reads touches for pan-tilt control. Each event first goes to an optional GestureDetector, and
 * active pointers are tracked by id in a SparseArray. While two or more fingers are down, the
 * frame is in multi mode and skips the single-finger handling; multi mode ends when lifting leaves
 * one pointer. With one finger, each move of at least 30 px from a reference point is sorted into
 * one of eight direction sectors, and that point then becomes the new reference. Lifting without a
 * sector change plays a click sound. The frame consumes every touch.
 */
package com.elvoro.iVMS.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.widget.RelativeLayout;

import com.elvoro.iVMS.ui.control.util.Utils;

public class PTZPopFrame extends RelativeLayout {
    public static String TAG = "PTZPopFrame";
    public static long clickTimeout = 200;
    private float[] downPos = new float[2];
    private float[] lastPos = new float[2];
    /**
     * Set to -1 on each DOWN and changed by the first move that passes the 30 px dead zone.
     */
    private int sector = -1;
    private long downTime = -1;
    private OnArrowActionListener arrowListener;
    private OnZoomActionListener zoomListener;
    private GestureDetector gestureDetector;
    private boolean multiMode = false;
    /**
     * firstRelease and lastRelease are set when a pointer lifts while two or one pointers are
     * tracked, so after a two-finger gesture they hold the first and the second finger lifted.
     */
    private Pointer firstRelease;
    private Pointer lastRelease;
    private SparseArray<Pointer> pointers = new SparseArray<>();
    /**
     * Set when a move lands in a new sector; on UP it silences the click and is cleared, and
     * entering multi mode clears it too.
     */
    private boolean sectorChanged = false;

    public PTZPopFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PTZPopFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Pointer pointer;
        boolean pressOrMove = false;
        int pointCount = event.getPointerCount();
        int index = event.getActionIndex();
        int pointerId = event.getPointerId(index);
        if (this.gestureDetector != null) {
            this.gestureDetector.onTouchEvent(event);
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                pointer = new Pointer(pointerId);
                pointer.setPosition(event.getX(index), event.getY(index));
                this.pointers.put(pointerId, pointer);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                // The pointer count is read before removal, so it decides whether the lifted
                // pointer becomes firstRelease or lastRelease.
                pointer = this.pointers.get(pointerId);
                float x = event.getX(index);
                float y = event.getY(index);
                pointer.releasePosition[0] = x;
                pointer.releasePosition[1] = y;
                if (2 == this.pointers.size()) {
                    this.firstRelease = pointer;
                } else if (1 == this.pointers.size()) {
                    this.lastRelease = pointer;
                }
                this.pointers.remove(pointerId);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                pointer = new Pointer(pointerId);
                pointer.setPosition(event.getX(index), event.getY(index));
                this.pointers.put(pointerId, pointer);
                break;
            default:
                break;
        }
        // Uses the event's own pointer count, which still includes a pointer that is lifting in
        // this event.
        if (pointCount >= 2) {
            setMultiMode(true);
            if (this.sectorChanged) {
                this.sectorChanged = false;
            }
        }
        if (this.multiMode) {
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                pressOrMove = true;
            }
            // Multi mode ends on the first event that is neither DOWN nor MOVE and carries one
            // pointer, which is the final UP of a two-finger gesture.
            if (!pressOrMove && 1 == event.getPointerCount()) {
                setMultiMode(false);
                Utils.distance(this.firstRelease.position, this.lastRelease.position);
                Utils.distance(this.firstRelease.releasePosition, this.lastRelease.releasePosition);
            }
            // Multi-touch events return here, so sector tracking pauses until the gesture is over.
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // These are raw screen coordinates, unlike the view-relative positions stored in
                // Pointer.
                this.downPos[0] = event.getRawX();
                this.downPos[1] = event.getRawY();
                this.lastPos[0] = event.getRawX();
                this.lastPos[1] = event.getRawY();
                this.sector = -1;
                this.downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                System.currentTimeMillis();
                // Because sector starts at -1, the first 30 px move already sets sectorChanged.
                // Only a touch that never travelled 30 px plays the click.
                if (this.sectorChanged) {
                    this.sectorChanged = false;
                } else {
                    playSoundEffect(SoundEffectConstants.CLICK);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                this.lastPos[0] = event.getRawX();
                this.lastPos[1] = event.getRawY();
                // Inside the 30 px dead zone the reference point stays put, so a slow drag builds
                // up until it crosses the threshold.
                if (Utils.distance(this.downPos, this.lastPos) >= 30.0d) {
                    double distance = Utils.distance(this.downPos, this.lastPos);
                    // asin gives the angle to the horizontal in 0..π/2. The branches spread it
                    // over 0..2π by quadrant, with screen y growing downward: right-down keeps it,
                    // left-down becomes π minus it, left-up becomes π plus it, and right-up
                    // becomes 2π minus it.
                    double angle = Math.asin(((double) Math.abs(this.lastPos[1] - this.downPos[1])) / distance);
                    if (this.lastPos[0] <= this.downPos[0] || this.lastPos[1] < this.downPos[1]) {
                        if (this.lastPos[0] > this.downPos[0] || this.lastPos[1] <= this.downPos[1]) {
                            if (this.lastPos[0] < this.downPos[0] && this.lastPos[1] <= this.downPos[1]) {
                                angle += Math.PI;
                            } else if (this.lastPos[0] >= this.downPos[0] && this.lastPos[1] < this.downPos[1]) {
                                angle = 6.283185307179586d - angle;
                            }
                        } else {
                            angle = Math.PI - angle;
                        }
                    }
                    // one of eight 45-degree sectors, centred on the axes and diagonals
                    int newSector = (int) (((angle + 0.39269908169872414d) % 6.283185307179586d) / 0.7853981633974483d);
                    if (this.sector != newSector) {
                        this.sector = newSector;
                        this.sectorChanged = true;
                    }
                    // Each classified step becomes the new reference, so the sector reflects the
                    // latest stretch of the drag rather than the direction from the first touch.
                    this.downPos[0] = this.lastPos[0];
                    this.downPos[1] = this.lastPos[1];
                    break;
                }
                break;
        }
        return true;
    }

    public void setOnArrowActionListener(OnArrowActionListener listener) {
        this.arrowListener = listener;
    }

    public void setOnZoomActionListener(OnZoomActionListener listener) {
        this.zoomListener = listener;
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public final class Pointer {
        float[] position = new float[2];
        float[] releasePosition = new float[2];
        private int pointerId;

        public Pointer(int pointerId) {
            this.pointerId = pointerId;
        }

        public final void setPosition(float x, float y) {
            this.position[0] = x;
            this.position[1] = y;
        }
    }

    public interface OnZoomActionListener {
    }

    public interface OnArrowActionListener {
    }
}
