/*
 * Binds the blank wireless-device row. The constructor requires the no_defend_layout view and
 * forwards its debounced clicks to the holder's onClickAdd. unbind, allowed once, removes that
 * listener and forgets the view.
 */
package com.hikvision.hikconnect.pre.alarmhost.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;

import butterknife.internal.Utils;

public class AlarmHostAdapter$DeviceBlankViewHolder_ViewBinding implements Unbinder {
  private AlarmHostAdapter.DeviceBlankViewHolder target;

  private View noDefendLayoutView;

  public AlarmHostAdapter$DeviceBlankViewHolder_ViewBinding(final AlarmHostAdapter.DeviceBlankViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.no_defend_layout, "method 'onClickAdd'");
    noDefendLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickAdd(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind finds target already null and throws instead of quietly repeating the
    // cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    noDefendLayoutView.setOnClickListener(null);
    noDefendLayoutView = null;
  }
}
