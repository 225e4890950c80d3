/*
 * Lists a door's event log from the start of the current year until now, asking for twenty entries
 * per request and appending each page to one list that feeds DoorAlarmAdapter. onCreate builds the
 * title bar, whose right button opens a type filter, and starts the first load; onScroll asks for
 * the next page once the bottom is visible. load allows one request at a time through loading and
 * subscription, using the count already held as the offset. A restart clears the list first, and a
 * page shorter than twenty ends the paging.
 */
package com.hikvision.hikconnect.pre.entraceguard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IEntraceGuardBiz;
import com.videogo.pre.model.device.entracedoor.DoorAlarmDataInfo;
import com.videogo.pre.model.device.entracedoor.DoorAlarmInfo;
import com.videogo.pre.model.device.entracedoor.EntraceSelectMainAlarmType;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import unnamed.DoorAlarmAdapter;

/**
 * All of a door's events this year (the main door screen shows the last five), page by page as the
 * list is scrolled to its end, optionally only one kind of event (EntraceSelectMainAlarmType, picked
 * from the title bar).
 */
public class EntraceAlarmActivity extends BaseActivity implements AbsListView.OnScrollListener {
    /**
     * Entries asked for per request; a reply with fewer than this many is taken as the last page.
     */
    private static final int PAGE_SIZE = 20;

    private IEntraceGuardBiz biz;
    private String deviceSerial;
    private DoorAlarmAdapter adapter;
    private TextView noRecordTv;
    /**
     * Every entry loaded so far, in load order; its size is the offset of the next request.
     */
    private final List<DoorAlarmDataInfo> alarms = new ArrayList<DoorAlarmDataInfo>();
    /** The kind shown, null for every kind. */
    private EntraceSelectMainAlarmType alarmType;
    /**
     * True while a request is out; it blocks scroll-triggered loads but not restarts.
     */
    private boolean loading;
    /**
     * Cleared once a page comes back short; a restart sets it again.
     */
    private boolean hasMore = true;
    /**
     * The request in flight, unsubscribed before a new one starts so that a late reply from an
     * older request cannot add to the list.
     */
    private Subscription subscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entrace_alarm_activity);
        biz = BizFactory.create(IEntraceGuardBiz.class);
        deviceSerial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");

        TitleBar titleBar = (TitleBar) findViewById(com.elvoro.Laview.R.id.title_bar);
        titleBar.setTitle(R.string.alarm_event);
        titleBar.addBackButton();
        titleBar.addRightButton(R.drawable.common_title_setup_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAlarmType();
            }
        });

        noRecordTv = (TextView) findViewById(R.id.no_record_tv);
        ListView listView = (ListView) findViewById(R.id.alarm_lv);
        adapter = new DoorAlarmAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        // First page, with the list empty and no filter.
        load(true);
    }

    private void selectAlarmType() {
        final EntraceSelectMainAlarmType[] types = EntraceSelectMainAlarmType.values();
        // One slot more than there are types, because index 0 is the all entry and each type sits
        // one place later.
        String[] names = new String[types.length + 1];
        names[0] = getString(R.string.select_all);
        for (int i = 0; i < types.length; i++) {
            names[i + 1] = getString(types[i].typeName);
        }
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Example: which 0 clears the filter and which 3 picks types[2]; either way the
                // list restarts from its first entry.
                alarmType = which == 0 ? null : types[which - 1];
                load(true);
            }
        }).create().show();
    }

    /**
     * From January 1 up to now, as the main door screen searches; restart begins at the first entry.
     */
    private void load(final boolean restart) {
        // A scroll-triggered load while a request is out is dropped, but a restart goes ahead and
        // replaces that request.
        if (loading && !restart) {
            return;
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
        loading = true;
        if (restart) {
            // Clearing before the request makes alarms.size() 0, so a restart asks from offset 0.
            alarms.clear();
            hasMore = true;
            showLoading();
        }
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        // Only the day of year moves to 1; end stays at the moment of the call.
        start.set(Calendar.DAY_OF_YEAR, 1);
        // Without a filter both codes are 0, and the request carries no type.
        int major = alarmType != null ? alarmType.logMajor : 0;
        int minor = alarmType != null ? alarmType.logMinjor : 0;
        // The offset is the number already held: after two full pages it is 40, so the request
        // covers entries 40 to 59.
        subscription = biz.getDoorAlarmList(deviceSerial, alarms.size(), PAGE_SIZE, start, end, major, minor)
                .compose(Utils.<DoorAlarmInfo>applySchedulers())
                .subscribe(new Subscriber<DoorAlarmInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the held entries and hasMore stay as they are, so a later
                        // scroll can ask for the same page again.
                        loading = false;
                        hideLoading();
                        showToastResource(R.string.load_fail);
                    }

                    @Override
                    public void onNext(DoorAlarmInfo info) {
                        loading = false;
                        hideLoading();
                        // A null reply or null log list counts as an empty page.
                        List<DoorAlarmDataInfo> page = info != null ? info.logDataList : null;
                        int count = page != null ? page.size() : 0;
                        if (count > 0) {
                            alarms.addAll(page);
                        }
                        // Example: 45 events load as pages of 20, 20 and 5, and the 5-entry page
                        // sets hasMore false; a log of exactly 40 needs one more, empty, request
                        // before paging stops.
                        hasMore = count >= PAGE_SIZE;
                        // The whole list is handed over each time, not just the new page.
                        adapter.setData(alarms);
                        noRecordTv.setVisibility(alarms.isEmpty() ? View.VISIBLE : View.GONE);
                        noRecordTv.setText(R.string.no_more_alarm_tip);
                    }
                });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last row is visible; totalItemCount > 0 keeps an empty list from asking
        // over and over while it scrolls.
        if (hasMore && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            load(false);
        }
    }
}
