/*
 * Drives the playback screen's widgets from the state of a playback control. The constructor binds
 * the views with ButterKnife against the Activity that is passed in. bindControl is the main
 * entry. For positions 0 and 1 it calls refreshControls, which calls updateSearchState to choose
 * the loading, failure or time-bar layout and then sets the button states from the content status.
 * Each time bar has a portrait copy and a landscape copy. Conversions between scroll offset and
 * time go through RemoteFileSearch and use whichever bar matches the current orientation. Capture
 * and record results show a thumbnail plus a tip that appears once and is removed after 3 seconds.
 */
package com.hikvision.hikconnect.remoteplayback.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.TypedValue;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.remoteplayback.manager.PlayBackEnum;
import com.hikvision.hikconnect.remoteplayback.manager.aPlayBackControl;
import com.hikvision.hikconnect.widget.playback.PlayBackFrameLayout;
import com.hikvision.hikconnect.liveplay.main.widget.LivePlayOperationLayout;
import com.elvoro.iVMS.ui.control.util.Utils;
import com.videogo.constant.Constant;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.remoteplayback.RemoteFileTimeBar;
import com.videogo.remoteplayback.RemoteFileTimePointer;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.RotateViewUtil;
import com.videogo.widget.TimeBarHorizontalScrollView;
import com.videogo.widget.TitleBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import unnamed.AndroidpnLog;
import unnamed.LocalInfoManager;
import unnamed.TypedPreference;

/**
 * 回放界面操作代理类
 */
public class PlayBackOpAngent extends aPlayBackOpAngent {
    /**
     * Log tag used by setPlaying and setEnabled.
     */
    private static final String TAG = "com.hikvision.hikconnect.remoteplayback.ui.PlayBackOpAngent";

    /**
     * The constructor casts this to Activity, so it must be an Activity context; it is also used
     * for resources and orientation checks throughout.
     */
    private Context            context;
    @BindView(R.id.main_layout)
    RelativeLayout  mMainLayout;

    @BindView(R.id.portrait_layout)
    LinearLayout    mPortraitLayout;
    @BindView(R.id.titla_bar)
    TitleBar mTitleBar;
    @BindView(R.id.landscape_title_bar)
    TitleBar  mLandscapeTitleBar;
    @BindView(R.id.mode_switch_tv)
    TextView          mModeSwitchTv;
    @BindView(R.id.enlarge_btn)
    TextView          mEnlargeBtn;
    @BindView(R.id.playback_frame_layout)
    PlayBackFrameLayout  mPlayBackFrameLayout;
    @BindView(R.id.play_btn)
    TextView              mPlayBtn;
    @BindView(R.id.play_all_btn)
    TextView              mPlayAllBtn;
    @BindView(R.id.sound_btn)
    TextView              mSoundBtn;
    @BindView(R.id.playback_previously_btn)
    ImageButton           mPlaybackPreviouslyBtn;
    @BindView(R.id.playback_video_btn)
    ImageButton           mPlaybackVideoBtn;
    @BindView(R.id.playback_video_start_btn)
    ImageButton           mPlaybackVideoStartBtn;
    @BindView(R.id.history_speed_btn)
    Button                mHistorySpeedBtn;
    @BindView(R.id.playback_quality_btn)
    Button                mPlaybackQualityBtn;
    @BindView(R.id.playback_video_container)
    ViewGroup             mPlaybackVideoContainer;

    @BindView(R.id.tab_time_title)
    TextView              mTabTimeTitle;
    @BindView(R.id.face_left_iv)
    ImageView             mFaceLeftIv;
    @BindView(R.id.face_right_iv)
    ImageView             mFaceRightIv;

    /**
     * The horizontal_* views are the landscape counterparts of the portrait time bar.
     * setFileSearch, resetTimeBar and setTimeBarListener update both copies, while getCalendar and
     * setFileSearchTime touch only the copy for the current orientation.
     */
    @BindView(R.id.horizontal_timebar_layout)
    RelativeLayout        mHorizontalTimebarLayout;
    @BindView(R.id.horizontal_remoteplayback_time_tv)
    TextView              mHorizontalPlaybackTimeTv;
    @BindView(R.id.horizontal_remoteplayback_timebar)
    TimeBarHorizontalScrollView mHorizontalRemoteTimebarLayout;
    @BindView(R.id.horizontal_remoteplayback_file_time_bar)
    RemoteFileTimeBar           mHorizontalRemoteFileTimeBar;
    @BindView(R.id.horizontal_history_time_rooler_layout)
    LinearLayout                mHorizontalHistoryTimeRoolerLayout;
    @BindView(R.id.horizontal_remoteplayback_time_pointer)
    RemoteFileTimePointer       mHorizontalRemoteplaybackTimePointer;

    @BindView(R.id.history_time_rooler_layout)
    LinearLayout          mHistoryTimeRoolerLayout;
    @BindView(R.id.remoteplayback_time_tv)
    TextView              mPlaybackTimeTv;
    @BindView(R.id.remoteplayback_file_time_bar)
    RemoteFileTimeBar     mRemoteFileTimeBar;

