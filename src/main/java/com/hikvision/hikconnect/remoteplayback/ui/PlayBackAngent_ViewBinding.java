/*
 * Fills the thirteen widget fields of a PlayBackAngent from a source view tree, and clears them
 * again. The constructor looks up each id, checks the view's type and assigns it straight into the
 * target's package-private fields. unbind sets the same fields back to null. Once unbind has run,
 * any PlayBackAngent method that touches one of these widgets meets a null reference.
 */
package com.hikvision.hikconnect.remoteplayback.ui;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import butterknife.internal.Utils;

public class PlayBackAngent_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a repeated unbind is detected.
   */
  private PlayBackAngent target;

  /**
   * A missing id, or a view of another class, makes findRequiredViewAsType throw with the quoted
   * field name in its message; fields assigned before the failure stay set.
   */
  public PlayBackAngent_ViewBinding(PlayBackAngent target, View source) {
    this.target = target;

    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'mSurfaceView'", SurfaceView.class);
    target.mReplaceIv = Utils.findRequiredViewAsType(source, R.id.replace_iv, "field 'mReplaceIv'", ImageView.class);
    target.mScaleEnlargeTv = Utils.findRequiredViewAsType(source, R.id.scale_enlarge_tv, "field 'mScaleEnlargeTv'", TextView.class);
    target.mRealplayLoadingTv = Utils.findRequiredViewAsType(source, R.id.realplay_loading_tv, "field 'mRealplayLoadingTv'", TextView.class);
    target.mRealplayLoadingPbLy = Utils.findRequiredViewAsType(source, R.id.realplay_loading_pb_ly, "field 'mRealplayLoadingPbLy'", LinearLayout.class);
    target.mControlStatusTv = Utils.findRequiredViewAsType(source, R.id.control_status_tv, "field 'mControlStatusTv'", TextView.class);
    target.mPlayFailureTv = Utils.findRequiredViewAsType(source, R.id.play_failure_tv, "field 'mPlayFailureTv'", TextView.class);
    target.mRealplayControl = Utils.findRequiredViewAsType(source, R.id.realplay_control, "field 'mRealplayControl'", LinearLayout.class);
    target.mFrontCoverIv = Utils.findRequiredViewAsType(source, R.id.front_cover_iv, "field 'mFrontCoverIv'", ImageView.class);
    target.mPlayInfoTv = Utils.findRequiredViewAsType(source, R.id.play_info_tv, "field 'mPlayInfoTv'", TextView.class);
    target.mPlaybackRecordLayout = Utils.findRequiredViewAsType(source, R.id.playback_record_layout, "field 'mPlaybackRecordLayout'", LinearLayout.class);
    target.mPlaybackRecordIv = Utils.findRequiredViewAsType(source, R.id.playback_record_iv, "field 'mPlaybackRecordIv'", ImageView.class);
    target.mPlaybackRecordTv = Utils.findRequiredViewAsType(source, R.id.playback_record_tv, "field 'mPlaybackRecordTv'", TextView.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local so it can be checked and cleared first, and the widget fields
    // are then reset through the local; a second call throws.
    PlayBackAngent target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSurfaceView = null;
    target.mReplaceIv = null;
    target.mScaleEnlargeTv = null;
    target.mRealplayLoadingTv = null;
    target.mRealplayLoadingPbLy = null;
    target.mControlStatusTv = null;
    target.mPlayFailureTv = null;
    target.mRealplayControl = null;
    target.mFrontCoverIv = null;
    target.mPlayInfoTv = null;
    target.mPlaybackRecordLayout = null;
    target.mPlaybackRecordIv = null;
    target.mPlaybackRecordTv = null;
  }
}
