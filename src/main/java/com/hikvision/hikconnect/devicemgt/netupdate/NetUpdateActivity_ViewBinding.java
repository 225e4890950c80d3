/*
 * Binds views from an update screen's layout onto the fields of a NetUpdateActivity, wires one
 * debounced click handler, and later releases them. The constructor finds each required view in
 * the source view, casts it to the field's type and stores it on the target. It also keeps the
 * clickable button in updateView. unbind is meant to follow the constructor once: it nulls the
 * target's fields and detaches the listener, and a second call throws IllegalStateException.
 */
package com.hikvision.hikconnect.devicemgt.netupdate;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class NetUpdateActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private NetUpdateActivity target;

  /**
   * Kept only so that unbind can remove the click listener from this same view.
   */
  private View updateView;

  /**
   * Each lookup throws if its id is absent from source or the view has the wrong type, so binding
   * stops at the first such view.
   */
  public NetUpdateActivity_ViewBinding(final NetUpdateActivity target, View source) {
    this.target = target;

    target.mUpdateWarningTv = Utils.findRequiredViewAsType(source, R.id.update_warning_tv, "field 'mUpdateWarningTv'", TextView.class);
    target.mDeviceNameTv = Utils.findRequiredViewAsType(source, R.id.device_name_tv, "field 'mDeviceNameTv'", TextView.class);
    target.mCurrentVersionTv = Utils.findRequiredViewAsType(source, R.id.current_version_tv, "field 'mCurrentVersionTv'", TextView.class);
    target.mNewVersionTv = Utils.findRequiredViewAsType(source, R.id.new_version_tv, "field 'mNewVersionTv'", TextView.class);
    target.mUpdateDescTv = Utils.findRequiredViewAsType(source, R.id.update_desc_tv, "field 'mUpdateDescTv'", TextView.class);
    target.mUpdateFailDescTv = Utils.findRequiredViewAsType(source, R.id.update_fail_desc_tv, "field 'mUpdateFailDescTv'", TextView.class);
    // The button and the title bar use ids from com.elvoro.Laview.R, not the app's R; a view missing
    // from the layout fails here at bind time with the quoted field name.
    View view2 = Utils.findRequiredView(source, com.elvoro.Laview.R.id.update_tv, "field 'mUpdateBtn' and method 'onViewClicked'");
    target.mUpdateBtn = Utils.castView(view2, com.elvoro.Laview.R.id.update_tv, "field 'mUpdateBtn'", Button.class);
    updateView = view2;
    // The debouncing listener ignores further clicks until the current one has been handled, so
    // rapid taps reach onViewClicked once.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mUpdatePrepareLayout = Utils.findRequiredViewAsType(source, R.id.update_prepare_layout, "field 'mUpdatePrepareLayout'", LinearLayout.class);
    target.mUdpatePb = Utils.findRequiredViewAsType(source, R.id.udpate_pb, "field 'mUdpatePb'", ProgressBar.class);
    target.mUpdateStatusTv = Utils.findRequiredViewAsType(source, R.id.update_status_tv, "field 'mUpdateStatusTv'", TextView.class);
    target.mUpdateingLayout = Utils.findRequiredViewAsType(source, R.id.updateing_layout, "field 'mUpdateingLayout'", LinearLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, com.elvoro.Laview.R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mRebotingTv = Utils.findRequiredViewAsType(source, R.id.reboting_tv, "field 'mRebotingTv'", TextView.class);
  }

  @Override
  public void unbind() {
    NetUpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means any later unbind call hits the guard above instead of
    // nulling fields again.
    this.target = null;

    target.mUpdateWarningTv = null;
    target.mDeviceNameTv = null;
    target.mCurrentVersionTv = null;
    target.mNewVersionTv = null;
    target.mUpdateDescTv = null;
    target.mUpdateFailDescTv = null;
    target.mUpdateBtn = null;
    target.mUpdatePrepareLayout = null;
    target.mUdpatePb = null;
    target.mUpdateStatusTv = null;
    target.mUpdateingLayout = null;
    target.mTitleBar = null;
    target.mRebotingTv = null;

    // The anonymous listener captures target, so detaching it stops the button from keeping the
    // activity reachable.
    updateView.setOnClickListener(null);
    updateView = null;
  }
}
