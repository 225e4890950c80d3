/*
 * Shows a month calendar for one device channel, marks the days that have recordings, and returns
 * the day the user picks to the calling activity. onCreate reads the device serial, channel and
 * starting date from the intent, then starts a background RecordDaysTask for that date's month.
 * Each later month shown starts another task unless that month has already loaded. A task merges
 * cloud and device record days off the UI thread, then marks them in the calendar and adds the
 * month to loadedMonths. Picking any date other than the starting one finishes the activity with
 * that date as its result.
 */
package com.hikvision.hikconnect.remoteplayback.list.calendar;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.hikvision.hikconnect.R;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.util.CollectionUtil;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;
import com.videogo.widget.ExCalendarView;
import com.videogo.widget.RotateProgressBar;
import com.videogo.widget.TitleBar;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import unnamed.ActivityStack;
import unnamed.CloudRecordHelper;
import unnamed.DeviceManager2;

public class RemoteListCalendarActivity extends RootActivity implements ExCalendarView.OnDateChangeListener, ExCalendarView.OnMonthChangeListener {
    private TitleBar titleBar;
    private ExCalendarView calendarView;
    private DeviceInfoEx deviceInfo = null;
    private String deviceSerial;
    private int channelNo;
    /**
     * Starting date from the intent; its day, zero-based month and year are copied into the fields
     * below and compared with taps in onDateChange.
     */
    private Date queryDate = null;

    private int day;
    private int month;
    private int year;

