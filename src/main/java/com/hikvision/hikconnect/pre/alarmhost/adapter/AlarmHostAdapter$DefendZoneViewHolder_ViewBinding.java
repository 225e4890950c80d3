/*
 * Connects a zone row holder to its layout. The constructor fills the holder's four text fields
 * and three image fields from required view ids, and hooks the play, setting and single-guard
 * views to one shared onClickView handler through debounced listeners. It keeps its own references
 * to those three clickable views so unbind can remove their listeners after nulling the holder's
 * fields. unbind may run once; a second call throws.
 */
package com.hikvision.hikconnect.pre.alarmhost.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;

import butterknife.internal.Utils;

public class AlarmHostAdapter$DefendZoneViewHolder_ViewBinding implements Unbinder {
  private AlarmHostAdapter.DefendZoneViewHolder target;

  private View defendPlayView;

  private View defendSettingView;

  private View singleDefendStateView;

  public AlarmHostAdapter$DefendZoneViewHolder_ViewBinding(final AlarmHostAdapter.DefendZoneViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mDefendName = Utils.findRequiredViewAsType(source, R.id.defend_name, "field 'mDefendName'", TextView.class);
    target.mStateOne = Utils.findRequiredViewAsType(source, R.id.state_one_tv, "field 'mStateOne'", TextView.class);
    target.mStateTwo = Utils.findRequiredViewAsType(source, R.id.state_two_tv, "field 'mStateTwo'", TextView.class);
    target.mStateGuard = Utils.findRequiredViewAsType(source, R.id.state_guard, "field 'mStateGuard'", TextView.class);
    // findRequiredView throws if the id is absent from the layout, and the quoted description
    // names the field and method in that error. The same view then serves as both the mPlayIv
    // field and a click source.
    view = Utils.findRequiredView(source, R.id.defend_play, "field 'mPlayIv' and method 'onClickView'");
    target.mPlayIv = Utils.castView(view, R.id.defend_play, "field 'mPlayIv'", ImageView.class);
    defendPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.defend_setting, "field 'mSettingIv' and method 'onClickView'");
    target.mSettingIv = Utils.castView(view, R.id.defend_setting, "field 'mSettingIv'", ImageView.class);
    defendSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.single_defend_state, "field 'mSingleDefendStateIv' and method 'onClickView'");
    target.mSingleDefendStateIv = Utils.castView(view, R.id.single_defend_state, "field 'mSingleDefendStateIv'", ImageView.class);
    singleDefendStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied into a local before being cleared, so the holder's fields can still be
    // nulled after this.target is reset.
    AlarmHostAdapter.DefendZoneViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDefendName = null;
    target.mStateOne = null;
    target.mStateTwo = null;
    target.mStateGuard = null;
    target.mPlayIv = null;
    target.mSettingIv = null;
    target.mSingleDefendStateIv = null;

    // Listeners are removed explicitly because each one reaches the holder through the captured
    // constructor parameter. Nulling fields alone would leave that link in place.
    defendPlayView.setOnClickListener(null);
    defendPlayView = null;
    defendSettingView.setOnClickListener(null);
    defendSettingView = null;
    singleDefendStateView.setOnClickListener(null);
    singleDefendStateView = null;
  }
}
