package com.hikvision.hikconnect.devicemgt;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.elvoro.Laview.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

/**
 * Looks up the views of the inflated layout, stores them in ShareDeviceSettingActivity's fields,
 * and sends clicks on the port info and alias rows to the activity's onClick through debouncing
 * listeners. unbind reverses this: it nulls the fields and removes the listeners, and works only
 * once.
 */
public class ShareDeviceSettingActivity_ViewBinding implements Unbinder {
  private ShareDeviceSettingActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View portInfoLayoutView;

  private View aliasLayoutView;

  public ShareDeviceSettingActivity_ViewBinding(final ShareDeviceSettingActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mDelete = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.delete_device, "field 'mDelete'");
    target.mCamerasTip = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.cameras_tip, "field 'mCamerasTip'");
    target.mDeviceNameTv = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.device_name_tv, "field 'mDeviceNameTv'", TextView.class);
    // This view is both a field and a click target, so it is found once, cast to LinearLayout for
    // the field, and given the listener.
    view = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.portinfo_layout, "field 'mPortInfoLayout' and method 'onClick'");
    target.mPortInfoLayout = Utils.castView(view, com.hikvision.hikconnect.R.id.portinfo_layout, "field 'mPortInfoLayout'", LinearLayout.class);
    portInfoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPortLayoutTopDevider = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.portinfo_layout_top_divider, "field 'mPortLayoutTopDevider'");
    // The alias row has no field in the activity; it is looked up only to attach the click
    // listener.
    view = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.alias_layout, "method 'onClick'");
    aliasLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShareDeviceSettingActivity target = this.target;
    // A second unbind call throws, because the first one has cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRecyclerView = null;
    target.mDelete = null;
    target.mCamerasTip = null;
    target.mDeviceNameTv = null;
    target.mPortInfoLayout = null;
    target.mPortLayoutTopDevider = null;

    // Removing the listeners stops the views from keeping a reference to the activity after
    // unbind.
    portInfoLayoutView.setOnClickListener(null);
    portInfoLayoutView = null;
    aliasLayoutView.setOnClickListener(null);
    aliasLayoutView = null;
  }
}
