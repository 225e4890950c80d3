/*
 * ButterKnife binding for AlarmOutputAdapter.ViewHolder: the constructor looks up three views in
 * the row by id and stores them on the holder. unbind only drops the reference to the holder.
 */
package com.hikvision.hikconnect.liveview.alarmoutput;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import butterknife.internal.Utils;

/**
 * The row's three views, which AlarmOutputAdapter.ViewHolder binds by id.
 */
public class AlarmOutputAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AlarmOutputAdapter.ViewHolder target;

  public AlarmOutputAdapter$ViewHolder_ViewBinding(AlarmOutputAdapter.ViewHolder target, View source) {
    this.target = target;
    // findRequiredViewAsType throws if the id is missing from the row or the view has another
    // type, and names the field in the message.
    target.alarmOutputSwitchIv = Utils.findRequiredViewAsType(source, R.id.alarm_output_switch, "field 'alarmOutputSwitchIv'", ImageView.class);
    target.alarmOutputNameTv = Utils.findRequiredViewAsType(source, R.id.alarm_output_textview, "field 'alarmOutputNameTv'", TextView.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.alarm_output_list_group_divider, "field 'line'", TextView.class);
  }

  @Override
  public void unbind() {
    AlarmOutputAdapter.ViewHolder target = this.target;
    // A second unbind call throws, because the first one already set target to null.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
  }
}
