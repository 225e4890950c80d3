/*
 * Draws a large circular background below the view's visible area with four pictures around it,
 * and lets the user turn the arrangement through four stages at 0, -90, -180 and -270 degrees.
 * Dragging changes rotationAngle directly in onTouchEvent. On release, onTouchEvent picks the next
 * stage and starts a RotationThread, which posts equal angle steps to updateHandler so the rest of
 * the turn is applied on the handler's thread. Every angle change goes through applyRotation,
 * which blends the ring colour and crossfades four per-stage alphas, and then invalidate redraws
 * the view. setSelectPosition jumps straight to a stage, and the listener is told the stage chosen
 * on each release.
 */
package com.hikvision.hikconnect.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.hikvision.hikconnect.R;

/**
 * 可旋转的引导标签
 */
@SuppressLint("HandlerLeak")
public class HikGuideView extends View {

    /**
     * 渐变色相关
     */
    private static final int[] colorGreen = {157, 216, 54};
    /**
     * RGB parts of the stage colours: colorGreen above is stage 1, and these are stages 2, 3 and
     * 4. Each is packed into an opaque ARGB int by the shift-and-or expressions below.
     */
    private static final int[] colorBlue = {56, 177, 222};
    private static final int[] colorOrange = {255, 156, 0};
    private static final int[] colorDeepBlue = {48, 97, 187};
    /**
     * 几种画笔
     */
    private Paint fadePaint1;
    /**
     * One alpha per stage, fadePaint1 to fadePaint4. After applyRotation or setSelectPosition, at
     * most two of them are non-zero: the pair for the quarter the angle is in.
     */
    private Paint fadePaint2;
    private Paint fadePaint3;
    private Paint fadePaint4;
    private Paint ringPaint;
    private Paint whiteDotPaint;
    private Paint dimDotPaint;

    /**
     * 背景图
     */
    public Bitmap bitmapPicture1;
    /**
     * Decoded in initPaints; they are public, and recycleBitmap accepts any of them.
     */
    public Bitmap bitmapPicture2;
    public Bitmap bitmapPicture3;
    public Bitmap bitmapPicture4;
    public Bitmap bitmapCircle;
    /**
     * view的宽，高
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * 圆半径，通过与圆心的角度算出的四张Icon的x,y
     */

    private float dotRadius = 15;// 圆点半径
    /**
     * Equals 0.6 * viewWidth * sqrt(2), about 0.849 * viewWidth. It is used as the half-side of
     * the square the circle bitmap is scaled into.
     */
    private float outerRadius;// 大圆半径
    private PointF center;// 圆心
    /**
     * Works out to exactly 0.6 * viewWidth, since outerRadius squared minus (0.6w) squared leaves
     * (0.6w) squared. Each picture sits this far from center.
     */
    private float pictureOffset;// 四张图片坐标间隔
    /**
     * For viewWidth 1000: 1000/6 + (600 - 250 - 166.7)/4 = 166.7 + 45.8, truncated to 212.
     */
    private int hikBottom;//易视通底部坐标

    /**
     * 触摸点、状态、颜色
     */

    private PointF lastTouchPoint;// 触摸点
    /**
     * Where the current gesture began. lastTouchPoint, by contrast, is replaced on each move, so
     * every move adds only the angle swept since the previous event.
     */
    private PointF downTouchPoint;
    /**
     * In degrees, as passed to Canvas.rotate, where negative turns counter-clockwise. Touch input
     * keeps it within [-270, 0], and each stage rests on a multiple of -90.
     */
    private float rotationAngle = 0;// 触摸旋转角度
    /**
     * Is 1 to 4 after touch handling. setSelectPosition stores its argument unchanged, so other
     * values are possible; they fall into the last branch of onTouchEvent.
     */
    private int stage = 1;// 四个阶段中的哪一个。
    private int initialColor = Color.argb(255, 157, 216, 54);
    public RotationThread rotationThread;

    private OnRotationStageListener rotationListener;

