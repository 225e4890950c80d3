/*
 * ButterKnife binding that fills the three view fields of the device-type list's ViewHolder from
 * an inflated row, and clears them again on unbind.
 */
package com.hikvision.hikconnect.pre.alarmhost.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import butterknife.internal.Utils;

public class AlarmDeviceSelectListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AlarmDeviceSelectListAdapter.ViewHolder target;

  public AlarmDeviceSelectListAdapter$ViewHolder_ViewBinding(AlarmDeviceSelectListAdapter.ViewHolder target, View source) {
    this.target = target;
    // findRequiredViewAsType fails with an exception naming the field when the id is missing or
    // the view has another class, so the row layout must contain all three ids.
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'mNameView'", TextView.class);
    target.mDeviceIcon = Utils.findRequiredViewAsType(source, R.id.device_icon, "field 'mDeviceIcon'", ImageView.class);
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
  }

  @Override
  public void unbind() {
    AlarmDeviceSelectListAdapter.ViewHolder target = this.target;
    // unbind may run only once per binding; a second call throws.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared."); 
    // Dropping the target first makes any later unbind call hit the check above.
    this.target = null;
    target.mNameView = null;
    target.mDeviceIcon = null;
    target.mDivider = null;
  }
}
