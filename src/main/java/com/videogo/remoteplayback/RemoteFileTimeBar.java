/*
 * Draws a horizontal 24-hour playback timeline: rectangles for recorded segments and cloud files
 * from a RemoteFileSearch, a top border line, hour and sub-hour ticks, and time labels. The day
 * runs from centerX to rightEdge, half a screen width in from each end of viewWidth, so one hour
 * spans hourWidth = (viewWidth - screenWidth) / 24. updateForOrientation sets these widths from
 * the display, and onMeasure sizes the view to viewWidth and derives zoomLevel = viewWidth /
 * baseWidth. onDraw then maps times to x positions and picks label and tick density from
 * zoomLevel. setRemoteFileSearch must supply the window calendars before onDraw meets a non-empty
 * list, because every segment position is measured from startCalendar.
 */
package com.videogo.remoteplayback;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.AndroidpnLog;
import unnamed.LocalInfoManager;
import unnamed.R;

/*
 * Description :远程回放时间条.
 */
public class RemoteFileTimeBar extends View {

    /**
     * 记录录像文件信息的List
     * List<RemoteFileInfo>
     */
    private List<RemoteFileInfo> remoteFileInfos;

    /**
     * 记录录像文件信息的List
     * List<CloudFile>
     */
    private List<CloudFile> cloudFiles;

    /**
     * 开始日历
     */
    private Calendar startCalendar;
    /**
     * 结束日历
     */
    private Calendar endCalendar;

    /**
     * offsetX is the x of the window start and rightEdge is the x of its end; updateForOrientation
     * sets both, and the rectangle builders read them.
     */
    private int offsetX = 0;
    public int rightEdge = 0;
    /**
     * updateForOrientation sets these to 2 and 49 screen widths in either orientation.
     */
    public int endPadding;
    public int startPadding;

    /**
     * normalPaint fills segments of fileType 1, and highlightPaint fills other segments and every
     * cloud segment. emptyPaint gives the transparent fill when nothing is recorded, and
     * pointPaint draws the border and ticks.
     */
    private Paint normalPaint = new Paint();
    @SuppressWarnings(value = {"unused", "FieldCanBeLocal"})
    private Paint pointPaint = new Paint();
    @SuppressWarnings("FieldCanBeLocal")
    private Paint highlightPaint = new Paint();
    private Paint emptyPaint = new Paint();
    private Paint textPaint = new Paint();

    /**
     * The pixel width of one hour, recomputed in updateForOrientation and onMeasure; labels sit
     * hourWidth / 12 apart because an hour holds 12 five-minute steps.
     */
    private float hourWidth;
    public float centerX;
    public float lastWidth;
    /**
     * 控件的宽度
     */
    public float viewWidth;

    /**
     * Display width in pixels, read again on each updateForOrientation.
     */
    public float screenWidth;
    private float viewHeight;

    private RemoteFileSearch remoteFileSearch;

    @SuppressWarnings("FieldCanBeLocal")
    private Context context;

    /**
     * Holds 289 labels, where index i stands for i * 5 minutes after midnight.
     */
    private ArrayList<String> timeLabels;

    private boolean isPortrait = true;
    /**
     * baseWidth is 7 screen widths, the width at zoom level 1. zoomLevel is recomputed only in
     * onMeasure.
     */
    private int baseWidth;
    private float zoomLevel = 1.0f;

    public RemoteFileTimeBar(Context context) {
        super(context);
        init(context);
    }

    /**
     * Every constructor sets context, the time labels and the paint colours through init.
     */
    public RemoteFileTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Colours come from resources first, and updateForOrientation then overrides the text colour
     * and size for the current orientation.
     */
    private void init(Context context) {
        this.context = context;
        initTimeLabels();

        normalPaint.setColor(this.context.getResources().getColor(R.color.c14));
        pointPaint.setColor(this.context.getResources().getColor(R.color.remotefile_point_color));
        highlightPaint.setColor(this.context.getResources().getColor(R.color.c15));
        emptyPaint.setColor(this.context.getResources().getColor(R.color.transparent));
        textPaint.setColor(this.context.getResources().getColor(R.color.remotefile_text_color));
        textPaint.setStrokeWidth(Utils.dip2px(context, 2));
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTextSize(Utils.dip2px(context, 13));
        // This is 0 here because no measure pass has run yet; onMeasure sets the real height.
        viewHeight = getMeasuredHeight();

        updateForOrientation();
    }

