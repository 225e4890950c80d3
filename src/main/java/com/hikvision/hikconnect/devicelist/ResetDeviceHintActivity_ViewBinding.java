/*
 * Looks up the views of ResetDeviceHintActivity's layout, stores them in the activity's fields and
 * sends clicks on the sure button and the reset text to onViewClicked. Every lookup is required
 * and type-checked, so a missing id or a wrong widget type fails in the constructor. unbind can
 * run only once; it nulls all seven fields and detaches the two listeners it stored.
 */
package com.hikvision.hikconnect.devicelist;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class ResetDeviceHintActivity_ViewBinding implements Unbinder {
  private ResetDeviceHintActivity target;

  private View sureBtnView;

  private View resetTvView;

  public ResetDeviceHintActivity_ViewBinding(final ResetDeviceHintActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType combines the lookup and the cast. It throws if the id is absent or if
    // the view is not an ImageView.
    target.addDeviceIv = Utils.findRequiredViewAsType(source, R.id.add_device_iv, "field 'addDeviceIv'", ImageView.class);
    target.deviceSerialTv = Utils.findRequiredViewAsType(source, R.id.device_serial_tv, "field 'deviceSerialTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sure_btn, "field 'mSureBtn' and method 'onViewClicked'");
    target.mSureBtn = Utils.castView(view, R.id.sure_btn, "field 'mSureBtn'", Button.class);
    sureBtnView = view;
    // The debouncing listener drops a rapid repeat tap, so the handler does not run twice for one
    // gesture.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The sure button and the reset text share onViewClicked(v), and the handler separates them by
    // v.
    view = Utils.findRequiredView(source, R.id.reset_tv, "field 'mResetTv' and method 'onViewClicked'");
    target.mResetTv = Utils.castView(view, R.id.reset_tv, "field 'mResetTv'", TextView.class);
    resetTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTitleBar = Utils.findRequiredViewAsType(source, com.elvoro.iVMS.R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // The ids here come from three different R classes: the imported one, com.elvoro.iVMS.R for
    // title_bar, and com.elvoro.Laview.R for hint_tv.
    target.mHintTv = Utils.findRequiredViewAsType(source, com.elvoro.Laview.R.id.hint_tv, "field 'mHintTv'", TextView.class);
    target.mInitDeviceIntroduceTv = Utils.findRequiredViewAsType(source, R.id.init_device_introduce_tv, "field 'mInitDeviceIntroduceTv'", TextView.class);
  }

  @Override
  public final void unbind() {
    ResetDeviceHintActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so even a call that fails partway through cannot run the clearing a
    // second time.
    this.target = null;

    target.addDeviceIv = null;
    target.deviceSerialTv = null;
    target.mSureBtn = null;
    target.mResetTv = null;
    target.mTitleBar = null;
    target.mHintTv = null;
    target.mInitDeviceIntroduceTv = null;

    // The listeners refer to target, so removing them stops the two views from keeping the
    // activity reachable.
    sureBtnView.setOnClickListener(null);
    sureBtnView = null;
    resetTvView.setOnClickListener(null);
    resetTvView = null;
  }
}
