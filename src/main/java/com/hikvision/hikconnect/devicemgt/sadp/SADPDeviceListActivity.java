/*
 * Shows a pull-to-refresh list of devices found by a network search, and opens a detail screen for
 * a device that is not already added. onCreate registers with EventBus, binds the adapter to the
 * shared devices list, shows the progress bar and submits a SadpSearchTask to TaskSubmitManager.
 * Pulling down submits a SadpStopTask and then a new SadpSearchTask. Each RefreshSadpListEvent
 * refills the list from SADPDeviceManager on the main thread. updateEmptyState swaps the list for
 * a background layout when no devices are present, and onDestroy unregisters and submits a stop
 * task.
 */
package com.hikvision.hikconnect.devicemgt.sadp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hikvision.hikconnect.R;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshHeader;
import com.hikvision.hikconnect.util.CameraListUtils;
import com.hikvision.sadp.Sadp;
import com.elvoro.iVMS.base.TaskSubmitManager;
import com.elvoro.iVMS.business.sadpdevice.RefreshSadpListEvent;
import com.elvoro.iVMS.manager.sadpdevice.SADPDeviceManager;
import com.elvoro.iVMS.ui.control.main.BaseActivity;
import com.videogo.device.SADPDevice;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.LoadingLayout;
import unnamed.SadpDeviceAdapter;
import unnamed.SadpDeviceFinder;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/device/SADPDeviceListActivity")
public class SADPDeviceListActivity extends BaseActivity {

    /**
     * The adapter holds this same list object, so it is cleared and refilled in place. It is
     * changed only in onEventMainThread, which EventBus runs on the main thread.
     */
    final List<SADPDevice> devices = new ArrayList<SADPDevice>();

    private SadpDeviceAdapter adapter;

    private PullToRefreshListView deviceListView;

    private LinearLayout waitProgressBar;
    private LinearLayout backgroundLayout;
    /**
     * Created with the activity on the main thread, so runnables posted from the search task and
     * its Timer run where views may be touched.
     */
    private Handler handler = new Handler();

    public void onCreate(Bundle savedInstanceState)
    {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sadp_device_list_activity);
        // Registered before the first search is submitted at the end of onCreate, so list events
        // from that search reach this activity.
        EventBus.getDefault().register(this);

