/*
 * Connects TerminalBingingDetailActivity's annotated fields to views found in the given source
 * view and sends clicks on four views to the activity's onClick. The findRequired helpers throw
 * when an id is absent or the view has another type, and the description string names the field or
 * method for that message. Each clickable view is also kept in a field here, so unbind can remove
 * its listener after clearing the activity's fields. The listeners are debounced and filter rapid
 * repeated taps. A second unbind throws, because the first one clears target.
 */
package com.hikvision.hikconnect.devicemgt.guest;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.elvoro.Laview.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class TerminalBingingDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the views; null after unbind, which marks the bindings as cleared.
   */
  private TerminalBingingDetailActivity target;

  /**
   * Raw references to the four clickable views, kept only so unbind can detach their listeners.
   */
  private View btnBindingTerminal;

  private View ivBindingHelp;

  private View refreshLoadingTv;

  private View tvBindingHelp;

  public TerminalBingingDetailActivity_ViewBinding(final TerminalBingingDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.lvTerminal = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.lv_terminal, "field 'lvTerminal'", ListView.class);
    target.tvAddTerminalHelp = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.tv_add_terminal_help, "field 'tvAddTerminalHelp'", TextView.class);
    // The bind button is looked up as a plain view, cast to Button for the activity field, and
    // kept here as the raw view for unbind.
    view = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.btn_binding_terminal, "field 'btnBindingTerminal' and method 'onClick'");
    target.btnBindingTerminal = Utils.castView(view, com.hikvision.hikconnect.R.id.btn_binding_terminal, "field 'btnBindingTerminal'", Button.class);
    btnBindingTerminal = view;
    // Each listener forwards the tapped view to the activity's single onClick, which tells the
    // four sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.iv_binding_help, "field 'ivBindingHelp' and method 'onClick'");
    target.ivBindingHelp = Utils.castView(view, com.hikvision.hikconnect.R.id.iv_binding_help, "field 'ivBindingHelp'", ImageView.class);
    ivBindingHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LinearLayout.class);
    target.loadingFail = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.loading_fail, "field 'loadingFail'", LinearLayout.class);
    // Refresh text on the failure panel; its click makes the activity restart the load.
    view = Utils.findRequiredView(source, R.id.refresh_loading_tv, "field 'refreshLoadingTv' and method 'onClick'");
    target.refreshLoadingTv = Utils.castView(view, R.id.refresh_loading_tv, "field 'refreshLoadingTv'", TextView.class);
    refreshLoadingTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llContent = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.slContent = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.sl_content, "field 'slContent'", ScrollView.class);
    // Both help views, this text and the image above, reach the same onClick branch, which opens
    // the guide page.
    view = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.tv_binding_help, "field 'tvBindingHelp' and method 'onClick'");
    target.tvBindingHelp = Utils.castView(view, com.hikvision.hikconnect.R.id.tv_binding_help, "field 'tvBindingHelp'", TextView.class);
    tvBindingHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Clears all eleven view fields on the activity, then detaches and drops the four kept click
    // views; the order matters only in that target is read into a local before this.target is
    // cleared.
    TerminalBingingDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.lvTerminal = null;
    target.tvAddTerminalHelp = null;
    target.btnBindingTerminal = null;
    target.ivBindingHelp = null;
    target.loadingLayout = null;
    target.loadingFail = null;
    target.refreshLoadingTv = null;
    target.llContent = null;
    target.slContent = null;
    target.tvBindingHelp = null;

    btnBindingTerminal.setOnClickListener(null);
    btnBindingTerminal = null;
    ivBindingHelp.setOnClickListener(null);
    ivBindingHelp = null;
    refreshLoadingTv.setOnClickListener(null);
    refreshLoadingTv = null;
    tvBindingHelp.setOnClickListener(null);
    tvBindingHelp = null;
  }
}
