/*
 * Acts as the PlaybackView for one playback screen, showing the loading, playing, paused, stopped,
 * failed, encrypted and no-record states with widgets bound from that screen's layout. Each state
 * callback sets widget visibility and the control icon. It then records the status either through
 * playBackControl.setContentStatus, which logs it, or directly with setPlayState. The status
 * itself is kept as the tag of the control status text view. Search outcomes go into the
 * controller's searchStatus, and a recording flag follows the record bar.
 */
package com.hikvision.hikconnect.remoteplayback.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.remoteplayback.manager.PlayBackEnum;
import com.hikvision.hikconnect.remoteplayback.manager.PlayBackSearchEnum;
import com.hikvision.hikconnect.remoteplayback.manager.aPlayBackControl;
import com.hikvision.hikconnect.widget.playback.PlayBackFrameLayout;
import com.hikvision.hikconnect.widget.realplay.ScreenFrameLayout;

import java.util.Random;

import unnamed.AndroidpnLog;
import unnamed.PlaybackView;

public class PlayBackAngent implements PlaybackView {
    @BindView(R.id.surface_view)
    SurfaceView mSurfaceView;
    @BindView(R.id.replace_iv)
    ImageView  mReplaceIv;
    @BindView(R.id.scale_enlarge_tv)
    TextView   mScaleEnlargeTv;
    @BindView(R.id.realplay_loading_tv)
    TextView   mRealplayLoadingTv;
    @BindView(R.id.realplay_loading_pb_ly)
    LinearLayout mRealplayLoadingPbLy;
    @BindView(R.id.control_status_tv)
    TextView   mControlStatusTv;
    @BindView(R.id.play_failure_tv)
    TextView   mPlayFailureTv;
    @BindView(R.id.realplay_control)
    LinearLayout mRealplayControl;
    @BindView(R.id.front_cover_iv)
    ImageView  mFrontCoverIv;
    @BindView(R.id.play_info_tv)
    TextView   mPlayInfoTv;
    @BindView(R.id.playback_record_layout)
    LinearLayout mPlaybackRecordLayout;
    @BindView(R.id.playback_record_iv)
    ImageView  mPlaybackRecordIv;
    @BindView(R.id.playback_record_tv)
    TextView   mPlaybackRecordTv;
    /**
     * Controller whose status and searchStatus these callbacks update.
     */
    private aPlayBackControl playBackControl;
    private Context            context;
    private ScreenFrameLayout  screenLayout;
    /**
     * Parent playback layout found in the activity; used to learn the selected screen and the
     * window mode.
     */
    PlayBackFrameLayout frameLayout;
    private boolean            recording = false;

    /**
     * context must be an Activity, since it is cast to look up the frame layout. Binding must run
     * before the surface holder is touched, because mSurfaceView stays null until ButterKnife
     * fills it.
     */
    public PlayBackAngent(Context context, ScreenFrameLayout screenLayout, aPlayBackControl playBackControl)
    {
        this.context = context;
        this.screenLayout = screenLayout;
        this.playBackControl = playBackControl;
        // 回放播放器界面
        this.frameLayout = ((Activity) context).findViewById(R.id.playback_frame_layout);
        ButterKnife.bind(this, screenLayout);
        // 透明背景
        mSurfaceView.getHolder().setFormat(-2);
    }

    /**
     * Shows the add icon over a black surface and marks the status as ADD; the cover image and the
     * failure text are hidden.
     */
    @Override
    public final void showAddView()
    {
        mRealplayLoadingPbLy.setVisibility(View.GONE);
        mRealplayControl.setVisibility(View.VISIBLE);
        mControlStatusTv.setVisibility(View.VISIBLE);
        setControlBackground(R.drawable.live_add);
        mPlayFailureTv.setVisibility(View.GONE);
        playBackControl.setContentStatus(PlayBackEnum.PLAYBACK_ADD_STATUS);
        mFrontCoverIv.setVisibility(View.GONE);
        AndroidpnLog.logDebug("PlayBackControl", "setFontConvertGone");
        mSurfaceView.setVisibility(View.INVISIBLE);
        mSurfaceView.setVisibility(View.VISIBLE);
        mSurfaceView.setBackgroundColor(Color.BLACK);
    }

    /**
     * onLoading(0) already sets READY directly without logging; the write through the controller
     * sets it again and logs it.
     */
    @Override
    public final void onPlayStart()
    {
        onLoading(0);
        AndroidpnLog.logDebug("PlayBackControl", "onPlayStart");
        playBackControl.setContentStatus(PlayBackEnum.PLAYBACK_READY_STATUS);
        mSurfaceView.setBackgroundColor(Color.BLACK);
    }

