/*
 * Fills the seven view fields of PtzAbilityLayout, including its IndexProgressBar, from the
 * inflated content, and clears them on unbind. Each lookup is by id with a type check, so a
 * missing view or a view of another type makes construction fail rather than a later call. unbind
 * may run once: it clears the target before the fields, so a second call throws.
 */
package com.hikvision.hikconnect.liveplay.base.component.ptz.widget;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import unnamed.R;

public class PtzAbilityLayout_ViewBinding implements Unbinder {
  private PtzAbilityLayout target;

  public PtzAbilityLayout_ViewBinding(PtzAbilityLayout target, View source) {
    this.target = target;

    target.mPtzFunctionLayout = Utils.findRequiredViewAsType(source, R.id.ptz_function_layout, "field 'mPtzFunctionLayout'", LinearLayout.class);
    target.mTitleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'mTitleNameTv'", TextView.class);
    target.mAddIconBtn = Utils.findRequiredViewAsType(source, R.id.ptz_pop_length_add, "field 'mAddIconBtn'", ImageButton.class);
    target.mAddBtn = Utils.findRequiredViewAsType(source, R.id.ptz_add_btn, "field 'mAddBtn'", ImageButton.class);
    target.mMinusIconBtn = Utils.findRequiredViewAsType(source, R.id.ptz_pop_length_subtract, "field 'mMinusIconBtn'", ImageButton.class);
    target.mMinusBtn = Utils.findRequiredViewAsType(source, R.id.ptz_minus_btn, "field 'mMinusBtn'", ImageButton.class);
    // Looked up as IndexProgressBar, so the layout must declare the view with this id using that
    // class.
    target.mPtzSpeedBar = Utils.findRequiredViewAsType(source, R.id.ptz_speed_bar, "field 'mPtzSpeedBar'", IndexProgressBar.class);
  }

  @Override
  public void unbind() {
    PtzAbilityLayout target = this.target;
    // Rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any PtzAbilityLayout method that uses these views finds null fields.
    target.mPtzFunctionLayout = null;
    target.mTitleNameTv = null;
    target.mAddIconBtn = null;
    target.mAddBtn = null;
    target.mMinusIconBtn = null;
    target.mMinusBtn = null;
    target.mPtzSpeedBar = null;
  }
}
