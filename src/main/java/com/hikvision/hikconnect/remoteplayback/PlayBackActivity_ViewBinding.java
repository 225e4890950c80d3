/*
 * Binds PlayBackActivity's annotated view fields in the ButterKnife pattern. The constructor looks
 * up each view in source by id and fails if one is missing or of the wrong type. It also routes
 * debounced clicks on the blank container space to onViewClicked. unbind clears every field and
 * the click listener, and it may run only once, since a second call throws.
 */
package com.hikvision.hikconnect.remoteplayback;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.widget.playback.PlayBackFrameLayout;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class PlayBackActivity_ViewBinding implements Unbinder {
  private PlayBackActivity target;

  /**
   * Kept separately so unbind can still detach the click listener after the activity's field has
   * been nulled.
   */
  private View viewContainerSpace;

  public PlayBackActivity_ViewBinding(PlayBackActivity target, View source) {
    this.target = target;

    View view;
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.playback_frame_layout, "field 'mFrameLayout'", PlayBackFrameLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titla_bar, "field 'mTitleBar'", TitleBar.class);
    target.mLandscapeTitleBar = Utils.findRequiredViewAsType(source, R.id.landscape_title_bar, "field 'mLandscapeTitleBar'", TitleBar.class);
    target.mDeleteLayout = Utils.findRequiredViewAsType(source, R.id.delete_layout, "field 'mDeleteLayout'", LinearLayout.class);
    target.mDeleImage = Utils.findRequiredViewAsType(source, R.id.dele_image, "field 'mDeleImage'", ImageView.class);
    target.mContainerLayout = Utils.findRequiredView(source, R.id.container_layout, "field 'mContainerLayout'");
    view = Utils.findRequiredView(source, R.id.container_space, "field 'mContainerSpace' and method 'onViewClicked'");
    target.mContainerSpace = view;
    viewContainerSpace = view;
    // The debouncing listener drops rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mCoverBgView = Utils.findRequiredView(source, R.id.cover_bg_view, "field 'mCoverBgView'");
  }

  @Override
  public void unbind() {
    PlayBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated unbind fails the check above.
    this.target = null;

    target.mFrameLayout = null;
    target.mTitleBar = null;
    target.mLandscapeTitleBar = null;
    target.mDeleteLayout = null;
    target.mDeleImage = null;
    target.mContainerLayout = null;
    target.mContainerSpace = null;
    target.mCoverBgView = null;

    viewContainerSpace.setOnClickListener(null);
    viewContainerSpace = null;
  }
}
