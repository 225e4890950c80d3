/*
 * ButterKnife binding for LoginActivity. The constructor finds each required view in source,
 * checks its type and assigns it to the activity's field. It also wires the close button to the
 * activity's onClick through a debouncing listener. unbind clears every field, detaches that
 * listener and forgets the target, so the activity must not use these views afterwards. Calling
 * unbind twice throws.
 */
package com.hikvision.hikconnect.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.videogo.widget.BottomLineTextView;
import com.videogo.widget.ResizeLinearLayout;

import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept only so that unbind can remove the click listener from the close button.
   */
  private View closeButtonView;

  /**
   * target is final because the anonymous listener below captures it.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mParentView = Utils.findRequiredViewAsType(source, R.id.parentView, "field 'mParentView'", ResizeLinearLayout.class);
    target.mUserNameEt = Utils.findRequiredViewAsType(source, com.elvoro.Laview.R.id.username_et, "field 'mUserNameEt'", EditText.class);
    target.mPasswordEt = Utils.findRequiredViewAsType(source, com.elvoro.Laview.R.id.password_et, "field 'mPasswordEt'", EditText.class);
    target.mLoginButton = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'mLoginButton'", Button.class);
    target.mRegisterTv = Utils.findRequiredViewAsType(source, R.id.registernow_tv, "field 'mRegisterTv'", BottomLineTextView.class);
    target.mForgetPswTv = Utils.findRequiredViewAsType(source, R.id.forgetPsw_tv, "field 'mForgetPswTv'", BottomLineTextView.class);
    target.mRegionTv = Utils.findRequiredViewAsType(source, R.id.region_tv, "field 'mRegionTv'", TextView.class);
    target.mAreaNameTv = Utils.findRequiredViewAsType(source, R.id.area_name_tv, "field 'mAreaNameTv'", TextView.class);
    // The close button is found as a plain View first, so the same view can be cast into the field
    // and also receive the listener.
    view = Utils.findRequiredView(source, R.id.login_close_btn, "field 'mCloseButton' and method 'onClick'");
    target.mCloseButton = Utils.castView(view, R.id.login_close_btn, "field 'mCloseButton'", Button.class);
    closeButtonView = view;
    // Forwards to target.onClick. ButterKnife's debouncing listener ignores further clicks until
    // it re-enables itself on the main thread, so rapid taps do not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mQuickAdd = Utils.findRequiredViewAsType(source, R.id.quick_add, "field 'mQuickAdd'", TextView.class);
    target.mTouristLoginBtn = Utils.findRequiredViewAsType(source, R.id.guest_login_btn, "field 'mTouristLoginBtn'", TextView.class);
    target.mTouristLoginTip = Utils.findRequiredViewAsType(source, R.id.guest_login_tip, "field 'mTouristLoginTip'", BottomLineTextView.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll'", ScrollView.class);
    target.mLoginTypeTv = Utils.findRequiredViewAsType(source, R.id.login_type_tv, "field 'mLoginTypeTv'", BottomLineTextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mParentView = null;
    target.mUserNameEt = null;
    target.mPasswordEt = null;
    target.mLoginButton = null;
    target.mRegisterTv = null;
    target.mForgetPswTv = null;
    target.mRegionTv = null;
    target.mAreaNameTv = null;
    target.mCloseButton = null;
    target.mQuickAdd = null;
    target.mTouristLoginBtn = null;
    target.mTouristLoginTip = null;
    target.scroll = null;
    target.mLoginTypeTv = null;

    // Detaching the listener drops the anonymous class that holds the activity.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
