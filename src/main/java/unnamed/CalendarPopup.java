/*
 * Shows a calendar picker in a focusable popup and marks the days that have recordings for a
 * camera. The constructor sizes and shows the popup and sets the date. When given a CameraInfoEx,
 * it also starts a LoadMonthTask for that date's month. Each task queries device and cloud record
 * days for its month and the month before. On success it marks those days and records both months
 * in loadedMonths. onMonthChange starts a new task only for months not yet recorded, and flags the
 * previous task as cancelled. Picking a day other than the opening one is reported through
 * dateSelectListener, and closing the popup through dismissListener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.elvoro.Laview.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.util.CollectionUtil;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;
import com.videogo.widget.ExCalendarView;
import com.videogo.widget.RotateProgressBar;
import com.videogo.widget.TitleBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class CalendarPopup implements ExCalendarView.OnDateChangeListener, ExCalendarView.OnMonthChangeListener {

    private ExCalendarView calendarView;

    public PopupWindow popupWindow;
    private TitleBar titleBar;
    private Activity activity;
    private int topOffset;

    /**
     * Assigned by the caller after construction; while null, picked dates go nowhere.
     */
    public DateSelectListener dateSelectListener;

    /**
     * Called when the popup closes by the cancel button, an outside touch or any other dismiss;
     * may stay null.
     */
    public DismissListener dismissListener;

    String deviceSerial;
    int channelNo;

    /**
     * The newest month query; a replaced task is only flagged, so its result is ignored.
     */
    private LoadMonthTask loadTask;

    DeviceInfoEx deviceInfo = null;

    /**
     * Opening date, with month 0-based like Calendar.MONTH; onDateChange reports only other dates.
     */
    private int day;
    private int month;
    private int year;
    /**
     * Created only when a camera is given, so each use checks for null.
     */
    private RotateProgressBar progressBar;

    /**
     * Months already loaded, keyed and valued as "yyyy/MM"; onMonthChange skips any key present.
     */
    ArrayMap<String,String> loadedMonths=new ArrayMap<String, String>();

    /**
     * When true, loadDays queries nothing; only the constructor assigns it.
     */
    boolean stopped = false;
    /**
     * 1 when a CameraInfoEx was given; onMonthChange loads nothing while it is 0.
     */
    private int hasCamera = 0;

    public CalendarPopup(Activity activity, ViewGroup anchor,int topOffset,Date curDate, Object camera) {
        this.activity = activity;
        this.topOffset=topOffset;
        stopped=false;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.calendar_popup_layout, null, true);
        titleBar = (TitleBar) layout.findViewById(R.id.title);
        calendarView = (ExCalendarView) layout.findViewById(R.id.calendar_view);
        Rect rectangle = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int statusBarHeight = rectangle.top;

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 计算出可用的屏幕区域宽度和高度
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Example: a 1920-pixel-tall screen with topOffset 200 and a 60-pixel status bar gives
            // a 1660-pixel popup.
            int windowsHeight = dm.heightPixels - topOffset - statusBarHeight;
            popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, windowsHeight, true);
        }else{
            // In landscape the popup takes half the screen width and the full height below the
            // status bar.
            popupWindow = new PopupWindow(layout, dm.widthPixels/2, dm.heightPixels - statusBarHeight, true);
        }

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.popwindowUpAnim);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });

        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Below Android N the popup is placed at the window's bottom (right in landscape);
            // from N on it drops down from the anchor with that gravity.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
            } else {
                popupWindow.showAsDropDown(anchor, 0, 0, Gravity.BOTTOM);
            }
        }else{
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                popupWindow.showAtLocation(anchor, Gravity.RIGHT, 0, 0);
            } else {
                popupWindow.showAsDropDown(anchor, 0, 0, Gravity.RIGHT);
            }
        }


        calendarView.setDate(curDate.getTime());
        // 显示标题
        titleBar.setTitle(R.string.select_date);
        // 关闭按钮
        ImageView cancelImage = new ImageView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        cancelImage.setImageResource(R.drawable.common_title_cancel_selector);
        params.rightMargin = Utils.dip2px(activity, 5);
        cancelImage.setLayoutParams(params);
        // The cancel image goes first on the title bar's right; its click dismisses the popup,
        // which triggers dismissListener.
        titleBar.addRightView(cancelImage,0);
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 消息框消失
                popupWindow.dismiss();
            }
        });


        Calendar ca = Calendar.getInstance();
        ca.setTime(curDate);
        // Kept so onDateChange can tell a new choice from the opening date.
        day = ca.get(Calendar.DAY_OF_MONTH);
        month = ca.get(Calendar.MONTH);
        year = ca.get(Calendar.YEAR);

        // Record days are loaded only for a CameraInfoEx; any other camera object, or null, leaves
        // hasCamera 0.
        if(camera != null && camera instanceof CameraInfoEx){
            CameraInfoEx cameraInfoEx = (CameraInfoEx) camera;
            deviceSerial =cameraInfoEx.getDeviceSerial();
            channelNo = cameraInfoEx.getChannelNo();
            deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceSerial);
            loadTask = new LoadMonthTask();
            loadTask.execute(new Date[]{curDate});
            progressBar = new RotateProgressBar(this.activity);
            titleBar.addLeftView(progressBar,0);
            LinearLayout.LayoutParams params1  = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
            params1.leftMargin = Utils.dip2px(this.activity, 13);

            hasCamera = 1;
        }else{
            hasCamera = 0;
        }
        calendarView.setOnDateChangeListener(this);
        calendarView.setOnMonthChangeListener(this);
    }


    @Override
    public void onMonthChange(int year, int month) {
        // The network check comes first, so without a connection the toast shows even when no
        // camera was given.
        if (!ConnectionDetector.isNetworkAvailable(activity)) {
            Utils.showToast(activity, R.string.no_network_connection_search_fail);
            return;
        }
        if(hasCamera == 0)
            return;

        // Builds the same "yyyy/MM" key the task stores: month index 8 gives "/09", index 9 gives
        // "/10".
        String yearMonth = year + (month + 1 > 9 ? "/" : "/0") + (month + 1);

        // Months already loaded, including those loaded as the month before another, are not
        // queried again.
        if (loadedMonths.containsKey(yearMonth)) {
            return ;
        }
        Calendar ca = Calendar.getInstance();
        ca.set(year, month, 1);
        if (loadTask != null) {
            // The old task is not stopped; the flag only makes its onPostExecute skip marking and
            // the progress bar.
            loadTask.cancelled = true;
            loadTask = null;
        }
        loadTask = new LoadMonthTask();
        loadTask.execute(new Date[]{ca.getTime()});
        if(progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDateChange(int year, int month, int day) {
        if (this.day != day || this.year != year || this.month != month) {
            // Built at local midnight of the picked day, with the month 0-based.
            Date now = (new GregorianCalendar(year, month, day)).getTime();
            if(dateSelectListener != null){
                dateSelectListener.onDateSelected(popupWindow,now);
            }
        }
    }

    /**
     * Loads recorded days for the month of its date and for the month before, then marks them on
     * the calendar and records both months as loaded.
     */
    final class LoadMonthTask extends HikAsyncTask {
        private Date startDate, endDate;
        private volatile boolean cancelled = false;

        /**
         * Day-of-month numbers for startDate's month; nextMonthDays holds those for endDate's
         * month, the one before.
         */
        private Set<Integer> currentMonthDays = new HashSet<Integer>();
        private Set<Integer> nextMonthDays = new HashSet<Integer>();
        @Override
        public final Object doInBackground(Object[] params) {
            // params must be a Date[] whose first element is the month's date, as both execute
            // calls pass.
            return loadDays((Date[]) params);
        }

        private Integer loadDays(Date... dates) {
            
            startDate = dates[0];
            endDate = dates[0];
            if (!stopped) {
                Set<Integer> localDays = null;
                Set<Integer> cloudDays = null;

                // 查询 startDate 所在月份的设备录像日期
                try {
                    CloudRecordHelper.getInstance();
                    localDays = CloudRecordHelper.getDeviceRecordDays(deviceInfo, channelNo, startDate);
                } catch (Exception e) {
                    e.printStackTrace();
                    // the month's only lookup failed: it is not recorded, so it is queried again
                    return 1;
                }
                try {
                    CloudRecordHelper.getInstance();
                    // A cloud lookup failure is only logged; the device days still mark the month.
                    cloudDays = CloudRecordHelper.getCloudRecordDays(deviceSerial, channelNo, startDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // For the start month both cloud and device days are added.
                if (CollectionUtil.isNotEmpty(cloudDays)) {
                    currentMonthDays.addAll(cloudDays);
                }
                if (CollectionUtil.isNotEmpty(localDays)) {
                    currentMonthDays.addAll(localDays);
                }

                //处理上个月
                Calendar ca = Calendar.getInstance();
                ca.setTime(endDate);
                // Calendar rolls the year: month index 0 becomes index 11 of the year before.
                ca.add(Calendar.MONTH,-1);
                endDate = ca.getTime();

                try {
                    CloudRecordHelper.getInstance();
                    cloudDays = CloudRecordHelper.getCloudRecordDays(deviceSerial, channelNo, endDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    CloudRecordHelper.getInstance();
                    localDays = CloudRecordHelper.getDeviceRecordDays(deviceInfo, channelNo, endDate);
                } catch (Exception e) {
                    e.printStackTrace();
                    localDays = null;
                }
                if (CollectionUtil.isNotEmpty(cloudDays)) {
                    nextMonthDays.addAll(cloudDays);
                }
                if (CollectionUtil.isNotEmpty(localDays)) {
                    nextMonthDays.addAll(localDays);
                }
            }
            // When stopped nothing is queried, yet 0 is returned, so both months are recorded as
            // loaded with no marks.
            return 0;
        }


        @Override
        public final void onPostExecute(Object result) {
            // 1 means the current month's device lookup failed; then nothing is marked or
            // recorded.
            if (!cancelled && (Integer) result == 0) {
                if (CollectionUtil.isNotEmpty(currentMonthDays)) {
                    Calendar ca = Calendar.getInstance();
                    ca.setTime(startDate);
                    int year1=ca.get(Calendar.YEAR);
                    int month1=ca.get(Calendar.MONTH);
                    for (Integer day1 : currentMonthDays) {
                        calendarView.markDate(year1, month1, day1);
                    }
                }
                if(progressBar != null)
                    progressBar.setVisibility(View.GONE);
                String yearMonth = new SimpleDateFormat("yyyy/MM", Locale.getDefault()).format(startDate);

                if (!loadedMonths.containsKey(yearMonth)) {
                    loadedMonths.put(yearMonth,yearMonth);
                }
                if (CollectionUtil.isNotEmpty(nextMonthDays)) {
                    Calendar ca = Calendar.getInstance();
                    ca.setTime(endDate);
                    int year1=ca.get(Calendar.YEAR);
                    int month1=ca.get(Calendar.MONTH);
                    for (Integer day1 : nextMonthDays) {
                        calendarView.markDate(year1, month1, day1);
                    }
                }
                if(progressBar != null)
                    progressBar.setVisibility(View.GONE);
                // The month before is recorded even when no days were found, so moving to it later
                // triggers no query.
                String yearMonth1 = new SimpleDateFormat("yyyy/MM", Locale.getDefault()).format(endDate);
                if (!loadedMonths.containsKey(yearMonth1)) {
                    loadedMonths.put(yearMonth1,yearMonth1);
                }
            } else if (!cancelled && progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }
    public interface DateSelectListener {
        /**
         * 确认选择日期
         */
        void onDateSelected(PopupWindow sourcePopup, Date date);
    }

    public interface DismissListener {
        /**
         * 弹出框消失
         */
        void onDismiss();
    }
}
