/*
 * Wires the four views of one row of FavoriteAdapter into the holder's fields, and nulls them on
 * unbind. Each view is found by resource id inside the row's view; findRequiredViewAsType fails
 * with the field description if a view is missing or has the wrong type. unbind drops the target
 * first, so calling it again throws.
 */
package com.hikvision.hikconnect.devicemgt.mangedevice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import butterknife.internal.Utils;

public class FavoriteAdapter$DeviceViewHolder_ViewBinding implements Unbinder {
  private FavoriteAdapter.DeviceViewHolder target;

  public FavoriteAdapter$DeviceViewHolder_ViewBinding(FavoriteAdapter.DeviceViewHolder target,
      View source) {
    this.target = target;

    target.deviceIcon = Utils.findRequiredViewAsType(source, R.id.devicemanager_device_icon, "field 'deviceIcon'", ImageView.class);
    target.rightArrow = Utils.findRequiredViewAsType(source, R.id.devicemanager_put_away_icon, "field 'rightArrow'", ImageView.class);
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.devicemanager_device_name, "field 'deviceName'", TextView.class);
    target.deviceInfo = Utils.findRequiredViewAsType(source, R.id.devicemanager_device_info, "field 'deviceInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    FavoriteAdapter.DeviceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceIcon = null;
    target.rightArrow = null;
    target.deviceName = null;
    target.deviceInfo = null;
  }
}
