/*
 * Drives playback of recordings from a local device channel in one window, working with a view
 * agent and a UI callback (searchCallback). playFileAt builds a play task and hands it to a
 * command manager. The manager reports back in three ways: the play listener for start results,
 * the OSD-time callback for the current position, and uiHandler messages for search results,
 * captures, recording and timer ticks. Pause, resume, speed, zoom, sound, capture and recording
 * all act on the command the manager holds for the view's current SurfaceView, and skip the player
 * call when there is none. Each playback attempt owns one play event, which stopPlayEvent logs and
 * clears once.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;

import butterknife.ButterKnife;

import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.hikconnect.remoteplayback.manager.PLAYBACK_SPEED;
import com.hikvision.hikconnect.remoteplayback.manager.PlayBackEnum;
import com.hikvision.hikconnect.remoteplayback.manager.PlayBackSearchEnum;
import com.hikvision.hikconnect.remoteplayback.manager.aPlayBackControl;
import com.hikvision.hikconnect.remoteplayback.ui.PlayBackAngent;
import com.hikvision.hikconnect.widget.realplay.PlayBackScreenFrameLayout;
import com.elvoro.Laview.R;
import com.elvoro.iVMS.business.play.command.PCCmd;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.videogo.deviceability.ConvertStreamPara;
import com.videogo.log.AppLocalPlayEvent;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.StorageUtils;
import com.videogo.util.Utils;
import com.elvoro.iVMS.business.play.CustomRect;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 本地回放
 *
 */
public final class LocalPlayBackControl extends aPlayBackControl {
    /**
     * Channel being played; its calendarRanges become the file list when a search succeeds, and
     * setCustomStream reads and clears its mainConvertPara.
     */
    public LocalChannel localChannel;
    public LocalDevice localDevice;

    /**
     * Created by each playFileAt and logged and cleared by stopPlayEvent, so it is null between
     * attempts and most uses check it first.
     */
    private AppLocalPlayEvent playEvent;
    /**
     * CUSTOM whenever the channel holds a custom stream parameter, CLEAR otherwise; set in the
     * constructor and again after setCustomStream succeeds.
     */
    public PLAYBACK_QUALITY playQuality = PLAYBACK_QUALITY.CLEAR;

    /**
     * Runs play commands and keeps one per SurfaceView; every player action here looks its command
     * up by view.getSurfaceView().
     */
    private PlayBackCmdManager cmdManager;
    /**
     * The Activity passed to the constructor, used for toasts and string resources.
     */
    private Context context;

