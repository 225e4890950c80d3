/*
 * Back-click listener for AddIpcActivity's title bar that forwards the click to the activity's
 * onBackPressed.
 */
package com.hikvision.hikconnect.devicemgt;

import android.view.View;

final class AddIpcBackClickListener implements View.OnClickListener {
  final AddIpcActivity activity;

  AddIpcBackClickListener(AddIpcActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.onBackPressed();
  }
}
