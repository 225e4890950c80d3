/*
 * ButterKnife binding that fills the six view fields of the wireless device list's ViewHolder from
 * an inflated row and clears them all on unbind.
 */
package com.hikvision.hikconnect.pre.alarmhost.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import butterknife.internal.Utils;

public class WirelessDeviceListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WirelessDeviceListAdapter.ViewHolder target;

  public WirelessDeviceListAdapter$ViewHolder_ViewBinding(WirelessDeviceListAdapter.ViewHolder target, View source) {
    this.target = target;
    // Each required lookup throws with the field's name when its id is missing or the view has the
    // wrong class, so the row layout must hold all six ids.
    target.mDeviceIcon = Utils.findRequiredViewAsType(source, R.id.child_device_icon, "field 'mDeviceIcon'", ImageView.class);
    target.mDeviceNameTv = Utils.findRequiredViewAsType(source, R.id.child_device_name, "field 'mDeviceNameTv'", TextView.class);
    target.mSettingView = Utils.findRequiredViewAsType(source, R.id.child_device_setting_icon, "field 'mSettingView'", ImageView.class);
    // The three dividers are plain View lookups; the adapter switches their visibility per row.
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mHeaderDivider = Utils.findRequiredView(source, R.id.header_divider, "field 'mHeaderDivider'");
    target.mFooterDivider = Utils.findRequiredView(source, R.id.footer_divider, "field 'mFooterDivider'");
  }

  @Override
  public void unbind() {
    WirelessDeviceListAdapter.ViewHolder target = this.target;
    // Unbinding is allowed once; a repeated call throws.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared."); 
    // Nulling the target first makes a second unbind fail at the check above.
    this.target = null;
    target.mDeviceIcon = null;
    target.mDeviceNameTv = null;
    target.mSettingView = null;
    target.mDivider = null;
    target.mHeaderDivider = null;
    target.mFooterDivider = null;
  }
}
