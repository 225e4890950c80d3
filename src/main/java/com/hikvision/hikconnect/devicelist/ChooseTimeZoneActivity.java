/*
 * Lists the time zones from the TimeZoneManager singleton and finds the one whose tzCode matches
 * the "tzcoce" extra. It passes that index to the adapter and scrolls the list to it. Tapping a
 * row returns that zone object with RESULT_OK and finishes. The back button goes through
 * onBackPressed, so leaving that way sets no result.
 */
package com.hikvision.hikconnect.devicelist;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import java.util.List;

import unnamed.TimeZoneAdapter;
import unnamed.TimeZoneManager;

public class ChooseTimeZoneActivity extends RootActivity {
    /**
     * Filled once in onCreate and read by the click listener, so a list position maps directly to
     * an index here.
     */
    List<TimeZoneData> timeZones;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_time_zone_activity);
        // This id comes from com.elvoro.Laview.R, not the hikconnect R.
        TitleBar titleBar = (TitleBar) findViewById(com.elvoro.Laview.R.id.title_bar);
        titleBar.setTitle(R.string.time_zone);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        timeZones = TimeZoneManager.getInstance().getTimeZoneList();
        // A missing extra reads as 0. If no zone has a matching code, selectIndex stays 0 and the
        // first row is used.
        int tzCode = getIntent().getIntExtra("tzcoce", 0);
        int selectIndex = 0;
        for (int i = 0; i < timeZones.size(); i++) {
            if (timeZones.get(i).getTzCode() == tzCode) {
                selectIndex = i;
                break;
            }
        }
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The callers read the chosen zone back from the "timeZone" extra.
                Intent data = new Intent();
                data.putExtra("timeZone", timeZones.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // The same index goes to the adapter and to setSelection: a code matching the fifth entry
        // gives 4 for both.
        listView.setAdapter(new TimeZoneAdapter(this, timeZones, selectIndex));
        listView.setSelection(selectIndex);
    }
}
