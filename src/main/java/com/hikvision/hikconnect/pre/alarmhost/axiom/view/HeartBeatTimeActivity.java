/*
 * Shows a list of heartbeat interval strings passed in by the caller, lets the user mark at most
 * one of them, and returns the marked one as the activity result. onCreate builds one
 * HeartBeatTime per string and flags any entry equal to the preselected string. onItemClick moves
 * that flag from row to row. returnSelectedTime turns the flag into a RESULT_OK intent, and both
 * the title-bar back arrow and the system back key call it before the screen closes.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.HeartBeatTime;
import unnamed.HeartBeatTimeAdapter;

public class HeartBeatTimeActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    private TitleBar titleBar;
    private ListView listView;

    private HeartBeatTimeAdapter adapter;

    /**
     * Shared by onCreate, onItemClick and returnSelectedTime; after any tap, onItemClick leaves
     * exactly one entry flagged.
     */
    private List<HeartBeatTime> items = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_beat_time);

        // The list extra is iterated without a null check, so the caller must supply it; if
        // several strings equal selectedTime, each of them is flagged.
        List<String> times = getIntent().getStringArrayListExtra("com.videogoEXTRA_HEART_BEAT_LIST");
        String selectedTime = getIntent().getStringExtra("com.videogoEXTRA_HEART_BEAT_TIME");

        for (String time : times) {
            HeartBeatTime heartBeatTime = new HeartBeatTime(time);

            if (TextUtils.equals(time, selectedTime)) {
                heartBeatTime.selected = true;
            }

            items.add(heartBeatTime);
        }

        titleBar = findViewById(com.elvoro.Laview.R.id.title_bar);
        titleBar.setTitle(R.string.heat_beat_interval);
        listView = findViewById(R.id.lv_time);

        // The back arrow takes the same path as the system back key, so the result is set
        // whichever way the user leaves.
        titleBar.addBackButton((View.OnClickListener) view -> {
            returnSelectedTime();
            finish();
        });

        adapter = new HeartBeatTimeAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Uses the first flagged entry only; if none is flagged, no result is set and the caller gets
     * the default cancelled result.
     */
    final void returnSelectedTime() {
        for (HeartBeatTime heartBeatTime : items) {
            if (heartBeatTime.selected) {
                Intent intent = new Intent();
                intent.putExtra("com.videogoEXTRA_HEART_BEAT_TIME", heartBeatTime.time);
                setResult(RESULT_OK, intent);
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        returnSelectedTime();
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        super.onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        HeartBeatTime heartBeatTime = items.get(i);

        // Tapping the row that is already selected changes nothing and skips the redraw.
        if (heartBeatTime.selected) {
            return;
        }

        // Clears every flag before setting the tapped one, e.g. tapping row 2 while row 0 is
        // flagged leaves only row 2 flagged.
        for (HeartBeatTime b : items) {
            b.selected = false;
        }

        heartBeatTime.selected = true;

        adapter.notifyDataSetChanged();
    }
}
