/*
 * Binds LiveItemListActivity's views from a source view: the title bar plus two text views whose
 * clicks both go to the same onViewClicked handler, which tells them apart by the View passed in.
 * The constructor must run before the activity touches these fields. unbind reverses every
 * assignment, so the binding no longer holds the activity or its listeners.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.item.live;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.elvoro.iVMS.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class LiveItemListActivity_ViewBinding implements Unbinder {
  private LiveItemListActivity target;

  /**
   * Kept only so unbind can detach the click listener; the matching field on the activity is
   * cleared separately.
   */
  private View resetTvView;

  private View certainTvView;

  public LiveItemListActivity_ViewBinding(final LiveItemListActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.reset_tv, "field 'mResetTv' and method 'onViewClicked'");
    target.mResetTv = Utils.castView(view, com.hikvision.hikconnect.R.id.reset_tv, "field 'mResetTv'", TextView.class);
    resetTvView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.certain_tv, "field 'mCertainTv' and method 'onViewClicked'");
    target.mCertainTv = Utils.castView(view, com.hikvision.hikconnect.R.id.certain_tv, "field 'mCertainTv'", TextView.class);
    certainTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public final void unbind() {
    LiveItemListActivity target = this.target;
    // A second unbind call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mResetTv = null;
    target.mCertainTv = null;

    resetTvView.setOnClickListener(null);
    resetTvView = null;
    certainTvView.setOnClickListener(null);
    certainTvView = null;
  }
}