    private RotateProgressBar loadingBar;
    private RecordDaysTask recordDaysTask; // 获取录像日期Task
    /**
     * Used as a set of months whose lookup succeeded; keys are "year/zero-based month" mapped to
     * themselves, so month index 0 of year Y is "Y/0", and onMonthChange and onPostExecute build
     * the key the same way.
     */
    private HashMap<String, String> loadedMonths = new HashMap<String, String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);
        setContentView(R.layout.remote_list_calender);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            deviceSerial = bundle.getString("deviceSerial");
            // The channel defaults to 1 when the extra is absent.
            channelNo = bundle.getInt("channelNo", 1);
            queryDate = (Date) bundle.getSerializable("queryDate");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(queryDate);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            month = calendar.get(Calendar.MONTH);
            year = calendar.get(Calendar.YEAR);
            deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceSerial);
        }

        if (!ConnectionDetector.isNetworkAvailable(this)) {
            showToastResource(R.string.no_network_connection_search_fail);
        } else {
            recordDaysTask = new RecordDaysTask();
            // The first lookup covers the month of queryDate; on success its key is recorded, so
            // scrolling back to that month does not query again.
            recordDaysTask.execute(new Date[]{queryDate});
        }
        titleBar = findViewById(R.id.title);
        calendarView = findViewById(R.id.calendar_view);

        titleBar.setTitle(getResources().getString(R.string.cal));
        calendarView.setDate(queryDate.getTime());
        // The spinner is shown while a month loads and hidden by RecordDaysTask.onPostExecute.
        loadingBar = new RotateProgressBar(this);
        titleBar.addRightView(loadingBar, 0);
        // The cast expects the spinner's layout params to be LinearLayout.LayoutParams once it is
        // added to the title bar; the margin keeps it 13dp from the edge.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) loadingBar.getLayoutParams();
        linearParams.rightMargin = Utils.dip2px(this, 13.0f);

        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        calendarView.setOnDateChangeListener(this);
        calendarView.setOnMonthChangeListener(this);
    }

    /**
     * Arguments are year, zero-based month and day. Tapping the date that was passed in does
     * nothing; any other date is returned under "click_date" with RESULT_OK.
     */
    @Override
    public final void onDateChange(int clickedYear, int clickedMonth, int clickedDay) {
        if (day != clickedDay || clickedYear != year || clickedMonth != month) {
            Intent intent = new Intent();
            // A GregorianCalendar built from fields is set to midnight local time, so the returned
            // Date carries no time of day.
            Calendar calender = new GregorianCalendar(clickedYear, clickedMonth, clickedDay);
            Date date = calender.getTime();
            intent.putExtra("click_date", date);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public final void onMonthChange(int shownYear, int shownMonth) {
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            showToastResource(R.string.no_network_connection_search_fail);
            return;
        }
        // The month stays zero-based here, matching the key built in onPostExecute.
        String currentMonth = shownYear + "/" + shownMonth;
        // 是否已经查询过
        if (loadedMonths.containsKey(currentMonth)) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // Day 1 of the shown month; the key later derived from this date uses only its year and
        // month.
        calendar.set(shownYear, shownMonth, 01);

        // 清楚上一次查询
        if (recordDaysTask != null) {
            // cancel only sets a flag, so the old lookup keeps running, but its onPostExecute
            // ignores the result and leaves the spinner alone; the new task hides it.
            recordDaysTask.cancel();
            recordDaysTask = null;
        }
        recordDaysTask = new RecordDaysTask();
        recordDaysTask.execute(new Date[]{calendar.getTime()});

        if (loadingBar != null) {
            loadingBar.setVisibility(View.VISIBLE);
        }

    }


    // 获取录像日期Task
    final class RecordDaysTask extends HikAsyncTask {
        /**
         * The date whose month is looked up; written in the background and read in onPostExecute.
         */
        private Date month;
        /**
         * Set from the UI thread by cancel and checked in onPostExecute before any view or
         * loadedMonths is touched.
         */
        private volatile boolean cancelled = false;
        /**
         * Union of cloud and device record days; as a HashSet it keeps a day found by both sources
         * only once.
         */
        private Set<Integer> recordDays = new HashSet<Integer>();

        public final void cancel() {
            cancelled = true;
        }

        @Override
        public final Object doInBackground(Object[] objects) {
            return fetchRecordDays((Date[]) objects);
        }

        @Override
        public final void onPostExecute(Object o) {
            // The result is the Integer from fetchRecordDays: 0 when at least one lookup worked, 1
            // when both threw.
            int status = ((Integer) o).intValue();
            if (!cancelled) {
                // fetchRecordDays returns 0 unless both lookups failed; a failed month is not
                // recorded, so it is queried again.
                if (status == 0) {
                    Set<Integer> tempRecordDays = recordDays;
                    Date tempMonth = month;
                    // 设置有记录的日期的背景
                    if (CollectionUtil.isNotEmpty(tempRecordDays)) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(tempMonth);
                        int year = calendar.get(Calendar.YEAR);
                        // This local int shadows the month field only inside this block; the later
                        // calendar.setTime(month) uses the Date field again.
                        int month = calendar.get(Calendar.MONTH);
                        Iterator<Integer> iterator = tempRecordDays.iterator();
                        while (iterator.hasNext()) {
                            int day = iterator.next().intValue();
                            calendarView.markDate(year, month, day);
                        }

                    }
                    if (loadingBar != null) {
                        loadingBar.setVisibility(View.GONE);
                    }
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(month);
                    String currentMonth = calendar.get(Calendar.YEAR) + "/" + calendar.get(Calendar.MONTH);
                    // 记录下本月已经查询
                    if (!loadedMonths.containsKey(currentMonth)) {
                        loadedMonths.put(currentMonth, currentMonth);
                    }
                } else if (loadingBar != null) {
                    loadingBar.setVisibility(View.GONE);
                }
            }
        }

        private Integer fetchRecordDays(Date... dates) {
            month = dates[0];
            Set<Integer> cloudSet = null;
            Set<Integer> deviceSet = null;
            boolean cloudFailed = false;
            try {
                cloudSet = CloudRecordHelper.getInstance().getCloudRecordDays(deviceSerial, channelNo, month);
            } catch (Exception cloudException) {
                cloudFailed = true;
                cloudException.printStackTrace();
            }

            try {
                // The device lookup runs even if the cloud one threw, so either source alone is
                // enough for success.
                deviceSet = CloudRecordHelper.getInstance().getDeviceRecordDays(deviceInfo, channelNo, month);
            } catch (Exception deviceException) {
                deviceException.printStackTrace();
                if (cloudFailed) {
                    // Reached only when both lookups threw; recordDays stays empty.
                    return 1;
                }
            }

            // Example: cloud days {3, 5} and device days {5, 9} leave recordDays as {3, 5, 9}.
            if (CollectionUtil.isNotEmpty(cloudSet)) {
                recordDays.addAll(cloudSet);
            }

            if (CollectionUtil.isNotEmpty(deviceSet)) {
                recordDays.addAll(deviceSet);
            }
            return 0;
        }
    }
}