    /**
     * The context must be an Activity, since it is cast to one to reach the Application for the
     * sound player. uiHandler is a field initializer, so it already exists when the command
     * manager is built with it.
     */
    public LocalPlayBackControl(Context context, PlayBackScreenFrameLayout playLayout, final LocalDevice device, final LocalChannel channel) {
        this.view = new PlayBackAngent(context, playLayout, this);
        // The local player reports no picture size, so the window keeps 16:9 and not the ratio of
        // a remote video that played in it before.
        playLayout.setmRealRatio(0.5625f);
        cmdManager = new PlayBackCmdManager(uiHandler);
        playerHelper = SoundPlayer.getInstance(((Activity) context).getApplication());
        localDevice = device;
        localChannel = channel;
        this.context = context;

        // A stored custom stream parameter on the channel means playback starts in custom quality.
        if (channel.mainConvertPara != null) {
            playQuality = PLAYBACK_QUALITY.CUSTOM;
        } else {
            playQuality = PLAYBACK_QUALITY.CLEAR;
        }

        // Receives the outcome of each start attempt and the player's later stop and exception
        // signals.
        cmdManager.playListener = new PlayTask.Listener() {
            @Override
            public final void onProgress(final boolean isSucc, final int lastErrorCode) {
                AndroidpnLog.logInfo("LocalPlayBackControl", "onStartFinishUI  isSucc : " + isSucc
                        + " lastErrorCode : " + lastErrorCode
                        + " lastErrorString : " + AppErrorManager.getInstance().getErrorMessage(lastErrorCode));
                // A result arriving after an extra stop is ignored, so a late answer does not
                // update a window that was stopped this way.
                if (getContentStatus() == PlayBackEnum.PLAYBACK_EXTRA_STOP_STATUS) {
                    return;
                }

                if (isSucc) {
                    if (playEvent != null) {
                        playEvent.setDisplayTime(System.currentTimeMillis());
                    }
                    view.onPlaySuccess();

                    if (searchCallback != null) {
                        searchCallback.onPlaySuccess(view.getScreenIndex());
                    }

                    // The resolution is read from the live player; for example, 1920 by 1080 is
                    // stored on the play event as "1920*1080", and a zero or missing size leaves
                    // the field unset.
                    PCCmd pcCmd = LocalPlayBackControl.this.cmdManager.getCommand(view.getSurfaceView());
                    // 设置分辨率
                    PictureSize wh = null;
                    if (pcCmd != null) {
                        AndroidpnLog.logInfo("getPictureData", "分辨率---------");
                        wh = pcCmd.player.getResolution();
                    }

                    if (playEvent != null && wh != null && wh.width > 0 && wh.height > 0) {
                        playEvent.resolution = wh.width + "*" + wh.height;
                    }
                    // Clearing the cover removes the still frame that pause or stop put over the
                    // surface.
                    view.setFrontCover((Bitmap) null);
                } else {
                    if (playEvent != null) {
                        playEvent.resultCode = 1;
                        playEvent.errorCode = lastErrorCode;
                    }

                    if (lastErrorCode == 7) {
                        searchStatus = PlayBackSearchEnum.PLAYBACK_SEARCH_INIT;
                    }

                    // These four codes show the encrypted state and ask the UI to update instead
                    // of reporting a play error; any other code shows its message as a failure.
                    // Both paths end the play event.
                    if (lastErrorCode == 1001
                            || lastErrorCode == 5300
                            || lastErrorCode == 380067
                            || lastErrorCode == 380070) {
                        view.onEncrypted();

                        if (searchCallback != null) {
                            searchCallback.onPlayUpdate(view.getScreenIndex());
                        }
                    } else {
                        view.onPlayFail(AppErrorManager.getInstance().getErrorMessage(lastErrorCode));
                        if (searchCallback != null) {
                            searchCallback.onPlayError(view.getScreenIndex());
                        }
                    }

                    stopPlayEvent();
                }
            }

            @Override
            public final void onFinish() {
                AndroidpnLog.logInfo("LocalPlayBackControl", "onStopFinishUI ");
                stopPlayEvent();
            }

            @Override
            public final void onStart() {
                AndroidpnLog.logInfo("LocalPlayBackControl", "onReStartUI ");
            }

            @Override
            public final void onPause() {
                AndroidpnLog.logInfo("LocalPlayBackControl", "onPlayFinishedUI ");

                // This signal stops the player fully, which also resets speed, zoom and the play
                // event.
                stopPlayer();
            }

            @Override
            public final void onStop() {
                AndroidpnLog.logInfo("LocalPlayBackControl", "onPlayExceptionUI ");

                // Reports the manager's last error because this signal carries no code of its own.
                view.onPlayFail(AppErrorManager.getInstance().getErrorMessage(AppErrorManager.getInstance().getLastError()));
                if (searchCallback != null) {
                    searchCallback.onPlayError(view.getScreenIndex());
                }

                stopPlayEvent();
            }
        };

        // Keeps startTime at the player's current OSD position while playing, so a later restart
        // such as setCustomStream resumes from there; a zero OSD time is skipped.
        cmdManager.osdTimeCallback = new PlayBackTask.OsdTimeCallback() {
            @Override
            public final void onOsdTime(final PlayBackTask playBackTask) {
                AndroidpnLog.logInfo("LocalPlayBackControl", "osdTimeUi");
                updateRecordTime();
                long osdTime = playBackTask.getPlayParam().osdTime;
                if (osdTime != 0x0) {
                    if ((searchCallback != null) && (getContentStatus() == PlayBackEnum.PLAYBACK_PLAYING_STATUS)) {
                        startTime = osdTime;
                        searchCallback.onSearchResult(remoteFileSearch, view.getScreenIndex());
                    }
                }
            }
        };

        // Binds annotated members of this object to views inside the play layout.
        ButterKnife.bind(this, playLayout);
    }

