/*
 * Draws an on-screen PTZ joystick with three layers: a round base image, an overlay that marks the
 * current direction, and a small knob that follows the finger but is kept inside the base.
 * onTouchEvent gets each touch's angle from calculateAngle, sorts it into one of eight sectors
 * 0–7, stores it in endDirection and reports changes and releases through DirectionListener.
 * onDraw reads endDirection, touchActive and the knob position smallX/smallY to choose what to
 * paint. The bitmaps are static and decoded once for every instance, and the centre is fixed by
 * the first measure pass. setEndDirection lets a caller swap in the stop images 11–14 while a
 * direction is held.
 */
package com.hikvision.hikconnect.liveplay.base.component.ptz.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.AndroidpnLog;
import unnamed.R;

/**
 * @ClassName PtzControlCircle
 * @Description PTZ遥杆圆形控制台
 */

public class PtzControlCircle extends View {

    /**
     * Base image, drawn on every frame. Its size sets bitmapWidth/bitmapHeight, which in turn set
     * the touch radius, the dead zone and the knob's travel. Like the other bitmaps it is static,
     * so all instances share one decoded copy.
     */
    private static Bitmap handleNormal = null;

    /**
     * Direction overlays for the eight sectors, picked in onDraw by endDirection. The four
     * diagonal ones are used only when supportEightDirection is true.
     */
    private static Bitmap handleUp = null;
    private static Bitmap handleDown = null;
    private static Bitmap handleLeft = null;
    private static Bitmap handleRight = null;
    private static Bitmap handleLeftUp = null;
    private static Bitmap handleLeftDown = null;
    private static Bitmap handleRightUp = null;
    private static Bitmap handleRightDown = null;
    /**
     * Stop overlays for endDirection values 11–14. They are drawn whenever endDirection holds one
     * of those values, with or without touchActive.
     */
    private static Bitmap handleRightEnd = null;
    private static Bitmap handleLeftEnd = null;
    private static Bitmap handleUpEnd = null;
    private static Bitmap handleDownEnd = null;

    /**
     * Knob image. Its size, together with the base size, gives the radius the knob may travel from
     * the centre.
     */
    private static Bitmap normalPoint = null;
    /**
     * Stay 0 if decoding failed. A zero bitmapWidth shrinks both the touch radius and the dead
     * zone to nothing.
     */
    private int bitmapHeight, pointHeight;
    private int bitmapWidth, pointWidth;

    /**
     * Centre of the base in view coordinates. The value 50 is only a placeholder until onMeasure
     * replaces it with half the measured size.
     */
    private int initX = 50;
    private int initY = 50;
    /**
     * Where the knob is drawn, in view coordinates. Touch events set it to the raw finger
     * position, release puts it back at the centre, and onDraw clamps it visually.
     */
    private int smallX = 50;
    private int smallY = 50;

    /**
     * Cleared by the first onDraw, so later measure passes no longer move the centre.
     */
    private boolean firstLayout = true;
    /**
     * Set by touch handling and cleared at the end of every onDraw. Direction overlays 0–7
     * therefore appear only on the frame that follows a touch event outside the dead zone.
     */
    private boolean touchActive  = false;
    private Paint paint = new Paint();

    private int endDirection;// 结束动作方向：0~7 为八个方向，11~14 为停止方向，8 为无方向
    private PointF center = new PointF();// 圆心
    private DirectionListener directionListener;

    /**
     * When false, diagonal sectors fall back to the up or down overlay: 5 and 7 show up, 3 and 1
     * show down.
     */
    private boolean supportEightDirection = false;


