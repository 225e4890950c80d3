/*
 * Copies the views of a PTZ fragment's layout into that fragment's fields and sends clicks from
 * twelve of them to the fragment's single onClick method; unbind undoes both steps. The
 * constructor looks up each view in the source view by resource id, casting it when the field has
 * a specific type. For every view that gets a listener, it keeps its own reference so that unbind
 * can detach the listener later. The fragment's fields stay filled from construction until unbind.
 * Only one unbind call can succeed, because a second call throws.
 */
package com.hikvision.hikconnect.liveview.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.liveplay.base.component.ptz.widget.PtzAbilityLayout;
import com.hikvision.hikconnect.liveplay.base.component.ptz.widget.PtzControlCircle;
import com.elvoro.iVMS.ui.component.wheel.NumberPicker;
import com.videogo.widget.CheckTextButton;

import butterknife.internal.Utils;

public class LivePlayPtzFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, and that null is what marks the bindings as
   * cleared.
   */
  private LivePlayPtzFragment target;

  /**
   * This and the following View fields hold the clickable views only so that unbind can remove
   * their listeners; for the close and preset views, which have no fragment field, they are the
   * only reference kept.
   */
  private View ptzControlTabView;

  private View quicklyLocateTabView;

  private View moreTabView;

  private View ptzFocalLengthView;

  private View ptzFocusView;

  private View ptzApertureView;

  private View ptzSpeedView;

  private View ptzAutoView;

  private View closeBtnView;

  private View presetSetView;

  private View presetDelView;

  private View presetGetView;

  /**
   * Every lookup is "required": if the source view lacks any of these ids, binding fails with an
   * exception whose message uses the quoted field or method description, so the layout must
   * contain all of them.
   */
  public LivePlayPtzFragment_ViewBinding(final LivePlayPtzFragment target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view; it is copied into a field before being
    // reassigned.
    View view;
    target.mPtzPromptLy = Utils.findRequiredView(source, R.id.ptz_prompt_ly, "field 'mPtzPromptLy'");
    view = Utils.findRequiredView(source, R.id.ptz_control_tab, "field 'mPtzControlTab' and method 'onClick'");
    // castView throws with the field description when the view found is not a CheckTextButton,
    // instead of letting a bare cast fail later.
    target.mPtzControlTab = Utils.castView(view, R.id.ptz_control_tab, "field 'mPtzControlTab'", CheckTextButton.class);
    ptzControlTabView = view;
    // The debouncing listener drops a click that arrives before the previous debounced click's
    // re-enable post has run, so a quick double tap across any of these views reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        // Every listener forwards to the same target.onClick, so the fragment tells the sources
        // apart by the view passed in.
        target.onClick(v);
      }
    });
    target.mQuicklyLocateLy = Utils.findRequiredView(source, R.id.quickly_locate_ly, "field 'mQuicklyLocateLy'");
    view = Utils.findRequiredView(source, R.id.quickly_locate_tab, "field 'mQuicklyLocateTab' and method 'onClick'");
    target.mQuicklyLocateTab = Utils.castView(view, R.id.quickly_locate_tab, "field 'mQuicklyLocateTab'", CheckTextButton.class);
    quicklyLocateTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views that get no listener are stored straight into the fragment's fields: findRequiredView
    // for plain View fields and findRequiredViewAsType where the field needs a subclass.
    target.mQualityLocateLayout = Utils.findRequiredView(source, R.id.quickly_locate_layout, "field 'mQualityLocateLayout'");
    target.mPtzControlImage = Utils.findRequiredViewAsType(source, R.id.ptz_control_image, "field 'mPtzControlImage'", ImageView.class);
    target.mQualityLocateImage = Utils.findRequiredViewAsType(source, R.id.quickly_locate_image, "field 'mQualityLocateImage'", ImageView.class);
    target.moreImage = Utils.findRequiredViewAsType(source, R.id.more_image, "field 'moreImage'", ImageView.class);
    target.mMoreLy = Utils.findRequiredView(source, R.id.more_ly, "field 'mMoreLy'");
    view = Utils.findRequiredView(source, R.id.more_tab, "field 'mMoreTab' and method 'onClick'");
    target.mMoreTab = Utils.castView(view, R.id.more_tab, "field 'mMoreTab'", CheckTextButton.class);
    moreTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPtzTabLy = Utils.findRequiredView(source, R.id.ptz_tab, "field 'mPtzTabLy'");
    target.mPtzControlLy = Utils.findRequiredViewAsType(source, R.id.ptz_control_ly, "field 'mPtzControlLy'", RelativeLayout.class);
    // The hundred, ten and one wheels are bound one by one, each to its own field.
    target.mHundredWheelView = Utils.findRequiredViewAsType(source, R.id.hundred_picker_view, "field 'mHundredWheelView'", NumberPicker.class);
    target.mTenWheelView = Utils.findRequiredViewAsType(source, R.id.ten_picker_view, "field 'mTenWheelView'", NumberPicker.class);
    target.mOneWheelView = Utils.findRequiredViewAsType(source, R.id.one_picker_view, "field 'mOneWheelView'", NumberPicker.class);
    target.mPtzAbilityLayout = Utils.findRequiredViewAsType(source, R.id.ptz_ability_layout, "field 'mPtzAbilityLayout'", PtzAbilityLayout.class);
    target.mPtzMoreFunctionLayout = Utils.findRequiredViewAsType(source, R.id.ptz_more_function_layout, "field 'mPtzMoreFunctionLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ptz_focal_length, "field 'mPtzFocalIv' and method 'onClick'");
    target.mPtzFocalIv = Utils.castView(view, R.id.ptz_focal_length, "field 'mPtzFocalIv'", ImageView.class);
    ptzFocalLengthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ptz_focus, "field 'mPtzFocusIv' and method 'onClick'");
    target.mPtzFocusIv = Utils.castView(view, R.id.ptz_focus, "field 'mPtzFocusIv'", ImageView.class);
    ptzFocusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ptz_aperture, "field 'mPtzApertureIv' and method 'onClick'");
    target.mPtzApertureIv = Utils.castView(view, R.id.ptz_aperture, "field 'mPtzApertureIv'", ImageView.class);
    ptzApertureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ptz_speed, "field 'mPtzSpeedIv' and method 'onClick'");
    target.mPtzSpeedIv = Utils.castView(view, R.id.ptz_speed, "field 'mPtzSpeedIv'", ImageView.class);
    ptzSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ptz_auto, "field 'mPtzAuto' and method 'onClick'");
    target.mPtzAuto = Utils.castView(view, R.id.ptz_auto, "field 'mPtzAuto'", ImageView.class);
    ptzAutoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPtzControlCircle = Utils.findRequiredViewAsType(source, R.id.ptz_control_circle, "field 'mPtzControlCircle'", PtzControlCircle.class);
    // Unlike the other ids, this one comes from a different generated R class, but the lookup
    // still searches the same source view; only the click method is bound, so no fragment field
    // receives it.
    view = Utils.findRequiredView(source, com.elvoro.Laview.R.id.close_btn, "method 'onClick'");
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    // The preset set, delete and get views are also method-only bindings; their listeners are the
    // only link from them to the fragment.
    view = Utils.findRequiredView(source, R.id.ptz_pop_preset_set, "method 'onClick'");
    presetSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ptz_pop_preset_del, "method 'onClick'");
    presetDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ptz_pop_preset_get, "method 'onClick'");
    presetGetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public final void unbind() {
    // Copying target into a local first lets the field be nulled before the fragment's fields are
    // cleared.
    LivePlayPtzFragment target = this.target;
    // A second unbind stops here, before it reaches the view fields that the first call already
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the fragment's references to the bound views, so it does not
    // keep the old view hierarchy alive.
    target.mPtzPromptLy = null;
    target.mPtzControlTab = null;
    target.mQuicklyLocateLy = null;
    target.mQuicklyLocateTab = null;
    target.mQualityLocateLayout = null;
    target.mPtzControlImage = null;
    target.mQualityLocateImage = null;
    target.moreImage = null;
    target.mMoreLy = null;
    target.mMoreTab = null;
    target.mPtzTabLy = null;
    target.mPtzControlLy = null;
    target.mHundredWheelView = null;
    target.mTenWheelView = null;
    target.mOneWheelView = null;
    target.mPtzAbilityLayout = null;
    target.mPtzMoreFunctionLayout = null;
    target.mPtzFocalIv = null;
    target.mPtzFocusIv = null;
    target.mPtzApertureIv = null;
    target.mPtzSpeedIv = null;
    target.mPtzAuto = null;
    target.mPtzControlCircle = null;

    // Each listener is removed before its reference is dropped; otherwise the view would still
    // hold the anonymous listener, and through it the fragment.
    ptzControlTabView.setOnClickListener(null);
    ptzControlTabView = null;
    quicklyLocateTabView.setOnClickListener(null);
    quicklyLocateTabView = null;
    moreTabView.setOnClickListener(null);
    moreTabView = null;
    ptzFocalLengthView.setOnClickListener(null);
    ptzFocalLengthView = null;
    ptzFocusView.setOnClickListener(null);
    ptzFocusView = null;
    ptzApertureView.setOnClickListener(null);
    ptzApertureView = null;
    ptzSpeedView.setOnClickListener(null);
    ptzSpeedView = null;
    ptzAutoView.setOnClickListener(null);
    ptzAutoView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    presetSetView.setOnClickListener(null);
    presetSetView = null;
    presetDelView.setOnClickListener(null);
    presetDelView = null;
    presetGetView.setOnClickListener(null);
    presetGetView = null;
  }
}
