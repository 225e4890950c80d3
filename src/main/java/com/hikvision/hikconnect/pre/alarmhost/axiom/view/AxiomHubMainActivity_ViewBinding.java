/*
 * Binds each @BindView field of AxiomHubMainActivity to its view inside a given root view, and
 * clears those fields again on unbind. The constructor must run before the activity touches any
 * bound view. unbind may be called only once, because it clears its target and a second call
 * throws.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvoro.Laview.R;
import com.videogo.widget.CustomViewPager;
import com.videogo.widget.TitleBar;

public class AxiomHubMainActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from binding until unbind, and is null after unbind.
   */
  private AxiomHubMainActivity target;

  public AxiomHubMainActivity_ViewBinding(AxiomHubMainActivity target, View source) {
    this.target = target;

    // Each lookup searches source by id and casts the view to the field's type; ButterKnife's
    // findRequiredViewAsType throws if the view is missing or of the wrong type, naming the field
    // in the message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mRlyTop = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.rly_top, "field 'mRlyTop'", RelativeLayout.class);
    target.mIvEthernet = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.iv_ethernet, "field 'mIvEthernet'", ImageView.class);
    target.mIvEthernetFault = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.iv_ethernet_fault, "field 'mIvEthernetFault'", ImageView.class);
    target.mFlBattery = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.fl_battery, "field 'mFlBattery'", FrameLayout.class);
    target.mIvBatteryBg = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.iv_charge_bg, "field 'mIvBatteryBg'", ImageView.class);
    target.mIvBattery = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.iv_battery, "field 'mIvBattery'", ImageView.class);
    target.mTvSmallName = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.tv_small_system_name, "field 'mTvSmallName'", TextView.class);
    target.mRlyContent = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.rly_content, "field 'mRlyContent'", RelativeLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.view_pager_subsystem, "field 'mViewPager'", CustomViewPager.class);
    target.mTvSubSystemName = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.tv_subsystem_name, "field 'mTvSubSystemName'", TextView.class);
    target.mLyIndicator = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.ly_indicator, "field 'mLyIndicator'", LinearLayout.class);
    target.mSrlayout = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.sr_layout, "field 'mSrlayout'", SwipeRefreshLayout.class);
    target.mTvError = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.tv_net_error, "field 'mTvError'", TextView.class);
    target.mTvZone = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.tv_zone, "field 'mTvZone'", TextView.class);
    target.mTvWirelessDevice = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.tv_wireless_device, "field 'mTvWirelessDevice'", TextView.class);
    target.mIvAdd = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.iv_add_device, "field 'mIvAdd'", ImageView.class);
    // Plain View lookups without a cast, since these two fields are declared as View.
    target.mZoneBar = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.zone_bar, "field 'mZoneBar'");
    target.mWirelessBar = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.wireless_bar, "field 'mWirelessBar'");
    target.mFlBottom = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.fly_bottom, "field 'mFlBottom'", FrameLayout.class);
    target.mRlyTab = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.rly_tab, "field 'mRlyTab'", RelativeLayout.class);
    target.mTvLoadFail = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.tv_load_fail, "field 'mTvLoadFail'", TextView.class);
  }

  @Override
  public void unbind() {
    AxiomHubMainActivity target = this.target;
    // Guards against a second unbind, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the bound view tree.
    target.mTitleBar = null;
    target.mRlyTop = null;
    target.mIvEthernet = null;
    target.mIvEthernetFault = null;
    target.mFlBattery = null;
    target.mIvBatteryBg = null;
    target.mIvBattery = null;
    target.mTvSmallName = null;
    target.mRlyContent = null;
    target.mViewPager = null;
    target.mTvSubSystemName = null;
    target.mLyIndicator = null;
    target.mSrlayout = null;
    target.mTvError = null;
    target.mTvZone = null;
    target.mTvWirelessDevice = null;
    target.mIvAdd = null;
    target.mZoneBar = null;
    target.mWirelessBar = null;
    target.mFlBottom = null;
    target.mRlyTab = null;
    target.mTvLoadFail = null;
  }
}
