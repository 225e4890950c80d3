package com.hikvision.hikconnect.devicelist;

import android.view.View;

/**
 * Back: leaves without choosing, so the caller gets no result.
 */
final class ChooseTimeZoneActivity$2 implements View.OnClickListener {
    final ChooseTimeZoneActivity activity;

    ChooseTimeZoneActivity$2(ChooseTimeZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
