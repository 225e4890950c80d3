/*
 * ButterKnife binding for LoadingActivity, run by ButterKnife.bind in onCreate. The constructor
 * finds each required view by id, checks its type and stores it in the matching field, so a
 * missing or mistyped view fails at bind time. unbind clears those fields and the stored target. A
 * second call to unbind throws IllegalStateException because target is already null.
 */
package com.hikvision.hikconnect.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import butterknife.internal.Utils;

public class LoadingActivity_ViewBinding implements Unbinder {
  private LoadingActivity target;

  public LoadingActivity_ViewBinding(LoadingActivity target, View source) {
    this.target = target;

    target.loadingVersion = Utils.findRequiredViewAsType(source, R.id.loading_version, "field 'loadingVersion'", TextView.class);
    target.securityCertificate = Utils.findRequiredViewAsType(source, R.id.security_certificate_tv, "field 'securityCertificate'", TextView.class);
    target.hcLoading1 = Utils.findRequiredViewAsType(source, R.id.hc_loading_1, "field 'hcLoading1'", ImageView.class);
    target.hcLoading2 = Utils.findRequiredViewAsType(source, R.id.hc_loading_2, "field 'hcLoading2'", ImageView.class);
    target.hcLoading3 = Utils.findRequiredViewAsType(source, R.id.hc_loading_3, "field 'hcLoading3'", ImageView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, com.elvoro.Laview.R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LoadingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingVersion = null;
    target.securityCertificate = null;
    target.hcLoading1 = null;
    target.hcLoading2 = null;
    target.hcLoading3 = null;
    target.rootLayout = null;
  }
}
