/*
 * Connects GuestSettingActivity's annotated fields to views in the given source view and forwards
 * clicks on four views to the activity's onClick. Each lookup uses the findRequired helpers, which
 * throw if the id is absent or the view has the wrong type; the description string names the field
 * or method in that message. Clickable views are also kept in this object's own fields so unbind
 * can remove their listeners later. unbind can run only once, because a second call throws.
 */
package com.hikvision.hikconnect.devicemgt.guest;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.elvoro.Laview.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class GuestSettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private GuestSettingActivity target;

  /**
   * Raw references to the four clickable views, kept only so unbind can detach their listeners.
   */
  private View rlTerminalUseMount;

  private View btnBinding;

  private View btnDelete;

  private View rlTerminalSetting;

  public GuestSettingActivity_ViewBinding(final GuestSettingActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.ivTerminalPic = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.iv_terminal_pic, "field 'ivTerminalPic'", ImageView.class);
    target.ivRightMore = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.iv_right_more, "field 'ivRightMore'", ImageView.class);
    target.tvTerminalName = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.tv_terminal_name, "field 'tvTerminalName'", TextView.class);
    target.tvTerminalUseMount = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.tv_terminal_use_mount, "field 'tvTerminalUseMount'", TextView.class);
    // Looked up once as a plain view, cast for the activity's typed field, and kept here as the
    // raw view for unbind.
    view = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.rl_terminal_use_mount, "field 'rlTerminalUseMount' and method 'onClick'");
    target.rlTerminalUseMount = Utils.castView(view, com.hikvision.hikconnect.R.id.rl_terminal_use_mount, "field 'rlTerminalUseMount'", RelativeLayout.class);
    rlTerminalUseMount = view;
    // DebouncingOnClickListener filters rapid repeated taps before passing the view to onClick,
    // which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.btn_binding, "field 'btnBinding' and method 'onClick'");
    target.btnBinding = Utils.castView(view, com.hikvision.hikconnect.R.id.btn_binding, "field 'btnBinding'", Button.class);
    btnBinding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_offLine_hint = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.tv_offLine_hint, "field 'tv_offLine_hint'", TextView.class);
    target.tv_bound_hint = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.tv_bound_hint, "field 'tv_bound_hint'", TextView.class);
    target.view_line = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.view_line, "field 'view_line'");
    // Gets only a listener and no activity field, because the activity declares no field for the
    // delete button; rl_terminal_setting below is handled the same way.
    view = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.btn_delete, "method 'onClick'");
    btnDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.rl_terminal_setting, "method 'onClick'");
    rlTerminalSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GuestSettingActivity target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on views
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all ten view fields on the activity first, then detaches the listeners from the four
    // kept views, so neither object still refers to the views afterwards.
    target.titleBar = null;
    target.ivTerminalPic = null;
    target.ivRightMore = null;
    target.tvTerminalName = null;
    target.tvTerminalUseMount = null;
    target.rlTerminalUseMount = null;
    target.btnBinding = null;
    target.tv_offLine_hint = null;
    target.tv_bound_hint = null;
    target.view_line = null;

    rlTerminalUseMount.setOnClickListener(null);
    rlTerminalUseMount = null;
    btnBinding.setOnClickListener(null);
    btnBinding = null;
    btnDelete.setOnClickListener(null);
    btnDelete = null;
    rlTerminalSetting.setOnClickListener(null);
    rlTerminalSetting = null;
  }
}