    @Override
    public final void startPlayback() {
        // Only shows the add view; no playback begins here.
        view.showAddView();
        if (searchCallback != null) {
            view.getScreenIndex();
        }
    }

    @Override
    public final void playFileAt(final String password, final Calendar selectTime) {
        AndroidpnLog.logInfo("LocalPlayBackControl", "startPlayBack  selectTime : " + (selectTime == null ? null : DateTimeUtil.formatDate(selectTime.getTime())) + " status : " + getContentStatus());

        // Speed returns to normal even when the call then returns early because a play is already
        // under way or starting.
        updateSpeed(PLAYBACK_SPEED.ONE);
        if ((PlayBackEnum.PLAYBACK_PLAYING_STATUS == getContentStatus() || PlayBackEnum.PLAYBACK_READY_STATUS == getContentStatus())) {
            return;
        }

        // With no time given, playback starts at midnight today; for example, a call at 15:20
        // starts from 00:00:00 of the same day.
        Calendar startTime = selectTime;
        if (startTime == null) {
            startTime = Calendar.getInstance();
            startTime.set(startTime.get(Calendar.YEAR), startTime.get(Calendar.MONTH), startTime.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        }

        boolean isToday = false;
        RemoteFileSearch newRemoteFileSearch = new RemoteFileSearch();
        newRemoteFileSearch.setSearchDay(startTime);
        calendar = startTime;
        this.startTime = startTime.getTimeInMillis();
 
        // The cached file list is reused only when the earlier search finished and its start
        // is within 1000 ms of the new one. Any other case starts a fresh search and asks the task
        // to load a new file list.
        if ((remoteFileSearch != null) && remoteFileSearch.searchComplete
                && (Math.abs(remoteFileSearch.startTime.getTimeInMillis() - newRemoteFileSearch.startTime.getTimeInMillis()) < 1000)) {
            // Reuse case: an earlier search at 08:00:00.000 and a new one at 08:00:00.600 differ
            // by 600 ms and keep the list, while a two-second gap takes the other branch.
            remoteFileSearch.setSearchDay(startTime);

        } else {
            remoteFileSearch = newRemoteFileSearch;
            // needNewFileList is true only on this branch, whatever the date.
            isToday = true;
            searchStatus = PlayBackSearchEnum.PLAYBACK_SEARCHING;
            if (searchCallback != null) {
                searchCallback.onSearchStart(view.getScreenIndex());
            }
        }

        view.onPlayStart();

        if (searchCallback != null) {
            searchCallback.onErrorShown(view.getScreenIndex());
        }

        // Sound is enabled only when the shared live-sound flag is on and this window is the
        // current screen.
        localChannel.enabled = LocalInfoManager.getInstance().liveEnabled && view.isCurrentScreen();
        // The play event records window mode 1 as 1 and any other mode as 4.
        playEvent = new AppLocalPlayEvent(2, localDevice.getDeviceId(), localChannel.getChannelNo(), view.getWindowMode() == 1 ? 1 : 4);

        final PlayBackCmdManager mgr = cmdManager;
        final SurfaceView targetSurface = view.getSurfaceView();
        final LocalDevice targetDevice = localDevice;
        final LocalChannel targetChannel = localChannel;
        final boolean needNewFileList = isToday;
        // The task gets the new search object's end even when the old remoteFileSearch was kept.
        final PlayBackTask task = new LocalPlayTask(targetSurface, targetDevice, targetChannel, startTime, newRemoteFileSearch.endTime, needNewFileList, mgr.playMode);
        // The task takes its handler and its decode, stream and display settings from the manager
        // at the moment of the call.
        task.handler = mgr.taskHandler;
        task.decodeType = mgr.decodeType;
        task.streamType = mgr.streamType;
        task.displayType = mgr.displayType;

        mgr.execute(new PCCmd(task));
        // playSpeed is already ONE here, so this makes zero player steps, but it reports the speed
        // to the UI again.
        setSpeed(PLAYBACK_SPEED.ONE);
    }

    /**
     * 暂停
     */
    @Override
    public final void pausePlayback() {
        // Pausing only applies while playing.
        if (getContentStatus() != PlayBackEnum.PLAYBACK_PLAYING_STATUS) {
            return;
        }

        // A running recording is stopped and reported before pausing.
        if (fileName != null) {
            onSeekStart();
        }

        stopUiTimer();
        view.onPlayPause();
        // The last decoded frame covers the surface while paused; resume or a successful start
        // clears it.
        view.setFrontCover(cmdManager.getLastFrame(view.getSurfaceView()));

        PCCmd pcCmd = cmdManager.getCommand(view.getSurfaceView());
        if (pcCmd != null) {
            pcCmd.player.pause();
        }

        if (searchCallback != null) {
            searchCallback.onPaused(view.getScreenIndex());
        }
    }

    /**
     * 恢复
     */
    @Override
    public final void resumePlayback() {
        AndroidpnLog.logDebug("LocalPlayBackControl", "recoverPlayBack");
        // Nothing happens unless isPaused() holds; the UI timer restarts before the player
        // resumes.
        if (isPaused()) {
            startUiTimer();

            PCCmd pcCmd = cmdManager.getCommand(view.getSurfaceView());
            if (pcCmd != null) {
                pcCmd.player.resume();
            }

            view.setFrontCover((Bitmap) null);
            view.onPlaySuccess();
            if (searchCallback != null) {
                searchCallback.onPlaySuccess(view.getScreenIndex());
            }
        }
    }

    @Override
    public final void stopPlayer() {
        AndroidpnLog.logDebug("LocalPlayBackControl", "LocalStopPlayBack");
        // Speed and the UI timer reset even when already stopped; the rest runs only when the
        // status is not yet STOP.
        updateSpeed(PLAYBACK_SPEED.ONE);
        stopUiTimer();
        if (getContentStatus() != PlayBackEnum.PLAYBACK_STOP_STATUS) {
            // Zoom is reset and the last frame is put up as cover before the manager stops the
            // command for this surface.
            release();

            view.setFrontCover(cmdManager.getLastFrame(view.getSurfaceView()));
            cmdManager.stopPlay(view.getSurfaceView());
            if (fileName != null) {
                onSeekStart();
            }

            view.onPlayStop();
            if (searchCallback != null) {
                searchCallback.onStopped(view.getScreenIndex());
            }

            // A search still running goes back to INIT; finished or failed states are kept.
            if (searchStatus == PlayBackSearchEnum.PLAYBACK_SEARCHING) {
                searchStatus = PlayBackSearchEnum.PLAYBACK_SEARCH_INIT;
            }

            // Stopping while still starting is logged as a failed attempt with error code -2.
            if (getContentStatus() == PlayBackEnum.PLAYBACK_READY_STATUS) {
                playEvent.resultCode = 1;
                playEvent.errorCode = -2;
            }

            stopPlayEvent();
        }
    }


    @Override
    public final void onPlayEnded() {
        // Toggles recording: with fileName set it stops the current recording through onSeekStart;
        // otherwise it checks storage and starts one.
        if (fileName != null) {
            onSeekStart();

        } else if (!StorageUtils.isStorageAvailable()) {
            Utils.showToast(context, R.string.remoteplayback_SDCard_disable_use);

        } else if (StorageUtils.getAvailableSize() < 20971520L) {
            Utils.showToast(context, R.string.remoteplayback_capture_fail_for_memory);

        } else {
            PCCmd pcCmd = cmdManager.getCommand(view.getSurfaceView());
            // Recording fails when there is no command for the surface or the player refuses; the
            // recording state is set up later by the handler's message 107.
            boolean recordFailed = pcCmd == null || !pcCmd.player.startRecord();
            if (recordFailed) {
                Utils.showToast(context, context.getResources().getString(R.string.remoteplayback_record_fail) + " " + AppErrorManager.getInstance().getErrorMessage(AppErrorManager.getInstance().getLastError()));

                if (fileName != null) {
                    onSeekStart();
                }
            }
        }
    }

    @Override
    public final void onSeekStart() {
        // A stop failure only shows a toast, and the cleanup below still runs, so the UI always
        // leaves the recording state.
        if (!cmdManager.stopRecord(view.getSurfaceView())) {
            Utils.showToast(context, context.getResources().getString(R.string.operational_fail) + " " + AppErrorManager.getInstance().getErrorMessage(AppErrorManager.getInstance().getLastError()));
        }

        fileIndex = 0;
        playerHelper.play(SoundPlayer.SOUND_RECORD);
        view.hideRecordLayout();

        if (searchCallback != null) {
            // The callback gets the file name before it is cleared; it is null when no recording
            // was running.
            searchCallback.onRecordSuccess(fileName);
        }

        fileName = null;
    }

    @Override
    public final void onSeekEnd() {
        // Fisheye surfaces are refused with a toast before any capture is tried.
        if (view.getSurfaceView() != null) {
            if (cmdManager.isFisheye(view.getSurfaceView())) {
                Utils.showToast(context, R.string.kNotSupportCaptureAndEnlargeAndFisheye);
                return;
            }
        }

        PCCmd pcCmd = cmdManager.getCommand(view.getSurfaceView());
        // A failed capture is reported at once; a picture path reaches the UI through message 109
        // in uiHandler.
        boolean snapFailed = pcCmd == null || !pcCmd.player.capturePicture();
        if (snapFailed) {
            if (searchCallback != null) {
                searchCallback.onCaptureFailed();
            }
            Utils.showToast(context, AppErrorManager.getInstance().getErrorMessage(AppErrorManager.getInstance().getLastError()));
        }
    }

    @Override
    public final void onRecordStart() {
        // Flips the shared live-sound flag and opens or closes sound on this surface to match;
        // playFileAt later copies the flag into the channel.
        if (LocalInfoManager.getInstance().liveEnabled) {
            LocalInfoManager.getInstance().liveEnabled = false;
            cmdManager.closeSound(view.getSurfaceView());
        } else {
            LocalInfoManager.getInstance().liveEnabled = true;
            cmdManager.openSound(view.getSurfaceView());
        }
        if (searchCallback != null) {
            searchCallback.onRecordFinish();
        }
    }

    /**
     * open applies the channel's stored custom parameter. Otherwise the parameter is cleared in
     * the player, on the channel and in saved settings, but only if the player accepts the null
     * value.
     */
    public final void setCustomStream(boolean open) {
        boolean setOk = false;
        if (open) {
            ConvertStreamPara tempPara = localChannel.mainConvertPara;
            setOk = cmdManager.setStreamPara(view.getSurfaceView(), tempPara);
        } else if (cmdManager.setStreamPara(view.getSurfaceView(), null)) {
            setOk = true;
            // 是否自定义码流
            localChannel.mainConvertPara = null;
            PlayBackQualityHelper.getInstance().saveStreamPara(localChannel, null);
        }

        if (searchCallback != null) {
            searchCallback.onCustomQualityResult(setOk);
        }

        // On success, quality is recomputed and playback restarts at startTime, which the OSD
        // callback keeps at the current position, so the stream change takes effect from where it
        // was.
        if (setOk) {
            // 是否自定义码流
            if (localChannel.mainConvertPara != null) {
                playQuality = PLAYBACK_QUALITY.CUSTOM;
            } else {
                playQuality = PLAYBACK_QUALITY.CLEAR;
            }

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startTime);

            // 重新开始回放
            stopPlayer();
            playFileAt(null, calendar);

        } else {
            // On failure the toast reads the device name, a dash, the channel name and the error
            // in brackets.
            StringBuffer buffer = new StringBuffer().append(this.localDevice.getName()).append("-").append(localChannel.channelName).append(" [").append(AppErrorManager.getInstance().getErrorMessage(AppErrorManager.getInstance().getLastError())).append("]");
            Utils.showToast(context, buffer.toString());
        }
    }

