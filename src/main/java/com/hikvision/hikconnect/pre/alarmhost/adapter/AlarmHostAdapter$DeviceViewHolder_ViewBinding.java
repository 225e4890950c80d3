/*
 * Wires a wireless device row holder to its layout. The constructor fills twelve view fields,
 * covering a parent section, a child section and a top line view, and attaches debounced listeners
 * to three image buttons. The parent switch goes to onClickParentSwitch, the settings icon to
 * onClickView and the child switch to onClicChildSwitch, each a separate handler on the holder.
 * The three clickable views are kept here so that unbind, callable once, can strip their listeners
 * after clearing every holder field.
 */
package com.hikvision.hikconnect.pre.alarmhost.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.elvoro.Laview.R;

import butterknife.internal.Utils;

public class AlarmHostAdapter$DeviceViewHolder_ViewBinding implements Unbinder {
  private AlarmHostAdapter.DeviceViewHolder target;

  private View enableBtnView;

  private View settingIconView;

  private View childEnableBtnView;

  public AlarmHostAdapter$DeviceViewHolder_ViewBinding(final AlarmHostAdapter.DeviceViewHolder target, View source) {
    this.target = target;

    View view;
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", RelativeLayout.class);
    target.mParentLayout = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.parent_layout, "field 'mParentLayout'", LinearLayout.class);
    target.mIconImg = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.icon_img, "field 'mIconImg'", ImageView.class);
    target.mDeviceNameIv = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.device_name, "field 'mDeviceNameIv'", TextView.class);
    target.mDeviceState = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.device_state, "field 'mDeviceState'", TextView.class);
    // The view is looked up once as a plain View, then cast to ImageView for the field. castView
    // throws with the quoted description if the layout holds another type, so layout and field
    // types must agree.
    view = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.enable_btn, "field 'mEnableBtn' and method 'onClickParentSwitch'");
    target.mEnableBtn = Utils.castView(view, com.hikvision.hikconnect.R.id.enable_btn, "field 'mEnableBtn'", ImageView.class);
    enableBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickParentSwitch(clickedView);
      }
    });
    view = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.setting_icon, "field 'mSetttingIcon' and method 'onClickView'");
    target.mSetttingIcon = Utils.castView(view, com.hikvision.hikconnect.R.id.setting_icon, "field 'mSetttingIcon'", ImageView.class);
    settingIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    target.mChildLayout = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.child_layout, "field 'mChildLayout'", RelativeLayout.class);
    target.mChildDeviceIcon = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.child_device_icon, "field 'mChildDeviceIcon'", ImageView.class);
    // The child switch has its own handler, so parent and child toggles can post different event
    // codes from the holder.
    view = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.child_enable_btn, "field 'mChildEnableBtn' and method 'onClicChildSwitch'");
    target.mChildEnableBtn = Utils.castView(view, com.hikvision.hikconnect.R.id.child_enable_btn, "field 'mChildEnableBtn'", ImageView.class);
    childEnableBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClicChildSwitch(clickedView);
      }
    });
    target.mChildDeviceName = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.child_device_name, "field 'mChildDeviceName'", TextView.class);
    // Bound without a cast because the holder only changes its visibility.
    target.mHideLineView = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.hide_top_line_view, "field 'mHideLineView'");
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared after the field is reset. Resetting the field
    // first also marks the binding as spent for the guard check.
    AlarmHostAdapter.DeviceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayout = null;
    target.mParentLayout = null;
    target.mIconImg = null;
    target.mDeviceNameIv = null;
    target.mDeviceState = null;
    target.mEnableBtn = null;
    target.mSetttingIcon = null;
    target.mChildLayout = null;
    target.mChildDeviceIcon = null;
    target.mChildEnableBtn = null;
    target.mChildDeviceName = null;
    target.mHideLineView = null;

    // Detaching listeners is what releases the holder, since each anonymous listener keeps the
    // captured target.
    enableBtnView.setOnClickListener(null);
    enableBtnView = null;
    settingIconView.setOnClickListener(null);
    settingIconView = null;
    childEnableBtnView.setOnClickListener(null);
    childEnableBtnView = null;
  }
}
