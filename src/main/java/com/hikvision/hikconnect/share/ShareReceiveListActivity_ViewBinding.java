/*
 * Binds the list and title bar fields of ShareReceiveListActivity from its content view and clears
 * them on unbind(), which succeeds only once per binder.
 */
package com.hikvision.hikconnect.share;

import android.view.View;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class ShareReceiveListActivity_ViewBinding implements Unbinder {
  private ShareReceiveListActivity target;

  public ShareReceiveListActivity_ViewBinding(ShareReceiveListActivity target, View source) {
    this.target = target;

    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.myPullRefreshListView, "field 'pullToRefreshListView'", PullToRefreshListView.class);
    // The title bar id comes from a different R class than the list id. Both must exist under
    // source, or binding throws IllegalStateException.
    target.titleBar = Utils.findRequiredViewAsType(source, com.elvoro.Laview.R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    ShareReceiveListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefreshListView = null;
    target.titleBar = null;
  }
}
