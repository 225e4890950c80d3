package com.hikvision.hikconnect.devicelist;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A row tapped: hands the time zone back under "timeZone" and closes the list.
 */
final class ChooseTimeZoneActivity$1 implements AdapterView.OnItemClickListener {
    final ChooseTimeZoneActivity activity;

    ChooseTimeZoneActivity$1(ChooseTimeZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        data.putExtra("timeZone", activity.timeZones.get(position));
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
