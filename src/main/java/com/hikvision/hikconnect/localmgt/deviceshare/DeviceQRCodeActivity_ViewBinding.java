/*
 * Butter Knife binding that routes taps on the retry icon and on the retry text of a
 * DeviceQRCodeActivity view to its onClickRetryView, so both run one handler. The constructor
 * attaches the listeners, and unbind detaches them. Until then the listeners keep a reference to
 * the activity.
 */
package com.hikvision.hikconnect.localmgt.deviceshare;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;

import butterknife.internal.Utils;

public final class DeviceQRCodeActivity_ViewBinding implements Unbinder {
  private DeviceQRCodeActivity target;

  private View retryIconView;

  private View retryTextView;

  public DeviceQRCodeActivity_ViewBinding(final DeviceQRCodeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source; the string names the binding in
    // that error.
    view = Utils.findRequiredView(source, R.id.retry_iv, "method 'onClickRetryView'");
    retryIconView = view;
    // DebouncingOnClickListener drops a tap that arrives before the previous one has been handled,
    // so a quick double tap retries once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClickRetryView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.retry_tv, "method 'onClickRetryView'");
    retryTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClickRetryView(p0);
      }
    });
  }

  @Override
  public final void unbind() {
    // A second unbind throws; otherwise the target is cleared and each listener removed so the
    // views stop referencing the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    retryIconView.setOnClickListener(null);
    retryIconView = null;
    retryTextView.setOnClickListener(null);
    retryTextView = null;
  }
}
