/*
 * Plays a recorded time range from a networked device. start builds on super.start, opens playback
 * by time through HCNetSDK, routes each data block into saveRawStream through playDataCallback,
 * optionally applies stream conversion, issues control command 1, requests a key frame and waits
 * for the first display, restarting through restartPlay if none comes. After success, a CTimer
 * listener polls the remote position and reports progress, and an exception listener can stop the
 * session. The pending flag, set once the position reaches 100, limits pause2 and resume to the
 * local player. start, stop2 and applyConvertStreamPara run under stateLock.
 */
package unnamed;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_COMPRESSION_INFO_V30;
import com.hikvision.netsdk.NET_DVR_TIME;
import com.hikvision.netsdk.PlaybackCallBack;
import com.elvoro.iVMS.business.component.play.util.CTimer;
import com.videogo.deviceability.ConvertStreamPara;

import java.util.Calendar;

import org.MediaPlayer.PlayM4.Player;

/**
 * 远程回放Controller
 */
public class PlaybackPC extends AbstractPlaybackPC {
    private static final String TAG = "afz";

    /**
     * Receives the playback data stream; it is created in onStreamReady and handed to the SDK in
     * start.
     */
    private PlaybackCallBack playDataCallback = null;
    /**
     * Added to ExceptionCallbackManager only at the end of a successful start, and removed in
     * stop2 while openPort is still valid.
     */
    private ExceptionCallbackManager.ExceptionListener exceptionCallback = null;

    public PlaybackPC(PlayParam playParam) {
        super(playParam);
        this.onStreamReady();
    }