    /**
     * 调整回放倍速
     */
    @Override
    public final boolean setSpeed(final PLAYBACK_SPEED speed) {

        // The player moves one step per call, so it is called once per index step; for example,
        // going up three indices calls speedUp three times. The fast flag is 1 when the target is
        // FOURFOLD or above.
        if (speed.index > playSpeed.index) {    // 加倍播放
            int addIndex = speed.index - playSpeed.index;
            int fast = speed.index >= PLAYBACK_SPEED.FOURFOLD.index ? 1 : 0;

            for (int i = 0; i < addIndex; ++i) {
                PCCmd pcCmd = cmdManager.getCommand(view.getSurfaceView());
                if (pcCmd != null) {
                    pcCmd.player.speedUp(fast);
                }
            }

            AndroidpnLog.debug("LocalPlayBackControl", "add  " + addIndex);

        } else {    // 减倍播放
            // Also taken when the speeds are equal, which makes zero steps and only updates the
            // stored speed.
            int muliIndex = playSpeed.index - speed.index;
            int fast = speed.index >= PLAYBACK_SPEED.FOURFOLD.index ? 1 : 0;

            for (int i = 0; i < muliIndex; ++i) {
                PCCmd pcCmd = cmdManager.getCommand(view.getSurfaceView());
                if (pcCmd != null) {
                    pcCmd.player.slowDown(fast);
                }
            }

            AndroidpnLog.debug("LocalPlayBackControl", "munise  " + muliIndex);

        }

        // The stored speed changes even when there was no command to apply it to; the method
        // returns false in every case.
        updateSpeed(speed);
        return false;
    }