    public RemoteFileTimeBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public float getLastWidth() {
        return lastWidth;
    }

    public float getViewWidth() {
        return viewWidth;
    }

    public float getScreenWidth() {
        return screenWidth;
    }

    /**
     * isPortrait holds the last orientation seen, so viewWidth is rescaled only when the
     * orientation actually changes and not on repeated calls in the same orientation.
     */
    private void updateForOrientation() {
        Configuration config = getResources().getConfiguration();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            startPadding = (int) (screenWidth * 2);
            endPadding = (int) (screenWidth * 49);
            baseWidth = (int) (screenWidth * 7);
            textPaint.setColor(context.getResources().getColor(R.color.white));//文字颜色
            textPaint.setTextSize(Utils.dip2px(context, 15));//文字大小
            // A viewWidth of zero means no width has been set yet, so the view starts at zoom
            // level 1.
            if (viewWidth == 0) {
                viewWidth = baseWidth;
            } else if (isPortrait) {
                // On leaving portrait, viewWidth is scaled by LocalInfoManager's height over its
                // width, which is the inverse of the portrait branch.
                viewWidth = viewWidth * LocalInfoManager.getInstance().height / LocalInfoManager.getInstance().width;
            }
            isPortrait = false;
        } else {
            startPadding = (int) (screenWidth * 2);
            endPadding = (int) (screenWidth * 49);
            baseWidth = (int) (screenWidth * 7);
            textPaint.setColor(context.getResources().getColor(R.color.remotefile_text_color));
            textPaint.setTextSize(Utils.dip2px(context, 13));
            if (viewWidth == 0) {
                viewWidth = baseWidth;
            } else if (!isPortrait) {
                viewWidth = viewWidth * LocalInfoManager.getInstance().width / LocalInfoManager.getInstance().height;
            }
            isPortrait = true;
        }
        // For example, with screenWidth 1080 at zoom 1: viewWidth is 7560, centerX and offsetX are
        // 540, rightEdge is 7020, and hourWidth is (7560 - 1080) / 24 = 270.
        centerX = screenWidth / 2;
        offsetX = (int) centerX;
        rightEdge = (int) (viewWidth - centerX);
        hourWidth = (viewWidth - screenWidth) / 24;
    }


    /**
     * 初始化时间标签
     *
     */
    private void initTimeLabels() {
        // A cleared calendar reads 00:00 in the default time zone, so the first label is 00:00.
        Calendar cal = Calendar.getInstance();
        cal.clear();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        timeLabels = new ArrayList<String>(289);

        // 289 steps of 5 minutes cover 00:00 to 24:00. The last step, 1440 minutes on, formats as
        // 00:00 again because HH wraps.
        for (int i = 0; i <= 288; i++) {
            String time = sdf.format(cal.getTime());
            timeLabels.add(time);
            cal.add(Calendar.MINUTE, 5);
        }
    }

    /**
     * 根据录像查询时间段的搜索结果更新TimeBar.
     *
     * @param rfs 搜索结果
     */
    public final void setRemoteFileSearch(RemoteFileSearch rfs) {

        // A null result is ignored, which keeps the previous search and its drawing.
        if (rfs == null) {
            return;
        }
        this.remoteFileSearch = rfs;
        // The lists are held by reference, so later changes to the search's lists show on the next
        // draw.
        this.remoteFileInfos = remoteFileSearch.fileList;
        this.cloudFiles = remoteFileSearch.cloudFileList;
        this.startCalendar = remoteFileSearch.startTime;
        this.endCalendar = remoteFileSearch.endTime;
        postInvalidate();
    }

    /**
     * 清空录像条显示.
     */
    public final void clear() {
        // Only the lists are replaced. The calendars and the stored search stay, so reload redraws
        // the old search.
        remoteFileInfos = new ArrayList<>();
        cloudFiles = new ArrayList<>();
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int top = 0;
        int bottom = (int) viewHeight;
        List<Rect> rviews = null;

        if (remoteFileInfos != null) {
            int itemSize = remoteFileInfos.size();
            if (itemSize > 0) {
                rviews = new ArrayList<Rect>(itemSize);
                // ratio is the pixel length of the whole day, for example 7020 - 540 = 6480. A
                // time t ms after the window start lands at offsetX + t * ratio / 86400000.
                float ratio = (rightEdge - offsetX);
                // rleft carries the previous rectangle's right edge. Each left is pushed to at
                // least that point, so local segments never overlap on screen.
                int rleft = offsetX;

                for (int i = 0; i < itemSize; i++) {

                    //录像开始时间
                    RemoteFileInfo rfileinfo = remoteFileInfos.get(i);
                    Calendar rsdf = rfileinfo.startTime;
                    //录像结束时间
                    Calendar redf = rfileinfo.stopTime;

                    Rect view = new Rect();
                    view.top = top;
                    view.bottom = bottom;
                    long windowSt = startCalendar.getTimeInMillis();
                    long windowEd = endCalendar.getTimeInMillis();

                    // A segment that starts at or before the window start is clamped to offsetX.
                    // For example, one starting 6 hours in lands at 540 + 6 / 24 * 6480 = 2160.
                    if (rsdf.getTimeInMillis() <= windowSt) {
                        view.left = Math.max(rleft, offsetX);
                    } else {
                        view.left = Math.max(rleft, offsetX + (int) ((rsdf.getTimeInMillis() - windowSt) * ratio / (86400000f)));   //一天86400000ms
                    }

                    // An end past the window end is clamped to rightEdge. Right is never left of
                    // left, so a reversed span gives an empty rectangle.
                    if (redf.getTimeInMillis() > windowEd) {
                        view.right = Math.max(view.left, rightEdge);
                    } else {
                        view.right = Math.max(view.left, offsetX + (int) ((redf.getTimeInMillis() - windowSt) * ratio / (86400000f)));
                    }

                    rleft = view.right;
                    rviews.add(view);
                }
            }
        }
        List<Rect> cloud = buildCloudFileRects((int) viewHeight);//初始化云存储条

        // The transparent fill is drawn only when neither list yields a rectangle.
        if (rviews == null || rviews.size() == 0) {
            if (cloud == null || cloud.size() == 0) {
                // 画空白的矩形
                canvas.drawRect(0, 0, viewWidth, viewHeight, emptyPaint);
            }
        }

        if (rviews != null && rviews.size() > 0) {//画录像数据
            for (int i = 0; i < rviews.size(); i++) {
                Rect view = rviews.get(i);
                // rviews and remoteFileInfos share indices because the earlier loop added one
                // rectangle per item.
                RemoteFileInfo rfi = remoteFileInfos.get(i);

                boolean bdebug = false;
                if (rfi != null) {
                    // Items whose fileType is not 1 are drawn with highlightPaint, and type 1 with
                    // normalPaint.
                    if (rfi.fileType != 1) {
                        bdebug = true;
                    }
                }

                if (bdebug) {
                    canvas.drawRect(view, highlightPaint);
                } else {
                    canvas.drawRect(view, normalPaint);
                }
            }
        }

        // Cloud rectangles are drawn after the local ones, so they cover local ones where the two
        // overlap.
        if (cloud != null && cloud.size() > 0) {//画云数据
            for (int i = 0; i < cloud.size(); i++) {
                canvas.drawRect(cloud.get(i), highlightPaint);
            }
        }


        //画时间标签
        drawTimeLabels(canvas);

        // The 2dp border runs from about 0 to viewWidth, because offsetX - centerX is 0 up to int
        // rounding and rightEdge + centerX is viewWidth.
        pointPaint.setStrokeWidth(Utils.dip2px(context, 2));
        canvas.drawLine(offsetX - centerX, top, rightEdge + centerX, top, pointPaint);
        // Ticks are drawn last, over the segments and labels.
        drawTimeTicks(canvas);

    }

    /**
     * 画出时间刻度
     *
     */
    private void drawTimeTicks(Canvas canvas) {
        // Ticks are placed from centerX. With hourWidth 270, hours fall 270 px apart and quarters
        // 67.5 px apart; above zoom 5, 5- and 10-minute marks sit 22.5 and 45 px after each
        // quarter.
        float startX = 0f;
        int lineL = Utils.dip2px(context, 20);
        int lineS = Utils.dip2px(context, 10);
        float minStartX = 0f;

        pointPaint.setStrokeWidth(Utils.dip2px(context, 1));
        // 25 long ticks mark hours 0 through 24. The extra tick closes the day, and it gets no
        // sub-hour ticks.
        for (int i = 0; i < 25; i++) {
            startX = centerX + i * hourWidth;
            canvas.drawLine(startX, 0, startX, lineL, pointPaint);
            if (i < 24) {
                // 辅助线 每隔1小时大刻度线，整备成15分钟的辅助刻度线
                for (int j = 0; j <= 3; j++) {
                    minStartX = startX + j * hourWidth / 4;//15分
                    // j = 0 is the hour itself, already drawn long, so only j = 1 to 3 add a short
                    // quarter tick.
                    if (j != 0)
                        canvas.drawLine(minStartX, 0, minStartX, lineS, pointPaint);
                    if (zoomLevel > 5) {
                        canvas.drawLine(minStartX + hourWidth / 12, 0, minStartX + hourWidth / 12, lineS, pointPaint);//5分
                        canvas.drawLine(minStartX + hourWidth / 6, 0, minStartX + hourWidth / 6, lineS, pointPaint);//10分钟
                    }
                }
            }
        }

        // Logs the final tick positions, hourWidth and viewWidth at debug level on every draw.
        AndroidpnLog.logDebug("bugfind", "drawTimePoint startX : " + startX + " minStartX : " + minStartX + " mHourWidth : "
                + hourWidth + " viewWidth : " + viewWidth);
    }

    /**
     * 画出时间标签
     *
     */
    private void drawTimeLabels(Canvas canvas) {
        //计算baseline
        FontMetrics fm = textPaint.getFontMetrics();
        // The baseline centres the text vertically: half the measured height, halved as an int,
        // plus half of (ascent - descent).
        float mTextBaseY = getMeasuredHeight() / 2 + (Math.abs(fm.ascent) - fm.descent) / 2;

        // xAdjust shifts each label left of its tick, by more in landscape, where the text size is
        // larger.
        int xAdjust;
        if (isPortrait) {
            xAdjust = Utils.dip2px(context, 16);
        } else {
            xAdjust = Utils.dip2px(context, 19);
        }

        for (int i = 0; i <= 288; i++) {
            // Above zoom 5, every 5 minutes gets a label. The bands then give: 3 to 5, every 15
            // minutes; 2 to 3, every 30; below 0.4, every 6 hours; 0.4 to 0.5, every 4; 0.5 to
            // 0.8, every 2. Anything else is hourly, including 0.8 to 2 and levels of exactly 0.4,
            // 0.5, 2, 3 or 5.
            if (zoomLevel > 5) {
                canvas.drawText(timeLabels.get(i),
                        centerX - xAdjust + i * (hourWidth / 12), mTextBaseY, textPaint);
            } else if (zoomLevel > 3 && zoomLevel < 5) {
                if (i % 3 == 0) {
                    canvas.drawText(timeLabels.get(i),
                            centerX - xAdjust + i * (hourWidth / 12), mTextBaseY, textPaint);
                }
            } else if (zoomLevel > 2 && zoomLevel < 3) {
                if (i % 6 == 0) {
                    canvas.drawText(timeLabels.get(i),
                            centerX - xAdjust + i * (hourWidth / 12), mTextBaseY, textPaint);
                }
            } else if (zoomLevel < 0.4) {
                if (i % 72 == 0) {
                    canvas.drawText(timeLabels.get(i),
                            centerX - xAdjust + i * (hourWidth / 12), mTextBaseY, textPaint);
                }
            } else if (zoomLevel > 0.4 && zoomLevel < 0.5) {
                if (i % 48 == 0) {
                    canvas.drawText(timeLabels.get(i),
                            centerX - xAdjust + i * (hourWidth / 12), mTextBaseY, textPaint);
                }
            } else if (zoomLevel > 0.5 && zoomLevel < 0.8) {
                if (i % 24 == 0) {
                    canvas.drawText(timeLabels.get(i),
                            centerX - xAdjust + i * (hourWidth / 12), mTextBaseY, textPaint);
                }
            } else {
                if (i % 12 == 0) {//正常每小时一个标签
                    canvas.drawText(timeLabels.get(i),
                            centerX - xAdjust + i * (hourWidth / 12), mTextBaseY, textPaint);
                }
            }
        }

    }

    /**
     * 创建云录像 Rect 区域.
     *
     * @param h 高度
     */
    private List<Rect> buildCloudFileRects(int h) {
        // A missing or empty cloud list returns null rather than an empty list, and onDraw treats
        // both the same.
        if (cloudFiles == null) {
            return null;
        }

        int itemSize = cloudFiles.size();
        if (itemSize <= 0) {
            return null;
        }

        List<Rect> rviews = new ArrayList<Rect>(itemSize);
        int rtop = 0;
        int rbottom = h;
        float ratio = (rightEdge - offsetX);
        for (int i = 0; i < itemSize; i++) {
            CloudFile rfileinfo = cloudFiles.get(i);
            // Start and stop are turned into milliseconds through DateTimeUtil, then mapped the
            // same way as local segments.
            long rsdfTime = DateTimeUtil.toTimeInMillis(rfileinfo.getStartTime());
            long redfTime = DateTimeUtil.toTimeInMillis(rfileinfo.getStopTime());

            Rect view = new Rect();
            view.top = rtop;
            view.bottom = rbottom;
            long windowSt = startCalendar.getTimeInMillis();
            long windowEd = endCalendar.getTimeInMillis();
            // Unlike local segments, cloud rectangles are not pushed past the previous rectangle's
            // right edge.
            if (rsdfTime <= windowSt) {
                view.left = offsetX;
            } else {
                view.left = offsetX + (int) ((rsdfTime - windowSt) * ratio / (86400000f));
            }
            if (redfTime > windowEd) {
                view.right = rightEdge;
            } else {
                view.right = offsetX + (int) ((redfTime - windowSt) * ratio / (86400000f));
            }
            rviews.add(view);
        }
        return rviews;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The width spec is not consulted. The view measures itself to viewWidth, which can be
        // many screens wide, and takes its height from the spec.
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        hourWidth = (viewWidth - screenWidth) / 24;//1小时所占宽度
        // zoomLevel changes only here, so a new viewWidth affects tick and label density only
        // after the next measure pass.
        zoomLevel = viewWidth / baseWidth;
        int width = (int) viewWidth;
        int height = (int) viewHeight;
        setMeasuredDimension(width, height);
    }

    /**
     * The order matters. Widths are recomputed first, requestLayout then lets onMeasure refresh
     * zoomLevel, and re-applying the stored search posts a redraw.
     */
    public final void reload() {
        updateForOrientation();
        requestLayout();
        if (remoteFileSearch != null) {
            setRemoteFileSearch(remoteFileSearch);
        }
    }

}
