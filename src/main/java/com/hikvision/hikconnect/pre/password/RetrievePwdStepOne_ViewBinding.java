/*
 * Butter Knife view binding for RetrievePwdStepOne: the constructor finds four views under the
 * given root and stores them in the target's fields, and unbind clears them again. Each lookup
 * fails with an exception naming the field if the view is absent or of another type.
 */
package com.hikvision.hikconnect.pre.password;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class RetrievePwdStepOne_ViewBinding implements Unbinder {
  private RetrievePwdStepOne target;

  public RetrievePwdStepOne_ViewBinding(RetrievePwdStepOne target, View source) {
    this.target = target;

    target.mAccoutEt = Utils.findRequiredViewAsType(source, R.id.user_name_et, "field 'mAccoutEt'", EditText.class);
    target.mGetSmsVerifyCodeBtn = Utils.findRequiredViewAsType(source, R.id.complete_btn, "field 'mGetSmsVerifyCodeBtn'", Button.class);
    target.regonText = Utils.findRequiredViewAsType(source, R.id.regon_text, "field 'regonText'", EditText.class);
    // The title bar id comes from a different R class than the other ids.
    target.mTitleBar = Utils.findRequiredViewAsType(source, com.elvoro.iVMS.R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  public final void unbind() {
    RetrievePwdStepOne target = this.target;
    // Unbinding is allowed only once, since target is nulled on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAccoutEt = null;
    target.mGetSmsVerifyCodeBtn = null;
    target.regonText = null;
    target.mTitleBar = null;
  }
}
