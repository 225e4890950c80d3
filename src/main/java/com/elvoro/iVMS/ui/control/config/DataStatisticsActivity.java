/*
 * Shows mobile and Wi-Fi traffic totals for today, this month and all history, taken from the
 * TrafficStats singleton and formatted with TrafficStats.formatBytes, and lets the user zero them
 * after confirming a dialog. refreshStatistics copies the six counters into the six text views and
 * enables the clear control only while a history total is nonzero. It runs from onCreate, from
 * onResume and after a clear, so the view fields must be looked up before its first call.
 */
package com.elvoro.iVMS.ui.control.config;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoro.iVMS.ui.control.main.BaseActivity;

import unnamed.R;
import unnamed.CommonDialog;
import unnamed.TrafficStats;

public class DataStatisticsActivity extends BaseActivity
{
    private TextView todayNetworkFlowTextView;

    private TextView monthNetworkFlowTextView;

    private TextView historyNetworkFlowTextView;

    private TextView todayWifiFlowTextView;

    private TextView monthWifiFlowTextView;

    private TextView historyWifiFlowTextView;

    private RelativeLayout clearDataLayout;

    private TextView clearDataTextView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_statistics_layout);

        // leftButton, rightButton and centerTitle are inherited title-bar views; here the left one
        // acts as back and the right one is hidden.
        leftButton.setBackgroundResource(R.drawable.back_selector);
        rightButton.setVisibility(View.INVISIBLE);
        centerTitle.setText(R.string.kTrafficStatistics);

        todayNetworkFlowTextView = (TextView) findViewById(R.id.network_today_flow_textview);
        monthNetworkFlowTextView = (TextView) findViewById(R.id.network_month_flow_textview);
        historyNetworkFlowTextView = (TextView) findViewById(R.id.network_history_flow_textview);

        ((TextView) findViewById(R.id.wifi_title_textview)).setText("Wi-Fi");

        todayWifiFlowTextView = (TextView) findViewById(R.id.wifi_today_flow_textview);
        monthWifiFlowTextView = (TextView) findViewById(R.id.wifi_month_flow_textview);
        historyWifiFlowTextView = (TextView) findViewById(R.id.wifi_history_flow_textview);

        clearDataLayout = (RelativeLayout) findViewById(R.id.clear_data_layout);
        clearDataTextView = (TextView) findViewById(R.id.clear_data_textview);

        // Must follow every findViewById above, because refreshStatistics writes into these fields
        // and would hit null views otherwise.
        refreshStatistics();

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        clearDataTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                CommonDialog.Builder builder = new CommonDialog.Builder(DataStatisticsActivity.this);
                builder.title = getResources().getString(R.string.kPrompt);
                builder.message = getResources().getString(R.string.kCleanTrafficData) + "?";
                builder.setPositiveButton(R.string.kConfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // All six counters on the shared singleton are zeroed, then save() is
                        // called and refreshStatistics redraws. Both history totals are now 0, so
                        // the clear control ends up disabled.
                        TrafficStats trafficStats = TrafficStats.getInstance();
                        trafficStats.mobileTodayTraffic = 0;
                        trafficStats.mobileMonthTraffic = 0;
                        trafficStats.mobileHistoryTraffic = 0;

                        trafficStats.wifiTodayTraffic = 0;
                        trafficStats.wifiMonthTraffic = 0;
                        trafficStats.wifiHistoryTraffic = 0;

                        trafficStats.save();
                        refreshStatistics();
                    }
                });
                // Cancel has no listener, so choosing it leaves the counters untouched.
                builder.setNegativeButton(R.string.kCancel, null);
                // create() is called before show(), and its result is discarded.
                builder.create();
                builder.show();
            }
        });

    }

    /**
     * Redraws the screen from the current singleton state. It is called on every resume and after
     * a clear, so it must tolerate repeated calls.
     */
    final void refreshStatistics()
    {
        // checkDateRollover is called before any counter is read, so whatever it changes in the
        // counters shows up in this redraw.
        TrafficStats.getInstance().checkDateRollover();
        TrafficStats trafficStats = TrafficStats.getInstance();
        todayNetworkFlowTextView.setText(TrafficStats.formatBytes(trafficStats.mobileTodayTraffic));
        monthNetworkFlowTextView.setText(TrafficStats.formatBytes(trafficStats.mobileMonthTraffic));
        historyNetworkFlowTextView.setText(TrafficStats.formatBytes(trafficStats.mobileHistoryTraffic));

        todayWifiFlowTextView.setText(TrafficStats.formatBytes(trafficStats.wifiTodayTraffic));
        monthWifiFlowTextView.setText(TrafficStats.formatBytes(trafficStats.wifiMonthTraffic));
        historyWifiFlowTextView.setText(TrafficStats.formatBytes(trafficStats.wifiHistoryTraffic));

        // Only the history totals decide. For example, today's mobile traffic can be 0 while
        // mobile history is 5 MB, and the control is still enabled because history is nonzero.
        if ((0 == trafficStats.mobileHistoryTraffic) && (0 == trafficStats.wifiHistoryTraffic))
        {
            clearDataLayout.setEnabled(false);
            clearDataTextView.setEnabled(false);
        }
        else
        {
            clearDataLayout.setEnabled(true);
            clearDataTextView.setEnabled(true);
        }
    }

    @Override
    public void onResume()
    {
        // Refreshing on resume makes the counts current when the user comes back to this screen,
        // not only when it is first created.
        refreshStatistics();
        super.onResume();
    }

}
