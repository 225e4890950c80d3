/*
 * Landscape variant of the PTZ joystick: it paints a base image, an overlay for the current
 * direction and a knob that follows the finger but stays inside the base. A touch inside the base
 * is turned by calculateAngle into an angle and then into a sector 0–7 held in endDirection. Each
 * new sector goes to DirectionListener, and release reports the last one. onDraw chooses overlays
 * from endDirection and the one-frame touchActive flag, and clamps the knob to a circle. The
 * bitmaps are static and shared by all instances, and the centre is taken from the first measure
 * pass only.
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
 * @ClassName PtzControlLandscapeCircle
 * @Description PTZ遥杆横屏控制台
 */

public class PtzControlLandscapeCircle extends View {

    /**
     * Base image, painted on every frame. Its size sets the accepted touch radius, the dead zone
     * and, with the knob size, how far the knob may move.
     */
    private static Bitmap handleNormal = null;

    /**
     * Overlays for the eight sectors. Diagonal ones are shown only if supportEightDirection is
     * set.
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
     * Stop overlays for endDirection 11–14. They can only come from setEndDirection and are drawn
     * without any touch.
     */
    private static Bitmap handleRightEnd = null;
    private static Bitmap handleLeftEnd = null;
    private static Bitmap handleUpEnd = null;
    private static Bitmap handleDownEnd = null;

    /**
     * Knob image, static like the others.
     */
    private static Bitmap normalPoint = null;
    /**
     * Left at 0 if the matching image failed to decode.
     */
    private int bitmapHeight, pointHeight;
    private int bitmapWidth, pointWidth;

    /**
     * Base centre. 50 is a placeholder that onMeasure overwrites on the first pass.
     */
    private int initX = 50;
    private int initY = 50;
    /**
     * Knob position: the raw finger position while touching, reset to the centre on release,
     * clamped only when drawn.
     */
    private int smallX = 50;
    private int smallY = 50;

    /**
     * Cleared after the first frame, which freezes the centre.
     */
    private boolean firstLayout = true;
    /**
     * Raised by touch handling beyond the dead zone and cleared at the end of every onDraw. This
     * makes direction overlays last one frame per touch event.
     */
    private boolean touchActive  = false;
    private Paint paint = new Paint();

    /**
     * Starts at 8, so setEndDirection is ignored until the first sector is chosen.
     */
    private int endDirection = 8;// 结束动作方向：0~7 为八个方向，11~14 为停止方向，8 为无方向
    private PointF center = new PointF();// 圆心
    private DirectionListener directionListener;

    /**
     * False means diagonal sectors reuse the up or down overlay.
     */
    private boolean supportEightDirection = false;

