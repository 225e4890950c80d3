/*
 * Wires the four views of one device row of DeviceListAdapter into the holder's fields, and clears
 * them again on unbind. The constructor looks up each view by resource id inside the row and
 * stores it on the target. unbind then drops the target and nulls the same four fields, so the
 * holder no longer references the row's views.
 */
package com.hikvision.hikconnect.devicemgt.mangedevice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import butterknife.internal.Utils;

public class DeviceListAdapter$DeviceViewHolder_ViewBinding implements Unbinder {
  private DeviceListAdapter.DeviceViewHolder target;

  public DeviceListAdapter$DeviceViewHolder_ViewBinding(DeviceListAdapter.DeviceViewHolder target,
      View source) {
    this.target = target;

    target.deviceIcon = Utils.findRequiredViewAsType(source, R.id.devicemanager_device_icon, "field 'deviceIcon'", ImageView.class);
    target.rightArrow = Utils.findRequiredViewAsType(source, R.id.devicemanager_put_away_icon, "field 'rightArrow'", ImageView.class);
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.devicemanager_device_name, "field 'deviceName'", TextView.class);
    target.deviceInfo = Utils.findRequiredViewAsType(source, R.id.devicemanager_device_info, "field 'deviceInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceListAdapter.DeviceViewHolder target = this.target;
    // A binding can be undone only once: the target is nulled just below, so a second unbind call
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceIcon = null;
    target.rightArrow = null;
    target.deviceName = null;
    target.deviceInfo = null;
  }
}
