/*
 * Butter Knife binding that sends taps on the cancel and agree views of a HcProtocolFragmentDialog
 * to its onViewClick. The constructor attaches debouncing listeners, and unbind removes them.
 */
package com.hikvision.hikconnect.localmgt.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;

import butterknife.internal.Utils;

public final class HcProtocolFragmentDialog_ViewBinding implements Unbinder {
  private HcProtocolFragmentDialog target;

  private View cancelView;

  private View agreeView;

  public HcProtocolFragmentDialog_ViewBinding(final HcProtocolFragmentDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Both views share onViewClick, so that handler must tell them apart by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.agreee_btn, "method 'onViewClick'");
    agreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public final void unbind() {
    // Calling unbind twice throws; after the first call neither view holds a listener or the
    // dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    agreeView.setOnClickListener(null);
    agreeView = null;
  }
}
