/*
 * Binds the speed popup's wheel to mLoopView and routes clicks on the close and confirm buttons to
 * the window's onClick through debouncing listeners. unbind() clears the wheel field and detaches
 * both listeners.
 */
package com.hikvision.hikconnect.widget.playback;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.widget.loopview.LoopView;

import butterknife.internal.Utils;

public class PlayBackSpeedWindow_ViewBinding implements Unbinder {
  private PlayBackSpeedWindow target;

  private View viewQualityCloseBtn;

  private View viewQualityConfirmBtn;

  public PlayBackSpeedWindow_ViewBinding(final PlayBackSpeedWindow target, View source) {
    this.target = target;

    View view;
    // Fails when the view is missing or is not a LoopView.
    target.mLoopView = Utils.findRequiredViewAsType(source, R.id.loop_min, "field 'mLoopView'", LoopView.class);
    view = Utils.findRequiredView(source, R.id.quality_close_btn, "method 'onClick'");
    viewQualityCloseBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.quality_confirm_btn, "method 'onClick'");
    viewQualityConfirmBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    PlayBackSpeedWindow target = this.target;
    // Bindings can be cleared once; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoopView = null;

    // Detaching the listeners stops clicks from reaching the window after unbind.
    viewQualityCloseBtn.setOnClickListener(null);
    viewQualityCloseBtn = null;
    viewQualityConfirmBtn.setOnClickListener(null);
    viewQualityConfirmBtn = null;
  }
}