    @BindView(R.id.remoteplayback_timebar)
    TimeBarHorizontalScrollView mPlaybackTimebarScrollView;
    @BindView(R.id.history_time_loading_fail)
    LinearLayout          mHistoryTimeLoadingFailLayout;
    @BindView(R.id.time_bar_scroll_view)
    ScrollView            mLoadingHistoryView;
    @BindView(R.id.fail_type_iv)
    ImageView             mLoadingHistoryFailTypeIv;
    @BindView(R.id.fail_type_tv)
    TextView              mLoadingHistoryFailTypeTv;
    @BindView(R.id.time_root_layout)
    RelativeLayout        mTimeRootLayout;
    @BindView(R.id.playback_capture_layout)
    RelativeLayout        mPlaybackCaptureLayout;
    @BindView(R.id.playback_capture_iv)
    ImageView             mPlaybackCaptureIv;
    @BindView(R.id.playback_capture_watermark_iv)
    ImageView             mPlaybackCaptureWatermarkIv;
    @BindView(R.id.playback_bottom_operate_layout)
    HorizontalScrollView  mPlayBottomOperateLayout;
    @BindView(R.id.timebar_layout)
    RelativeLayout        mTimebarLayout;
    @BindView(R.id.playback_play_layout)
    RelativeLayout        mPlaybackPlayLayout;
    @BindView(R.id.playback_bar_layout)
    LivePlayOperationLayout mRealPlayOperationLayout;

    /**
     * Created once in the constructor and reused. showCaptureTip attaches it to a parent, and a
     * delayed task detaches it again.
     */
    private    TextView captureTipView;

    /**
     * Used only in portrait by showError and onSwitchMode to move between the two record buttons.
     */
    private    RotateViewUtil  rotateViewUtil           = null;
    /**
     * 24-hour time with an English locale, for example 13:05:09. It formats the long millisecond
     * values used as startTime.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss",
            Locale.ENGLISH);

    public PlayBackOpAngent(Context context) {
        this.context = context;
        // Binding must happen before any view field is touched below. A non-Activity context fails
        // this cast with ClassCastException.
        ButterKnife.bind(this, (Activity) context);
        rotateViewUtil = new RotateViewUtil();
        mTitleBar.setBackgroundColor(Color.TRANSPARENT);
        captureTipView = new TextView(this.context);
        captureTipView.setTextColor(this.context.getResources().getColor(R.color.c3));
        captureTipView.setText(R.string.live_capture_tip);
        captureTipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        captureTipView.setBackgroundColor(Color.BLACK);
        // Tapping the tip hides the capture thumbnail through close() and then opens the
        // "/album/list" route through ARouter.
        captureTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                // 显示相册页面
                ARouter.getInstance().build("/album/list").navigation();
            }
        });
    }


    /**
     * Used by refreshControls for PLAYBACK_READY_STATUS. Every playback control except sound is
     * disabled, and the play button shows the play drawable.
     */
    @Override
    public void onCapture() {
        this.mPlayBtn.setBackgroundResource(R.drawable.live_play_selector);
        this.mPlayBtn.setEnabled(false);
        this.mSoundBtn.setEnabled(true);
        this.mPlaybackVideoBtn.setEnabled(false);
        this.mPlaybackVideoStartBtn.setEnabled(false);
        this.mPlaybackPreviouslyBtn.setEnabled(false);
        this.mEnlargeBtn.setEnabled(false);
        this.mHistorySpeedBtn.setEnabled(false);
        this.mPlaybackQualityBtn.setEnabled(false);
    }

    /**
     * Used for PLAYBACK_PAUSE_STATUS. onEnlarge disables the play button, and this line must come
     * after it to re-enable play, leaving play and the unchanged sound button as the usable
     * controls.
     */
    @Override
    public void onSound() {
        onEnlarge();
        this.mPlayBtn.setEnabled(true);
    }

