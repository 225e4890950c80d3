/*
 * Ties the views of ResetDoorBellWifiActiviy's layout to its fields and wires the reset text to
 * onViewClicked. It uses the same set of views as the instruction screen, with one addition: a
 * doorbell Wi-Fi section. Each lookup is required and cast to its declared widget class, so any
 * mismatch throws while the activity is being bound. unbind is allowed once; it clears the ten
 * fields and the single listener.
 */
package com.hikvision.hikconnect.devicelist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.elvoro.iVMS.R;
import com.videogo.widget.GifView;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class ResetDoorBellWifiActiviy_ViewBinding implements Unbinder {
  private ResetDoorBellWifiActiviy target;

  private View resetTvView;

  public ResetDoorBellWifiActiviy_ViewBinding(final ResetDoorBellWifiActiviy target, View source) {
    this.target = target;

    View view;
    // title_bar resolves through the imported com.elvoro.iVMS.R. Every other id in this
    // constructor is fully qualified to com.hikvision.hikconnect.R.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mDeviceImageIv = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.device_image_iv, "field 'mDeviceImageIv'", ImageView.class);
    target.mDeviceNameTv = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.device_name_tv, "field 'mDeviceNameTv'", TextView.class);
    target.mIpcIntroduceLayout = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.ipc_introduce_layout, "field 'mIpcIntroduceLayout'", LinearLayout.class);
    target.mCommonIntroduceTv = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.common_introduce_tv, "field 'mCommonIntroduceTv'", TextView.class);
    target.mDoorbellIntroduceLayout = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.doorbell_introduce_layout, "field 'mDoorbellIntroduceLayout'", LinearLayout.class);
    // The combined message names both the field and the method, because this one view serves as a
    // field and as a click source.
    view = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.reset_tv, "field 'mResetTv' and method 'onViewClicked'");
    target.mResetTv = Utils.castView(view, com.hikvision.hikconnect.R.id.reset_tv, "field 'mResetTv'", TextView.class);
    resetTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        // The click view is not forwarded, so the activity cannot see which view fired. Only
        // reset_tv reaches this handler.
        target.onViewClicked();
      }
    });
    target.mIpcRestartLayout = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.ipc_restart_layout, "field 'mIpcRestartLayout'", LinearLayout.class);
    // This layout is bound only in this activity, not in the instruction screen that shares the
    // other ids.
    target.mDoorbellWifiLayout = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.doorbell_wifi_layout, "field 'mDoorbellWifiLayout'", LinearLayout.class);
    target.mGifIv = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.gif_iv, "field 'mGifIv'", GifView.class);
  }

  @Override
  public final void unbind() {
    ResetDoorBellWifiActiviy target = this.target;
    // Throws on a second call, so a double unbind shows up at once instead of being silently
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mDeviceImageIv = null;
    target.mDeviceNameTv = null;
    target.mIpcIntroduceLayout = null;
    target.mCommonIntroduceTv = null;
    target.mDoorbellIntroduceLayout = null;
    target.mResetTv = null;
    target.mIpcRestartLayout = null;
    target.mDoorbellWifiLayout = null;
    target.mGifIv = null;

    // Removing the listener drops the view's reference to the activity through the anonymous
    // class.
    resetTvView.setOnClickListener(null);
    resetTvView = null;
  }
}