    @Override
    public final boolean start() {
        synchronized (this.stateLock) {
            if (!super.start()) {
                return false;
            }

            TimeRangePlayParam timeRangeParam = (TimeRangePlayParam) super
                    .getViewHolder();
            IndexedStatusInfo statusInfo = timeRangeParam.getStatusInfo();
            IntPair pairInfo = timeRangeParam.getPairInfo();
            Calendar calendar = Calendar.getInstance();

            // Each bound is copied into a fresh Calendar.getInstance(), which uses the default
            // time zone, so the date fields sent to the device are read in that zone.
            calendar.setTimeInMillis(timeRangeParam.startTime.getTimeInMillis());
            NET_DVR_TIME startTime = toNetDvrTime(calendar);
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeRangeParam.endTime.getTimeInMillis());
            NET_DVR_TIME endTime = toNetDvrTime(calendar);

            // statusInfo.code and pairInfo.width go to the playback-by-time call and later to the
            // key frame request. A result of -1 means no handle, so only the status and the SDK
            // error are set.
            this.openPort = HCNetSDK
                    .getInstance()
                    .NET_DVR_PlayBackByTime(statusInfo.code, pairInfo.width, startTime, endTime);
            if (-1 == this.openPort) {
                this.playStatus = PlayStatus.STOP;
                this.errorCode = HCNetSDK.getInstance()
                        .NET_DVR_GetLastError();
                return false;
            }

            // Without the data callback nothing reaches saveRawStream, so a failed registration
            // ends start.
            if (!HCNetSDK.getInstance().NET_DVR_SetPlayDataCallBack(
                    this.openPort, this.playDataCallback
            )) {
                this.playStatus = PlayStatus.STOP;
                this.errorCode = HCNetSDK.getInstance()
                        .NET_DVR_GetLastError();
                return false;
            }

            if (timeRangeParam.convertEnabled) {
                ConvertStreamPara convertPara = timeRangeParam.convertParam;

                // When conversion is enabled, a null convertParam is a failure: the SDK's last
                // error is stored and the opened playback is stopped.
                if ((convertPara == null)) {
                    this.playStatus = PlayStatus.STOP;
                    this.errorCode = HCNetSDK.getInstance()
                            .NET_DVR_GetLastError();
                    HCNetSDK.getInstance().NET_DVR_StopPlayBack(this.openPort);
                    this.openPort = -1;
                    return false;
                } else {
                    NET_DVR_COMPRESSION_INFO_V30 netdvCompress = new NET_DVR_COMPRESSION_INFO_V30();

                    // convertPara.a passes through Integer to a byte, keeping only its low 8 bits;
                    // for example, 300 becomes 44. b and c are copied as the frame rate and the
                    // bitrate.
                    byte byResolution = Integer.valueOf(convertPara.a).byteValue();
                    int dwVideoFrameRate = convertPara.b;
                    int dwVideoBitrate = convertPara.c;

                    netdvCompress.byResolution = byResolution;
                    netdvCompress.dwVideoFrameRate = dwVideoFrameRate;
                    netdvCompress.dwVideoBitrate = dwVideoBitrate;

                    // Control command 33 carries the compression settings. On failure, the
                    // playback handle is stopped and reset to -1.
                    if (!HCNetSDK
                            .getInstance()
                            .NET_DVR_PlayBackControl_V50(
                                    this.openPort,
                                    33,
                                    netdvCompress, null)) {
                        this.playStatus = PlayStatus.STOP;
                        this.errorCode = HCNetSDK.getInstance()
                                .NET_DVR_GetLastError();
                        HCNetSDK.getInstance().NET_DVR_StopPlayBack(
                                this.openPort);

                        this.openPort = -1;
                        return false;
                    }
                }
            }

            // Command 1 must succeed before the key frame request and the display wait; on failure
            // the handle is stopped.
            if (!HCNetSDK.getInstance().NET_DVR_PlayBackControl_V40(
                    this.openPort, 1, null, 0, null
            )) {
                this.playStatus = PlayStatus.STOP;
                this.errorCode = HCNetSDK.getInstance()
                        .NET_DVR_GetLastError();
                HCNetSDK.getInstance().NET_DVR_StopPlayBack(this.openPort);
                this.openPort = -1;
                return false;
            }

            // pairInfo.height selects the request: 0 calls NET_DVR_MakeKeyFrame, 1 calls
            // NET_DVR_MakeKeyFrameSub, and any other value requests none. The results are not
            // checked.
            switch (pairInfo.height) {
                case 0:
                    HCNetSDK.getInstance().NET_DVR_MakeKeyFrame(statusInfo.code, pairInfo.width);
                    break;
                case 1:
                    HCNetSDK.getInstance().NET_DVR_MakeKeyFrameSub(statusInfo.code, pairInfo.width);
                    break;
            }

            // If no frame is shown, the remote handle is stopped before stopPlayer, and the result
            // of restartPlay with the same param becomes the result of start.
            if (!this.waitForDisplay()) {
                HCNetSDK.getInstance().NET_DVR_StopPlayBack(this.openPort);
                this.openPort = -1;
                this.stopPlayer();
                return this.restartPlay(timeRangeParam);
            }

            // pending is cleared so that pause2 and resume reach the remote side again. The
            // failure paths above return before the timer and exception listeners are registered.
            this.pending = false;
            CTimer.getInstance().addListener(this.timerListener);
            this.playStatus = PlayStatus.PLAY;
            ExceptionCallbackManager.getInstance().addListener(
                    this.exceptionCallback);
            return true;
        }
    }

    @Override
    public final void stop2() {
        synchronized (this.stateLock) {

            // STOP is set first. Then the timer, the recording, the exception listener and the
            // remote handle are released, and the local player is stopped last.
            this.playStatus = PlayStatus.STOP;
            if (null != this.timerListener) {
                CTimer.getInstance().removeListener(this.timerListener);
            }
            if (this.recordComponent.recording) {
                this.recordComponent.stopRecord();
            }

            // The exception listener is removed in the same branch that stops the handle, matching
            // start, which adds it only while the handle is open.
            if (-1 != this.openPort) {
                ExceptionCallbackManager.getInstance().removeListener(
                        this.exceptionCallback);
                HCNetSDK.getInstance().NET_DVR_StopPlayBack(this.openPort);
                this.openPort = -1;
            }

            // stopPlayer runs even when no remote handle was open.
            this.stopPlayer();
            super.stop2();
        }
    }

    @Override
    public final boolean pause2() {
        if ((-1 != this.playPort)
                && (PlayStatus.PLAY == this.playStatus)) {
            // The local player pauses first; if that fails, nothing remote is touched and the
            // status stays PLAY.
            if (!Player.getInstance().pause(this.playPort, 1)) {
                this.setErrorCode(Player.getInstance().getLastError(this.playPort));
                return false;
            }

            // Once the timer has seen position 100 and set pending, only the local pause is done
            // and the status changes directly.
            if (this.pending) {
                this.playStatus = PlayStatus.PAUSE;
                return true;
            }

            // Otherwise control command 3 goes to the remote handle. PAUSE is set only if it
            // succeeds; on failure the SDK error is stored while the local player stays paused.
            boolean ret = HCNetSDK.getInstance().NET_DVR_PlayBackControl_V40(
                    this.openPort,
                    3,
                    null,
                    0,
                    null);

            if (ret) {
                this.playStatus = PlayStatus.PAUSE;
            } else {
                this.errorCode = HCNetSDK.getInstance().NET_DVR_GetLastError();
            }
            return ret;
        }

        this.errorCode = 5607;
        return false;
    }

    @Override
    public final boolean resume() {
        if ((-1 != this.playPort)
                && (PlayStatus.PAUSE == this.playStatus)) {
            if (!Player.getInstance().pause(this.playPort, 0)) {
                this.setErrorCode(Player.getInstance().getLastError(this.playPort));
                return false;
            }

            if (this.pending) {
                this.playStatus = PlayStatus.PLAY;
                return true;
            }

            // Same pattern as pause2, with command 4; PLAY is set only on success.
            boolean ret = HCNetSDK.getInstance().NET_DVR_PlayBackControl_V40(
                    this.openPort, 4, null, 0, null
            );

            if (ret) {
                this.playStatus = PlayStatus.PLAY;
            } else {
                this.errorCode = HCNetSDK.getInstance()
                        .NET_DVR_GetLastError();
            }
            return ret;
        }
        this.errorCode = 5607;
        return false;
    }

    /**
     * Stores the conversion setting on the param under stateLock, so it cannot interleave with
     * start reading it. The flag passed is true exactly when para is non-null, and the method
     * always returns true.
     */
    public final boolean applyConvertStreamPara(ConvertStreamPara para) {
        synchronized (super.stateLock) {
            ((TimeRangePlayParam) super.getViewHolder()).setConvertParam((para != null), para);
            return true;
        }
    }

    /**
     * Same cast as in start; a view holder of another type throws ClassCastException.
     */
    protected final TimeRangePlayParam getPlaybackParam() {
        return (TimeRangePlayParam) super.getViewHolder();
    }

    @Override
    public final void onStreamReady() {
        this.playDataCallback = new PlaybackCallBack() {
            @Override
            public final void fPlayDataCallBack(int iPlayHandle, int iDataType,
                                          byte[] data, int iDataSize) {
                // Each data block is passed to saveRawStream, with a log line written before and
                // after it.
                SdCardLogWriter.getInstance().write("++++ SDK回调： iPlayHandle: " + iPlayHandle + "     iDataType: " + iDataType +
                        "     iDataSize: " + iDataSize);
                saveRawStream(iDataType, data, iDataSize);
                SdCardLogWriter.getInstance().write("---- SDK回调： iPlayHandle: " + iPlayHandle + "     iDataType: " + iDataType +
                        "     iDataSize: " + iDataSize);
            }
        };

        // onTick runs from CTimer once start has registered it. While the position stays at 100,
        // each tick sets pending again and repeats the end-of-data input.
        this.timerListener = new CTimer.TimerListener() {
            @Override
            public final void onTick() {
                // 回放位置到达100时标记数据已取完，并通知播放库数据结束
                if (HCNetSDK.getInstance().NET_DVR_GetPlayBackPos(openPort) == 100) {
                    pending = true;
                    Player.getInstance().inputData(playPort, null, -1);
                }

                // Progress is reported on every tick when a callback is set, whether or not the
                // data has ended.
                long progressTime = getProgressTime();

                if (null != callback) {
                    callback.onProgress(progressTime);
                }
            }
        };

        this.exceptionCallback = new ExceptionCallbackManager.ExceptionListener() {
            // Captured once, when onStreamReady runs from the constructor, so the listener keeps
            // that param object.
            TimeRangePlayParam timeRangeParam = getPlaybackParam();

            @Override
            public final void onException(int exceptionType, int userId, int handle) {
                AppLog.logInfo(TAG, "回放失败回调execeptionType=" + exceptionType);
                SdCardLogWriter.getInstance().write("APP上层异常捕获：  回放失败回调execeptionType=" + String.valueOf(exceptionType));
                // The event is ignored only when both the user id and the handle differ from this
                // session's; a match on either one lets it through.
                if (timeRangeParam.getStatusInfo().code != userId) {
                    if (PlaybackPC.this.openPort != handle) {
                        return;
                    }
                }

                // Only type 32784 is acted on, and only when an eventListener is set. The listener
                // is notified, then stop2 takes stateLock, releases the session and removes this
                // listener.
                if (32784 == exceptionType) {
                    if (null != eventListener) {
                        eventListener.onPlaybackException();
                        AppLog.logInfo(TAG, "回放失败回调执行了mExceptionListener.onPlayBackExceptionBG()");
                        SdCardLogWriter.getInstance().write("APP上层异常捕获： 回放失败回调执行了mExceptionListener.onPlayBackExceptionBG()");
                        stop2();
                    }
                }
            }
        };
    }

    /**
     * Copies calendar fields into the SDK time struct. Calendar.MONTH counts from 0, so March,
     * stored as 2, becomes dwMonth 3. Milliseconds are dropped, so times are sent to the whole
     * second.
     */
    private static NET_DVR_TIME toNetDvrTime(Calendar calendar) {
        NET_DVR_TIME startTime = new NET_DVR_TIME();

        startTime.dwYear = calendar.get(Calendar.YEAR);
        startTime.dwMonth = calendar.get(Calendar.MONTH) + 1;
        startTime.dwDay = calendar.get(Calendar.DAY_OF_MONTH);
        startTime.dwHour = calendar.get(Calendar.HOUR_OF_DAY);
        startTime.dwMinute = calendar.get(Calendar.MINUTE);
        startTime.dwSecond = calendar.get(Calendar.SECOND);
        return startTime;
    }
}