    /**
     * Created without a Looper, so it runs on the thread that constructed the view. Each what-52
     * message carries a Float step that is added to rotationAngle here, so RotationThread never
     * writes the angle itself.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Other message codes are ignored. The step is not clamped, so the final angle is the
            // start plus the sum of all steps.
            if (msg.what == 52) {
                float angle = (Float) msg.obj;
                rotationAngle += angle;
                applyRotation(rotationAngle);
                invalidate();
            }
        }
    };
    /**
     * 构造函数
     * @param context
     * @param attrs
     * @param defStyle
     */
    public HikGuideView(Context context, AttributeSet attrs, int defStyle) {
        // Each constructor ends in initPaints, so paints, touch points and bitmaps exist before
        // the first layout or touch.
        super(context, attrs, defStyle);
        initPaints();
    }

    public HikGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public HikGuideView(Context context) {
        super(context);
        initPaints();
    }

    /**
     *  自动旋转 (前一个角度，后一个角度)
     */
    private void startRotation(float start, int stop) {
        // A new thread is created per release. duration must be set before start, because run
        // reads it once to size the steps.
        rotationThread = new RotationThread(start, stop);
        rotationThread.duration = 300;
        rotationThread.start();
    }

    /**
     * 用户触摸旋转，初始状态
     */
    private void initPaints() {

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(initialColor);

        whiteDotPaint = new Paint();
        whiteDotPaint.setAntiAlias(true);
        whiteDotPaint.setColor(Color.WHITE);

        dimDotPaint = new Paint();
        dimDotPaint.setAntiAlias(true);
        dimDotPaint.setColor(0x4dffffff);

        fadePaint1 = new Paint();
        fadePaint2 = new Paint();
        fadePaint3 = new Paint();
        fadePaint4 = new Paint();

        fadePaint1.setAlpha(255);
        fadePaint2.setAlpha(0);
        fadePaint3.setAlpha(0);
        fadePaint4.setAlpha(0);

        lastTouchPoint = new PointF();
        downTouchPoint = new PointF();

        // Decodes all five bitmaps each time a view is constructed; onDraw reads their widths and
        // heights on every frame.
        bitmapPicture1 = BitmapFactory.decodeResource(getResources(), R.drawable.picture1);
        bitmapPicture2 = BitmapFactory.decodeResource(getResources(), R.drawable.picture2);
        bitmapPicture3 = BitmapFactory.decodeResource(getResources(), R.drawable.picture3);
        bitmapPicture4 = BitmapFactory.decodeResource(getResources(), R.drawable.picture4);
        bitmapCircle = BitmapFactory.decodeResource(getResources(), R.drawable.yuan);
        // Replaces the field default of 15 with the dimension resource in pixels, so that default
        // never reaches onDraw.
        dotRadius = getContext().getResources().getDimension(R.dimen.hik_guide_radius) + 0;
    }

