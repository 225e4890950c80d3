/*
 * Binds the input list screen's list view and title bar to their layout views and nulls them on
 * unbind, which may run only once.
 */
package com.hikvision.hikconnect.evbeza;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class EvbezaInputListActivity_ViewBinding implements Unbinder {
  private EvbezaInputListActivity target;

  public EvbezaInputListActivity_ViewBinding(EvbezaInputListActivity target, View source) {
    this.target = target;

    // Throws if the list id is missing from the layout or the view is not a ListView.
    target.mInputLv = Utils.findRequiredViewAsType(source, R.id.evbeza_input_lv, "field 'mInputLv'", ListView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, com.elvoro.Laview.R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    EvbezaInputListActivity target = this.target;
    // A second unbind throws because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputLv = null;
    target.mTitleBar = null;
  }
}