    //获取资源图片
    private void initBitmaps() {
        // Starts in the "no direction" state 8, so setEndDirection has no effect until a touch
        // picks a sector.
        endDirection = 8;
        try {
            // The static bitmaps are decoded only for the first instance. Later instances skip
            // straight to reading their sizes.
            if (handleNormal == null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Density scaling: with inDensity 320 and the device's densityDpi as target, each
                // image is scaled by densityDpi/320. For example, a 480 dpi screen gets images 1.5
                // times their stored pixel size.
                options.inTargetDensity = getResources().getDisplayMetrics().densityDpi;
                options.inDensity = 320;
                handleNormal = BitmapFactory.decodeStream(
                        getResources().openRawResource(R.drawable.platform_handle_normal),
                        null, options);
                handleUp = BitmapFactory.decodeStream(
                        getResources().openRawResource(R.drawable.platform_handle_up), null,
                        options);
                handleLeftUp = BitmapFactory.decodeStream(
                        getResources().openRawResource(R.drawable.platform_handle_left_up), null,
                        options);

                handleLeftDown = BitmapFactory.decodeStream(
                        getResources().openRawResource(R.drawable.platform_handle_left_down), null,
                        options);
                handleDown = BitmapFactory.decodeStream(
                        getResources().openRawResource(R.drawable.platform_handle_down), null,
                        options);
                handleLeft = BitmapFactory.decodeStream(
                        getResources().openRawResource(R.drawable.platform_handle_left), null,
                        options);
                handleRight = BitmapFactory.decodeStream(
                        getResources().openRawResource(R.drawable.platform_handle_right), null,
                        options);

                handleRightUp = BitmapFactory.decodeStream(
                        getResources().openRawResource(R.drawable.platform_handle_right_up), null,
                        options);
                handleRightDown = BitmapFactory.decodeStream(
                        getResources().openRawResource(R.drawable.platform_handle_right_down),
                        null, options);

                handleUpEnd = BitmapFactory.decodeStream(
                        getResources().openRawResource(R.drawable.platform_handle_upend), null,
                        options);
                handleDownEnd = BitmapFactory.decodeStream(
                        getResources().openRawResource(R.drawable.platform_handle_downend), null,
                        options);
                handleLeftEnd = BitmapFactory.decodeStream(
                        getResources().openRawResource(R.drawable.platform_handle_leftend), null,
                        options);
                handleRightEnd = BitmapFactory
                        .decodeStream(
                                getResources().openRawResource(R.drawable.platform_handle_rightend),
                                null, options);
                normalPoint = BitmapFactory.decodeStream(
                        getResources().openRawResource(R.drawable.platform_normal_point), null,
                        options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sizes are copied per instance from the shared bitmaps. Each image is guarded separately
        // because decoding either one may have failed.
        if (handleNormal != null) {
            bitmapHeight = handleNormal.getHeight();
            bitmapWidth = handleNormal.getWidth();
        }

        if (normalPoint != null) {
            pointHeight = normalPoint.getHeight();
            pointWidth = normalPoint.getWidth();
        }
    }

    public PtzControlCircle(Context context) {
        super(context);
        initBitmaps();
    }

    public PtzControlCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBitmaps();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only before the first draw: take half the measured width and height as the centre, and
        // put the knob there.
        if (firstLayout) {
            initX = getMeasuredWidth() / 2;
            initY = getMeasuredHeight() / 2;
            smallX = (getMeasuredWidth()) / 2;
            smallY = (getMeasuredHeight()) / 2;

            // calculateAngle uses center, while the distance checks use initX/initY. Both are set
            // from the same values here.
            center.x = initX;
            center.y = initY;
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setDither(true);
        // All images are drawn with their top-left at centre minus half the base size, so every
        // overlay lines up with the base.
        canvas.drawBitmap(handleNormal, initX - bitmapWidth / 2, initY
                - bitmapHeight / 2, paint);

        // Sector meaning on screen, where y grows downward: 0 right, 1 down-right, 2 down, 3
        // down-left, 4 left, 5 up-left, 6 up, 7 up-right. Without touchActive no direction overlay
        // is drawn, so only the base shows.
        if (endDirection == 2 && touchActive) {
            canvas.drawBitmap(handleDown, initX - bitmapWidth / 2, initY - bitmapHeight / 2, paint);
        } else if (endDirection == 6 && touchActive) {
            canvas.drawBitmap(handleUp, initX - bitmapWidth / 2, initY - bitmapHeight / 2, paint);
        } else if (endDirection == 4 && touchActive) {
            canvas.drawBitmap(handleLeft, initX - bitmapWidth / 2, initY - bitmapHeight / 2, paint);
        } else if (endDirection == 0 && touchActive) {
            canvas.drawBitmap(handleRight, initX - bitmapWidth / 2, initY - bitmapHeight / 2, paint);
        } else if (endDirection == 5 && touchActive) {
            // Diagonal sector: draw its own overlay only if eight-direction images are enabled,
            // otherwise the neighbouring up image.
            if (supportEightDirection) {
                canvas.drawBitmap(handleLeftUp, initX - bitmapWidth / 2, initY - bitmapHeight / 2, paint);
            } else {
                canvas.drawBitmap(handleUp, initX - bitmapWidth / 2, initY - bitmapHeight / 2, paint);
            }
        } else if (endDirection == 3 && touchActive) {
            if (supportEightDirection) {
                canvas.drawBitmap(handleLeftDown, initX - bitmapWidth / 2, initY - bitmapHeight / 2, paint);
            } else {
                canvas.drawBitmap(handleDown, initX - bitmapWidth / 2, initY - bitmapHeight / 2, paint);
            }
        } else if (endDirection == 7 && touchActive) {
            if (supportEightDirection) {
                canvas.drawBitmap(handleRightUp, initX - bitmapWidth / 2, initY - bitmapHeight / 2, paint);
            } else {
                canvas.drawBitmap(handleUp, initX - bitmapWidth / 2, initY - bitmapHeight / 2, paint);
            }
        } else if (endDirection == 1 && touchActive) {
            if (supportEightDirection) {
                canvas.drawBitmap(handleRightDown, initX - bitmapWidth / 2, initY - bitmapHeight / 2, paint);
            } else {
                canvas.drawBitmap(handleDown, initX - bitmapWidth / 2, initY - bitmapHeight / 2, paint);
            }
        } else if (endDirection == 12) {
            canvas.drawBitmap(handleRightEnd, initX - bitmapWidth / 2, initY - bitmapHeight / 2, paint);
        } else if (endDirection == 11) {
            canvas.drawBitmap(handleLeftEnd, initX - bitmapWidth / 2, initY - bitmapHeight / 2, paint);
        } else if (endDirection == 13) {
            canvas.drawBitmap(handleUpEnd, initX - bitmapWidth / 2, initY - bitmapHeight / 2, paint);
        } else if (endDirection == 14) {
            canvas.drawBitmap(handleDownEnd, initX - bitmapWidth / 2, initY - bitmapHeight / 2, paint);
        }

        // 计算小白点是否在超出范围外
        int pointMinHeight = (bitmapHeight - pointHeight) / 2;
        // Inside that radius the knob is drawn right under the finger.
        if (Math.sqrt(Math.pow(smallX - initX, 2) + Math.pow(smallY - initY, 2)) < pointMinHeight) {
            canvas.drawBitmap(normalPoint, smallX - pointWidth / 2, smallY - pointHeight / 2, paint);
        } else {
            int pointMoveX = 0;
            int pointMoveY = 0;
            // Outside the radius the knob is moved to the point on the circle of radius
            // pointMinHeight along the line to the finger. This value is that point's horizontal
            // offset, r·|dx|/dist. For example, with r=80, dx=60 and dy=80 the distance is 100, so
            // the offset is 48.
            double pointMoveRadio = Math.sqrt(Math.pow(pointMinHeight, 2) * Math.pow(smallX - initX, 2)
                    / (Math.pow(smallX - initX, 2) + Math.pow(smallY - initY, 2)));

            if (smallX > initX) {
                pointMoveX = initX + (int) pointMoveRadio;
                // y follows from the slope of the line through the centre and the finger.
                // Continuing the example, 48·80/60 = 64, which puts the knob at (+48,+64), 80 px
                // from the centre. Integer division truncates toward zero.
                pointMoveY = (pointMoveX - initX) * (smallY - initY) / (smallX - initX) + initY;
            } else if (smallX < initX) {
                pointMoveX = initX - (int) pointMoveRadio;
                pointMoveY = (pointMoveX - initX) * (smallY - initY) / (smallX - initX) + initY;
            } else if (smallX == initX) {
                pointMoveX = initX;
                if (smallY > initY) {
                    pointMoveY = initY + pointMinHeight;
                } else if (smallY < initY) {
                    pointMoveY = initY - pointMinHeight;
                } else {// smallY == initY
                    pointMoveY = initY;
                }
            }

            canvas.drawBitmap(normalPoint, pointMoveX - pointWidth / 2, pointMoveY - pointHeight / 2, paint);
        }

        // After the first frame the centre is fixed, even if the view is measured again.
        firstLayout = false;
        // One-shot flag: the next frame drops the direction overlay unless another touch event
        // sets it again.
        touchActive = false;
    }

    /**
     * 设置结束方向
     * @param end
     */
    public void setEndDirection(int end){
        // Takes effect only while endDirection is not 8, that is after a touch has picked a sector
        // and before release resets it. postInvalidate lets this be called off the UI thread.
        if(endDirection != 8){
            endDirection = end;
            // 强制刷新
            postInvalidate();
        }
    }

    /**
     * 重置遥杆方向
     */
    public final void resetDirection(){
        // Clears the direction without redrawing. The current image stays until the next
        // invalidate, and setEndDirection is ignored until a touch picks a sector again.
        endDirection = 8;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                float pressX = event.getX();
                float pressY = event.getY();
                int moveTouchX = (int) pressX;
                int moveTouchY = (int) pressY;

                // Distance from the centre to the press point.
                double distance = Math.sqrt(Math.pow(pressX - initX, 2) + Math.pow(pressY - initY, 2));
                // Presses outside the base circle (radius bitmapWidth/2) are not taken. Returning
                // false from ACTION_DOWN also means this view gets no further events of that
                // gesture.
                if (distance <= bitmapWidth / 2) {
                    smallX = moveTouchX;
                    smallY = moveTouchY;

                    // 中心区域不触发方向
                    if (distance >= bitmapWidth * 3 / 20)

                    {
                        // The dead zone is bitmapWidth*3/20 in integer maths, for example 30 px
                        // for a 200 px base. The π/8 shift centres each π/4-wide sector on its
                        // axis. For example, straight down is π/2, and (π/2+π/8)/(π/4) = 2.5
                        // truncates to 2. Angles just below 2π wrap through % to sector 0.
                        double ptzX = calculateAngle(event, center);
                        // 技巧，π/8 是仅仅为了与方向值0-7对应 加上◇角度偏移量
                        int direction =
                                (int)(((ptzX + Math.PI/8) % (Math.PI * 2)) / ((Math.PI * 2)/8));
                        // Comparing with endDirection keeps the listener from hearing the same
                        // sector again when the finger stays in it.
                        if (endDirection != direction && !isValidDirection(direction)) {
                            if (directionListener != null) {
                                directionListener.onDirectionChanged(direction);
                            }
                            endDirection = direction;
                        }
                        // Marks that the next frame should show the direction overlay.
                        touchActive = true;
                    }
                    invalidate();
                    return true;
                }
                // Press outside the base: the gesture is not consumed here.
                return false;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release or cancel: the knob goes back to the centre. The listener gets the last
                // stored value, which is 8 if the finger never left the dead zone. Only after that
                // is the state reset to 8.
                smallX = initX;
                smallY = initY;
                invalidate();
                if (directionListener != null) {
                    directionListener.onDirectionReleased(endDirection);
                }
                endDirection = 8;
                return true;
            case MotionEvent.ACTION_MOVE: {
                // 获取坐标
                float x = event.getX();
                float y = event.getY();

                // Moves have no outer limit. The finger may leave the base and onDraw keeps the
                // knob on the rim.
                double distance = Math.sqrt(Math.pow(x - initX, 2) + Math.pow(y - initY, 2));

                // The knob follows the finger and a redraw is requested even inside the dead zone.
                smallX = (int) x;
                smallY = (int) y;

                invalidate();
                // 中心区域不触发方向
                if (distance > bitmapWidth * 3 / 20)
                {
                    // Same sector formula as for ACTION_DOWN, but here the dead-zone boundary
                    // itself counts as centre because the test is strict.
                    double ptzX = calculateAngle(event, center);
                    // 技巧，π/8 是仅仅为了与方向值0-7对应 加上◇角度偏移量
                    int direction = (int)(((ptzX + Math.PI/8) % (Math.PI * 2)) / ((Math.PI * 2)/8));
                    AndroidpnLog.info("PtzControlCircle","MoveDir"+direction);
                    if (endDirection != direction && !isValidDirection(direction)) {
                        if (directionListener != null) {
                            directionListener.onDirectionChanged(direction);
                        }
                        endDirection = direction;
                    }
                    touchActive = true;
                    return true;
                } else {
                    // Inside the dead zone the move is not consumed. endDirection keeps its last
                    // sector, but touchActive stays false, so the overlay disappears on the next
                    // frame.
                    return false;
                }
            }
            default:
                // Other actions, such as extra pointers, are left to View's default handling.
                return super.onTouchEvent(event);
        }

    }

    /**
     * 计算触摸点相对圆心的弧度，以正右方为0，沿屏幕顺时针方向增大（0~2π）
     * @param event 触摸事件
     * @param center 原点
     * @return 弧度
     */
    private static double calculateAngle(MotionEvent event, PointF center) {
        // 根据touch和中心的x，y坐标点，计算角度
        float nowTouchpointX = event.getX();
        float nowTouchpointY = event.getY();
        float centerX = center.x;
        float centerY = center.y;
        float[] nowTouchpointCoords = new float[]{ nowTouchpointX, nowTouchpointY};
        float[] centerCoords = new float[]{centerX, centerY};
        // 手指按下点距离圆心的距离
        double cathetus = calculateDistance(centerCoords, nowTouchpointCoords);
        // 触摸点与圆心的纵向距离
        double hAngle = Math.abs(nowTouchpointCoords[1] - centerCoords[1]);
        // asin of |dy|/distance gives the angle to the horizontal in 0…π/2. The quadrant tests
        // below turn it into a full-turn angle. A touch exactly at the centre makes this 0/0, but
        // both callers only get here beyond the dead zone.
        double rightAngle = Math.asin(hAngle / cathetus);
        double correctAngle = 0;
        // On screen, y grows downward, so the angle grows clockwise. For example, a touch up and
        // to the left at (−10,−10) falls into the third branch: π + π/4 = 5π/4, which is sector 5.
        if (nowTouchpointCoords[0] > centerCoords[0] && nowTouchpointCoords[1] >= centerCoords[1]) { // 第1象限
            correctAngle = rightAngle;
        } else if (nowTouchpointCoords[0] <= centerCoords[0] && nowTouchpointCoords[1] > centerCoords[1]) { // 第2象限
            correctAngle = Math.PI - rightAngle;
        } else if (nowTouchpointCoords[0] < centerCoords[0] && nowTouchpointCoords[1] <= centerCoords[1]) { // 第3象限
            correctAngle = Math.PI + rightAngle;
        } else if (nowTouchpointCoords[0] >= centerCoords[0] && nowTouchpointCoords[1] < centerCoords[1]) { // 第4象限
            correctAngle = Math.PI * 2 - rightAngle;
        } else {
            correctAngle = rightAngle;
        }

        return correctAngle;
    }

    /**
     * Straight-line distance between the two points, using index 0 as x and index 1 as y.
     */
    private static float calculateDistance(float[] centerCoords, float[] nowTouchpointCoords) {
        return (float) Math.sqrt((nowTouchpointCoords[0] - centerCoords[0]) * (nowTouchpointCoords[0] - centerCoords[0])
                + (nowTouchpointCoords[1] - centerCoords[1]) * (nowTouchpointCoords[1] - centerCoords[1]));
    }

    /**
     * The listener is optional, and every callback is skipped while it is null.
     */
    public void setDirectionListener(DirectionListener directionListener) {
        this.directionListener = directionListener;
    }

    /**
     *
     * @param supportEightDirection
     *                   是否支持八方向图，默认不支持。
     *                   不支持时，斜方向将取最相邻的上/下方向图。
     */
    public void setSupportEightDirection(boolean supportEightDirection) {
        this.supportEightDirection = supportEightDirection;
    }

    /**
     * onDirectionChanged receives the new sector 0–7. onDirectionReleased receives the value held
     * at release, which may be 8 or a stop value 11–14 set through setEndDirection.
     */
    public interface DirectionListener {
        void onDirectionChanged(int newDirection);
        void onDirectionReleased(int oldDirection);
    }

    private static boolean isValidDirection(int direction) {
        return direction >= 14 && direction <= 13;
    }
}
