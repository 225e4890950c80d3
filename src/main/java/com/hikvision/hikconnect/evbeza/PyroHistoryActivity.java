/*
 * Screen that shows an alarm panel's event history grouped by day. onCreate registers with
 * EventBus, shows the loading state and asks PyroClientHelper to refresh the device. The answer
 * arrives later as a PyroHistoryEvent on the main thread. Entering the loading state starts a
 * one-second repeating task; if no answer comes within 30 ticks, the screen switches to the
 * failure view. showState keeps the five layouts mutually consistent and stops the timeout in
 * every state except loading. The retry click re-enters loading and sends the refresh again.
 */
package com.hikvision.hikconnect.evbeza;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.videogo.widget.pulltorefresh.PullToRefreshPinnedSectionListView;
import com.videogo.app.BaseActivity;
import com.videogo.pyronix.bean.PyroHistoryInfo;
import com.videogo.widget.TitleBar;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.PyroHistoryAdapter;
import unnamed.PyroHistoryEvent;
import unnamed.PyroClientHelper;
import org.greenrobot.eventbus.Subscribe;

public class PyroHistoryActivity extends BaseActivity {

    @BindView(com.elvoro.Laview.R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.history_lv)
    PullToRefreshPinnedSectionListView mHistoryLv;
    @BindView(R.id.main_load_layout)
    RelativeLayout mMainLoadLayout;
    @BindView(R.id.main_layout)
    LinearLayout mMainLayout;
    @BindView(com.elvoro.Laview.R.id.loading_layout)
    LinearLayout mLoadingLayout;
    @BindView(R.id.loading_fail)
    LinearLayout mLoadingFailLayout;
    @BindView(R.id.no_history_layout)
    LinearLayout mNoHistoryLayout;
    @BindView(com.elvoro.Laview.R.id.refresh_loading_tv)
    TextView mRefreshLoadingTv;

    private PyroHistoryAdapter adapter;
    private String deviceId;

    /**
     * Last list received with a successful event; it is replaced on each success.
     */
    private List<PyroHistoryInfo> historyList; // 历史报警记录

    /**
     * Created on the main thread, so timeoutTask runs there and can touch the views.
     */
    private Handler handler = new Handler();

