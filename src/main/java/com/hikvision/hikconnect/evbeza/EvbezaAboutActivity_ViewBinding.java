/*
 * Connects the about screen's bound fields to views in the inflated layout and releases them
 * again. ButterKnife creates it when bind is called on the activity, and unbind may run only once.
 */
package com.hikvision.hikconnect.evbeza;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class EvbezaAboutActivity_ViewBinding implements Unbinder {
  private EvbezaAboutActivity target;

  public EvbezaAboutActivity_ViewBinding(EvbezaAboutActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is not the expected type,
    // so the layout and these fields must stay in step.
    target.deviceTypeTv = Utils.findRequiredViewAsType(source, R.id.device_type_tv, "field 'deviceTypeTv'", TextView.class);
    target.deviceVersionTv = Utils.findRequiredViewAsType(source, R.id.device_version_tv, "field 'deviceVersionTv'", TextView.class);
    target.systemMoreTv = Utils.findRequiredViewAsType(source, R.id.system_more_tv, "field 'systemMoreTv'", TextView.class);
    target.defendMoreTv = Utils.findRequiredViewAsType(source, R.id.defend_more_tv, "field 'defendMoreTv'", TextView.class);
    target.outputMoreTv = Utils.findRequiredViewAsType(source, R.id.output_more_tv, "field 'outputMoreTv'", TextView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, com.elvoro.Laview.R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    EvbezaAboutActivity target = this.target;
    // Clearing target before nulling the fields makes a second unbind fail fast instead of
    // silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceTypeTv = null;
    target.deviceVersionTv = null;
    target.systemMoreTv = null;
    target.defendMoreTv = null;
    target.outputMoreTv = null;
    target.mTitleBar = null;
  }
}