    /**
     * 设置播放速度
     */
    private void updateSpeed(final PLAYBACK_SPEED newSpeed) {
        // Each speed change, including the resets in playFileAt and stopPlayer, is reported to the
        // UI here.
        playSpeed = newSpeed;

        if (searchCallback != null) {
            searchCallback.onCapturePicSuccess(newSpeed.value);
        }
    }

    @Override
    public final Object getPlayer() {
        // Returns the channel as the player object.
        return localChannel;
    }

    @Override
    public final String getPlaybackType() {
        // Empty when either the device or the channel is missing, otherwise
        // "deviceName-channelName".
        if ((this.localChannel == null) || (this.localDevice == null)) {
            return "";
        }

        return this.localDevice.getName() + "-" + this.localChannel.channelName;
    }

    @Override
    public final void adjustLayout(final float scale, final CustomRect visibleRect,
                                   final CustomRect surfaceRect) {
        if ((visibleRect == null) || (surfaceRect == null) || (cmdManager == null)) {
            return;
        }

        // Zoom applies only while playing and not on fisheye surfaces.
        if (getContentStatus() != PlayBackEnum.PLAYBACK_PLAYING_STATUS) { // 没有成功
            return;
        }

        if (view.getSurfaceView() != null) {
            if (cmdManager.isFisheye(view.getSurfaceView())) {
                Utils.showToast(context, R.string.kNotSupportCaptureAndEnlargeAndFisheye);
                return;
            }
        }

        AndroidpnLog.logDebug("onZoomChange", String.valueOf(scale));
        AndroidpnLog.logDebug("onZoomChange", visibleRect.left + " " + visibleRect.top + "  " + visibleRect.right + "  " + visibleRect.bottom);
        AndroidpnLog.logDebug("onZoomChange", surfaceRect.left + " " + surfaceRect.top + "  " + surfaceRect.right + "  " + surfaceRect.bottom);
        // The zoom scale is kept in speed, and release sets it back to 1.0.
        this.speed = scale;
        view.setScale(scale);

        // The rectangles are copied into new objects so the manager does not share the caller's
        // instances.
        final com.elvoro.iVMS.business.play.CustomRect crVisible = new com.elvoro.iVMS.business.play.CustomRect();
        crVisible.set(visibleRect.left, visibleRect.top, visibleRect.right, visibleRect.bottom);
        final com.elvoro.iVMS.business.play.CustomRect crSurface = new com.elvoro.iVMS.business.play.CustomRect();
        crSurface.set(surfaceRect.left, surfaceRect.top, surfaceRect.right, surfaceRect.bottom);
        cmdManager.setZoom(view.getSurfaceView(), true, crVisible, crSurface);
    }

