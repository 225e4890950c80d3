/*
 * Wires CardManagementActivity's view fields to views found under a root view, and releases them
 * again. The constructor looks up each id under source and casts it to the field's type, failing
 * if a view is missing or of another type. unbind nulls the same fields and the stored target, so
 * it can run only once.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.elvoro.Laview.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class CardManagementActivity_ViewBinding implements Unbinder {
  private CardManagementActivity target;

  /**
   * Runs when ButterKnife.bind is called in the activity's onCreate, after setContentView, so the
   * lookups find the inflated layout.
   */
  public CardManagementActivity_ViewBinding(CardManagementActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mLyCard = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.ly_card, "field 'mLyCard'", LinearLayout.class);
    target.mRlyAdd = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.rly_add_card, "field 'mRlyAdd'", RelativeLayout.class);
    target.mLvCard = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.lv_card, "field 'mLvCard'", ListView.class);
    target.mBtnLoad = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.btn_load, "field 'mBtnLoad'", ImageButton.class);
    target.mBtnAdd = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.btn_add, "field 'mBtnAdd'", ImageButton.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.tv_tip, "field 'mTvTip'", TextView.class);
  }

  @Override
  public void unbind() {
    CardManagementActivity target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mLyCard = null;
    target.mRlyAdd = null;
    target.mLvCard = null;
    target.mBtnLoad = null;
    target.mBtnAdd = null;
    target.mTvTip = null;
  }
}
