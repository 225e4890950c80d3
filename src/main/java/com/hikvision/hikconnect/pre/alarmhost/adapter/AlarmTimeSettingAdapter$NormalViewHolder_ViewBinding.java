/*
 * ButterKnife binding for the time-setting adapter's normal-row holder; it looks up the same five
 * ids as the custom-row binding and clears those fields on unbind.
 */
package com.hikvision.hikconnect.pre.alarmhost.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import butterknife.internal.Utils;

public class AlarmTimeSettingAdapter$NormalViewHolder_ViewBinding implements Unbinder {
  private AlarmTimeSettingAdapter.NormalViewHolder target;

  public AlarmTimeSettingAdapter$NormalViewHolder_ViewBinding(AlarmTimeSettingAdapter.NormalViewHolder target, View source) {
    this.target = target;
    // Every lookup is required: a missing id or a wrong view class throws with the field's name,
    // so the normal row layout must carry all five ids too.
    target.mLableView = Utils.findRequiredViewAsType(source, R.id.label_view, "field 'mLableView'", TextView.class);
    target.mCheckedIv = Utils.findRequiredViewAsType(source, R.id.icon_checked, "field 'mCheckedIv'", ImageView.class);
    target.mCustomValueTv = Utils.findRequiredViewAsType(source, R.id.custom_value, "field 'mCustomValueTv'", TextView.class);
    // Both dividers are typed as View, so only their presence is checked.
    target.mTopDividerView = Utils.findRequiredView(source, R.id.top_divider, "field 'mTopDividerView'");
    target.mFooterDivider = Utils.findRequiredView(source, R.id.footer_divider, "field 'mFooterDivider'");
  }

  @Override
  public void unbind() {
    AlarmTimeSettingAdapter.NormalViewHolder target = this.target;
    // A binding is cleared only once; a repeated unbind call throws.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared."); 
    // The target is dropped first so that later calls see null and fail at the check above.
    this.target = null;
    target.mLableView = null;
    target.mCheckedIv = null;
    target.mCustomValueTv = null;
    target.mTopDividerView = null;
    target.mFooterDivider = null;
  }
}
