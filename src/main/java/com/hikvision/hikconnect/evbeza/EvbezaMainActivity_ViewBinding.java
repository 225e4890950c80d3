/*
 * Binds the activity's views by id onto its fields and routes taps on the refresh text to
 * onViewClicked; unbind clears them all again. Each lookup is a required one, so a layout missing
 * one of these ids fails at bind time instead of later. The ids come from two R classes: the
 * imported one for the title bar and loading views, the fully qualified one for the list and
 * reason text.
 */
package com.hikvision.hikconnect.evbeza;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.elvoro.Laview.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class EvbezaMainActivity_ViewBinding implements Unbinder {
  private EvbezaMainActivity target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View refreshLoadingView;

  public EvbezaMainActivity_ViewBinding(final EvbezaMainActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mEvbezaMainLv = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.evbeza_main_lv, "field 'mEvbezaMainLv'", ListView.class);
    target.mFailReasonTv = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.fail_reason_tv, "field 'mFailReasonTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.refresh_loading_tv, "field 'mRefreshLoadingTv' and method 'onViewClicked'");
    target.mRefreshLoadingTv = Utils.castView(view, R.id.refresh_loading_tv, "field 'mRefreshLoadingTv'", TextView.class);
    refreshLoadingView = view;
    // DebouncingOnClickListener filters rapid repeated taps before passing the click to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mLoadingFailLayout = Utils.findRequiredViewAsType(source, R.id.loading_fail_layout, "field 'mLoadingFailLayout'", LinearLayout.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    EvbezaMainActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mEvbezaMainLv = null;
    target.mFailReasonTv = null;
    target.mRefreshLoadingTv = null;
    target.mLoadingFailLayout = null;
    target.mLoadingLayout = null;

    refreshLoadingView.setOnClickListener(null);
    refreshLoadingView = null;
  }
}
