/*
 * Shows a modal date-picker popup over the activity, sized by screen orientation, and passes each
 * pick that differs from the initial date to a DateSelectListener. When the shown month changes, a
 * DateLoadTask looks up the days that have device or cloud recordings for the channel and marks
 * them on the calendar. Only one task counts at a time: starting a new one sets the old task's
 * done flag, so its result is dropped. Each loaded month is recorded in loadedMonths under a
 * "yyyy/MM" key, and the previous month is loaded alongside the requested one, so neither is
 * queried again.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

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
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public final class CalendarPopup2 implements ExCalendarView.OnDateChangeListener, ExCalendarView.OnMonthChangeListener {

    private Activity activity;
    private CalendarPopup2.DateSelectListener dateSelectListener;
    private DateLoadTask loadTask;
    private RotateProgressBar loadingBar;
    private TitleBar titleBar;
    private ExCalendarView calendarView;
    PopupWindow popupWindow;
    int channelNo;
    String deviceSerial;
    /**
     * When true, loadDays returns success without any lookup, so the requested month is recorded
     * as loaded with no marked days.
     */
    boolean cancelled;
    CalendarPopup2.DismissListener dismissListener;
    DeviceInfoEx deviceInfo;
    private int selectedDay;
    private int selectedMonth;
    private int selectedYear;
    private int anchorOffset;
    /**
     * Used as a set of loaded months: key and value are the same "yyyy/MM" string. onMonthChange
     * skips months found here, and onPostExecute adds them.
     */
    ArrayMap<String, String> loadedMonths = new ArrayMap<>();

    /**
     * onMonthChange starts a load only while this is non-zero; the constructor leaves it at 0.
     */
    private int calendarReady;

    /**
     * Builds, sizes and shows the popup right away, then sets the date, title and cancel button.
     * In portrait, anchorOffset is the height in pixels subtracted from the screen height. The
     * date listeners are attached last, after the initial date is set.
     */
    public CalendarPopup2(Activity act, ViewGroup anchorView, int anchorOffset, Date date) {
        this.deviceInfo = null;
        this.calendarReady = 0;
        this.activity = act;
        this.anchorOffset = anchorOffset;
        this.cancelled = false;
        LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.calendar_popup_layout, (ViewGroup) null, true);
        this.titleBar = (TitleBar) viewGroup.findViewById(R.id.title);
        this.calendarView = (ExCalendarView) viewGroup.findViewById(R.id.calendar_view);

        Rect r = new Rect();
        // The top of the visible display frame is taken as the status bar height.
        act.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int statusBarHeight = r.top;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = act.getWindowManager();
        wm.getDefaultDisplay().getMetrics(dm);
        if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait uses the full width and the height left after the anchor offset and status
            // bar, for example 1920 - 300 - 72 = 1548 pixels.
            int currentPopFrameHeight = dm.heightPixels - anchorOffset - statusBarHeight;
            this.popupWindow = new PopupWindow(viewGroup, ViewGroup.LayoutParams.MATCH_PARENT, currentPopFrameHeight, true);
        } else {
            // Landscape uses half the screen width and the full height less the status bar.
            int currentPopFrameWidth = dm.widthPixels / 2;
            this.popupWindow = new PopupWindow(viewGroup, currentPopFrameWidth, dm.heightPixels - statusBarHeight, true);
        }

        // A background drawable lets setOutsideTouchable dismiss the popup on a touch outside it.
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setAnimationStyle(R.style.popwindowUpAnim);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        // Any dismissal, including one from the cancel button, reaches dismissListener here if one
        // is set.
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                if (CalendarPopup2.this.dismissListener != null) {
                    CalendarPopup2.this.dismissListener.onDismiss();
                }

            }
        });
        // Before Android N the popup is placed at the bottom (portrait) or right (landscape) of
        // the window. From N on, it drops down from anchorView with that gravity.
        if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                this.popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            } else {
                this.popupWindow.showAsDropDown(anchorView, 0, 0, Gravity.BOTTOM);
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            this.popupWindow.showAtLocation(anchorView, Gravity.RIGHT, 0, 0);
        } else {
            this.popupWindow.showAsDropDown(anchorView, 0, 0, Gravity.RIGHT);
        }

        this.calendarView.setDate(date.getTime());
        this.titleBar.setTitle(R.string.select_date);
        ImageView cancelBtn = new ImageView(this.activity);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cancelBtn.setImageResource(R.drawable.common_title_cancel_selector);
        buttonParams.rightMargin = Utils.dip2px(this.activity, 5.0F);
        cancelBtn.setLayoutParams(buttonParams);
        // The cancel button goes first among the title bar's right views; dismissing from it also
        // runs the dismiss callback above.
        this.titleBar.addRightView(cancelBtn, 0);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CalendarPopup2.this.popupWindow.dismiss();
            }
        });
        // The initial date's day, month and year are the baseline that onDateChange compares
        // against, and they are not updated after a pick.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // MONTH is zero-based.
        this.selectedDay = cal.get(Calendar.DAY_OF_MONTH);
        this.selectedMonth = cal.get(Calendar.MONTH);
        this.selectedYear = cal.get(Calendar.YEAR);
        this.calendarReady = 0;
        this.calendarView.setOnDateChangeListener(this);
        this.calendarView.setOnMonthChangeListener(this);
    }

    public PopupWindow getPopupWindow() {
        return this.popupWindow;
    }

    @Override
    public void onMonthChange(int year, int month) {
        if (!ConnectionDetector.isNetworkAvailable(this.activity)) {
            Utils.showToast(this.activity, R.string.no_network_connection_search_fail);
        } else if (this.calendarReady != 0) {
            // Builds the same key as the "yyyy/MM" format in onPostExecute: year 2024 with month 0
            // gives 1, so "2024/01"; month 10 gives 11, so "2024/11".
            String sKey = year + (month + 1 > 9 ? "/" : "/0") + (month + 1);
            if (!this.loadedMonths.containsKey(sKey)) {
                Calendar cal = Calendar.getInstance();
                cal.set(year, month, 1);
                if (this.loadTask != null) {
                    // The old task is not stopped. Its done flag only makes its onPostExecute
                    // ignore the result.
                    this.loadTask.done = true;
                    this.loadTask = null;
                }

                this.loadTask = new CalendarPopup2.DateLoadTask();
                this.loadTask.execute(new Date[]{cal.getTime()});
                if (this.loadingBar != null) {
                    this.loadingBar.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    @Override
    public void onDateChange(int year, int month, int dayOfMonth) {
        if (this.selectedDay != dayOfMonth || year != this.selectedYear || month != this.selectedMonth) {
            GregorianCalendar calendar = new GregorianCalendar(year, month, dayOfMonth);
            Date date = calendar.getTime();
            if (this.dateSelectListener != null) {
                // The popup is passed along so the listener can dismiss it.
                this.dateSelectListener.onDateSelected(this.popupWindow, date);
            }

        }
    }

    public void setDateSelectListener(CalendarPopup2.DateSelectListener dateSelectListener) {
        this.dateSelectListener = dateSelectListener;
    }

    public void setDismissListener(CalendarPopup2.DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DateSelectListener {
        void onDateSelected(PopupWindow popupWindow, Date date);
    }

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Loads the recording days for one month and the month before it, then marks them on the
     * calendar. A new task is made for each load, because its dates and day sets belong to a
     * single run.
     */
    final class DateLoadTask extends HikAsyncTask {
        private Date startDate;
        private Date endDate;
        /**
         * Volatile so that a value set by onMonthChange is seen by the running task.
         */
        private volatile boolean done;
        /**
         * Holds the days of the requested month, while endDays holds the previous month's days.
         * Because these are sets, a day found by both the cloud and device lookups is marked once.
         */
        private Set<Integer> startDays;
        private Set<Integer> endDays;

        private DateLoadTask() {
            this.done = false;
            this.startDays = new HashSet<>();
            this.endDays = new HashSet<>();
        }

        @Override
        public Object doInBackground(Object[] params) {
            return this.loadDays((Date[]) params);
        }

        @Override
        public void onPostExecute(Object value) {
            Boolean result = (Boolean) value;
            if (!this.done && result.booleanValue()) {
                int year;
                int month;
                Calendar c;
                Iterator<Integer> dayIterator;
                Integer day;
                if (CollectionUtil.isNotEmpty(this.startDays)) {
                    c = Calendar.getInstance();
                    c.setTime(this.startDate);
                    year = c.get(Calendar.YEAR);
                    month = c.get(Calendar.MONTH);
                    dayIterator = this.startDays.iterator();

                    while (dayIterator.hasNext()) {
                        day = dayIterator.next();
                        CalendarPopup2.this.calendarView.markDate(year, month, day.intValue());
                    }
                }

                if (CalendarPopup2.this.loadingBar != null) {
                    CalendarPopup2.this.loadingBar.setVisibility(View.GONE);
                }

                // The month is recorded even when no days were found, so an empty month is not
                // queried again. Only a false result leaves it unrecorded.
                String skey = (new SimpleDateFormat("yyyy/MM", Locale.getDefault())).format(this.startDate);
                if (!CalendarPopup2.this.loadedMonths.containsKey(skey)) {
                    CalendarPopup2.this.loadedMonths.put(skey, skey);
                }

                if (CollectionUtil.isNotEmpty(this.endDays)) {
                    c = Calendar.getInstance();
                    c.setTime(this.endDate);
                    year = c.get(Calendar.YEAR);
                    month = c.get(Calendar.MONTH);
                    dayIterator = this.endDays.iterator();

                    while (dayIterator.hasNext()) {
                        day = dayIterator.next();
                        CalendarPopup2.this.calendarView.markDate(year, month, day.intValue());
                    }
                }

                if (CalendarPopup2.this.loadingBar != null) {
                    CalendarPopup2.this.loadingBar.setVisibility(View.GONE);
                }

                String ekey = (new SimpleDateFormat("yyyy/MM", Locale.getDefault())).format(this.endDate);
                if (!CalendarPopup2.this.loadedMonths.containsKey(ekey)) {
                    CalendarPopup2.this.loadedMonths.put(ekey, ekey);
                }

            } else if (!this.done && CalendarPopup2.this.loadingBar != null) {
                CalendarPopup2.this.loadingBar.setVisibility(View.GONE);
            }
        }

        /**
         * Both dates start at the requested month. When cancelled, it returns true with empty day
         * sets. A failed lookup of the requested month returns false; other lookup failures leave
         * their set unchanged. The requested month gets device days only; the previous month gets
         * cloud and device days.
         */
        private Boolean loadDays(Date... dates) {
            // Both dates are set before the cancelled check, so onPostExecute can format them on
            // that path too; both then give the requested month's key.
            this.startDate = dates[0];
            this.endDate = dates[0];
            if (CalendarPopup2.this.cancelled) {
                return Boolean.valueOf(true);
            } else {
                Calendar cal;
                Set deviceDays1;
                try {
                    CloudRecordHelper.getInstance();
                    deviceDays1 = CloudRecordHelper.getDeviceRecordDays(CalendarPopup2.this.deviceInfo, CalendarPopup2.this.channelNo, this.startDate);
                } catch (Exception e) {
                    e.printStackTrace();
                    // the month's only lookup failed: it is not recorded, so it is queried again
                    return Boolean.valueOf(false);
                }

                if (CollectionUtil.isNotEmpty((Collection) null)) {
                    this.startDays.addAll(null);
                }

                if (CollectionUtil.isNotEmpty(deviceDays1)) {
                    this.startDays.addAll(deviceDays1);
                }

                // the previous month is loaded as well
                cal = Calendar.getInstance();
                // endDate still holds the requested date here, so the previous month is stepped
                // back from it.
                cal.setTime(this.endDate);
                // Subtracting a month from January rolls back to December of the
                // previous year.
                cal.add(Calendar.MONTH, -1);
                this.endDate = cal.getTime();

                Set cloudDays2;
                try {
                    CloudRecordHelper.getInstance();
                    // Cloud days are looked up by serial, and device days by the device info
                    // object.
                    cloudDays2 = CloudRecordHelper.getCloudRecordDays(CalendarPopup2.this.deviceSerial, CalendarPopup2.this.channelNo, this.endDate);
                } catch (Exception e) {
                    e.printStackTrace();
                    cloudDays2 = null;
                }

                Set deviceDays2;
                try {
                    CloudRecordHelper.getInstance();
                    deviceDays2 = CloudRecordHelper.getDeviceRecordDays(CalendarPopup2.this.deviceInfo, CalendarPopup2.this.channelNo, this.endDate);
                } catch (Exception e) {
                    deviceDays2 = null;
                    e.printStackTrace();
                }

                if (CollectionUtil.isNotEmpty(cloudDays2)) {
                    this.endDays.addAll(cloudDays2);
                }

                if (CollectionUtil.isNotEmpty(deviceDays2)) {
                    this.endDays.addAll(deviceDays2);
                }

                return Boolean.valueOf(true);
            }
        }
    }
}