    /**
     * The transparent background replaces the black one set by showAddView, onPlayStart and
     * onPlayStop.
     */
    @Override
    public final void onPlaySuccess()
    {
        mRealplayControl.setVisibility(View.GONE);
        mRealplayLoadingPbLy.setVisibility(View.GONE);
        playBackControl.setContentStatus(PlayBackEnum.PLAYBACK_PLAYING_STATUS);
        mSurfaceView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * 加载
     */
    @Override
    public final void onLoading(final int progress)
    {
        // Must run on a thread with a Looper, since new Handler() binds to the calling thread. The
        // label first shows the given progress, then 500 ms later the progress plus a random 0 to
        // 19. With progress 40 and a draw of 7, the sum 40 + 7 is computed before the string join
        // and gives 47%.
        AndroidpnLog.logDebug("PlayBackControl", "onLoading");
        mRealplayControl.setVisibility(View.GONE);
        mRealplayLoadingPbLy.setVisibility(View.VISIBLE);
        mRealplayLoadingTv.setText(progress + "%");

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run()
            {
                Random random = new Random();
                mRealplayLoadingTv.setText(progress + random.nextInt(20) + "%");
            }
        }, 500);
        // READY is written straight to the tag, without the controller's log.
        setPlayState(PlayBackEnum.PLAYBACK_READY_STATUS);

