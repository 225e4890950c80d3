/*
 * Playback runs on one worker call of startPlay: login, an optional day search reported to the
 * handler, opening the time-range stream with its data callback and an optional conversion, then
 * polling until the callback has opened the player. The stream handle lives in playHandle, and the
 * player state lives in the inherited port, playerError and stopRequested. The control methods
 * touch the device stream only while playHandle is set, and touch the local player only while port
 * is not -1. stopPlay may come from another thread and makes the worker and the callback give up.
 */
package unnamed;

import android.view.SurfaceView;

import com.elvoro.iVMS.business.channel.LocalChannelBusiness;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_COMPRESSION_INFO_V30;
import com.hikvision.netsdk.NET_DVR_TIME;
import com.hikvision.netsdk.PlaybackCallBack;
import com.videogo.deviceability.ConvertStreamPara;

import org.MediaPlayer.PlayM4.Player;

import java.util.Calendar;

/**
 * Playback of a channel of a device added by address: logs in over the network SDK, searches the
 * day's recordings when asked (they fill the channel's calendarRanges), then plays the recording
 * by time from the selected moment to the end of the searched day. The handler gets 214 after the
 * login, 211 or 212 (arg1 = error) after the search.
 */
public final class LocalPlayTask extends PlayBackTask {

    private final LocalDevice device;
    private final LocalChannel channel;
    private final Calendar startTime;
    private final Calendar endTime;
    private final boolean searchFiles;
    private ConvertStreamPara convertPara;
    /**
     * Read by the control methods and by stopStream on other threads, hence volatile; -1 means
     * there is no stream.
     */
    private volatile int playHandle = -1;

    private final PlaybackCallBack dataCallback = new PlaybackCallBack() {
        @Override
        public void fPlayDataCallBack(int handle, int dataType, byte[] data, int size) {
            // Once a stop is asked for, incoming data is dropped rather than fed to a player that
            // is being closed.
            if (stopRequested) {
                return;
            }
            // The first header opens the player; later headers are fed like data.
            if (dataType == 1 && port == -1) {
                if (!openPlayer(data, size)) {
                    onStreamException();
                }
            } else {
                inputData(data, size);
            }
        }
    };

    public LocalPlayTask(SurfaceView surfaceView, LocalDevice device, LocalChannel channel, Calendar startTime,
                         Calendar endTime, boolean searchFiles, int playMode) {
        super(surfaceView);
        this.device = device;
        this.channel = channel;
        // The calendars are cloned so that later changes by the caller don't move the range being
        // played.
        this.startTime = (Calendar) startTime.clone();
        this.endTime = (Calendar) endTime.clone();
        this.searchFiles = searchFiles;
        // The channel's main conversion is the default; it is applied in startPlay only if it is
        // not null.
        this.convertPara = channel.mainConvertPara;
    }