    //获取资源图片
    public PtzControlLandscapeCircle(Context context, AttributeSet attrs, int defStyle) {
        // The other two constructors delegate here, so loading and sizing happen exactly once per
        // instance. The decoding itself happens only for the first instance, while handleNormal is
        // still null.
        super(context, attrs, defStyle);
        try {
            if (handleNormal == null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inTargetDensity = getResources().getDisplayMetrics().densityDpi;
                // Images are treated as 320 dpi and scaled to the device, by densityDpi/320. For
                // example, they come out at 1.5 times size on a 480 dpi screen.
                options.inDensity = 320;
                    handleNormal = BitmapFactory.decodeStream(
                            getResources().openRawResource(R.drawable.platform_transverse_handle_normal),
                            null, options);
                    handleUp = BitmapFactory.decodeStream(
                            getResources().openRawResource(R.drawable.platform_transverse_handle_up), null,
                            options);
                    handleLeftUp = BitmapFactory.decodeStream(
                            getResources().openRawResource(R.drawable.handle_left_up), null,
                            options);

                    handleLeftDown = BitmapFactory.decodeStream(
                            getResources().openRawResource(R.drawable.handle_left_down), null,
                            options);
                    handleDown = BitmapFactory.decodeStream(
                            getResources().openRawResource(R.drawable.platform_transverse_handle_down), null,
                            options);
                    handleLeft = BitmapFactory.decodeStream(
                            getResources().openRawResource(R.drawable.platform_transverse_handle_left), null,
                            options);
                    handleRight = BitmapFactory.decodeStream(
                            getResources().openRawResource(R.drawable.platform_transverse_handle_right), null,
                            options);

                    handleRightUp = BitmapFactory.decodeStream(
                            getResources().openRawResource(R.drawable.handle_right_up), null,
                            options);
                    handleRightDown = BitmapFactory.decodeStream(
                            getResources().openRawResource(R.drawable.handle_right_down), null,
                            options);

                handleUpEnd = BitmapFactory.decodeStream(
                        getResources().openRawResource(R.drawable.platform_transverse_handle_upend), null,
                        options);
                handleDownEnd = BitmapFactory.decodeStream(
                        getResources().openRawResource(R.drawable.platform_transverse_handle_downend), null,
                        options);
                    handleLeftEnd = BitmapFactory.decodeStream(
                            getResources().openRawResource(R.drawable.platform_transverse_handle_leftend), null,
                            options);
                    handleRightEnd = BitmapFactory
                            .decodeStream(
                                    getResources().openRawResource(R.drawable.platform_transverse_handle_rightend),
                                    null, options);
                    normalPoint = BitmapFactory.decodeStream(
                            getResources().openRawResource(R.drawable.platform_transverse_normal_point), null,
                            options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sizes are taken per instance from the shared bitmaps. Each image has its own null check
        // because either decode may have failed.
        if (handleNormal != null) {
            bitmapHeight = handleNormal.getHeight();
            bitmapWidth = handleNormal.getWidth();
        }

        if (normalPoint != null) {
            pointHeight = normalPoint.getHeight();
            pointWidth = normalPoint.getWidth();
        }
    }

    public PtzControlLandscapeCircle(Context context) {
        this(context, null);
    }

    public PtzControlLandscapeCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Centre and knob start at half the measured width and height, but only until the first
        // onDraw clears firstLayout.
        if (firstLayout) {
            initX = getMeasuredWidth() / 2;
            initY = getMeasuredHeight() / 2;
            smallX = (getMeasuredWidth()) / 2;
            smallY = (getMeasuredHeight()) / 2;

            // center feeds calculateAngle, and initX/initY feed the distance tests. Both get the
            // same values here.
            center.x = initX;
            center.y = initY;
            AndroidpnLog.debug("PtzControlCircle", "initX : " + initX + ",initY : " + initY +
                    ", smallX: " + smallX + ",smallY: " + smallY +
                    ",width :" + getMeasuredWidth() + ", height : " + getMeasuredHeight());

        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setDither(true);
        // Every layer is placed at centre minus half the base size, so all overlays line up with
        // the base.
        canvas.drawBitmap(handleNormal, initX - bitmapWidth / 2, initY
                - bitmapHeight / 2, paint);

        // Screen sectors, with y downward: 0 right, 1 down-right, 2 down, 3 down-left, 4 left, 5
        // up-left, 6 up, 7 up-right. Each needs touchActive, so without a fresh touch event only
        // the base is drawn.
        if (endDirection == 2 && touchActive) {
            canvas.drawBitmap(handleDown, initX - bitmapWidth / 2, initY - bitmapHeight / 2, paint);
        } else if (endDirection == 6 && touchActive) {
            canvas.drawBitmap(handleUp, initX - bitmapWidth / 2, initY - bitmapHeight / 2, paint);
        } else if (endDirection == 4 && touchActive) {
            canvas.drawBitmap(handleLeft, initX - bitmapWidth / 2, initY - bitmapHeight / 2, paint);
        } else if (endDirection == 0 && touchActive) {
            canvas.drawBitmap(handleRight, initX - bitmapWidth / 2, initY - bitmapHeight / 2, paint);
        } else if (endDirection == 5 && touchActive) {
            // With eight-direction images off, sectors 5 and 7 show the up overlay, and 3 and 1
            // show the down overlay.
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
        if (Math.sqrt(Math.pow(smallX - initX, 2) + Math.pow(smallY - initY, 2)) < pointMinHeight) {
            // Within that radius the knob sits exactly under the finger.
            canvas.drawBitmap(normalPoint, smallX - pointWidth / 2, smallY - pointHeight / 2, paint);
        } else {
            int pointMoveX = 0;
            int pointMoveY = 0;
            // Otherwise the knob is put where the line from the centre to the finger meets that
            // circle. This is the horizontal offset r·|dx|/dist. For example, r=80 with dx=60 and
            // dy=80 (distance 100) gives 48.
            double pointMoveRadio = Math.sqrt(Math.pow(pointMinHeight, 2) * Math.pow(smallX - initX, 2)
                    / (Math.pow(smallX - initX, 2) + Math.pow(smallY - initY, 2)));

            if (smallX > initX) {
                pointMoveX = initX + (int) pointMoveRadio;
                // Vertical position from the line's slope: 48·80/60 = 64, so the knob lands at
                // (+48,+64), 80 px out. Results are truncated to int.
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

        // From here on onMeasure no longer recentres the view.
        firstLayout = false;
        // Resetting after each draw means a frame without a new touch event loses the direction
        // overlay.
        touchActive = false;
    }

    public void setEndDirection(int end){
        // Only while a sector is held (endDirection not 8), so after release this call does
        // nothing. postInvalidate allows calls from a non-UI thread.
        if(endDirection != 8){
            endDirection = end;
            // 强制刷新
            postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                float pressX = event.getX();
                float pressY = event.getY();
                int moveTouchX = (int) pressX;
                int moveTouchY = (int) pressY;

                // Distance from the centre to where the finger went down.
                double distance = Math.sqrt(Math.pow(pressX - initX, 2) + Math.pow(pressY - initY, 2));
                // A press outside radius bitmapWidth/2 is refused. Refusing ACTION_DOWN means the
                // rest of that gesture is not delivered to this view.
                if (distance <= bitmapWidth / 2) {
                    smallX = moveTouchX;
                    smallY = moveTouchY;

                    // 中心区域不触发方向
                    if (distance >= bitmapWidth * 3 / 20)
                    {
                        // Dead zone is bitmapWidth*3/20 with integer division, for example 30 px
                        // for a 200 px base. Adding π/8 centres each π/4 sector on its axis. For
                        // example, straight up is 3π/2, and (3π/2+π/8)/(π/4) = 6.5 truncates to 6.
                        // Angles near 2π wrap to 0 through %.
                        double ptzX = calculateAngle(event, center);
                        // 技巧，π/8 是仅仅为了与方向值0-7对应 加上◇角度偏移量
                        int direction =
                                (int)(((ptzX + Math.PI/8) % (Math.PI * 2)) / ((Math.PI * 2)/8));
                        // The listener is called only when the sector differs from the stored one,
                        // so staying in one sector causes no repeat calls.
                        if (endDirection != direction && !isValidDirection(direction)) {
                            if (directionListener != null) {
                                directionListener.onDirectionChanged(direction);
                            }
                            endDirection = direction;
                        }
                        // Lets the next frame draw the overlay for endDirection.
                        touchActive = true;
                    }
                    invalidate();
                    return true;
                }
                // Not consumed: the press missed the base.
                return false;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                    // Release or cancel recentres the knob. The listener receives the value held
                    // before the reset to 8, which is 8 itself if no sector was ever chosen.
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

                // There is no outer bound for moves. A finger outside the base still steers, and
                // onDraw keeps the knob on the rim.
                double distance = Math.sqrt(Math.pow(x - initX, 2) + Math.pow(y - initY, 2));

                // The knob position and the redraw are updated before the dead-zone test, so the
                // knob moves even near the centre.
                smallX = (int) x;
                smallY = (int) y;

                invalidate();
                // 中心区域不触发方向
                if (distance > bitmapWidth * 3 / 20)
                {
                    // Same sector maths as for ACTION_DOWN, except that a point exactly on the
                    // dead-zone edge counts as inside, because the test is strict.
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
                    // Inside the dead zone: not consumed. The stored sector is kept but no overlay
                    // is drawn.
                    return false;
                }
            }
            default:
                // Remaining actions go to View's default handling.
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
        // asin(|dy|/distance) is the angle to the horizontal, 0…π/2. The branches then place it in
        // the full turn. A zero distance would give 0/0, but callers only get here beyond the dead
        // zone.
        double rightAngle = Math.asin(hAngle / cathetus);
        double correctAngle = 0;
        // Angles grow clockwise on screen, since y points down. For example, down-right at
        // (+10,+10) takes the first branch as π/4, and (π/4+π/8)/(π/4) = 1.5 gives sector 1.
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
     * Euclidean distance between the two points, with index 0 as x and index 1 as y.
     */
    private static float calculateDistance(float[] centerCoords, float[] nowTouchpointCoords) {
        return (float) Math.sqrt((nowTouchpointCoords[0] - centerCoords[0]) * (nowTouchpointCoords[0] - centerCoords[0])
                + (nowTouchpointCoords[1] - centerCoords[1]) * (nowTouchpointCoords[1] - centerCoords[1]));
    }

    /**
     * Optional listener. A null one silently drops every notification.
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
     * onDirectionChanged gets the new sector 0–7. onDirectionReleased gets the value held at
     * release: a sector, 8, or a stop value 11–14 set by setEndDirection.
     */
    public interface DirectionListener {
        void onDirectionChanged(int newDirection);
        void onDirectionReleased(int oldDirection);
    }

    private static boolean isValidDirection(int direction) {
        return direction >= 14 && direction <= 13;
    }
}
