/*
 * Generated ButterKnife binder that fills MicphoneVoiceActivity's view fields from the inflated
 * layout and wires the refresh text to the activity's onClick. The constructor runs when the
 * activity calls ButterKnife.bind. unbind clears every field and the click listener, and can
 * succeed only once.
 */
package com.hikvision.hikconnect.pre.doorbell;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.widget.TrackBarView;
import com.elvoro.Laview.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class MicphoneVoiceActivity_ViewBinding implements Unbinder {
  private MicphoneVoiceActivity target;

  /**
   * Kept so unbind can detach the click listener set on it.
   */
  private View refreshLoadingView;

  public MicphoneVoiceActivity_ViewBinding(final MicphoneVoiceActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: ButterKnife throws if the id is missing or the view has the wrong
    // class, naming the field in the message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.refresh_loading_tv, "field 'mRefreshLoadingTv' and method 'onClick'");
    target.mRefreshLoadingTv = Utils.castView(view, R.id.refresh_loading_tv, "field 'mRefreshLoadingTv'", TextView.class);
    refreshLoadingView = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a double tap on
    // refresh starts only one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick();
      }
    });
    target.mLoadingFailLayout = Utils.findRequiredViewAsType(source, R.id.loading_fail_layout, "field 'mLoadingFailLayout'", LinearLayout.class);
    target.mMainLoadLayout = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.main_load_layout, "field 'mMainLoadLayout'", RelativeLayout.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.main_content_layout, "field 'mMainLayout'", LinearLayout.class);
    target.mTrackBar = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.track_bar, "field 'mTrackBar'", TrackBarView.class);
    target.mLeftIv = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.left_iv, "field 'mLeftIv'", ImageView.class);
    target.mRightIv = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.right_iv, "field 'mRightIv'", ImageView.class);
    target.mHintTv = Utils.findRequiredViewAsType(source, R.id.hint_tv, "field 'mHintTv'", TextView.class);
  }

  @Override
  public void unbind() {
    MicphoneVoiceActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mLoadingLayout = null;
    target.mRefreshLoadingTv = null;
    target.mLoadingFailLayout = null;
    target.mMainLoadLayout = null;
    target.mMainLayout = null;
    target.mTrackBar = null;
    target.mLeftIv = null;
    target.mRightIv = null;
    target.mHintTv = null;

    // The anonymous listener captures the activity, so removing it stops the view from keeping the
    // activity reachable after unbinding.
    refreshLoadingView.setOnClickListener(null);
    refreshLoadingView = null;
  }
}
