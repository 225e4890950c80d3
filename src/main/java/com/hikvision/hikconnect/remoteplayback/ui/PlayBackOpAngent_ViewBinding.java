/*
 * Binds the views of a PlayBackOpAngent's layout to its fields and later clears them, in the
 * ButterKnife binder form. The constructor looks up each id under the given source view, checks
 * its class and stores it straight into the target's fields, so it must run after a layout that
 * contains every listed id has been inflated. unbind() reverses this by dropping the stored target
 * and nulling the same fields, and it can succeed only once per binder. Portrait and horizontal
 * versions of the time bar, time-bar scroll view and time label are bound together, so one layout
 * must carry both sets at once.
 */
package com.hikvision.hikconnect.remoteplayback.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.widget.playback.PlayBackFrameLayout;
import com.hikvision.hikconnect.liveplay.main.widget.LivePlayOperationLayout;
import com.videogo.remoteplayback.RemoteFileTimeBar;
import com.videogo.remoteplayback.RemoteFileTimePointer;
import com.videogo.widget.TimeBarHorizontalScrollView;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

/**
 * Implements Unbinder so the owner can keep this object and call unbind() when its views go away.
 * Until then, holding the binder also keeps the target reachable.
 */
public class PlayBackOpAngent_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(). unbind() treats null as a sign that it has
     * already run.
     */
    private PlayBackOpAngent target;

    /**
     * Each lookup goes through Utils.findRequiredViewAsType, which throws IllegalStateException
     * naming the quoted field if the id is missing under source or the view is not of the given
     * class. A single missing or mistyped view stops binding partway, and the fields assigned
     * before it stay set.
     */
    public PlayBackOpAngent_ViewBinding(PlayBackOpAngent target, View source) {
        this.target = target;

        target.mPlayBackFrameLayout = Utils.findRequiredViewAsType(source, R.id.playback_frame_layout, "field 'mPlayBackFrameLayout'", PlayBackFrameLayout.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titla_bar, "field 'mTitleBar'", TitleBar.class);
        target.mLandscapeTitleBar = Utils.findRequiredViewAsType(source, R.id.landscape_title_bar, "field 'mLandscapeTitleBar'", TitleBar.class);
        target.mHistoryTimeRoolerLayout = Utils.findRequiredViewAsType(source, R.id.history_time_rooler_layout, "field 'mHistoryTimeRoolerLayout'", LinearLayout.class);
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
        // Bound as HorizontalScrollView, so the bottom operate bar in the layout must be that
        // class or a subclass.
        target.mPlayBottomOperateLayout = Utils.findRequiredViewAsType(source, R.id.playback_bottom_operate_layout, "field 'mPlayBottomOperateLayout'", HorizontalScrollView.class);
        target.mPortraitLayout = Utils.findRequiredViewAsType(source, R.id.portrait_layout, "field 'mPortraitLayout'", LinearLayout.class);
        target.mFaceLeftIv = Utils.findRequiredViewAsType(source, R.id.face_left_iv, "field 'mFaceLeftIv'", ImageView.class);
        target.mFaceRightIv = Utils.findRequiredViewAsType(source, R.id.face_right_iv, "field 'mFaceRightIv'", ImageView.class);
        target.mTabTimeTitle = Utils.findRequiredViewAsType(source, R.id.tab_time_title, "field 'mTabTimeTitle'", TextView.class);
        // The time_bar_scroll_view id is what fills the field named mLoadingHistoryView. Renaming
        // either the id or the field has to keep this pairing.
        target.mLoadingHistoryView = Utils.findRequiredViewAsType(source, R.id.time_bar_scroll_view, "field 'mLoadingHistoryView'", ScrollView.class);
        target.mRemoteFileTimeBar = Utils.findRequiredViewAsType(source, R.id.remoteplayback_file_time_bar, "field 'mRemoteFileTimeBar'", RemoteFileTimeBar.class);
        target.mTimebarLayout = Utils.findRequiredViewAsType(source, R.id.timebar_layout, "field 'mTimebarLayout'", RelativeLayout.class);
        target.mPlaybackTimeTv = Utils.findRequiredViewAsType(source, R.id.remoteplayback_time_tv, "field 'mPlaybackTimeTv'", TextView.class);
        target.mHorizontalPlaybackTimeTv = Utils.findRequiredViewAsType(source, R.id.horizontal_remoteplayback_time_tv, "field 'mHorizontalPlaybackTimeTv'", TextView.class);
        target.mPlaybackTimebarScrollView = Utils.findRequiredViewAsType(source, R.id.remoteplayback_timebar, "field 'mPlaybackTimebarScrollView'", TimeBarHorizontalScrollView.class);
        target.mHistoryTimeLoadingFailLayout = Utils.findRequiredViewAsType(source, R.id.history_time_loading_fail, "field 'mHistoryTimeLoadingFailLayout'", LinearLayout.class);
        target.mLoadingHistoryFailTypeIv = Utils.findRequiredViewAsType(source, R.id.fail_type_iv, "field 'mLoadingHistoryFailTypeIv'", ImageView.class);
        target.mLoadingHistoryFailTypeTv = Utils.findRequiredViewAsType(source, R.id.fail_type_tv, "field 'mLoadingHistoryFailTypeTv'", TextView.class);
        // These five controls are typed as TextView, so the layout may use a Button or any other
        // TextView subclass for them.
        target.mPlayBtn = Utils.findRequiredViewAsType(source, R.id.play_btn, "field 'mPlayBtn'", TextView.class);
        target.mPlayAllBtn = Utils.findRequiredViewAsType(source, R.id.play_all_btn, "field 'mPlayAllBtn'", TextView.class);
        target.mSoundBtn = Utils.findRequiredViewAsType(source, R.id.sound_btn, "field 'mSoundBtn'", TextView.class);
        target.mEnlargeBtn = Utils.findRequiredViewAsType(source, R.id.enlarge_btn, "field 'mEnlargeBtn'", TextView.class);
        target.mModeSwitchTv = Utils.findRequiredViewAsType(source, R.id.mode_switch_tv, "field 'mModeSwitchTv'", TextView.class);
        // These three are typed as ImageButton, while the speed and quality controls below use
        // Button. Each layout view's class must match the type used for its own field.
        target.mPlaybackPreviouslyBtn = Utils.findRequiredViewAsType(source, R.id.playback_previously_btn, "field 'mPlaybackPreviouslyBtn'", ImageButton.class);
        target.mPlaybackVideoBtn = Utils.findRequiredViewAsType(source, R.id.playback_video_btn, "field 'mPlaybackVideoBtn'", ImageButton.class);
        target.mPlaybackVideoStartBtn = Utils.findRequiredViewAsType(source, R.id.playback_video_start_btn, "field 'mPlaybackVideoStartBtn'", ImageButton.class);
        target.mHistorySpeedBtn = Utils.findRequiredViewAsType(source, R.id.history_speed_btn, "field 'mHistorySpeedBtn'", Button.class);
        target.mPlaybackQualityBtn = Utils.findRequiredViewAsType(source, R.id.playback_quality_btn, "field 'mPlaybackQualityBtn'", Button.class);
        // Typed only as ViewGroup, so any container class is accepted for the video area.
        target.mPlaybackVideoContainer = Utils.findRequiredViewAsType(source, R.id.playback_video_container, "field 'mPlaybackVideoContainer'", ViewGroup.class);
        // Horizontal counterparts of the time bar, its scroll view and its pointer. They are bound
        // in the same pass as the portrait views, so both must exist in the source tree.
        target.mHorizontalRemoteFileTimeBar = Utils.findRequiredViewAsType(source, R.id.horizontal_remoteplayback_file_time_bar, "field 'mHorizontalRemoteFileTimeBar'", RemoteFileTimeBar.class);
        target.mHorizontalRemoteTimebarLayout = Utils.findRequiredViewAsType(source, R.id.horizontal_remoteplayback_timebar, "field 'mHorizontalRemoteTimebarLayout'", TimeBarHorizontalScrollView.class);
        target.mHorizontalRemoteplaybackTimePointer = Utils.findRequiredViewAsType(source, R.id.horizontal_remoteplayback_time_pointer, "field 'mHorizontalRemoteplaybackTimePointer'", RemoteFileTimePointer.class);
        target.mHorizontalTimebarLayout = Utils.findRequiredViewAsType(source, R.id.horizontal_timebar_layout, "field 'mHorizontalTimebarLayout'", RelativeLayout.class);
        target.mHorizontalHistoryTimeRoolerLayout = Utils.findRequiredViewAsType(source, R.id.horizontal_history_time_rooler_layout, "field 'mHorizontalHistoryTimeRoolerLayout'", LinearLayout.class);
        // Capture preview image, watermark image and their enclosing layout are bound as a group
        // of three required views.
        target.mPlaybackCaptureIv = Utils.findRequiredViewAsType(source, R.id.playback_capture_iv, "field 'mPlaybackCaptureIv'", ImageView.class);
        target.mPlaybackCaptureWatermarkIv = Utils.findRequiredViewAsType(source, R.id.playback_capture_watermark_iv, "field 'mPlaybackCaptureWatermarkIv'", ImageView.class);
        target.mPlaybackCaptureLayout = Utils.findRequiredViewAsType(source, R.id.playback_capture_layout, "field 'mPlaybackCaptureLayout'", RelativeLayout.class);
        // The playback_bar_layout id is bound as a LivePlayOperationLayout, so the layout has to
        // declare that exact view class.
        target.mRealPlayOperationLayout = Utils.findRequiredViewAsType(source, R.id.playback_bar_layout, "field 'mRealPlayOperationLayout'", LivePlayOperationLayout.class);
        target.mPlaybackPlayLayout = Utils.findRequiredViewAsType(source, R.id.playback_play_layout, "field 'mPlaybackPlayLayout'", RelativeLayout.class);
        target.mTimeRootLayout = Utils.findRequiredViewAsType(source, R.id.time_root_layout, "field 'mTimeRootLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Copied to a local first so the field can be cleared before the target's fields are
        // nulled.
        PlayBackOpAngent target = this.target;
        // A second unbind() finds target already null and fails fast instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the loop below, so this binder stops referring to the target even though
        // the local copy is still used.
        this.target = null;

        // Nulls exactly the fields set in the constructor, so the target no longer holds the view
        // tree. Any target code that reads these fields after unbind() will see null.
        target.mPlayBackFrameLayout = null;
        target.mTitleBar = null;
        target.mLandscapeTitleBar = null;
        target.mHistoryTimeRoolerLayout = null;
        target.mMainLayout = null;
        target.mPlayBottomOperateLayout = null;
        target.mPortraitLayout = null;
        target.mFaceLeftIv = null;
        target.mFaceRightIv = null;
        target.mTabTimeTitle = null;
        target.mLoadingHistoryView = null;
        target.mRemoteFileTimeBar = null;
        target.mTimebarLayout = null;
        target.mPlaybackTimeTv = null;
        target.mHorizontalPlaybackTimeTv = null;
        target.mPlaybackTimebarScrollView = null;
        target.mHistoryTimeLoadingFailLayout = null;
        target.mLoadingHistoryFailTypeIv = null;
        target.mLoadingHistoryFailTypeTv = null;
        target.mPlayBtn = null;
        target.mPlayAllBtn = null;
        target.mSoundBtn = null;
        target.mEnlargeBtn = null;
        target.mModeSwitchTv = null;
        target.mPlaybackPreviouslyBtn = null;
        target.mPlaybackVideoBtn = null;
        target.mPlaybackVideoStartBtn = null;
        target.mHistorySpeedBtn = null;
        target.mPlaybackQualityBtn = null;
        target.mPlaybackVideoContainer = null;
        target.mHorizontalRemoteFileTimeBar = null;
        target.mHorizontalRemoteTimebarLayout = null;
        target.mHorizontalRemoteplaybackTimePointer = null;
        target.mHorizontalTimebarLayout = null;
        target.mHorizontalHistoryTimeRoolerLayout = null;
        target.mPlaybackCaptureIv = null;
        target.mPlaybackCaptureWatermarkIv = null;
        target.mPlaybackCaptureLayout = null;
        target.mRealPlayOperationLayout = null;
        target.mPlaybackPlayLayout = null;
        target.mTimeRootLayout = null;
    }
}
