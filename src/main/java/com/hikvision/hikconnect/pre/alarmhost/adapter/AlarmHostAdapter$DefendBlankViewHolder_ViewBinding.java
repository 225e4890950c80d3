/*
 * Binds the blank zone-list row of AlarmHostAdapter. The constructor looks up the required
 * no_defend_layout view and sends its debounced clicks to the holder's onClickAdd. Later, unbind
 * detaches that listener and forgets the view; it may run only once.
 */
package com.hikvision.hikconnect.pre.alarmhost.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;

import butterknife.internal.Utils;

public class AlarmHostAdapter$DefendBlankViewHolder_ViewBinding implements Unbinder {
  private AlarmHostAdapter.DefendBlankViewHolder target;

  private View noDefendLayoutView;

  public AlarmHostAdapter$DefendBlankViewHolder_ViewBinding(final AlarmHostAdapter.DefendBlankViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.no_defend_layout, "method 'onClickAdd'");
    noDefendLayoutView = view;
    // The listener captures the constructor's final target parameter, not the field. Only removing
    // the listener in unbind stops calls into the holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickAdd(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    noDefendLayoutView.setOnClickListener(null);
    noDefendLayoutView = null;
  }
}
