/*
 * Fills the four view fields of PtzAbilityLandscapeLayout from its inflated content and clears
 * them on unbind. Each lookup is by id and checked against the expected type, so a layout that
 * lacks one of these views, or holds the wrong type, fails here at construction rather than later.
 */
package com.hikvision.hikconnect.liveplay.base.component.ptz.widget;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import unnamed.R;

public class PtzAbilityLandscapeLayout_ViewBinding implements Unbinder {
  private PtzAbilityLandscapeLayout target;

  public PtzAbilityLandscapeLayout_ViewBinding(PtzAbilityLandscapeLayout target, View source) {
    this.target = target;

    target.mTitleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'mTitleNameTv'", TextView.class);
    target.mAddBtn = Utils.findRequiredViewAsType(source, R.id.horizontal_plus_iv, "field 'mAddBtn'", ImageButton.class);
    target.mMinusBtn = Utils.findRequiredViewAsType(source, R.id.horizontal_minus_iv, "field 'mMinusBtn'", ImageButton.class);
    target.mPtzIcon = Utils.findRequiredViewAsType(source, R.id.ptz_icon, "field 'mPtzIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    PtzAbilityLandscapeLayout target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the layout's references to its child views. After this, the layout's setters find null
    // fields.
    target.mTitleNameTv = null;
    target.mAddBtn = null;
    target.mMinusBtn = null;
    target.mPtzIcon = null;
  }
}