    @Override
    public boolean startPlay() {
        int userId = device.login();
        if (userId == -1 || stopRequested) {
            return false;
        }
        sendMessage(214, 0);

        if (searchFiles) {
            // The search starts at midnight of the start day, e.g. a start of 14:35:20 searches
            // from 00:00:00 of that day up to endTime; milliseconds are left as they were.
            Calendar dayStart = (Calendar) startTime.clone();
            dayStart.set(Calendar.HOUR_OF_DAY, 0);
            dayStart.set(Calendar.MINUTE, 0);
            dayStart.set(Calendar.SECOND, 0);
            if (!LocalChannelBusiness.getInstance().matchesRecordRange(userId, channel, dayStart, endTime)) {
                sendMessage(212, AppErrorManager.getInstance().getLastError());
                return false;
            }
            sendMessage(211, 0);
        }
        // This is checked again because the search can take long enough for stopPlay to have come
        // in meanwhile.
        if (stopRequested) {
            return false;
        }

        HCNetSDK sdk = HCNetSDK.getInstance();
        int handle = sdk.NET_DVR_PlayBackByTime(userId, channel.getChannelNo(), toNetTime(startTime), toNetTime(endTime));
        if (handle == -1) {
            AppErrorManager.getInstance().setLastError(sdk.NET_DVR_GetLastError());
            return false;
        }
        playHandle = handle;
        // The short-circuit order matters: a failed conversion skips the callback and the start
        // command. Any failure records the SDK's last error and drops the opened stream.
        if ((convertPara != null && !applyConvertPara(convertPara))
                || !sdk.NET_DVR_SetPlayDataCallBack(handle, dataCallback)
                || !sdk.NET_DVR_PlayBackControl_V40(handle, 1, null, 0, null)) {
            AppErrorManager.getInstance().setLastError(sdk.NET_DVR_GetLastError());
            stopStream();
            return false;
        }

        // Started once the player has the stream's header (up to 10 seconds).
        for (int i = 0; i < 200 && port == -1 && playerError == 0 && !stopRequested; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        // The loop ends when the player opened, the player failed, a stop came, the thread was
        // interrupted, or 200 polls of 50 ms passed. Code 5606 is used only when no player error
        // was set.
        if (port == -1) {
            AppErrorManager.getInstance().setLastError(playerError != 0 ? playerError : 5606);
            stopStream();
            return false;
        }
        return true;
    }

    @Override
    public void stopPlay() {
        stopRequested = true;
        stopStream();
        closePlayer();
    }

    private void stopStream() {
        // The handle is cleared before the stop call, so a second stopStream (as stopPlay after a
        // failed start) does nothing and the controls see no stream.
        int handle = playHandle;
        playHandle = -1;
        if (handle != -1) {
            HCNetSDK.getInstance().NET_DVR_StopPlayBack(handle);
        }
    }

    @Override
    public void pause() {
        // The device is told first; the local player follows only if that call succeeded and a
        // player is open.
        if (playHandle != -1 && HCNetSDK.getInstance().NET_DVR_PlayBackControl_V40(playHandle, 3, null, 0, null) && port != -1) {
            Player.getInstance().pause(port, 1);
        }
    }

    @Override
    public void resume() {
        if (playHandle != -1 && HCNetSDK.getInstance().NET_DVR_PlayBackControl_V40(playHandle, 4, null, 0, null) && port != -1) {
            Player.getInstance().pause(port, 0);
        }
    }

    @Override
    public void speedUp(int fast) {
        if (playHandle != -1 && HCNetSDK.getInstance().NET_DVR_PlayBackControl_V40(playHandle, 5, null, 0, null) && port != -1) {
            Player.getInstance().fast(port);
            Player.getInstance().setDecodeFrameType(port, fast);
        }
    }

    @Override
    public void slowDown(int fast) {
        if (playHandle != -1 && HCNetSDK.getInstance().NET_DVR_PlayBackControl_V40(playHandle, 6, null, 0, null) && port != -1) {
            Player.getInstance().slow(port);
            Player.getInstance().setDecodeFrameType(port, fast);
        }
    }

    @Override
    public boolean setStreamConvertPara(ConvertStreamPara para) {
        // Without a running stream nothing is stored. Null clears the conversion and succeeds
        // without any device call.
        if (playHandle == -1) {
            return false;
        }
        convertPara = para;
        return para == null || applyConvertPara(para);
    }

    /** Command 33 converts the recording to the resolution, frame rate and bit rate given. */
    private boolean applyConvertPara(ConvertStreamPara para) {
        NET_DVR_COMPRESSION_INFO_V30 compression = new NET_DVR_COMPRESSION_INFO_V30();
        compression.byResolution = (byte) para.resolutionId;
        compression.dwVideoFrameRate = para.frameRateId;
        compression.dwVideoBitrate = para.bitrateIndex;
        return HCNetSDK.getInstance().NET_DVR_PlayBackControl_V50(playHandle, 33, compression, null);
    }

    private void sendMessage(int what, int arg1) {
        if (handler != null) {
            handler.obtainMessage(what, arg1, 0).sendToTarget();
        }
    }

    private static NET_DVR_TIME toNetTime(Calendar calendar) {
        NET_DVR_TIME time = new NET_DVR_TIME();
        time.dwYear = calendar.get(Calendar.YEAR);
        // Calendar months count from 0, so January (0) is sent as 1; the other fields are passed
        // unchanged.
        time.dwMonth = calendar.get(Calendar.MONTH) + 1;
        time.dwDay = calendar.get(Calendar.DAY_OF_MONTH);
        time.dwHour = calendar.get(Calendar.HOUR_OF_DAY);
        time.dwMinute = calendar.get(Calendar.MINUTE);
        time.dwSecond = calendar.get(Calendar.SECOND);
        return time;
    }
}
