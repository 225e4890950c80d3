/*
 * Butter Knife binding for a LocalMgtFragment view that does two jobs. It writes the login button
 * and the reset-password layout into the fragment's fields. It also routes taps on five
 * visitor-mode and official-user views to the fragment's onClickView. The constructor binds
 * everything, and unbind undoes it, clearing the fragment's fields and each listener.
 */
package com.hikvision.hikconnect.localmgt.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;

import butterknife.internal.Utils;

public class LocalMgtFragment_ViewBinding implements Unbinder {
  private LocalMgtFragment target;

  private View visitorLoginView;

  private View visitorLoginTipsView;

  private View quitVisitorModeView;

  private View becomeOfficialUserView;

  private View becomeOfficialUserHintView;

  public LocalMgtFragment_ViewBinding(final LocalMgtFragment target, View source) {
    this.target = target;

    View view;
    // The views are assigned straight into the fragment's fields, so those fields cannot be
    // private; findRequiredViewAsType also throws when the view is missing or is not a Button or
    // ViewGroup.
    target.mLoginButton = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'mLoginButton'", Button.class);
    target.mResetDevicePasswordLayout = Utils.findRequiredViewAsType(source, R.id.reset_device_password_layout, "field 'mResetDevicePasswordLayout'", ViewGroup.class);
    // Each of the five views is kept in a field only so unbind can later remove its listener; all
    // five call the same onClickView.
    view = Utils.findRequiredView(source, R.id.visitor_login_btn, "method 'onClickView'");
    visitorLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.visitor_login_mode_tips_tv, "method 'onClickView'");
    visitorLoginTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.quit_visitor_mode_btn, "method 'onClickView'");
    quitVisitorModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.become_official_user_btn, "method 'onClickView'");
    becomeOfficialUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.become_official_user_hint, "method 'onClickView'");
    becomeOfficialUserHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local so this.target can be nulled at once, making a repeated
    // unbind fail fast, while the local is still used to clear the fragment's fields.
    LocalMgtFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the injected fields stops the fragment from holding views after its layout is gone.
    target.mLoginButton = null;
    target.mResetDevicePasswordLayout = null;

    visitorLoginView.setOnClickListener(null);
    visitorLoginView = null;
    visitorLoginTipsView.setOnClickListener(null);
    visitorLoginTipsView = null;
    quitVisitorModeView.setOnClickListener(null);
    quitVisitorModeView = null;
    becomeOfficialUserView.setOnClickListener(null);
    becomeOfficialUserView = null;
    becomeOfficialUserHintView.setOnClickListener(null);
    becomeOfficialUserHintView = null;
  }
}
