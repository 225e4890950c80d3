/*
 * Looks up the four child views by id, stores them in the layout's fields, and clears them again
 * on unbind.
 */
package com.hikvision.hikconnect.pre.alarmhost.widget;

import android.view.View;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import butterknife.internal.Utils;

public class AlarmGuardTypeLayout_ViewBinding implements Unbinder {
  private AlarmGuardTypeLayout target;

  public AlarmGuardTypeLayout_ViewBinding(AlarmGuardTypeLayout target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing or the view has
    // another type.
    target.mOutView = Utils.findRequiredViewAsType(source, R.id.out_state_tv, "field 'mOutView'", MutilClipColorTextView.class);
    target.mHomeView = Utils.findRequiredViewAsType(source, R.id.home_state_tv, "field 'mHomeView'", MutilClipColorTextView.class);
    target.mDisarmingVIew = Utils.findRequiredViewAsType(source, R.id.disarming_state_tv, "field 'mDisarmingVIew'", MutilClipColorTextView.class);
    target.mSlideBlockView = Utils.findRequiredViewAsType(source, R.id.slide_block_view, "field 'mSlideBlockView'", SlideBlockView.class);
  }

  @Override
  public void unbind() {
    AlarmGuardTypeLayout target = this.target;
    // A second unbind call throws, since the target reference is dropped on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOutView = null;
    target.mHomeView = null;
    target.mDisarmingVIew = null;
    target.mSlideBlockView = null;
  }
}
