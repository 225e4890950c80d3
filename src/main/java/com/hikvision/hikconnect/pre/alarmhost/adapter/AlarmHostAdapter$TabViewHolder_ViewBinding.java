/*
 * Binds the tab strip holder. The add button and the two tab labels are looked up, typed and given
 * debounced listeners that all call the holder's single onClickView. The two tab indicators are
 * bound as plain views with no click handling. Three clickable views are remembered so unbind can
 * detach them; unbind clears five holder fields and throws if called a second time.
 */
package com.hikvision.hikconnect.pre.alarmhost.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;

import butterknife.internal.Utils;

public class AlarmHostAdapter$TabViewHolder_ViewBinding implements Unbinder {
  private AlarmHostAdapter.TabViewHolder target;

  private View addDefendView;

  private View defendListTabView;

  private View wirelessDeviceListTabView;

  public AlarmHostAdapter$TabViewHolder_ViewBinding(final AlarmHostAdapter.TabViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.add_defend_iv, "field 'mAddDefendIv' and method 'onClickView'");
    target.mAddDefendIv = Utils.castView(view, R.id.add_defend_iv, "field 'mAddDefendIv'", ImageView.class);
    addDefendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    // The tab label is a TextView. The holder toggles its activated state to mark the selected tab
    // and checks that state when it is clicked.
    view = Utils.findRequiredView(source, R.id.defend_list_tab, "field 'mDefendTabTv' and method 'onClickView'");
    target.mDefendTabTv = Utils.castView(view, R.id.defend_list_tab, "field 'mDefendTabTv'", TextView.class);
    defendListTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    // Indicators take no clicks; the holder only sets their visibility and activated state.
    target.mDefendTabIndicator = Utils.findRequiredView(source, R.id.defend_list_tab_indicator, "field 'mDefendTabIndicator'");
    view = Utils.findRequiredView(source, R.id.wireless_device_list_tab, "field 'mWirelessTabTv' and method 'onClickView'");
    target.mWirelessTabTv = Utils.castView(view, R.id.wireless_device_list_tab, "field 'mWirelessTabTv'", TextView.class);
    wirelessDeviceListTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    // The wireless indicator is bound last; like the other indicator, it needs no listener and so
    // has no entry among the remembered views.
    target.mWirelessTabIndicator = Utils.findRequiredView(source, R.id.wireless_device_list_tab_indicator, "field 'mWirelessTabIndicator'");
  }

  @Override
  public void unbind() {
    AlarmHostAdapter.TabViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddDefendIv = null;
    target.mDefendTabTv = null;
    target.mDefendTabIndicator = null;
    target.mWirelessTabTv = null;
    target.mWirelessTabIndicator = null;

    // The holder fields are already null at this point; these lines drop the last links from the
    // views back to the holder.
    addDefendView.setOnClickListener(null);
    addDefendView = null;
    defendListTabView.setOnClickListener(null);
    defendListTabView = null;
    wirelessDeviceListTabView.setOnClickListener(null);
    wirelessDeviceListTabView = null;
  }
}
