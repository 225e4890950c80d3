/*
 * Attaches the views of ResetDeviceInstructionActiviy's layout to its fields. These are the title
 * bar, the device image and name, several introduction and restart sections, a GifView and the
 * reset text. Only the reset text gets a click handler, and that handler calls onViewClicked with
 * no argument. The constructor has to succeed for every id before the activity uses any field.
 * unbind clears all ten fields and the one stored listener, and it throws if it is called again.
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
import com.videogo.widget.TextViewDrawable;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class ResetDeviceInstructionActiviy_ViewBinding implements Unbinder {
  private ResetDeviceInstructionActiviy target;

  private View resetTvView;

  public ResetDeviceInstructionActiviy_ViewBinding(final ResetDeviceInstructionActiviy target,
      View source) {
    this.target = target;

    View view;
    // The title bar id comes from com.elvoro.iVMS.R while the rest come from
    // com.hikvision.hikconnect.R; all must exist in the layout inflated under source.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mDeviceImageIv = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.device_image_iv, "field 'mDeviceImageIv'", ImageView.class);
    target.mDeviceNameTv = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.device_name_tv, "field 'mDeviceNameTv'", TextView.class);
    target.mIpcIntroduceLayout = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.ipc_introduce_layout, "field 'mIpcIntroduceLayout'", LinearLayout.class);
    target.mCommonIntroduceTv = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.common_introduce_tv, "field 'mCommonIntroduceTv'", TextView.class);
    target.mDoorbellIntroduceLayout = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.doorbell_introduce_layout, "field 'mDoorbellIntroduceLayout'", LinearLayout.class);
    // reset_tv is the only view here that is both stored in a field and wired to a method. That is
    // why its raw view is also kept in resetTvView.
    view = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.reset_tv, "field 'mResetTv' and method 'onViewClicked'");
    target.mResetTv = Utils.castView(view, com.hikvision.hikconnect.R.id.reset_tv, "field 'mResetTv'", TextView.class);
    resetTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        // No view is passed on, because only one view routes to this handler.
        target.onViewClicked();
      }
    });
    target.mIpcRestartLayout = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.ipc_restart_layout, "field 'mIpcRestartLayout'", LinearLayout.class);
    // The cast is checked against the GifView class, so the layout must hold that exact widget
    // type or a subclass of it at gif_iv.
    target.mGifIv = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.gif_iv, "field 'mGifIv'", GifView.class);
    // TextViewDrawable is required here even though the field is named like a plain text view. Any
    // other widget at this id makes the constructor throw.
    target.mEzvizipcIntroduceTv = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.ezvizipc_introduce_tv, "field 'mEzvizipcIntroduceTv'", TextViewDrawable.class);
  }

  @Override
  public final void unbind() {
    ResetDeviceInstructionActiviy target = this.target;
    // After the first unbind this.target is null, so a repeated call stops here with
    // IllegalStateException.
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
    target.mGifIv = null;
    target.mEzvizipcIntroduceTv = null;

    // The listener is removed before the reference is dropped. Once resetTvView is null, there
    // would be no handle left to detach it.
    resetTvView.setOnClickListener(null);
    resetTvView = null;
  }
}