        // 进度为40时视为搜索成功
        if (progress == 40)
        {
            // Only exactly 40 marks success; a jump from below 40 to above it leaves searchStatus
            // as it was.
            playBackControl.searchStatus = PlayBackSearchEnum.PLAYBACK_SEARCH_SUCCESS;
        }
    }

    /**
     * 播放失败
     */
    @Override
    public final void onPlayFail(String showText)
    {
        // Failure leaves the status at STOP, the same value a user stop gives, so only the visible
        // text and icon tell the two apart.
        mRealplayLoadingPbLy.setVisibility(View.GONE);
        mRealplayControl.setVisibility(View.VISIBLE);
        mControlStatusTv.setVisibility(View.VISIBLE);
        setControlBackground(R.drawable.play_fail_selector);
        mPlayFailureTv.setVisibility(View.VISIBLE);
        mPlayFailureTv.setText(showText);
        playBackControl.setContentStatus(PlayBackEnum.PLAYBACK_STOP_STATUS);
    }

    /**
     * 停止播放
     */
    @Override
    public final void onPlayStop()
    {
        // Same overlay as onPlayPause, except that the status becomes STOP and the surface turns
        // black.
        mRealplayLoadingPbLy.setVisibility(View.GONE);
        mRealplayControl.setVisibility(View.VISIBLE);
        mPlayFailureTv.setVisibility(View.GONE);
        mControlStatusTv.setVisibility(View.VISIBLE);
        setControlBackground(R.drawable.play_play_selector);
        playBackControl.setContentStatus(PlayBackEnum.PLAYBACK_STOP_STATUS);
        mSurfaceView.setBackgroundColor(Color.BLACK);
    }

    /**
     * 暂停播放
     */
    @Override
    public final void onPlayPause()
    {
        mRealplayLoadingPbLy.setVisibility(View.GONE);
        mRealplayControl.setVisibility(View.VISIBLE);
        mPlayFailureTv.setVisibility(View.GONE);
        mControlStatusTv.setVisibility(View.VISIBLE);
        setControlBackground(R.drawable.play_play_selector);
        playBackControl.setContentStatus(PlayBackEnum.PLAYBACK_PAUSE_STATUS);
    }

    /**
     * 是否为当前选中窗口
     */
    @Override
    public final boolean isCurrentScreen()
    {
        // Compares by reference whatever getScreenLayoutIndex returns with this screen's own
        // layout.
        return frameLayout.getScreenLayoutIndex() == this.screenLayout;
    }

    /**
     * 录像中
     */
    @Override
    public final boolean isRecording()
    {
        return recording;
    }

    /**
     * 加密状态
     */
    @Override
    public final void onEncrypted()
    {
        mRealplayLoadingPbLy.setVisibility(View.GONE);
        mRealplayControl.setVisibility(View.VISIBLE);
        mPlayFailureTv.setVisibility(View.GONE);
        mControlStatusTv.setVisibility(View.VISIBLE);
        setControlBackground(R.drawable.lock_big);
        playBackControl.setContentStatus(PlayBackEnum.PLAYBACK_ENCTYPT_STATUS);
    }

    /**
     * 无录像文件
     */
    @Override
    public final void onNoRecordFile()
    {
        // The control icon is hidden, leaving only the no-record message. The status is written
        // directly, and searchStatus becomes NONE.
        mRealplayLoadingPbLy.setVisibility(View.GONE);
        mControlStatusTv.setVisibility(View.GONE);
        mRealplayControl.setVisibility(View.VISIBLE);
        mPlayFailureTv.setVisibility(View.VISIBLE);
        mPlayFailureTv.setText(R.string.remoteplayback_norecordfile);
        setPlayState(PlayBackEnum.PLAYBACK_STOP_STATUS);
        playBackControl.searchStatus = PlayBackSearchEnum.PLAYBACK_SEARCH_NONE;
    }

    /**
     * 无存储卡
     */
    @Override
    public final void onNoCard()
    {
        // onNoRecordFile sets searchStatus to NONE, and the assignment after it replaces that with
        // NO_CARD, so the order must stay.
        onNoRecordFile();
        playBackControl.searchStatus = PlayBackSearchEnum.PLAYBACK_NO_CARD;
    }

    @Override
    public final int getScreenIndex()
    {
        // Without a screen layout the index falls back to 0.
        if (screenLayout == null)
        {
            return 0;
        }
        return screenLayout.getScreenIndex();
    }

    /**
     * 显示录像时间栏
     */
    @Override
    public final void enterFullscreen()
    {
        // Pairs with hideRecordLayout: the record bar's visibility and the recording flag change
        // together, and the shown time restarts at 00:00.
        mPlaybackRecordLayout.setVisibility(View.VISIBLE);
        mPlaybackRecordTv.setText("00:00");
        recording = true;
    }

    /**
     * 隐藏录像时间栏
     */
    @Override
    public final void hideRecordLayout()
    {
        mPlaybackRecordLayout.setVisibility(View.GONE);
        recording = false;
    }

    /**
     * 录像时间
     */
    @Override
    public final void setDeviceName(String showText)
    {
        // Besides setting the time text, each call flips the record icon between visible and
        // invisible, so repeated calls make it blink.
        mPlaybackRecordTv.setText(showText);

        if (mPlaybackRecordIv.getVisibility() == View.VISIBLE)
        {
            mPlaybackRecordIv.setVisibility(View.INVISIBLE);
        }
        else
        {
            mPlaybackRecordIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 播放状态
     */
    @Override
    public final PlayBackEnum getPlayState()
    {
        // Returns null until setPlayState or a state callback has stored a value in the tag.
        return (PlayBackEnum) mControlStatusTv.getTag();
    }

    /**
     * 设置播放状态
     */
    @Override
    public final void setPlayState(PlayBackEnum status)
    {
        mControlStatusTv.setTag(status);
    }

    /**
     * 设置封面图
     */
    @Override
    public final void setFrontCover(Bitmap bitmap)
    {
        // A null bitmap hides the cover and clears its image; the log line prints whether the
        // bitmap was null.
        AndroidpnLog.logDebug("PlayBackControl", "setFontConvertBitmap : " + (bitmap == null));

        if (bitmap != null)
        {
            mFrontCoverIv.setVisibility(View.VISIBLE);
            mFrontCoverIv.setImageBitmap(bitmap);
        }
        else
        {
            mFrontCoverIv.setVisibility(View.GONE);
            mFrontCoverIv.setImageBitmap(null);
        }
    }

    /**
     * 设置数字放大值
     */
    @Override
    public final void setScale(float scaleNum)
    {
        // A value of 1 or less hides the label, but its text is still updated. The text keeps the
        // first three characters of the float's string, so 1.25 becomes 1.2X and 2.0 becomes 2.0X.
        if (scaleNum <= 1.0f)
        {
            mScaleEnlargeTv.setVisibility(View.GONE);
        }
        else
        {
            mScaleEnlargeTv.setVisibility(View.VISIBLE);
        }

        String oriString = String.valueOf(scaleNum);
        mScaleEnlargeTv.setText(oriString.subSequence(0, Math.min(3, oriString.length())) + "X");
    }

    /**
     * 当前窗口
     */
    @Override
    public final ScreenFrameLayout getScreenLayout()
    {
        return screenLayout;
    }

    @Override
    public final SurfaceView getSurfaceView()
    {
        return mSurfaceView;
    }

    /**
     * The surface takes the zoom gestures of the playback screen.
     */
    public final View getTouchView()
    {
        return mSurfaceView;
    }

    /**
     * 设置控制按钮背景
     */
    private void setControlBackground(int resId)
    {
        mControlStatusTv.setBackgroundResource(resId);
    }

    /**
     * 得到窗口模式
     */
    @Override
    public final int getWindowMode()
    {
        // Delegates to the frame layout found in the constructor.
        return frameLayout.getWindowMode();
    }
}
