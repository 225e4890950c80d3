/*
 * ButterKnife binder for one row of the channel list. It fills the holder's prefix label, status
 * label and name field from the row view, nulls them again on unbind, and throws if unbind runs
 * twice.
 */
package com.hikvision.hikconnect.devicemgt;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import butterknife.internal.Utils;

public class ShareSettingMultiChanelsInfoAdapter$DeviceViewHolder_ViewBinding
  implements Unbinder
{
  private ShareSettingMultiChanelsInfoAdapter.DeviceViewHolder target;

  /**
   * Each lookup requires its id in the row layout with the matching widget type; otherwise binding
   * the row fails.
   */
  public ShareSettingMultiChanelsInfoAdapter$DeviceViewHolder_ViewBinding(ShareSettingMultiChanelsInfoAdapter.DeviceViewHolder paramDeviceViewHolder, View paramView)
  {
    this.target = paramDeviceViewHolder;
    paramDeviceViewHolder.namePre = Utils.findRequiredViewAsType(paramView, R.id.name_pre, "field 'namePre'", TextView.class);
    paramDeviceViewHolder.status = Utils.findRequiredViewAsType(paramView, R.id.status, "field 'status'", TextView.class);
    paramDeviceViewHolder.mEditName = Utils.findRequiredViewAsType(paramView, R.id.edit_name, "field 'mEditName'", EditText.class);
  }

  /**
   * target is nulled first, so a repeated call reaches the null check and throws rather than
   * clearing twice.
   */
  @Override
  public void unbind()
  {
    ShareSettingMultiChanelsInfoAdapter.DeviceViewHolder localDeviceViewHolder = this.target;
    if (localDeviceViewHolder == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    localDeviceViewHolder.namePre = null;
    localDeviceViewHolder.status = null;
    localDeviceViewHolder.mEditName = null;
  }
}
