/*
 * Butter Knife view binding for RegisterSelectUserType: the constructor finds five views under the
 * given root and stores them in the target's fields, and unbind nulls those fields. Each lookup
 * throws, quoting the field, when the id is missing or the view has a different class.
 */
package com.hikvision.hikconnect.pre.register;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.elvoro.iVMS.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class RegisterSelectUserType_ViewBinding implements Unbinder {
  private RegisterSelectUserType target;

  public RegisterSelectUserType_ViewBinding(RegisterSelectUserType target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // mFamilyLayout is bound to the register_by_phone id and mEnterpriseLayout to
    // register_by_email.
    target.mFamilyLayout = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.register_by_phone, "field 'mFamilyLayout'", LinearLayout.class);
    target.mEnterpriseLayout = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.register_by_email, "field 'mEnterpriseLayout'", LinearLayout.class);
    target.mCheckDealBox = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.agree_deal_cb, "field 'mCheckDealBox'", CheckBox.class);
    target.mViewDeal = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.view_deal, "field 'mViewDeal'", TextView.class);
  }

  @Override
  public final void unbind() {
    RegisterSelectUserType target = this.target;
    // unbind may run only once; target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mFamilyLayout = null;
    target.mEnterpriseLayout = null;
    target.mCheckDealBox = null;
    target.mViewDeal = null;
  }
}
