/*
 * Binds the views in InventControlActivity's layout to the activity's fields and sends clicks on
 * the menu and cancel buttons to its onClick. The constructor looks up every view under source, so
 * it must run before the activity reads those fields. unbind undoes this once: it clears the
 * fields and detaches both click listeners.
 */
package com.hikvision.hikconnect.devicelist;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class InventControlActivity_ViewBinding implements Unbinder {
  private InventControlActivity target;

  private View btnMenuView;

  private View btnCancleView;

  public InventControlActivity_ViewBinding(InventControlActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if btn_menu is not under source. The quoted string only names the
    // field and method in that error message.
    view = Utils.findRequiredView(source, R.id.btn_menu, "field 'mMenuButton' and method 'onClick'");
    target.mMenuButton = Utils.castView(view, R.id.btn_menu, "field 'mMenuButton'", Button.class);
    // The raw view is kept here so unbind can still remove its listener after the activity field
    // has been nulled.
    btnMenuView = view;
    // Both buttons call the same onClick, so the activity has to tell them apart by the view v it
    // receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancle, "field 'mCancleButton' and method 'onClick'");
    target.mCancleButton = Utils.castView(view, R.id.btn_cancle, "field 'mCancleButton'", Button.class);
    btnCancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mGestureLayout = Utils.findRequiredViewAsType(source, R.id.gesture_detector_content, "field 'mGestureLayout'", LinearLayout.class);
    // This id comes from com.elvoro.iVMS.R, not from the imported com.hikvision.hikconnect.R, and
    // it must still resolve in the same layout.
    target.mTitleBar = Utils.findRequiredViewAsType(source, com.elvoro.iVMS.R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  public final void unbind() {
    InventControlActivity target = this.target;
    // A second unbind finds target already null and throws, rather than working on references that
    // are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMenuButton = null;
    target.mCancleButton = null;
    target.mGestureLayout = null;
    target.mTitleBar = null;

    btnMenuView.setOnClickListener(null);
    btnMenuView = null;
    btnCancleView.setOnClickListener(null);
    btnCancleView = null;
  }
}
