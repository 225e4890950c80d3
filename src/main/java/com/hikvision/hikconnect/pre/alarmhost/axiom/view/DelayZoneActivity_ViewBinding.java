/*
 * Binds DelayZoneActivity's annotated view fields to views found under the given root view. Each
 * lookup fails with an exception naming the field if the view is missing or has another type, and
 * unbind clears the fields again.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.elvoro.Laview.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class DelayZoneActivity_ViewBinding implements Unbinder {
  private DelayZoneActivity target;

  public DelayZoneActivity_ViewBinding(DelayZoneActivity target, View source) {
    this.target = target;

    // Unlike the other lookups, title_bar is resolved through a different R class from the one
    // used for the other ids.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mLyDelay1 = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.ly_delay1, "field 'mLyDelay1'", LinearLayout.class);
    target.mTvDelay1 = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.tv_delay1, "field 'mTvDelay1'", TextView.class);
    target.mTvTime1 = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.tv_time1, "field 'mTvTime1'", TextView.class);
    target.mIvCheck1 = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.iv_check1, "field 'mIvCheck1'", ImageView.class);
    target.mLyDelay2 = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.ly_delay2, "field 'mLyDelay2'", LinearLayout.class);
    target.mTvDelay2 = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.tv_delay2, "field 'mTvDelay2'", TextView.class);
    target.mTvTime2 = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.tv_time2, "field 'mTvTime2'", TextView.class);
    target.mIvCheck2 = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.iv_check2, "field 'mIvCheck2'", ImageView.class);
  }

  @Override
  public void unbind() {
    DelayZoneActivity target = this.target;
    // unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the binding no longer holds the activity once unbind
    // returns.
    this.target = null;

    target.mTitleBar = null;
    target.mLyDelay1 = null;
    target.mTvDelay1 = null;
    target.mTvTime1 = null;
    target.mIvCheck1 = null;
    target.mLyDelay2 = null;
    target.mTvDelay2 = null;
    target.mTvTime2 = null;
    target.mIvCheck2 = null;
  }
}
