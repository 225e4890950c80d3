/*
 * Shows a portrait time-format picker and preselects the item whose pattern number matches the
 * "current_select_index" extra, falling back to the picker's first item. Each picker change is
 * stored in selectedPattern. Confirm returns that pattern under "pattern_data" and finishes, while
 * cancel finishes without setting a result.
 */
package com.hikvision.hikconnect.devicelist;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.widget.timepiker.TimeFormatPicker;
import com.hikvision.hikconnect.widget.timepiker.TimePaternData;
import com.videogo.main.RootActivity;

public class ChooseTimeActivity extends RootActivity {
    /**
     * Holds the pattern that confirm returns. The listener overwrites it on every picker change,
     * and onCreate makes sure it is non-null before the picker is positioned.
     */
    protected TimePaternData selectedPattern;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_date_activity);
        View cancle = findViewById(R.id.cancel);
        View confirm = findViewById(R.id.confirm);
        TimeFormatPicker timeFormatPicker = (TimeFormatPicker) findViewById(R.id.chooseTimeFormatPicker);
        timeFormatPicker.setOnTimeFormatChangeListener(timeFormatListener);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("pattern_data", selectedPattern);
                setResult(0, resultIntent);
                finish();
            }
        });
        // The first item whose pattern number equals the extra wins, so an extra of 2 selects the
        // item with getPatternInt() == 2, not the third array entry. A missing extra reads as 0.
        for (TimePaternData data : TimeFormatPicker.getItems()) {
            if (data.getPatternInt() == getIntent().getIntExtra("current_select_index", 0)) {
                selectedPattern = data;
                break;
            }
        }
        // Reached when no item's pattern number matches the extra, so the screen never opens with
        // nothing selected.
        if (selectedPattern == null) {
            selectedPattern = TimeFormatPicker.getItems()[0];
        }
        // The picker is given the pattern number, not an array position.
        timeFormatPicker.setCurrentItem(selectedPattern.getPatternInt());
    }

    /**
     * Keeps selectedPattern in step with the picker, so confirm returns the last value the user
     * scrolled to.
     */
    TimeFormatPicker.OnTimeFormatChangeListener timeFormatListener = new TimeFormatPicker.OnTimeFormatChangeListener() {
        @Override
        public void onTimeFormatChanged(TimePaternData data) {
            selectedPattern = data;
        }
    };
}