    /**
     * Disables the playback controls and shows the time-bar layout, hiding the loading and failure
     * views.
     */
    @Override
    public void onEnlarge() {
        this.mPlayBtn.setBackgroundResource(R.drawable.live_play_selector);
        this.mPlayBtn.setEnabled(false);
        this.mEnlargeBtn.setEnabled(false);
        this.mPlaybackPreviouslyBtn.setEnabled(false);
        this.mPlaybackVideoBtn.setEnabled(false);
        this.mPlaybackVideoStartBtn.setEnabled(false);
        this.mHistorySpeedBtn.setEnabled(false);
        this.mPlaybackQualityBtn.setEnabled(false);
        this.mHistoryTimeLoadingFailLayout.setVisibility(View.GONE);
        this.mLoadingHistoryView.setVisibility(View.GONE);
        this.mTimebarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A window mode of 2 counts as four-window mode here. The play-all button is enabled only in
     * that mode.
     */
    private boolean isFourWindowMode() {
        return this.mPlayBackFrameLayout.getWindowMode() == 2;
    }

    /**
     * Runs the same steps as onEnlarge.
     */
    @Override
    public void onQuality() {
        this.mPlayBtn.setBackgroundResource(R.drawable.live_play_selector);
        this.mPlayBtn.setEnabled(false);
        this.mEnlargeBtn.setEnabled(false);
        this.mPlaybackPreviouslyBtn.setEnabled(false);
        this.mPlaybackVideoBtn.setEnabled(false);
        this.mPlaybackVideoStartBtn.setEnabled(false);
        this.mHistorySpeedBtn.setEnabled(false);
        this.mPlaybackQualityBtn.setEnabled(false);
        this.mHistoryTimeLoadingFailLayout.setVisibility(View.GONE);
        this.mLoadingHistoryView.setVisibility(View.GONE);
        this.mTimebarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Applied by updateSearchState for PLAYBACK_NO_CARD. It shows the failure layout with the
     * no_sdcard icon and hides the time bar. The date title and both face arrows stay enabled, so
     * another day can still be chosen.
     */
    @Override
    public void start() {
        this.mTabTimeTitle.setEnabled(true);
        this.mFaceRightIv.setEnabled(true);
        this.mFaceLeftIv.setEnabled(true);
        this.mPlayBtn.setEnabled(false);
        this.mPlayBtn.setBackgroundResource(R.drawable.live_play_selector);
        this.mSoundBtn.setEnabled(true);
        this.mEnlargeBtn.setEnabled(false);
        this.mPlaybackPreviouslyBtn.setEnabled(false);
        this.mPlaybackVideoStartBtn.setEnabled(false);
        this.mHistorySpeedBtn.setEnabled(false);
        this.mPlaybackQualityBtn.setEnabled(false);
        this.mHistoryTimeLoadingFailLayout.setVisibility(View.VISIBLE);
        this.mLoadingHistoryView.setVisibility(View.GONE);
        this.mTimebarLayout.setVisibility(View.GONE);
        this.mLoadingHistoryFailTypeIv.setBackgroundResource(R.drawable.no_sdcard);
        this.mLoadingHistoryFailTypeTv.setText(R.string.history_record_fail);

    }

    /**
     * Applied for PLAYBACK_SEARCH_FAIL after resetTimeBar. The empty time bar stays visible, sound
     * stays enabled, and play-all follows the four-window check.
     */
    @Override
    public void stop() {
        this.mPlayBtn.setEnabled(false);
        this.mPlayBtn.setBackgroundResource(R.drawable.live_play_selector);
        this.mPlayAllBtn.setEnabled(isFourWindowMode());
        this.mSoundBtn.setEnabled(true);
        this.mEnlargeBtn.setEnabled(false);
        this.mPlaybackPreviouslyBtn.setEnabled(false);
        this.mPlaybackVideoBtn.setEnabled(false);
        this.mPlaybackVideoStartBtn.setEnabled(false);
        this.mHistorySpeedBtn.setEnabled(false);
        this.mPlaybackQualityBtn.setEnabled(false);
        this.mTabTimeTitle.setEnabled(true);
        this.mFaceRightIv.setEnabled(true);
        this.mFaceLeftIv.setEnabled(true);
        this.mHistoryTimeLoadingFailLayout.setVisibility(View.GONE);
        this.mLoadingHistoryView.setVisibility(View.GONE);
        this.mTimebarLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Picks the sound icon from the global LocalInfoManager.liveEnabled flag. refreshControls
     * calls it on every refresh.
     */
    @Override
    public void onFullscreen() {
        if (LocalInfoManager.getInstance().liveEnabled) {
            this.mSoundBtn.setBackgroundResource(R.drawable.live_sound_open_selector);
        } else {
            this.mSoundBtn.setBackgroundResource(R.drawable.live_sound_off_selector);
        }
    }

    /**
     * Applied for PLAYBACK_SEARCH_NONE. It does the same as start(), but with the
     * playback_no_record icon and the no_history_record text.
     */
    @Override
    public void pause() {
        this.mTabTimeTitle.setEnabled(true);
        this.mFaceRightIv.setEnabled(true);
        this.mFaceLeftIv.setEnabled(true);
        this.mPlayBtn.setEnabled(false);
        this.mPlayBtn.setBackgroundResource(R.drawable.live_play_selector);
        this.mSoundBtn.setEnabled(true);
        this.mEnlargeBtn.setEnabled(false);
        this.mPlaybackPreviouslyBtn.setEnabled(false);
        this.mPlaybackVideoStartBtn.setEnabled(false);
        this.mHistorySpeedBtn.setEnabled(false);
        this.mPlaybackQualityBtn.setEnabled(false);
        this.mHistoryTimeLoadingFailLayout.setVisibility(View.VISIBLE);
        this.mLoadingHistoryView.setVisibility(View.GONE);
        this.mTimebarLayout.setVisibility(View.GONE);
        this.mLoadingHistoryFailTypeIv.setBackgroundResource(R.drawable.playback_no_record);
        this.mLoadingHistoryFailTypeTv.setText(R.string.no_history_record);
    }

    /**
     * capture true shows the capture text and false shows the record text. The preference is set
     * before the tip is shown, so once it reads true every later call returns at once.
     */
    private void showCaptureTip(boolean capture) {
        if (TypedPreference.CAPTURE_TIP_SHOWN.getValue()) {
            return;
        }
        TypedPreference.CAPTURE_TIP_SHOWN.setValue(true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (capture) {
            captureTipView.setText(R.string.live_capture_tip);
        } else {
            captureTipView.setText(R.string.live_record_tip);
        }

        // In portrait the tip sits in mTimeRootLayout with a 15dp left margin. In landscape it
        // sits to the right of the capture thumbnail, aligned to its top, with a 10dp margin.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.leftMargin = Utils.dip2px(this.context, 15);
            mTimeRootLayout.addView(captureTipView, params);
            captureTipView.setVisibility(View.VISIBLE);
        } else {
            // Gives the thumbnail layout a known id so the RIGHT_OF and ALIGN_TOP rules below can
            // refer to it.
            mPlaybackCaptureLayout.setId(R.id.playback_capture_layout);
            params.addRule(RelativeLayout.RIGHT_OF, mPlaybackCaptureLayout.getId());
            params.addRule(RelativeLayout.ALIGN_TOP, mPlaybackCaptureLayout.getId());

            params.leftMargin = Utils.dip2px(this.context, 10);
            captureTipView.setVisibility(View.VISIBLE);
            mPlaybackPlayLayout.addView(captureTipView, params);
        }
        // A no-argument Handler uses the calling thread's Looper, so this must run on a Looper
        // thread such as the UI thread. After 3000 ms the tip is detached from whatever parent it
        // then has; the null check covers a tip with no parent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = (ViewGroup) captureTipView.getParent();
                if (parent != null) {
                    parent.removeView(captureTipView);
                }
            }
        }, 3000);
    }