        deviceListView = (PullToRefreshListView)findViewById(R.id.sadp_device_listview);
        // Replaces the library's pull indicator with PullToRefreshHeader; the boolean argument is
        // ignored.
        deviceListView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public final unnamed.LoadingLayout createLoadingLayout(Context context, boolean b) {
                return new PullToRefreshHeader(context);
            }
        });
        deviceListView.setMode(IPullToRefresh.Mode.PULL_FROM_START);
        deviceListView.setOnRefreshListener(new IPullToRefresh.OnRefreshListener<ListView>() {
            @Override
            public final void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase, boolean b) {
                // The running search is stopped before a fresh one is submitted. Whether the two
                // tasks run one after the other depends on TaskSubmitManager.
                TaskSubmitManager.getInstance().submit(new SadpStopTask());
                TaskSubmitManager.getInstance().submit(new SadpSearchTask());
            }
        });
        adapter = new SadpDeviceAdapter(this, devices);
        deviceListView.setAdapter(adapter);

        // rightButton, centerTitle and leftButton come from BaseActivity's title bar.
        rightButton.setVisibility(View.GONE);
        String title = getResources().getString(R.string.kOnlineDevice);
        centerTitle.setText(title);

        waitProgressBar = (LinearLayout)findViewById(R.id.sadp_device_wait_progress_bar);
        backgroundLayout = (LinearLayout)findViewById(R.id.sadp_device_background);

        leftButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                finish();
            }
        });
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                List<SADPDevice> devices = SADPDeviceListActivity.this.devices;
                // Rows come after the list's header rows (the pull-to-refresh header is outside the list)
                int pos = position - deviceListView.getRefreshableView().getHeaderViewsCount();
                // Example: with one header view, a tap on position 1 maps to devices index 0.
                SADPDevice device = (SADPDevice)devices.get(pos);
                if (device != null) {
                    // An already-added device only gets a toast and no detail screen opens.
                    if (CameraListUtils.isDeviceAdded(device)) {
                        Utils.showToast(SADPDeviceListActivity.this, R.string.kDeviceHasAdded);
                        return;
                    }
                    // The device is handed over through a static setter rather than the Intent,
                    // which carries only the action key 1.
                    SADPDeviceInfoActivity.setCurrentDevice(device);
                    Intent intent = new Intent();
                    intent.putExtra("device_action_key", 1);
                    intent.setClass(SADPDeviceListActivity.this, SADPDeviceInfoActivity.class);
                    SADPDeviceListActivity.this.startActivity(intent);
                }
            }
        });

        // The spinner stays up and the empty background stays hidden until the first list event or
        // the search task's UI callback.
        waitProgressBar.setVisibility(View.VISIBLE);
        backgroundLayout.setVisibility(View.GONE);

        TaskSubmitManager.getInstance().submit(new SadpSearchTask());
    }

    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // Submitted after unregistering, so list events raised while the search stops no longer
        // reach this activity.
        TaskSubmitManager.getInstance().submit(new SadpStopTask());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshSadpListEvent event)
    {
        waitProgressBar.setVisibility(View.GONE);
        devices.clear();
        // The manager's devices are copied into the existing list instead of replacing the
        // reference, because the adapter still points at the original list.
        List<SADPDevice> temp = SADPDeviceManager.getInstance().getDevices();
        devices.addAll(temp);
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    private void updateEmptyState() {
        if (deviceListView != null) {
            // Ends the refresh animation on every path that calls this: a pull, the first load, or
            // the search task's callback.
            deviceListView.onRefreshComplete();
        }

        // Example: zero devices hides the list and shows the background layout, instead of showing
        // an empty list.
        if (devices.size() > 0)
        {
            deviceListView.setVisibility(View.VISIBLE);
            backgroundLayout.setVisibility(View.GONE);
        }
        else
        {
            deviceListView.setVisibility(View.GONE);
            backgroundLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on a thread chosen by TaskSubmitManager and touches views only through the handler.
     */
    final class SadpSearchTask implements Runnable
    {
        private SadpSearchTask()
        {

        }

        public final void run()
        {
            // Clears Sadp's previous state before sending a new inquiry.
            Sadp.getInstance().SADP_Clearup();
            Sadp.getInstance().SADP_SendInquiry();

            // While the finder still reports a search in progress, the UI is finalized after a
            // fixed delay; otherwise it is finalized at once.
            if (SadpDeviceFinder.getInstance().isSearching())
            {
                // Wait 15 seconds for devices to answer before hiding the progress bar
                Timer timer = new Timer();
                TimerTask timerTask = new TimerTask()
                {
                    public void run()
                    {
                        handler.post(new Runnable()
                        {
                            public void run()
                            {
                                waitProgressBar.setVisibility(View.GONE);
                                updateEmptyState();
                            }
                        });
                    }
                };
                // The Timer thread only posts to the handler, because views must not be changed
                // from it.
                timer.schedule(timerTask, 15000L);

                return;
            }
            // No search is running, so the spinner is hidden and the empty state is applied right
            // away.
            handler.post(new Runnable()
            {
                public void run()
                {
                    waitProgressBar.setVisibility(View.GONE);
                    updateEmptyState();
                }
            });

        }

    }

    /**
     * Stops the finder's search off the main thread; it is submitted from a pull refresh and from
     * onDestroy.
     */
    final class SadpStopTask implements Runnable
    {
        private SadpStopTask()
        {

        }

        public final void run()
        {
            SadpDeviceFinder.getInstance().stopSearch();
        }
    }
}
