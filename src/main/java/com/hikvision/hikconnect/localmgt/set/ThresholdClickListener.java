/*
 * Handles a tap in NetWarnActivity's threshold list. It marks the tapped row through the adapter's
 * selectedPosition, maps the position to a megabyte threshold and sends it back under "flow_value"
 * with RESULT_OK. It then finishes the activity, and SetActivity's request-code-0 branch reads the
 * value.
 */
package com.hikvision.hikconnect.localmgt.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import unnamed.AndroidpnLog;

final class ThresholdClickListener implements AdapterView.OnItemClickListener {
    final NetWarnActivity activity;

    ThresholdClickListener(NetWarnActivity netWarnActivity) {
        this.activity = netWarnActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        AndroidpnLog.logError("NetWarnActivity", "setListener->onItemClick:postion:".concat(String.valueOf(position)));
        this.activity.adapter.selectedPosition = position;
        this.activity.adapter.notifyDataSetChanged();
        // Resetting to 0 first means a position outside 0 to 5 returns 0.
        this.activity.flowValue = 0;
        // Positions map as 0 to 5, 1 to 10, 2 to 15, 3 to 20, 4 to 30 and 5 to 50 MB; for example,
        // tapping the fourth row returns 20, which SetActivity shows as "20MB".
        if (position == 0) {
            this.activity.flowValue = 5;
        } else if (position == 1) {
            this.activity.flowValue = 10;
        } else if (position == 2) {
            this.activity.flowValue = 15;
        } else if (position == 3) {
            this.activity.flowValue = 20;
        } else if (position == 4) {
            this.activity.flowValue = 30;
        } else if (position == 5) {
            this.activity.flowValue = 50;
        }
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        extras.putInt("flow_value", this.activity.flowValue);
        intent.putExtras(extras);
        // The result has to be set before finish() for the caller to receive it.
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }

}
