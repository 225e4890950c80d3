/*
 * Binds the settings activity's fields to their views for ButterKnife. The constructor looks up
 * each view by id in source and stores it in the matching field of target; unbind then sets every
 * one of those fields to null and forgets the target, and a second unbind throws.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class SubsysSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null is how unbind knows the bindings are already
   * cleared.
   */
  private SubsysSettingActivity target;

  /**
   * Utils.findRequiredViewAsType fails with an exception when an id is missing from source or the
   * view has another type, and the quoted text names the field in that message, so the layout must
   * contain all these views before the activity is bound.
   */
  public SubsysSettingActivity_ViewBinding(SubsysSettingActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, com.elvoro.Laview.R.id.title_bar, "field 'mTitle'", TitleBar.class);
    // Each line writes the activity's field directly, which is why those fields cannot be private.
    target.mLyDuration = Utils.findRequiredViewAsType(source, R.id.ly_alarm_duration, "field 'mLyDuration'", LinearLayout.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_alarm_duration, "field 'mTvDuration'", TextView.class);
    target.mIvAuroArm = Utils.findRequiredViewAsType(source, R.id.iv_auto_arm, "field 'mIvAuroArm'", ImageView.class);
    target.mLyArmTime = Utils.findRequiredViewAsType(source, R.id.ly_auto_arm_time, "field 'mLyArmTime'", LinearLayout.class);
    target.mTvArmTime = Utils.findRequiredViewAsType(source, R.id.tv_auto_arm_time, "field 'mTvArmTime'", TextView.class);
    target.mIvAutoDisarm = Utils.findRequiredViewAsType(source, R.id.iv_auto_disarm, "field 'mIvAutoDisarm'", ImageView.class);
    target.mLyAutoDisarm = Utils.findRequiredViewAsType(source, R.id.ly_auto_disarm_time, "field 'mLyAutoDisarm'", LinearLayout.class);
    target.mTvDisarmTime = Utils.findRequiredViewAsType(source, R.id.tv_auto_disarm_time, "field 'mTvDisarmTime'", TextView.class);
    target.mIvWeekend = Utils.findRequiredViewAsType(source, R.id.iv_except_weekend, "field 'mIvWeekend'", ImageView.class);
    target.mIvLateWarn = Utils.findRequiredViewAsType(source, R.id.iv_late_warn, "field 'mIvLateWarn'", ImageView.class);
    target.mLyLateTime = Utils.findRequiredViewAsType(source, R.id.ly_late_time, "field 'mLyLateTime'", LinearLayout.class);
    target.mTvLateTime = Utils.findRequiredViewAsType(source, R.id.tv_late_time, "field 'mTvLateTime'", TextView.class);
    target.mLyDelay1 = Utils.findRequiredViewAsType(source, R.id.ly_delay1, "field 'mLyDelay1'", LinearLayout.class);
    target.mTvDelayText1 = Utils.findRequiredViewAsType(source, R.id.tv_delay1, "field 'mTvDelayText1'", TextView.class);
    target.mTvDelay1 = Utils.findRequiredViewAsType(source, R.id.tv_delay1_time, "field 'mTvDelay1'", TextView.class);
    target.mLyDelay2 = Utils.findRequiredViewAsType(source, R.id.ly_delay2, "field 'mLyDelay2'", LinearLayout.class);
    target.mTvDelayText2 = Utils.findRequiredViewAsType(source, R.id.tv_delay2, "field 'mTvDelayText2'", TextView.class);
    target.mTvDelay2 = Utils.findRequiredViewAsType(source, R.id.tv_delay2_time, "field 'mTvDelay2'", TextView.class);
    target.mLyExitDelay = Utils.findRequiredViewAsType(source, R.id.ly_exit_delay, "field 'mLyExitDelay'", LinearLayout.class);
    target.mTvExitTime = Utils.findRequiredViewAsType(source, R.id.tv_exit_time, "field 'mTvExitTime'", TextView.class);
    target.mLyPDelay = Utils.findRequiredViewAsType(source, R.id.ly_p_delay, "field 'mLyPDelay'", LinearLayout.class);
    target.mTvPDelay = Utils.findRequiredViewAsType(source, R.id.tv_p_delay_time, "field 'mTvPDelay'", TextView.class);
  }

  /**
   * Clears this.target before nulling the fields, so a repeated call hits the
   * IllegalStateException instead of running twice; afterwards the activity's view fields are all
   * null and must not be used.
   */
  @Override
  public void unbind() {
    SubsysSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views.
    target.mTitle = null;
    target.mLyDuration = null;
    target.mTvDuration = null;
    target.mIvAuroArm = null;
    target.mLyArmTime = null;
    target.mTvArmTime = null;
    target.mIvAutoDisarm = null;
    target.mLyAutoDisarm = null;
    target.mTvDisarmTime = null;
    target.mIvWeekend = null;
    target.mIvLateWarn = null;
    target.mLyLateTime = null;
    target.mTvLateTime = null;
    target.mLyDelay1 = null;
    target.mTvDelayText1 = null;
    target.mTvDelay1 = null;
    target.mLyDelay2 = null;
    target.mTvDelayText2 = null;
    target.mTvDelay2 = null;
    target.mLyExitDelay = null;
    target.mTvExitTime = null;
    target.mLyPDelay = null;
    target.mTvPDelay = null;
  }
}