    /**
     * Returns the visibility constant of the landscape ruler layout (View.VISIBLE 0, INVISIBLE 4,
     * GONE 8). onResume sets it to GONE and refresh sets it to VISIBLE.
     */
    @Override
    public int getQuality() {
        return this.mHorizontalHistoryTimeRoolerLayout.getVisibility();
    }

    /**
     * Hides the landscape overlays: the ruler, the landscape title bar and, only in landscape, the
     * bottom operate bar. refresh shows them again.
     */
    @Override
    public void onResume() {
        mHorizontalHistoryTimeRoolerLayout.setVisibility(View.GONE);
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mPlayBottomOperateLayout.setVisibility(View.GONE);
        }
        mLandscapeTitleBar.setVisibility(View.GONE);
    }

    /**
     * The landscape title bar returns only when Constant.SHOW_LANDSCAPE_TITLE_BAR is set. The
     * bottom bar is made visible regardless of orientation.
     */
    @Override
    public void refresh() {
        mHorizontalHistoryTimeRoolerLayout.setVisibility(View.VISIBLE);
        mPlayBottomOperateLayout.setVisibility(View.VISIBLE);
        if (Constant.SHOW_LANDSCAPE_TITLE_BAR) {
            mLandscapeTitleBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The argument is parsed as an image Uri for the capture thumbnail. Unlike showError, the
     * watermark is hidden here, and the tip uses the capture text.
     */
    @Override
    public void setTimeText(String path) {
        this.mPlaybackCaptureLayout.setVisibility(View.VISIBLE);
        this.mPlaybackCaptureWatermarkIv.setVisibility(View.GONE);
        this.mPlaybackCaptureIv.setVisibility(View.VISIBLE);
        showCaptureTip(true);
        // Catching OutOfMemoryError means an image too large to decode leaves the thumbnail layout
        // shown but without the new image, rather than ending the app.
        try {
            this.mPlaybackCaptureIv.setImageURI(Uri.parse(path));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the capture thumbnail. The tip's click handler calls this before opening the album.
     */
    @Override
    public void close() {
        this.mPlaybackCaptureLayout.setVisibility(View.GONE);
    }

    /**
     * Applied for PLAYBACK_SEARCHING. It shows the loading scroll view and hides both the time bar
     * and the failure layout.
     */
    @Override
    public void release() {
        this.mTabTimeTitle.setEnabled(true);
        this.mFaceRightIv.setEnabled(true);
        this.mFaceLeftIv.setEnabled(true);
        this.mHistoryTimeLoadingFailLayout.setVisibility(View.GONE);
        this.mLoadingHistoryView.setVisibility(View.VISIBLE);
        this.mTimebarLayout.setVisibility(View.GONE);
    }

    /**
     * true shows the play-all drawable and false shows the pause-all drawable. The flag is also
     * stored as the button's tag, which isFullscreen reads back.
     */
    @Override
    public void setLoading(boolean currentOrientation) {
        this.mPlayAllBtn.setBackgroundResource(currentOrientation ? R.drawable.live_play_all_selector : R.drawable
                .live_pause_all_selector);
        this.mPlayAllBtn.setTag(currentOrientation);
    }

    /**
     * Writes the given text onto the speed button. bindControl passes control.getSpeed().value.
     */
    @Override
    public void setDate(String date) {
        this.mHistorySpeedBtn.setText(date);
    }

    /**
     * Sets the date title. updateSearchState passes the control's calendar date formatted by
     * DateTimeUtil.
     */
    @Override
    public void showMessage(String title) {
        this.mTabTimeTitle.setText(title);
    }

    /**
     * Delegates to resetPlaybackUi.
     */
    @Override
    public void hideHistory() {
        resetPlaybackUi();
    }


    /**
     * Every handled status first shows the selected date. INIT then disables date navigation and
     * clears the bars. SEARCHING shows loading. FAIL clears the bars and applies stop(). NONE
     * applies pause(). SUCCESS loads the results and scrolls to startTime. NO_CARD applies
     * start(). Any other status changes nothing.
     */
    private void updateSearchState(aPlayBackControl control) {
        switch (control.searchStatus) {
            case PLAYBACK_SEARCH_INIT:
                this.mTabTimeTitle.setEnabled(false);
                this.mFaceRightIv.setEnabled(false);
                this.mFaceLeftIv.setEnabled(false);
                this.showMessage(DateTimeUtil.formatDate(control.getCalendar().getTime()));
                resetTimeBar();
                break;
            case PLAYBACK_SEARCHING:
                this.showMessage(DateTimeUtil.formatDate(control.getCalendar().getTime()));
                this.release();
                break;
            case PLAYBACK_SEARCH_FAIL:
                this.showMessage(DateTimeUtil.formatDate(control.getCalendar().getTime()));
                resetTimeBar();
                this.stop();
                break;
            case PLAYBACK_SEARCH_NONE:
                this.showMessage(DateTimeUtil.formatDate(control.getCalendar().getTime()));
                this.pause();
                break;
            case PLAYBACK_SEARCH_SUCCESS:
                this.showMessage(DateTimeUtil.formatDate(control.getCalendar().getTime()));
                // A zero start time is replaced by midnight of the selected day.
                if (control.startTime == 0) {
                    // The clone leaves the control's own calendar untouched. For example, a
                    // calendar at 14:30:15.250 produces 00:00:00.000 of the same day.
                    Calendar dayStart = (Calendar) control.getCalendar().clone();
                    dayStart.set(Calendar.HOUR_OF_DAY, 0);
                    dayStart.set(Calendar.MINUTE, 0);
                    dayStart.set(Calendar.SECOND, 0);
                    dayStart.set(Calendar.MILLISECOND, 0);
                    control.startTime = dayStart.getTimeInMillis();
                }
                // Makes the time-bar layout visible, hands the search to both bars and re-enables
                // dragging, then scrolls the current-orientation bar to startTime.
                this.setFileSearch(control.remoteFileSearch);
                this.setFileSearchTime(control.remoteFileSearch, control.startTime);
                break;
            case PLAYBACK_NO_CARD:
                this.showMessage(DateTimeUtil.formatDate(control.getCalendar().getTime()));
                this.start();
                break;
            default:
                break;
        }
    }

    /**
     * Clears both titles, disables every control including the date navigation and play-all, shows
     * the record button instead of the record-start button, and empties both time bars. Used for
     * position -1 and by hideHistory.
     */
    private void resetPlaybackUi() {
        this.mTitleBar.setTitle("");
        this.mLandscapeTitleBar.setTitle("");
        this.mPlayBtn.setEnabled(false);
        this.mPlayBtn.setBackgroundResource(R.drawable.live_play_selector);
        this.mSoundBtn.setEnabled(false);
        this.mEnlargeBtn.setEnabled(false);
        this.mPlaybackQualityBtn.setEnabled(false);
        this.mHistorySpeedBtn.setEnabled(false);
        this.mPlaybackPreviouslyBtn.setEnabled(false);
        this.mPlaybackVideoBtn.setEnabled(false);
        this.mPlaybackVideoBtn.setVisibility(View.VISIBLE);
        this.mPlaybackVideoStartBtn.setEnabled(false);
        this.mPlaybackVideoStartBtn.setVisibility(View.GONE);
        this.mTabTimeTitle.setEnabled(false);
        this.mFaceRightIv.setEnabled(false);
        this.mFaceLeftIv.setEnabled(false);
        this.mPlayAllBtn.setEnabled(false);
        resetTimeBar();
    }

    /**
     * Order matters. updateSearchState may call start, stop, pause or release, which set button
     * states. The content-status branch below then overrides those states. Finally, isSearching()
     * chooses which of the two record buttons is visible.
     */
    private void refreshControls(aPlayBackControl control) {
        mTitleBar.setTitle(control.getPlaybackType());
        mLandscapeTitleBar.setTitle(control.getPlaybackType());
        mPlayAllBtn.setEnabled(isFourWindowMode());
        mTabTimeTitle.setEnabled(true);
        mFaceRightIv.setEnabled(true);
        mFaceLeftIv.setEnabled(true);
        onFullscreen();
        updateSearchState(control);

        // PLAYING enables the controls, with speed gated by isPlaying() and quality by isReady().
        // PAUSE leaves only play and sound usable. READY leaves only sound. STOP disables the
        // controls. Any other status keeps what updateSearchState set.
        if (control.getContentStatus() == PlayBackEnum.PLAYBACK_PLAYING_STATUS) {
            setControlsVisible(control.isPlaying(), control.isReady());
        } else if (control.getContentStatus() == PlayBackEnum.PLAYBACK_PAUSE_STATUS) {
            onSound();
        } else if (control.getContentStatus() == PlayBackEnum.PLAYBACK_READY_STATUS) {
            onCapture();
        } else if (control.getContentStatus() == PlayBackEnum.PLAYBACK_STOP_STATUS) {
            mPlayBtn.setBackgroundResource(R.drawable.live_play_selector);
            mPlayBtn.setEnabled(false);
            mEnlargeBtn.setEnabled(false);
            mPlaybackPreviouslyBtn.setEnabled(false);
            mPlaybackVideoBtn.setEnabled(false);
            mPlaybackVideoStartBtn.setEnabled(false);
            mHistorySpeedBtn.setEnabled(false);
            mPlaybackQualityBtn.setEnabled(false);
        }

        if (control.isSearching()) {
            mPlaybackVideoBtn.setVisibility(View.GONE);
            mPlaybackVideoStartBtn.setVisibility(View.VISIBLE);
        } else {
            mPlaybackVideoBtn.setVisibility(View.VISIBLE);
            mPlaybackVideoStartBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Enables every playback control and shows the pause drawable on the play button. enablePlay
     * gates the speed button, enableQuality gates the quality button, and play-all still depends
     * on four-window mode.
     */
    @Override
    public void setControlsVisible(boolean enablePlay, boolean enableQuality) {
        this.mPlayBtn.setEnabled(true);
        this.mPlayBtn.setBackgroundResource(R.drawable.live_pause_selector);
        this.mPlayAllBtn.setEnabled(isFourWindowMode());
        this.mSoundBtn.setEnabled(true);
        this.mEnlargeBtn.setEnabled(true);
        this.mPlaybackPreviouslyBtn.setEnabled(true);
        this.mPlaybackVideoBtn.setEnabled(true);
        this.mPlaybackVideoStartBtn.setEnabled(true);
        this.mPlaybackQualityBtn.setEnabled(enableQuality);
        this.mHistorySpeedBtn.setEnabled(enablePlay);
    }

    /**
     * position -1 resets the UI and disables the mode switch, and control may be null there.
     * Position 1 also writes the speed value onto the speed button before refreshing, and 0 only
     * refreshes. Both dereference control, so it must be non-null for them. Other positions only
     * get the steps above the switch.
     */
    @Override
    public void bindControl(int position, aPlayBackControl control) {
        if (control != null) {
            // Sets the speed button from isPlaying(). refreshControls, which runs later for
            // positions 0 and 1, may override this.
            setPlaying(control.isPlaying());
        }

        // In landscape INVISIBLE hides these two buttons but keeps the space they take in the
        // layout.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.mHistorySpeedBtn.setVisibility(View.VISIBLE);
            this.mPlaybackQualityBtn.setVisibility(View.VISIBLE);
        } else {
            this.mHistorySpeedBtn.setVisibility(View.INVISIBLE);
            this.mPlaybackQualityBtn.setVisibility(View.INVISIBLE);
        }

        switch (position) {
            case -1:
                mModeSwitchTv.setEnabled(false);
                resetPlaybackUi();
                break;
            case 1:
                mModeSwitchTv.setEnabled(true);
                if (control.getSpeed() != null) {
                    this.setDate(control.getSpeed().value);
                }
                refreshControls(control);
                break;
            case 0:
                mModeSwitchTv.setEnabled(true);
                refreshControls(control);
                break;
            default:
                break;
        }
    }

    /**
     * Runs only when search results exist and the content is not playing. It reads the time under
     * the pointer from the visible bar's scroll offset, stores it as startTime and shows it in
     * both time labels. While playing, startTime is left unchanged.
     */
    @Override
    public void attachControl(aPlayBackControl playControl) {
        if (playControl.remoteFileSearch != null
                && playControl.getContentStatus() != PlayBackEnum.PLAYBACK_PLAYING_STATUS) {
            Calendar calendar = getCalendar(playControl);
            if (calendar != null) {
                playControl.startTime = calendar.getTimeInMillis();
                mPlaybackTimeTv.setText(timeFormat.format(playControl.startTime));
                mHorizontalPlaybackTimeTv.setText(timeFormat.format(playControl.startTime));
            }
        }
    }

    /**
     * Returns null when the control or its search is missing, or startTime is negative. Otherwise
     * it converts the scroll offset of the current orientation's bar to a time with
     * getTimeByPosition(scrollX, viewWidth, screenWidth). Callers check the result for null.
     */
    @Override
    public Calendar getCalendar(aPlayBackControl control) {
        if (control == null || control.remoteFileSearch == null ||
                control.startTime < 0)
            return null;

        Calendar calendar = null;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            calendar = control.remoteFileSearch.getTimeByPosition(
                    this.mPlaybackTimebarScrollView.getScrollX(),
                    (int) this.mRemoteFileTimeBar.getViewWidth(),
                    this.mRemoteFileTimeBar.getScreenWidth());
        } else {
            calendar = control.remoteFileSearch.getTimeByPosition(
                    this.mHorizontalRemoteTimebarLayout.getScrollX(),
                    (int) this.mHorizontalRemoteFileTimeBar.getViewWidth(),
                    this.mHorizontalRemoteFileTimeBar.getScreenWidth());
        }
        return calendar;
    }

    /**
     * The value becomes the frame layout's window mode, and play-all is re-checked against mode 2.
     * A value of 1 shows the four_mode drawable on the mode switch, and any other value shows the
     * one_mode drawable.
     */
    @Override
    public void setSpeed(int speed) {
        this.mPlayBackFrameLayout.setWindowMode(speed);
        this.mPlayAllBtn.setEnabled(isFourWindowMode());
        if (speed == 1) {
            this.mModeSwitchTv.setBackgroundResource(R.drawable.playback_four_mode_selector);
        } else {
            this.mModeSwitchTv.setBackgroundResource(R.drawable.playback_one_mode_selector);
        }
    }

    /**
     * This is the reverse of getCalendar. getPositionByTime returns a float offset that is
     * truncated to int (123.9f becomes 123). Only the current orientation's bar scrolls and
     * updates its label, so onConfigChanged calls this again after rotation.
     */
    @Override
    public void setFileSearchTime(RemoteFileSearch remoteFileSearch, long someTime) {
        int scrollX;
        float tempWidth;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            tempWidth = remoteFileSearch.getPositionByTime(someTime,
                    (int) this.mRemoteFileTimeBar.getViewWidth(),
                    this.mRemoteFileTimeBar.getScreenWidth());
            scrollX = (int) tempWidth;
            this.mPlaybackTimebarScrollView.smoothScrollTo(scrollX, 0);
            this.mPlaybackTimeTv.setText(timeFormat.format(someTime));
        } else {
            tempWidth = remoteFileSearch.getPositionByTime(someTime,
                    (int) this.mHorizontalRemoteFileTimeBar.getViewWidth(),
                    this.mHorizontalRemoteFileTimeBar.getScreenWidth());
            scrollX = (int) tempWidth;
            this.mHorizontalRemoteTimebarLayout.smoothScrollTo(scrollX, 0);
            this.mHorizontalPlaybackTimeTv.setText(timeFormat.format(someTime));
        }
    }

    /**
     * Reads back the Boolean tag set by setLoading. It is false while no tag has been set.
     */
    @Override
    public boolean isFullscreen() {
        return (boolean) (this.mPlayAllBtn.getTag() == null ? false : this.mPlayAllBtn.getTag());
    }

    /**
     * Returns the frame layout's window mode, or 0 when the layout is null.
     */
    @Override
    public int getCurrentPosition() {
        if (this.mPlayBackFrameLayout == null) {
            return 0;
        } else {
            return this.mPlayBackFrameLayout.getWindowMode();
        }
    }

    /**
     * True when the frame layout's screen index equals the given position.
     */
    @Override
    public boolean isSupported(int position) {
        if (this.mPlayBackFrameLayout == null) {
            return false;
        } else {
            return this.mPlayBackFrameLayout.getScreenIndex() == position;
        }
    }

    /**
     * Both bars get the same search result. Dragging is re-enabled here because resetTimeBar
     * disables it.
     */
    @Override
    public void setFileSearch(RemoteFileSearch fileSearch) {
        this.mTabTimeTitle.setEnabled(true);
        this.mFaceRightIv.setEnabled(true);
        this.mFaceLeftIv.setEnabled(true);
        //关闭显示加载失败布局
        this.mHistoryTimeLoadingFailLayout.setVisibility(View.GONE);
        //关闭显示加载布局
        this.mLoadingHistoryView.setVisibility(View.GONE);
        //显示时间滚动条布局
        this.mTimebarLayout.setVisibility(View.VISIBLE);
        //设置查询文件时间条
        mRemoteFileTimeBar.setRemoteFileSearch(fileSearch);
        //释放scrollview禁止滚动
        mPlaybackTimebarScrollView.setEnable(true);

        mHorizontalRemoteFileTimeBar.setRemoteFileSearch(fileSearch);
        mHorizontalRemoteTimebarLayout.setEnable(true);
    }

    /**
     * The same listener goes on both bars, so scrolling in either orientation reaches one handler.
     */
    @Override
    public void setTimeBarListener(TimeBarHorizontalScrollView.TimeScrollBarScrollListener timebarScrollListener) {
        this.mPlaybackTimebarScrollView.setTimeScrollBarScrollListener(timebarScrollListener);
        this.mHorizontalRemoteTimebarLayout.setTimeScrollBarScrollListener(timebarScrollListener);
    }

    /**
     * 播放时间控制(做播放前时间滑动条控制)
     */
    private void resetTimeBar() {
        //关闭显示加载失败布局
        this.mHistoryTimeLoadingFailLayout.setVisibility(View.GONE);
        //关闭显示加载布局
        this.mLoadingHistoryView.setVisibility(View.GONE);
        //显示时间滚动条布局
        this.mTimebarLayout.setVisibility(View.VISIBLE);
        //回放时间重置
        this.mPlaybackTimeTv.setText("00:00:00");
        //重置回放时间条
        this.mRemoteFileTimeBar.clear();
        //重置回放时间条滚动
        this.mPlaybackTimebarScrollView.smoothScrollTo(0, 0);
        //禁用拖动
        this.mPlaybackTimebarScrollView.setEnable(false);

        // Resets the landscape bar the same way the portrait bar was reset above.
        this.mHorizontalPlaybackTimeTv.setText("00:00:00");
        this.mHorizontalRemoteTimebarLayout.setEnable(false);
        this.mHorizontalRemoteTimebarLayout.smoothScrollTo(0, 0);
        this.mHorizontalRemoteFileTimeBar.clear();
    }

    /**
     * Toggles only the speed button and logs the value.
     */
    @Override
    public void setPlaying(boolean playing) {
        AndroidpnLog.debug(TAG, "setPlayBackSpeedStatus ret = " + playing);
        this.mHistorySpeedBtn.setEnabled(playing);
    }

    /**
     * Toggles only the quality button and logs the value.
     */
    @Override
    public void setEnabled(boolean enable) {
        AndroidpnLog.debug(TAG, "setPlayBackQualityStatus ret = " + enable);
        this.mPlaybackQualityBtn.setEnabled(enable);
    }

    /**
     * Shows a recording result: the thumbnail with its watermark and the record text in the tip.
     * In landscape the record button is shown and the start button hidden directly. In portrait
     * both buttons go to rotateViewUtil, in the opposite order from onSwitchMode. A null path
     * keeps whatever image was already set.
     */
    @Override
    public void showError(String path) {
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            rotateViewUtil.rotate(this.mPlaybackVideoContainer, this.mPlaybackVideoStartBtn,
                    this.mPlaybackVideoBtn);
        } else {
            mPlaybackVideoStartBtn.setVisibility(View.GONE);
            mPlaybackVideoBtn.setVisibility(View.VISIBLE);
        }
        this.mPlaybackCaptureLayout.setVisibility(View.VISIBLE);
        this.mPlaybackCaptureWatermarkIv.setVisibility(View.VISIBLE);
        this.mPlaybackCaptureIv.setVisibility(View.VISIBLE);

        showCaptureTip(false);

        try {
            if (path != null) {
                this.mPlaybackCaptureIv.setImageURI(Uri.parse(path));
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * The reverse of the button switch in showError. In landscape the start button is shown and
     * the record button hidden. In portrait rotateViewUtil gets the two buttons in the opposite
     * order.
     */
    @Override
    public void onSwitchMode() {
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.rotateViewUtil.rotate(this.mPlaybackVideoContainer, this.mPlaybackVideoBtn, this.mPlaybackVideoStartBtn);
        } else {
            mPlaybackVideoStartBtn.setVisibility(View.VISIBLE);
            mPlaybackVideoBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the title bars, ruler layouts, bottom bar opacity (alpha 255 in portrait, 180 of
     * 255 in landscape), operation layout orientation and speed and quality visibility. In
     * portrait the portrait layout is placed above the bottom bar. In landscape the ABOVE rule's
     * anchor is set to 0, which removes it.
     */
    @Override
    public void onConfigChanged(Configuration configuration, aPlayBackControl control) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPortraitLayout.getLayoutParams();
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mTitleBar.setVisibility(View.VISIBLE);
            mLandscapeTitleBar.setVisibility(View.GONE);

            mHistoryTimeRoolerLayout.setVisibility(View.VISIBLE);
            mHorizontalHistoryTimeRoolerLayout.setVisibility(View.GONE);

            mHistoryTimeRoolerLayout.setVisibility(View.VISIBLE);
            mPlayBottomOperateLayout.setVisibility(View.VISIBLE);
            mPlayBottomOperateLayout
                    .setBackgroundColor(Color.BLACK);
            // setBackgroundColor installed a color drawable just before, so getBackground() is
            // that drawable and its alpha can be set.
            mPlayBottomOperateLayout.getBackground().setAlpha(255);

            mRealPlayOperationLayout
                    .setOrientation(Configuration.ORIENTATION_PORTRAIT);
            this.mHistorySpeedBtn.setVisibility(View.VISIBLE);
            this.mPlaybackQualityBtn.setVisibility(View.VISIBLE);
            params.addRule(RelativeLayout.ABOVE, R.id.playback_bottom_operate_layout);
        } else {
            mTitleBar.setVisibility(View.GONE);
            if (Constant.SHOW_LANDSCAPE_TITLE_BAR) {
                mLandscapeTitleBar.setVisibility(View.VISIBLE);
            }

            mHistoryTimeRoolerLayout.setVisibility(View.GONE);

            mHistoryTimeRoolerLayout.setVisibility(View.GONE);
            mHorizontalHistoryTimeRoolerLayout.setVisibility(View.VISIBLE);
            // The landscape bar is reloaded as it becomes visible.
            mHorizontalRemoteFileTimeBar.reload();
            mPlayBottomOperateLayout
                    .setBackgroundColor(Color.BLACK);
            mPlayBottomOperateLayout.getBackground().setAlpha(180);
            mRealPlayOperationLayout
                    .setOrientation(Configuration.ORIENTATION_LANDSCAPE);
            this.mHistorySpeedBtn.setVisibility(View.INVISIBLE);
            this.mPlaybackQualityBtn.setVisibility(View.INVISIBLE);
            params.addRule(RelativeLayout.ABOVE, 0);
        }
        mPortraitLayout.setLayoutParams(params);
        // Hides the tip on rotation. Its delayed removal task still runs later.
        captureTipView.setVisibility(View.GONE);

        // Reads the time from the bar for the orientation the context now reports, then scrolls
        // that bar and its label to that time through setFileSearchTime.
        if (control != null) {
            Calendar calendar = getCalendar(control);
            if (calendar != null) {
                setFileSearchTime(control.remoteFileSearch, calendar.getTimeInMillis());
            }
        }
    }

    /**
     * Sum of the title bar and frame layout heights in pixels. Both are 0 until the views have
     * been laid out.
     */
    @Override
    public int getPlayState() {
        return mTitleBar.getHeight() + mPlayBackFrameLayout.getHeight();
    }

    /**
     * Returns the bound root layout of the screen.
     */
    @Override
    public View getView() {
        return mMainLayout;
    }
}