    /**
     * Ticks since loading started; it is reset to 0 each time showState(0) runs.
     */
    private int elapsedSeconds = 0;
    /**
     * It re-posts itself every second. On the 30th tick it shows the failure view and removes the
     * pending post it just made, which ends the loop.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public final void run() {
            PyroHistoryActivity.this.elapsedSeconds++;
            // The re-post happens before the check, so the removeCallbacks below is needed to
            // cancel this very post on the 30th tick.
            PyroHistoryActivity.this.handler.postDelayed(PyroHistoryActivity.this.timeoutTask, 1000);
            if (PyroHistoryActivity.this.elapsedSeconds == 30) {
                PyroHistoryActivity.this.showState(2);

                // 停止handler
                PyroHistoryActivity.this.handler.removeCallbacks(PyroHistoryActivity.this.timeoutTask);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pyro_history_activity);
        ButterKnife.bind(this);
        // Registration must match the unregister in onDestroy, or the bus keeps a reference to a
        // finished activity.
        EventBus.getDefault().register(this);
        mTitleBar.setTitle(R.string.pyro_history);
        mTitleBar.addDefaultBackButton();

        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");

        // 展示进度条
        adapter = new PyroHistoryAdapter(this);
        mHistoryLv.setAdapter(adapter);
        // Loading must be shown, and the timeout started, before the refresh is sent, so a fast
        // reply still finds the timer running and stops it.
        showState(0);

        PyroClientHelper.getInstance().refresh(deviceId);
    }

    // 刷新历史报警记录
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PyroHistoryEvent result) {
        // A failed event goes straight to the failure view; a successful one with a null or empty
        // list shows the empty-history view.
        if (result.success) {
            historyList = result.histories;
            if (historyList == null || historyList.size() == 0) {
                // 没有历史报警记录
                showState(3);
            } else {
                // 展示报警历史记录
                showState(1);
                PyroHistoryAdapter homeAdapter = adapter;
                List<PyroHistoryInfo> list = historyList;
                if (list != null) {
                    PyroHistoryInfo pyroHistoryInfo;
                    // A flat list mixing Calendar headers and history rows; the adapter treats
                    // each Calendar as a day section header.
                    List<Object> items = new ArrayList<Object>();
                    Calendar current = null;
                    // One Calendar is reused to parse each row, so headers must be clones or they
                    // would all change with it.
                    Calendar calendar = Calendar.getInstance();

                    try {
                        Iterator<PyroHistoryInfo> it = list.iterator();
                        while (it.hasNext()) {
                            pyroHistoryInfo = it.next();
                            calendar.setTime(homeAdapter.timeFormat.parse(pyroHistoryInfo.time));
                            // A header is added before the first row and whenever the day changes.
                            // For example, rows from Monday 10:00, Monday 09:00 and Sunday 22:00
                            // give Monday, row, row, Sunday, row.
                            if (current == null || !PyroHistoryAdapter.isSameDay(current, calendar)) {
                                current = (Calendar) calendar.clone();
                                items.add(current);
                            }
                            items.add(pyroHistoryInfo);
                        }
                    } catch (ParseException e) {
                    }
                    // Assigned even when parsing stopped early, then shown by
                    // notifyDataSetChanged.
                    homeAdapter.items = items;
                }

                adapter.notifyDataSetChanged();
            }
        } else {
            // 刷新失败，显示刷新失败界面
            showState(2);
        }
    }

    /**
     * 页面状态：<br>
     * 0：加载中；<br>
     * 1：加载成功；<br>
     * 2：加载失败；<br>
     * 3：没有历史报警记录 <br>
     *
     */
    public final void showState(int state) {
        switch (state) {
            case 0:
                //(加载进度)
                // 切换界面 只显示主加载界面
                mMainLayout.setVisibility(View.GONE);
                mMainLoadLayout.setVisibility(View.VISIBLE);
                mLoadingLayout.setVisibility(View.VISIBLE);
                mLoadingFailLayout.setVisibility(View.GONE);
                mNoHistoryLayout.setVisibility(View.GONE);

                // 启动handler用于控制超时
                elapsedSeconds = 0;
                // post runs the first tick at once, so the failure view appears after about 29
                // seconds of delays.
                handler.post(timeoutTask);
                break;
            case 1:
                // 刷新成功
                mMainLayout.setVisibility(View.VISIBLE);
                mMainLoadLayout.setVisibility(View.GONE);
                mLoadingLayout.setVisibility(View.GONE);
                mLoadingFailLayout.setVisibility(View.GONE);
                mNoHistoryLayout.setVisibility(View.GONE);

                // 停止handler
                handler.removeCallbacks(timeoutTask);
                break;
            case 2:
                // 刷新失败
                mMainLayout.setVisibility(View.GONE);
                mMainLoadLayout.setVisibility(View.VISIBLE);
                mLoadingLayout.setVisibility(View.GONE);
                mLoadingFailLayout.setVisibility(View.VISIBLE);
                mNoHistoryLayout.setVisibility(View.GONE);

                // 停止handler
                handler.removeCallbacks(timeoutTask);
                break;
            case 3:
                // 没有历史报警记录
                mNoHistoryLayout.setVisibility(View.VISIBLE);
                mMainLayout.setVisibility(View.GONE);
                mMainLoadLayout.setVisibility(View.GONE);
                mLoadingLayout.setVisibility(View.GONE);
                mLoadingFailLayout.setVisibility(View.GONE);

                // 停止handler
                handler.removeCallbacks(timeoutTask);
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels a pending tick so it cannot touch views after the activity is destroyed.
        handler.removeCallbacks(timeoutTask);
        super.onDestroy();
    }

    /**
     * Retry: re-enters loading, which also restarts the timeout, then asks for the history again.
     */
    @OnClick
    public void onClick() {
        showState(0);
        PyroClientHelper.getInstance().refresh(deviceId);
    }
}
