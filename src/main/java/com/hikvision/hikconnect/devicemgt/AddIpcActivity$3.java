package com.hikvision.hikconnect.devicemgt;

import android.view.View;

/**
 * Makes the title bar's back button behave like the system back key.
 */
final class AddIpcActivity$3 implements View.OnClickListener {
  final AddIpcActivity activity;

  AddIpcActivity$3(AddIpcActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.onBackPressed();
  }
}
