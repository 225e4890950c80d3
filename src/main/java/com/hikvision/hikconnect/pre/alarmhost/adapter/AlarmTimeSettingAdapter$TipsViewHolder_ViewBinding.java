/*
 * ButterKnife binding that sets the tips-row holder's single text field from its row and clears it
 * on unbind.
 */
package com.hikvision.hikconnect.pre.alarmhost.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.elvoro.Laview.R;

import butterknife.internal.Utils;

public class AlarmTimeSettingAdapter$TipsViewHolder_ViewBinding implements Unbinder {
  private AlarmTimeSettingAdapter.TipsViewHolder target;

  public AlarmTimeSettingAdapter$TipsViewHolder_ViewBinding(AlarmTimeSettingAdapter.TipsViewHolder target, View source) {
    this.target = target;
    // Throws, naming the field, when the row has no such id or the view is not a TextView.
    target.mTipsView = Utils.findRequiredViewAsType(source, R.id.tips, "field 'mTipsView'", TextView.class);
  }

  @Override
  public void unbind() {
    AlarmTimeSettingAdapter.TipsViewHolder target = this.target;
    // A second unbind call throws rather than clearing twice.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared."); 
    this.target = null;
    target.mTipsView = null;
  }
}
