/*
 * Stores the title bar and the device-type grid of SelectDeviceTypeActivity's layout in the
 * activity's fields. No click handlers are attached, so unbind only has fields to clear.
 */
package com.hikvision.hikconnect.devicelist;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;

import com.elvoro.iVMS.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class SelectDeviceTypeActivity_ViewBinding implements Unbinder {
  private SelectDeviceTypeActivity target;

  public SelectDeviceTypeActivity_ViewBinding(SelectDeviceTypeActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mDeviceTypeGv = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.device_type_gv, "field 'mDeviceTypeGv'", GridView.class);
  }

  @Override
  public final void unbind() {
    SelectDeviceTypeActivity target = this.target;
    // After the first unbind target is null, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mDeviceTypeGv = null;
  }
}
