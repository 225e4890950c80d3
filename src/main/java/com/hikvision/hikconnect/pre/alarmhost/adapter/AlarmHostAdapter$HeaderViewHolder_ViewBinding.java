/*
 * Attaches the alarm host header holder to its layout. It looks up the guard type widget, the
 * state label and icon, and two clickable layouts: the clear-alarm and delay sections. Clicks on
 * either section go to the holder's onClickView, which tells them apart by view id. unbind,
 * allowed once, nulls the five holder fields and removes both listeners.
 */
package com.hikvision.hikconnect.pre.alarmhost.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.alarmhost.widget.AlarmGuardTypeLayout;

import butterknife.internal.Utils;

public class AlarmHostAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private AlarmHostAdapter.HeaderViewHolder target;

  private View deleteAlarmLayoutView;

  private View delayLayoutView;

  public AlarmHostAdapter$HeaderViewHolder_ViewBinding(final AlarmHostAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    View view;
    // The guard type widget is a custom view class, so the layout must declare that class at
    // guard_type_layout or the typed lookup throws.
    target.mGuardStatusLayout = Utils.findRequiredViewAsType(source, R.id.guard_type_layout, "field 'mGuardStatusLayout'", AlarmGuardTypeLayout.class);
    view = Utils.findRequiredView(source, R.id.delete_alarm_layout, "field 'mClearAlarmLayout' and method 'onClickView'");
    target.mClearAlarmLayout = Utils.castView(view, R.id.delete_alarm_layout, "field 'mClearAlarmLayout'", LinearLayout.class);
    deleteAlarmLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    // single_defend_state is a TextView here, while the zone row layout uses the same id for an
    // ImageView. This works because each binding searches only its own row's view tree.
    target.mSingleDefendLable = Utils.findRequiredViewAsType(source, R.id.single_defend_state, "field 'mSingleDefendLable'", TextView.class);
    target.mStateIv = Utils.findRequiredViewAsType(source, R.id.state_iv, "field 'mStateIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.delay_layout, "field 'mDelayLayout' and method 'onClickView'");
    target.mDelayLayout = Utils.castView(view, R.id.delay_layout, "field 'mDelayLayout'", LinearLayout.class);
    delayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AlarmHostAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGuardStatusLayout = null;
    target.mClearAlarmLayout = null;
    target.mSingleDefendLable = null;
    target.mStateIv = null;
    target.mDelayLayout = null;

    // Both listeners call the same handler but were added separately, so each view must be cleared
    // on its own.
    deleteAlarmLayoutView.setOnClickListener(null);
    deleteAlarmLayoutView = null;
    delayLayoutView.setOnClickListener(null);
    delayLayoutView = null;
  }
}
