/*
 * ButterKnife binding that fills the five view fields of the time-setting adapter's custom-row
 * holder from its inflated row and sets them back to null on unbind.
 */
package com.hikvision.hikconnect.pre.alarmhost.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import butterknife.internal.Utils;

public class AlarmTimeSettingAdapter$CustomViewHolder_ViewBinding implements Unbinder {
  private AlarmTimeSettingAdapter.CustomViewHolder target;

  public AlarmTimeSettingAdapter$CustomViewHolder_ViewBinding(AlarmTimeSettingAdapter.CustomViewHolder target, View source) {
    this.target = target;
    // Each lookup throws, naming the field, when the id is absent or the view has a different
    // class, so the custom row layout needs all five ids.
    target.mLableView = Utils.findRequiredViewAsType(source, R.id.label_view, "field 'mLableView'", TextView.class);
    target.mCheckedIv = Utils.findRequiredViewAsType(source, R.id.icon_checked, "field 'mCheckedIv'", ImageView.class);
    target.mCustomValueTv = Utils.findRequiredViewAsType(source, R.id.custom_value, "field 'mCustomValueTv'", TextView.class);
    // The two dividers are looked up as plain View, so any view class is accepted for them.
    target.mTopDividerView = Utils.findRequiredView(source, R.id.top_divider, "field 'mTopDividerView'");
    target.mFooterDivider = Utils.findRequiredView(source, R.id.footer_divider, "field 'mFooterDivider'");
  }

  @Override
  public void unbind() {
    AlarmTimeSettingAdapter.CustomViewHolder target = this.target;
    // Bindings can be cleared once; calling unbind again throws instead of doing nothing.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared."); 
    // Clearing the target before the fields makes any second unbind hit the check above.
    this.target = null;
    target.mLableView = null;
    target.mCheckedIv = null;
    target.mCustomValueTv = null;
    target.mTopDividerView = null;
    target.mFooterDivider = null;
  }
}
