/*
 * Butter Knife view binding for AreaSelectActivity: the constructor looks up seven views under the
 * given root and assigns them to the activity's fields, and unbind sets them back to null. A
 * missing view, or one of the wrong class, makes the lookup throw with the quoted field name in
 * the message.
 */
package com.hikvision.hikconnect.pre.register;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.accountmgt.SideBar;
import com.elvoro.iVMS.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class AreaSelectActivity_ViewBinding implements Unbinder {
  private AreaSelectActivity target;

  public AreaSelectActivity_ViewBinding(AreaSelectActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.areaList = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.area_list, "field 'areaList'", ListView.class);
    // emptyView and unModifiableArea are bound as plain View without a cast, so any view class is
    // accepted for these two ids.
    target.emptyView = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.areaEmptyView, "field 'emptyView'");
    target.unModifiableArea = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.unModifiableArea, "field 'unModifiableArea'");
    target.areaRetry = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.areaRetry, "field 'areaRetry'", TextView.class);
    // The side bar and the index text are bound next to the area list.
    target.sideBar = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.areaSelectSideBar, "field 'sideBar'", SideBar.class);
    target.indexText = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.indexText, "field 'indexText'", TextView.class);
  }

  @Override
  public final void unbind() {
    AreaSelectActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.areaList = null;
    target.emptyView = null;
    target.unModifiableArea = null;
    target.areaRetry = null;
    target.sideBar = null;
    target.indexText = null;
  }
}