    /**
     * The circle's center is placed below the view, at (w/2, h + w/4). For w 1000 and h 800 that
     * is (500, 1050), so for these numbers only the upper arc and the top picture fall inside the
     * view.
     */
    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        viewWidth = newWidth;
        viewHeight = newHeight;
        // 圆心为(width/2, height + width/4)
        center = new PointF(viewWidth / 2f, viewHeight + viewWidth / 4f);
        // 大圆半径等于viewWidth * 3/5 的√2倍
        outerRadius = (float)Math.sqrt((viewWidth * 3/5f) * (viewWidth * 3/5f) * 2);
        pictureOffset = (float)Math.sqrt(outerRadius * outerRadius - (viewWidth * 3/5f) * (viewWidth * 3/5f));
        hikBottom = (int) (viewWidth / 6f + ((pictureOffset - viewWidth / 4f - viewWidth / 6f) / 4f));
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
    }

    /**
     *  手动设置旋转角度
     */
    public void setSelectPosition(int i) {
        // Jumps without animation and without calling the listener. rotationAngle, the ring colour
        // and the alphas are set to the exact rest state of the chosen stage.
        switch (i) {
            case 1:
                rotationAngle = 0;
                // Same packing as Color.rgb: 0xff alpha in the top byte, then red, green and blue.
                // Each & 0xff keeps its part to one byte.
                ringPaint.setColor(0xff000000 | (colorGreen[0] & 0xff) << 16 | (colorGreen[1] & 0xff) << 8| (colorGreen[2] & 0xff));

                fadePaint1.setAlpha(255);
                fadePaint2.setAlpha(0);
                fadePaint3.setAlpha(0);
                fadePaint4.setAlpha(0);
                invalidate();
                break;
            case 2:
                rotationAngle = -90;
                ringPaint.setColor(0xff000000 | (colorBlue[0] & 0xff) << 16 | (colorBlue[1] & 0xff) << 8| (colorBlue[2] & 0xff));
                fadePaint1.setAlpha(0);
                fadePaint2.setAlpha(255);
                fadePaint3.setAlpha(0);
                fadePaint4.setAlpha(0);
                invalidate();
                break;
            case 3:
                rotationAngle = -180;
                ringPaint.setColor(0xff000000 | (colorOrange[0] & 0xff) << 16 | (colorOrange[1] & 0xff) << 8| (colorOrange[2] & 0xff));
                fadePaint1.setAlpha(0);
                fadePaint2.setAlpha(0);
                fadePaint3.setAlpha(255);
                fadePaint4.setAlpha(0);
                invalidate();
                break;
            case 4:
                rotationAngle = -270;
                ringPaint.setColor(0xff000000 | (colorDeepBlue[0] & 0xff) << 16 | (colorDeepBlue[1] & 0xff) << 8| (colorDeepBlue[2] & 0xff));

                fadePaint1.setAlpha(0);
                fadePaint2.setAlpha(0);
                fadePaint3.setAlpha(0);
                fadePaint4.setAlpha(255);
                invalidate();
                break;
            // Any value other than 1 to 4 draws as stage 1, but stage still stores that value at
            // the end.
            default:
                rotationAngle = 0;
                ringPaint.setColor(0xff000000 | (colorGreen[0] & 0xff) << 16 | (colorGreen[1] & 0xff) << 8| (colorGreen[2] & 0xff));

                fadePaint1.setAlpha(255);
                fadePaint2.setAlpha(0);
                fadePaint3.setAlpha(0);
                fadePaint4.setAlpha(0);
                invalidate();
                break;
        }
        stage = i;
    }

    /**
     * 动作，是触屏动作响应函数的回调函数
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so the view keeps receiving the move and up events of each gesture
        // that starts on it. Any other action, including ACTION_CANCEL, does nothing, so a
        // cancelled drag is left where it stopped.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // 停止自动转动
                if (rotationThread != null) {
                    // Only flags the thread; steps it has already posted still reach updateHandler
                    // and are applied.
                    rotationThread.cancelled = true;
                    rotationThread = null;
                }
                // 标记下触摸位置
                lastTouchPoint.set(event.getX(), event.getY());
                downTouchPoint.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // 通过反正切算出角度变化值
                double x2 = event.getX() - center.x;
                double y2 = event.getY() - center.y;
                double x1 = lastTouchPoint.x - center.x;
                double y1 = lastTouchPoint.y - center.y;
                // center lies below the view, so every touch inside the view has a negative y
                // offset and atan2 stays between -180 and 0 degrees. The difference of two such
                // angles therefore never jumps by 360.
                double a2 = Math.atan2(y2, x2);
                double a1 = Math.atan2(y1, x1);
                // Screen y grows downward, so a clockwise drag gives a positive delta. For
                // example, moving from straight above center to 10 degrees left of it gives -100 -
                // (-90) = -10.
                float deltaAngle = (float) Math.toDegrees((a2 - a1));
                // 改变旋转角度
                rotationAngle += deltaAngle;
                lastTouchPoint.set(event.getX(), event.getY());
                // 限制旋转角度在-270到0之间
                if (rotationAngle > 0) {
                    // The clamp is applied after adding, so a drag past either end holds the wheel
                    // there while the finger keeps moving.
                    rotationAngle = 0;
                }else if (rotationAngle < -270) {
                    rotationAngle = -270;
                }
                applyRotation(rotationAngle);
                invalidate();
                break;
            // A single release moves at most one stage, and the angle must pass the current stage
            // angle by 10 degrees to change stage. From stage 2, releasing at -105 goes to stage 3
            // and turns from -105 to -180, while releasing at -95 returns to -90.
            case MotionEvent.ACTION_UP:
                // 根据抬起时的旋转角，判断达到或离某个阶段的启动值，确定线程旋转的终点。
                float startAngle = rotationAngle;
                double x3 = event.getX() - center.x;
                double y3 = event.getY() - center.y;
                double x4 = downTouchPoint.x - center.x;
                double y4 = downTouchPoint.y - center.y;
                double a3 = Math.atan2(y3, x3);
                double a4 = Math.atan2(y4, x4);
                float deltaAngleup = (float) Math.toDegrees((a3 - a4));

                // startRotation的第二个参数为线程旋转的终点值，确定了才能决定向哪里旋转
                if (stage == 1) {
                    // Stage 1 has no earlier neighbour, so any angle from -10 up to 0 snaps back
                    // to 0.
                    if (startAngle < -10) {
                        stage = 2;
                        startRotation(startAngle, -90);
                    } else {
                        stage = 1;
                        startRotation(startAngle, 0);
                    }
                } else if (stage == 2) {
                    if (startAngle < -100) {
                        stage = 3;
                        startRotation(startAngle, -180);
                    } else if (startAngle > -80){
                        stage = 1;
                        startRotation(startAngle, 0);
                    } else {
                        stage = 2;
                        startRotation(startAngle, -90);
                    }
                } else if (stage == 3) {
                    if (startAngle < -190) {
                        stage = 4;
                        startRotation(startAngle, -270);
                    } else if (startAngle > -170){
                        stage = 2;
                        startRotation(startAngle, -90);
                    } else {
                        stage = 3;
                        startRotation(startAngle, -180);
                    }
                } else {
                    // Reached for stage 4 and for any stage value outside 1 to 3. Below -260 it
                    // stays at -270; anything else goes to stage 3.
                    if (startAngle < -260) {
                        stage = 4;
                        startRotation(startAngle, -270);
                    } else {
                        stage = 3;
                        startRotation(startAngle, -180);
                    }
                }
                // Called on every release with the chosen stage, even when the stage is unchanged
                // and before the animation has run.
                if (rotationListener != null) {
                    rotationListener.onStageChanged(stage);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     *  引导标签旋转动作触发的响应方法
     *  根据点的角度值，设置画笔颜色和不透明度
     * @param angle
     */
    private void applyRotation(float angle) {
        // The three ranges split the turn into quarters. At exactly 0 none of them matches, and
        // the ring colour is left as it was.
        if (angle < 0 && angle > -90) {
            interpolateColor(colorGreen, colorBlue, angle);
        } else if (angle <= -90 && angle > -180) {
            interpolateColor(colorBlue, colorOrange, angle);
        } else if (angle <= -180 && angle >= -270) {
            interpolateColor(colorOrange, colorDeepBlue, angle);
        }
        // Truncation toward zero picks the quarter: -45 gives 0, -90 gives 1, -269 gives 2, and
        // -270 gives 3, which shows only stage 4.
        switch ((int)(angle / -90)) {
            case 0:
                // Crossfades within the quarter. At -45, 255 * -45 / -90 = 127.5 is cast to 127,
                // so fadePaint1 gets 128 and fadePaint2 gets 127.
                fadePaint1.setAlpha(255 -  (int) (255 * angle / -90));
                fadePaint2.setAlpha(0 + (int) (255 * angle / -90));
                fadePaint3.setAlpha(0);
                fadePaint4.setAlpha(0);
                break;
            case 1:
                fadePaint1.setAlpha(0);
                fadePaint2.setAlpha(255 -  (int) (255 * (angle + 90) / -90));
                fadePaint3.setAlpha(0 + (int) (255 * (angle + 90) / -90));
                fadePaint4.setAlpha(0);
                break;
            case 2:
                fadePaint1.setAlpha(0);
                fadePaint2.setAlpha(0);
                fadePaint3.setAlpha(255 -  (int) (255 * (angle + 180) / -90));
                fadePaint4.setAlpha(0 + (int) (255 * (angle + 180) / -90));
                break;
            case 3:
                fadePaint1.setAlpha(0);
                fadePaint2.setAlpha(0);
                fadePaint3.setAlpha(0);
                fadePaint4.setAlpha(255);
                break;
            default:
                break;
        }

    }

    /**
     * 两种颜色以angle为比例插值生成新颜色
     * @param colorA
     * @param colorB
     * @param angle
     */
    private void interpolateColor(int[] colorA, int[] colorB, float angle) {
        int resColor[];
        // At -270 the remainder below is 0 and would yield colorA, so this end is special-cased to
        // give the final colour. -90 and -180 need no such case, because they start the next
        // range, where colorA is already the right colour.
        if (angle == -270) {
            resColor = colorB;
        } else {
            float factorRadio = 90;
            resColor = new int[3];

            // For negative angles Java's % keeps the sign, so angle % 90 runs from 0 down to just
            // above -90, and the result moves from colorA toward colorB. For example, -45 between
            // green and blue gives (106, 196, 138).
            resColor[0] = (int) (colorA[0] + (colorA[0] - colorB[0]) * (angle % factorRadio) / factorRadio);
            resColor[1] = (int) (colorA[1] + (colorA[1] - colorB[1]) * (angle % factorRadio) / factorRadio);
            resColor[2] = (int) (colorA[2] + (colorA[2] - colorB[2]) * (angle % factorRadio) / factorRadio);
        }
        ringPaint.setColor(0xff000000 | (resColor[0] & 0xff) << 16 | (resColor[1] & 0xff) << 8
                | (resColor[2] & 0xff));
    }

    /**
     * 获取底部易视通Layout的Top坐标。图片的布局是依靠圆心坐标加上偏移量。
     * @return
     */
    public float getHikBottom() {
        // Returned as a float, though it is stored truncated to an int. It is zero until
        // onSizeChanged has run.
        return hikBottom;
    }

    /**
     * 画背景图片、四张图片及圆点
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            canvas.save();
            // 背景大圆图片
            Rect dstBitRect = new Rect();
            // The background circle is drawn before the rotation, so it stays fixed while the
            // pictures and dots turn. The bitmap is stretched into the outer circle's bounding
            // square.
            dstBitRect.left = (int) (center.x - outerRadius);
            dstBitRect.right = (int) (center.x + outerRadius);
            dstBitRect.top = (int) (center.y - outerRadius);
            dstBitRect.bottom = (int) (center.y + outerRadius);
            canvas.drawBitmap(bitmapCircle, null, dstBitRect, null);
            // Positive degrees turn clockwise, so -90 brings picture2, drawn right of center, up
            // to the top. Stage n therefore shows picture n at the top.
            canvas.rotate(rotationAngle, center.x, center.y);
            // 大圆与通过算出来的四张图片的x,y画出图片
            canvas.drawBitmap(bitmapPicture1, center.x - bitmapPicture1.getWidth() / 2, center.y
                    - pictureOffset - bitmapPicture1.getHeight(), null);
            // Like picture1, which sits with its bottom edge pictureOffset above center, picture2
            // sits with its left edge to the right, picture3 with its top edge below, and picture4
            // with its right edge to the left.
            canvas.drawBitmap(bitmapPicture2, center.x + pictureOffset, center.y
                    - bitmapPicture2.getHeight() / 2, null);
            canvas.drawBitmap(bitmapPicture3, center.x - bitmapPicture3.getWidth() / 2, center.y
                    + pictureOffset, null);
            canvas.drawBitmap(bitmapPicture4, -bitmapPicture4.getWidth() + center.x - pictureOffset,
                    center.y - bitmapPicture4.getHeight() / 2, null);
            // 下排白色圆点及位置
            float curDotRaduis = viewWidth / 6f;
            // Draws four groups of four dots, each on an arc of radius w/6 with 36 degrees between
            // dots. Each group is centred on a point w/4 from center on one side; this group's
            // point is w/4 above center.
            PointF curDotPoint = new PointF(viewWidth / 2, viewHeight);
            // Angles 216 to 324 lie on the upper half of the arc, from left to right; the first
            // dot is the white one.
            PointF curPoint = new PointF((float) (curDotPoint.x + curDotRaduis * Math.cos(Math.toRadians(216))),
                    (float) (curDotPoint.y + curDotRaduis * Math.sin(Math.toRadians(216))));
            canvas.drawCircle(curPoint.x, curPoint.y, dotRadius, whiteDotPaint);
            // 下排灰色圆点及位置
            curPoint = new PointF((float) (curDotPoint.x + curDotRaduis * Math.cos(Math.toRadians(252))),
                    (float) (curDotPoint.y + curDotRaduis * Math.sin(Math.toRadians(252))));
            canvas.drawCircle(curPoint.x, curPoint.y, dotRadius, dimDotPaint);
            curPoint = new PointF((float) (curDotPoint.x + curDotRaduis * Math.cos(Math.toRadians(288))),
                    (float) (curDotPoint.y + curDotRaduis * Math.sin(Math.toRadians(288))));
            canvas.drawCircle(curPoint.x, curPoint.y, dotRadius, dimDotPaint);
            curPoint = new PointF((float) (curDotPoint.x + curDotRaduis * Math.cos(Math.toRadians(324))),
                    (float) (curDotPoint.y + curDotRaduis * Math.sin(Math.toRadians(324))));
            canvas.drawCircle(curPoint.x, curPoint.y, dotRadius, dimDotPaint);
            // 右排灰色圆点及位置
            curDotPoint = new PointF(viewWidth  * 3 / 4, center.y);
            // This group's point is right of center, and its white dot is the second. After the
            // -90 turn, its angles 306, 342, 18 and 54 become 216, 252, 288 and 324, so at stage 2
            // the top row shows its second dot white.
            curPoint = new PointF((float) (curDotPoint.x + curDotRaduis * Math.cos(Math.toRadians(306))),
                    (float) (curDotPoint.y + curDotRaduis * Math.sin(Math.toRadians(306))));
            canvas.drawCircle(curPoint.x, curPoint.y, dotRadius, dimDotPaint);
            curPoint = new PointF((float) (curDotPoint.x + curDotRaduis * Math.cos(Math.toRadians(342))),
                    (float) (curDotPoint.y + curDotRaduis * Math.sin(Math.toRadians(342))));
            canvas.drawCircle(curPoint.x, curPoint.y, dotRadius, whiteDotPaint);
            curPoint = new PointF((float) (curDotPoint.x + curDotRaduis * Math.cos(Math.toRadians(18))),
                    (float) (curDotPoint.y + curDotRaduis * Math.sin(Math.toRadians(18))));
            canvas.drawCircle(curPoint.x, curPoint.y, dotRadius, dimDotPaint);
            curPoint = new PointF((float) (curDotPoint.x + curDotRaduis * Math.cos(Math.toRadians(54))),
                    (float) (curDotPoint.y + curDotRaduis * Math.sin(Math.toRadians(54))));
            canvas.drawCircle(curPoint.x, curPoint.y, dotRadius, dimDotPaint);
            // 上排白色圆点及位置
            curDotPoint = new PointF(viewWidth / 2, viewHeight + viewWidth / 2);
            // This group's point is w/4 below center. After the -180 turn its angles become 216 to
            // 324, with the third dot white.
            curPoint = new PointF((float) (curDotPoint.x + curDotRaduis * Math.cos(Math.toRadians(36))),
                    (float) (curDotPoint.y + curDotRaduis * Math.sin(Math.toRadians(36))));
            canvas.drawCircle(curPoint.x, curPoint.y, dotRadius, dimDotPaint);
            curPoint = new PointF((float) (curDotPoint.x + curDotRaduis * Math.cos(Math.toRadians(72))),
                    (float) (curDotPoint.y + curDotRaduis * Math.sin(Math.toRadians(72))));
            canvas.drawCircle(curPoint.x, curPoint.y, dotRadius, dimDotPaint);
            curPoint = new PointF((float) (curDotPoint.x + curDotRaduis * Math.cos(Math.toRadians(108))),
                    (float) (curDotPoint.y + curDotRaduis * Math.sin(Math.toRadians(108))));
            canvas.drawCircle(curPoint.x, curPoint.y, dotRadius, whiteDotPaint);
            curPoint = new PointF((float) (curDotPoint.x + curDotRaduis * Math.cos(Math.toRadians(144))),
                    (float) (curDotPoint.y + curDotRaduis * Math.sin(Math.toRadians(144))));
            canvas.drawCircle(curPoint.x, curPoint.y, dotRadius, dimDotPaint);
            // 左排灰色圆点及位置
            curDotPoint = new PointF(viewWidth / 4, center.y);
            // This group's point is left of center. After the -270 turn its angles 126 to 234
            // become 216 to 324, and the fourth dot is white.
            curPoint = new PointF((float) (curDotPoint.x + curDotRaduis * Math.cos(Math.toRadians(126))),
                    (float) (curDotPoint.y + curDotRaduis * Math.sin(Math.toRadians(126))));
            canvas.drawCircle(curPoint.x, curPoint.y, dotRadius, dimDotPaint);
            curPoint = new PointF((float) (curDotPoint.x + curDotRaduis * Math.cos(Math.toRadians(162))),
                    (float) (curDotPoint.y + curDotRaduis * Math.sin(Math.toRadians(162))));
            canvas.drawCircle(curPoint.x, curPoint.y, dotRadius, dimDotPaint);
            curPoint = new PointF((float) (curDotPoint.x + curDotRaduis * Math.cos(Math.toRadians(198))),
                    (float) (curDotPoint.y + curDotRaduis * Math.sin(Math.toRadians(198))));
            canvas.drawCircle(curPoint.x, curPoint.y, dotRadius, dimDotPaint);
            curPoint = new PointF((float) (curDotPoint.x + curDotRaduis * Math.cos(Math.toRadians(234))),
                    (float) (curDotPoint.y + curDotRaduis * Math.sin(Math.toRadians(234))));
            canvas.drawCircle(curPoint.x, curPoint.y, dotRadius, whiteDotPaint);
            // 取消旋转
            canvas.restore();
        } catch (Exception e) {
            // Any exception while drawing is printed, and the rest of the frame, including
            // restore, is skipped.
            e.printStackTrace();
        }

    }

    /**
     * 自动旋转线程
     */
    public final class RotationThread extends Thread {
        /**
         * run divides it by 10 to get the step count and sleeps 10 ms per step, so 300 gives 30
         * steps over about 300 ms.
         */
        int duration;

        /**
         * Checked before each step; steps already posted are not withdrawn.
         */
        public boolean cancelled = false;
        private float startValue;
        private float endValue;

        public RotationThread(float startValue, float endValue) {
            this.startValue = startValue;
            this.endValue = endValue;
        }

        @Override
        public final void run() {
            super.run();
            int rotationCount = (int) (duration * 0.1);
            // For example, start -40 and end -90 over 30 steps gives about -1.667 per step. If
            // duration were under 10, the count is 0, the float division gives an infinity, and
            // the loop posts nothing.
            float deltaValue = (endValue - startValue) / rotationCount;
            for (int i = 0; i < rotationCount; i++) {
                if (cancelled) {
                    break;
                }
                Message msg = updateHandler.obtainMessage();
                msg.what = 52;
                msg.obj = deltaValue;
                updateHandler.sendMessage(msg);
                try {
                    sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * 旋转阶段变化的监听接口
     */
    public interface OnRotationStageListener {
        /**
         * Receives the stage chosen on release, which is 1 to 4 in normal touch use.
         */
        public void onStageChanged(int stage);
    }

    /**
     * Passing null stops the callbacks, since onTouchEvent checks for null before calling.
     */
    public void setOnRotationClickListener(OnRotationStageListener rotationListener) {
        this.rotationListener = rotationListener;
    }

    /**
     * 回收图片
     */
    public static void  recycleBitmap(Bitmap bitmap){
        // Does nothing for a null or already recycled bitmap, so calling it twice on the same
        // bitmap is harmless.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

}
