package com.hikvision.hikconnect.devicemgt.LocalActivate;

import android.view.View;

/**
 * The title bar's back button: leaves the screen as the back key does.
 */
final class ActivateBackClickListener implements View.OnClickListener {
    final ActivateDeviceActivity activity;

    ActivateBackClickListener(ActivateDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
