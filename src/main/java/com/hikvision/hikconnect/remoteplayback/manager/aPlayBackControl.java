/*
 * Holds the state shared by playback controllers and the steps built on their abstract operations.
 * Play status is not stored here: getContentStatus and setContentStatus read and write it on the
 * attached PlaybackView, so view must be set before any status method runs. extraStop and
 * playFromStartTime combine status checks with the subclass's stopPlayer and playFileAt.
 * beginRecord and updateRecordTime drive the recording timer shown on the view.
 */
package com.hikvision.hikconnect.remoteplayback.manager;

import android.content.Context;

import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.util.DateTimeUtil;
import com.elvoro.iVMS.business.play.CustomRect;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AndroidpnLog;
import unnamed.PlaybackView;
import unnamed.PlayBackUiCallback;
import unnamed.SoundPlayer;

/**
 * 这个类是回放的操作实现
 */
abstract public class aPlayBackControl
{
    public boolean                     ready               = true;
    protected boolean                  playing             = true;
    public Context                     context;
    public PlaybackView                view;
    public SoundPlayer                 playerHelper;
    /* 文件搜索 */
    public RemoteFileSearch remoteFileSearch;
    /**
     * Starts as INIT; PlayBackAngent sets it to SEARCH_SUCCESS, SEARCH_NONE or NO_CARD from its
     * loading and no-record callbacks.
     */
    public PlayBackSearchEnum          searchStatus        = PlayBackSearchEnum.PLAYBACK_SEARCH_INIT;
    public PlayBackUiCallback searchCallback;
    /* 开始时间 */
    public long                        startTime           = 0;
    protected Calendar                 calendar;
    protected Timer                    timer               = null;
    protected TimerTask                timerTask           = null;
    public String                      fileName            = null;
    public int                         fileIndex;
    /**
     * Elapsed recording time, read as seconds by updateRecordTime; beginRecord resets it to 0.
     */
    public int                         playTime            = 0;
    public String                      timeText            = "";
    protected float                    speed               = 1.0f;
    protected PLAYBACK_SPEED           playSpeed           = PLAYBACK_SPEED.ONE;

    public enum PLAYBACK_QUALITY
    {
        CLEAR, BALANCED, FLUENT, CUSTOM
    }

    public abstract void startPlayback();

    public abstract void playFileAt(String password, Calendar selectTime);

    public abstract void pausePlayback();

    public abstract void resumePlayback();

    /**
     * 停止回放
     * 
     */
    public abstract void stopPlayer();

    public abstract void onPlayEnded();

    public abstract void onSeekStart();

    public abstract void onSeekEnd();

    public abstract void onRecordStart();

    public abstract void onRecordStop();

    public abstract void onPlayStopped();

    public abstract void setCustomStream(boolean open);

    public abstract boolean setSpeed(PLAYBACK_SPEED type);

    public abstract PLAYBACK_SPEED getSpeed();

    public abstract Object getPlayer();

    public abstract String getPlaybackType();

    public abstract void adjustLayout(float f, CustomRect channelRect, CustomRect rect);

    public abstract boolean isSearching();

    public abstract void release();

    public final boolean isReady()
    {
        return ready;
    }

    public final void setPlaying(boolean playing)
    {
        this.playing = playing;
    }

    public final boolean isPlaying()
    {
        return playing;
    }

    public final boolean isPaused()
    {
        return getContentStatus() == PlayBackEnum.PLAYBACK_PAUSE_STATUS;
    }

    /**
     * Only a playing, ready or paused player is stopped; any other status, including null before
     * the view holds a state, is left alone. Setting EXTRA_STOP after stopPlayer lets
     * isExtraStopped report this kind of stop, and it makes a repeated call do nothing.
     */
    public final void extraStop()
    {
        if (getContentStatus() == PlayBackEnum.PLAYBACK_PLAYING_STATUS || getContentStatus() == PlayBackEnum.PLAYBACK_READY_STATUS
                || getContentStatus() == PlayBackEnum.PLAYBACK_PAUSE_STATUS)
        {
            stopPlayer();
            setContentStatus(PlayBackEnum.PLAYBACK_EXTRA_STOP_STATUS);
        }
    }

    public final void playFromStartTime()
    {
        // startTime is turned into a Calendar by DateTimeUtil and then played with a null
        // password.
        Calendar ds = DateTimeUtil.toCalendar(startTime);
        playFileAt(null, ds);
    }
    public final boolean isExtraStopped()
    {
        return getContentStatus() == PlayBackEnum.PLAYBACK_EXTRA_STOP_STATUS;
    }

    /**
     * Created on the first call and reused after that, so callers share, and may change, the same
     * instance.
     */
    public final Calendar getCalendar()
    {
        if(calendar==null){
            calendar = Calendar.getInstance();
        }
        return calendar;
    }

    public final PlayBackEnum getContentStatus()
    {
        return view.getPlayState();
    }

    public final void setContentStatus(PlayBackEnum b)
    {
        AndroidpnLog.logInfo("PlayBackControl", "setContentStatus : " + b);
        view.setPlayState(b);
    }

    public final void updateRecordTime()
    {
        // Nothing is shown unless beginRecord has set a file name.
        if (fileName == null)
        {
            return;
        }
        // Hours are dropped: playTime 3725 gives 3725 % 3600 = 125, which is 2 minutes and 5
        // seconds, shown as 02:05.
        int allTime = playTime % 3600;
        int min = allTime / 60;
        int sec = allTime % 60;
        String timeText = String.format("%02d:%02d", new Object[] { min, sec });
        // The text goes to the view's setDeviceName, which PlayBackAngent uses for the record time
        // label.
        view.setDeviceName(timeText);
    }

    /**
     * fileName must be set for updateRecordTime to show anything. The view then shows its record
     * bar, and the counters restart at zero before the optional callback hears of the start.
     */
    public final void beginRecord(String name)
    {
        fileName = name;
        view.enterFullscreen();
        fileIndex = 0;
        playTime = 0;

        if (searchCallback != null)
        {
            searchCallback.onRecordStart();
        }
    }

}
