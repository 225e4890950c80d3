/*
 * Wires the header row of DeviceListAdapter: finds the title text and the QR-code area in the row
 * by resource id, stores them on the holder, and clears both fields on unbind, which may be called
 * only once.
 */
package com.hikvision.hikconnect.devicemgt.mangedevice;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import butterknife.internal.Utils;

public class DeviceListAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  private DeviceListAdapter.TitleViewHolder target;

  public DeviceListAdapter$TitleViewHolder_ViewBinding(DeviceListAdapter.TitleViewHolder target,
      View source) {
    this.target = target;

    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    // Stored as a plain View; DeviceListAdapter only sets its visibility and click listener.
    target.qrcodeInfo = Utils.findRequiredView(source, R.id.qrcode_info_lly, "field 'qrcodeInfo'");
  }

  @Override
  public void unbind() {
    DeviceListAdapter.TitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
    target.qrcodeInfo = null;
  }
}
