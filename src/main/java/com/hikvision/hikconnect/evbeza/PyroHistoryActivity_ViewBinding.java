/*
 * Connects the history screen's fields and one click handler to its layout. The constructor looks
 * up the title bar, the pull-to-refresh list, and the loading, failure, main and empty-state
 * containers. It also routes taps on the refresh text to the activity's onClick. unbind reverses
 * this by nulling every field and detaching the listener, and it may run only once.
 */
package com.hikvision.hikconnect.evbeza;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.videogo.widget.pulltorefresh.PullToRefreshPinnedSectionListView;
import com.elvoro.Laview.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class PyroHistoryActivity_ViewBinding implements Unbinder {
  private PyroHistoryActivity target;

  private View sourceView;

  public PyroHistoryActivity_ViewBinding(final PyroHistoryActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mHistoryLv = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.history_lv, "field 'mHistoryLv'", PullToRefreshPinnedSectionListView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LinearLayout.class);
    // The view is fetched untyped first because it serves both as a typed field and as the click
    // source kept for unbind.
    View view = Utils.findRequiredView(source, R.id.refresh_loading_tv, "field 'mRefreshLoadingTv' and method 'onClick'");
    target.mRefreshLoadingTv = Utils.castView(view, R.id.refresh_loading_tv, "field 'mRefreshLoadingTv'", TextView.class);
    // Kept so that unbind can remove the listener later.
    sourceView = view;
    // The debouncing listener drops taps that arrive before the previous one has been handled, so
    // a burst of quick taps triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick();
      }
    });
    target.mLoadingFailLayout = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.loading_fail, "field 'mLoadingFailLayout'", LinearLayout.class);
    target.mMainLoadLayout = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.main_load_layout, "field 'mMainLoadLayout'", RelativeLayout.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.main_layout, "field 'mMainLayout'", LinearLayout.class);
    target.mNoHistoryLayout = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.no_history_layout, "field 'mNoHistoryLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PyroHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mHistoryLv = null;
    target.mLoadingLayout = null;
    target.mRefreshLoadingTv = null;
    target.mLoadingFailLayout = null;
    target.mMainLoadLayout = null;
    target.mMainLayout = null;
    target.mNoHistoryLayout = null;

    // Detaching the listener stops the anonymous handler, which holds the activity, from outliving
    // the binding.
    sourceView.setOnClickListener(null);
    sourceView = null;
  }
}
