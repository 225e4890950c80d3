/*
 * Binds the quality popup's views to the window's fields by id and routes clicks on the clear,
 * custom and close views to its onClick. Each click goes through a DebouncingOnClickListener. The
 * three clickable views are kept so that unbind() can detach their listeners and clear the
 * window's fields.
 */
package com.hikvision.hikconnect.widget.playback;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.elvoro.iVMS.ui.component.AlwaysMarqueeTextView;

import butterknife.internal.Utils;

public class PlayBackQualityHcWindow_ViewBinding implements Unbinder {
  private PlayBackQualityHcWindow target;

  private View viewQualityClear;

  private View viewQualityCustom;

  private View viewQualityCloseBtn;

  public PlayBackQualityHcWindow_ViewBinding(final PlayBackQualityHcWindow target, View source) {
    this.target = target;

    View view;
    // Fails when the layout lacks the id; the description string names the field and method for
    // the error message.
    view = Utils.findRequiredView(source, R.id.quality_clear, "field 'mQualityClear' and method 'onClick'");
    target.mQualityClear = Utils.castView(view, R.id.quality_clear, "field 'mQualityClear'", AlwaysMarqueeTextView.class);
    viewQualityClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.quality_custom, "field 'mQualityCustom' and method 'onClick'");
    target.mQualityCustom = Utils.castView(view, R.id.quality_custom, "field 'mQualityCustom'", AlwaysMarqueeTextView.class);
    viewQualityCustom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // These three are plain views with no click handler, so they are only looked up and assigned.
    target.mQualityLayout = Utils.findRequiredView(source, R.id.quality_layout, "field 'mQualityLayout'");
    target.mQualityCustomLayout = Utils.findRequiredView(source, R.id.quality_custom_layout, "field 'mQualityCustomLayout'");
    target.mQualityCustomTv = Utils.findRequiredView(source, R.id.quality_custom_tv, "field 'mQualityCustomTv'");
    // The close button has no field on the window; it is held here only so unbind() can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.quality_close_btn, "method 'onClick'");
    viewQualityCloseBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    PlayBackQualityHcWindow target = this.target;
    // A second unbind() throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQualityClear = null;
    target.mQualityCustom = null;
    target.mQualityLayout = null;
    target.mQualityCustomLayout = null;
    target.mQualityCustomTv = null;

    // Listeners are removed before the references are dropped, so later clicks no longer reach the
    // released window.
    viewQualityClear.setOnClickListener(null);
    viewQualityClear = null;
    viewQualityCustom.setOnClickListener(null);
    viewQualityCustom = null;
    viewQualityCloseBtn.setOnClickListener(null);
    viewQualityCloseBtn = null;
  }
}