    @Override
    public final void release() {
        // 恢复非电子放大
        speed = 1.0f;
        view.setScale(speed);
        // Turning zoom off passes no rectangles.
        cmdManager.setZoom(view.getSurfaceView(), false, null, null);
    }

    @Override
    public final void onRecordStop() {
        // Opens sound on this surface without touching the shared live-sound flag, unlike
        // onRecordStart.
        cmdManager.openSound(view.getSurfaceView());
    }


    @Override
    public final void onPlayStopped() {
        // Closes sound on this surface and leaves the shared live-sound flag as it is.
        cmdManager.closeSound(view.getSurfaceView());
    }

    @Override
    public final boolean isSearching() {
        // Reports the view's recording state.
        return view.isRecording();
    }

    @Override
    public final PLAYBACK_SPEED getSpeed() {
        return this.playSpeed;
    }

    /**
     * Bound to the Looper of the thread that built this object, which must have one. Manager
     * callbacks and the UI timer post here so that view calls run on that thread.
     */
    @SuppressLint({"HandlerLeak"})
    private Handler uiHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);

            switch (message.what) {
                case 109: {
                    // Capture result: the timer is restarted, and the sound and callback follow
                    // only for a non-empty path.
                    AndroidpnLog.logInfo("LocalPlayBackControl", "mPlayBackCallBack  MSG_CAPTURE_PICTURE_SUCCESS");

                    startUiTimer();

                    String picPath = (String) message.obj;
                    if (!TextUtils.isEmpty(picPath)) {
                        playerHelper.play(SoundPlayer.SOUND_CAPTURE);
                        if (searchCallback != null) {
                            searchCallback.onCaptureSuccess(picPath);
                        }
                    }
                    break;
                }

                case 107: {
                    // Recording started: fileIndex restarts at 0 and the file name in message.obj
                    // is passed to beginRecord.
                    AndroidpnLog.logInfo("LocalPlayBackControl", "mPlayBackCallBack  MSG_START_RECORD_SUCCESS");
                    fileIndex = 0;
                    startUiTimer();
                    beginRecord((String) message.obj);
                    break;
                }

                case 211: {
                    // Search success: the file list is built from the channel's calendar ranges,
                    // one entry of type 1 per range. searchComplete lets the next playFileAt reuse
                    // this list within the 1000 ms window.
                    AndroidpnLog.logInfo("LocalPlayBackControl", "mPlayBackCallBack  MSG_REMOTEPLAYBACK_SEARCH_FILE_SUCCUSS");

                    view.onLoading(40);
                    remoteFileSearch.searchComplete = true;

                    // Iterating a shallow copy means changes to the channel's list during the loop
                    // cannot disturb it.
                    LinkedList<CalendarRange> clone = (LinkedList) localChannel.calendarRanges.clone();
                    final List<RemoteFileInfo> list = new ArrayList<>();
                    for (CalendarRange range : clone) {
                        final RemoteFileInfo remoteFileInfo = new RemoteFileInfo();
                        remoteFileInfo.startTime = range.start;
                        remoteFileInfo.stopTime = range.end;
                        remoteFileInfo.fileType = 1;

                        list.add(remoteFileInfo);
                    }
                    remoteFileSearch.fileList = list;

                    if (searchCallback != null) {
                        searchCallback.onSearchComplete(view.getScreenIndex());
                    }
                    break;
                }

                case 212: {
                    // Search failure uses arg1 as the error code, with the same split as a failed
                    // start; onSearchFailed is sent in both cases.
                    AndroidpnLog.logInfo("LocalPlayBackControl", "mPlayBackCallBack  MSG_REMOTEPLAYBACK_SEARCH_FILE_FAIL");

                    searchStatus = PlayBackSearchEnum.PLAYBACK_SEARCH_FAIL;
                    final int arg1 = message.arg1;
                    if (arg1 == 7) {
                        searchStatus = PlayBackSearchEnum.PLAYBACK_SEARCH_INIT;
                    }

                    if (arg1 == 1001
                            || arg1 == 5300
                            || arg1 == 380067
                            || arg1 == 380070) {
                        view.onEncrypted();
                        if (searchCallback != null) {
                            searchCallback.onPlayUpdate(view.getScreenIndex());
                        }
                    } else {
                        view.onPlayFail(AppErrorManager.getInstance().getErrorMessage(message.arg1));

                        if (searchCallback != null) {
                            searchCallback.onPlayError(view.getScreenIndex());
                        }
                    }

                    if (searchCallback != null) {
                        searchCallback.onSearchFailed(view.getScreenIndex());
                    }
                    break;
                }

                case 214: {
                    // Loading shows 25 here and 40 after a successful search.
                    view.onLoading(25);
                    break;
                }

                case 100: {
                    AndroidpnLog.logInfo("LocalPlayBackControl", "mPlayBackCallBack  MSG_PLAY_UI_UPDATE");

                    updateRecordTime();
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void startUiTimer() {
        // Any earlier timer is cancelled first so only one runs; ticks start after one second and
        // repeat every second on the timer's own thread.
        stopUiTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public final void run() {
                // While recording, playTime counts the ticks on which the formatted startTime text
                // differs from the last one seen.
                if (fileName != null) {
                    Calendar calendar = DateTimeUtil.toCalendar(startTime);
                    if (calendar != null) {
                        String text = DateTimeUtil.calendarToTimeString(calendar);
                        if (!TextUtils.equals(text, timeText)) {
                            playTime++;
                            timeText = text;
                        }
                    }
                }

                // fileIndex counts every tick; the redraw is posted as message 100 instead of
                // touching views from this thread.
                fileIndex++;
                uiHandler.sendEmptyMessage(100);
            }
        };
        timer.schedule(timerTask, 1000, 1000);
    }

    private void stopUiTimer() {
        // Can be called when no timer runs; both references are cleared so startUiTimer builds
        // fresh ones, since a cancelled Timer cannot be scheduled again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private synchronized void stopPlayEvent() {
        // Logs the event once and clears it, so the several paths that end a play (failure,
        // finish, stop) record it only once; synchronized so the check and clear happen together.
        if (playEvent != null) {
            playEvent.setStopTime(System.currentTimeMillis());
            OblatixLog.log(playEvent);
            playEvent = null;
        }
    }
}
