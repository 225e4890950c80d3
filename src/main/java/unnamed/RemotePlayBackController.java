/*
 * Runs remote playback of one camera inside one screen of a playback layout. Each call to
 * playFileAt builds a new PlayBackManager session for a start time and hands it to
 * RemotePlayBackHelper, which plays, pauses, resumes, stops, records and captures. Results go to
 * the screen view and, when one is set, to searchCallback. The session posts progress and errors
 * as numbered messages to uiHandler, which advances the loading view, starts a one-second timer
 * when play succeeds, and maps error codes to messages or to the password dialog. Timer ticks copy
 * the session's play time into startTime, so later restarts (password retry, custom stream)
 * continue from the last reported position.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.hikvision.hikconnect.login.DeviceVerifyCodeActivity;
import com.hikvision.hikconnect.remoteplayback.manager.PLAYBACK_SPEED;
import com.hikvision.hikconnect.remoteplayback.manager.PlayBackEnum;
import com.hikvision.hikconnect.remoteplayback.manager.PlayBackSearchEnum;
import com.hikvision.hikconnect.remoteplayback.manager.aPlayBackControl;
import com.hikvision.hikconnect.remoteplayback.ui.PlayBackAngent;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.hikvision.hikconnect.widget.realplay.PlayBackScreenFrameLayout;
import com.elvoro.Laview.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.deviceability.ConvertStreamPara;
import com.videogo.exception.BaseException;
import com.videogo.exception.InnerException;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.remoteplayback.RemotePlayBackHelper;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.StorageUtils;
import com.videogo.util.Utils;
import com.elvoro.iVMS.business.play.CustomRect;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public final class RemotePlayBackController extends aPlayBackControl implements SurfaceHolder.Callback {
    /**
     * Tag used by every log call in this class, including those inside uiHandler.
     */
    public String logTag = "HcPlayBackControl";
    /**
     * Built once in the constructor. Every session operation (start, pause, resume, stop, record,
     * capture, display region) goes through it.
     */
    private RemotePlayBackHelper playBackHelper = null;
    /**
     * Replaced by a new instance on each playFileAt and null until the first one, which is why
     * most methods check it before use.
     */
    private PlayBackManager playBackSession = null;
    private SurfaceView surfaceView = null;
    private SurfaceHolder surfaceHolder = null;
    /**
     * Only read here, by showPasswordDialog. When true it hides the forgot-password link and the
     * title, and replaces the first message text.
     */
    private boolean authFailed = false;
    /**
     * Rebuilt with each password dialog; the confirm button reads its text as the password for the
     * next playFileAt.
     */
    private EditText passwordInput;
    /**
     * Cleared to null whenever the dialog is rebuilt or either button dismisses it.
     */
    private AlertDialog passwordDialog = null;
    public DeviceInfoEx deviceInfo;
    /**
     * CUSTOM exactly when the camera has a stream conversion parameter, otherwise CLEAR;
     * recomputed in the constructor and in setCustomStream.
     */
    public aPlayBackControl.PLAYBACK_QUALITY quality = aPlayBackControl.PLAYBACK_QUALITY.CLEAR;
    public CameraInfoEx cameraInfo;
    
    /**
     * The context must be an Activity, because it is cast to reach the Application. The layout
     * must contain R.id.surface_view, which becomes the video surface.
     */
    public RemotePlayBackController(Context context, PlayBackScreenFrameLayout layout, DeviceInfoEx info, CameraInfoEx cam) {
    	this.view = new PlayBackAngent(context, layout, this);
        this.playerHelper = SoundPlayer.getInstance(((Activity)context).getApplication());
        this.playBackHelper = new RemotePlayBackHelper(((Activity)context).getApplication());
        this.deviceInfo = info;
        this.cameraInfo = cam;
        this.context = context;
        this.surfaceView = (SurfaceView)layout.findViewById(R.id.surface_view);
        this.surfaceHolder = this.surfaceView.getHolder();
        // Sets a transparent pixel format on the surface before any session draws to it.
        this.surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        // Registering as callback lets surfaceCreated pass a recreated surface on to the current
        // session.
        this.surfaceHolder.addCallback(this);
        ButterKnife.bind(this, layout);
        // Same rule as setCustomStream: CUSTOM only when stream info exists and carries a
        // conversion parameter.
        if(hasStreamConfig() && this.cameraInfo.streamInfo.streamPara != null) {
           this.quality = aPlayBackControl.PLAYBACK_QUALITY.CUSTOM;
        } else {
           this.quality = aPlayBackControl.PLAYBACK_QUALITY.CLEAR;
        }
    }
    
    /**
     * Does not start playback directly. It shows the password dialog, which stops any current
     * playback and, on confirm, calls playFileAt with the typed text. Shared cameras get an extra
     * explanatory message. uiHandler calls it again for shared cameras on password errors and for
     * codes 330001 and 330002.
     */
    @Override
    public final void startPlayback() {
        if(this.cameraInfo != null && this.cameraInfo.isShared()) {
            this.showPasswordDialog(R.string.realplay_encrypt_password_error_title, R.string.realplay_password_error_message4, 0);
        } else {
            this.showPasswordDialog(R.string.realplay_encrypt_password_error_title, 0, 0);
        }
   
    }

    /**
     * Opens a fresh session and starts playing from startTimecal. A null password is passed on
     * as-is, as setCustomStream does. Search, connection and play results arrive later as messages
     * to uiHandler, not as a return value.
     */
    @Override
    @SuppressLint({"WrongConstant"})
    public final void playFileAt(String password, Calendar startTimecal) {
        int connectMode;

        if (this.deviceInfo != null && this.cameraInfo != null) {
            AndroidpnLog.logDebug(this.logTag, "startPlayBack  deviceId : " + this.deviceInfo.getDeviceSerial() + " cameraName : " + this.cameraInfo.getName() + " selectTime : " + (startTimecal != null ? DateTimeUtil.formatDate(startTimecal.getTime()) : null) + " status : " + this.getContentStatus());
        }

        // Returning while playing or ready stops a second call from opening a parallel session
        // over the same surface.
        if (PlayBackEnum.PLAYBACK_PLAYING_STATUS == this.getContentStatus() || PlayBackEnum.PLAYBACK_READY_STATUS == this.getContentStatus())
            return;

        // without a time, playback starts at midnight of today
        if (startTimecal == null) {
            startTimecal = Calendar.getInstance();
            // This six-field Calendar.set leaves the millisecond field unchanged, so the start may
            // lie up to 999 ms after midnight.
            startTimecal.set(startTimecal.get(Calendar.YEAR), startTimecal.get(Calendar.MONTH), startTimecal.get(Calendar.DATE), 0, 0, 0);
        }
        // startTime is later overwritten by each timer message with the session's play position.
        this.startTime = startTimecal.getTimeInMillis();
        this.calendar = startTimecal;
        // Captured before playBackSession is replaced, so its finished search can still be reused
        // below.
        RemoteFileSearch oldSearch = this.playBackSession != null ? this.playBackSession.fileSearch : null;

        // When both device values are present the session is opened with connect mode 4; otherwise
        // the device's login result (none, state 1) is reported and mode 0 is used.
        if (!TextUtils.isEmpty(this.deviceInfo.getUserName()) && !TextUtils.isEmpty(this.deviceInfo.getPassword())) {
            connectMode = 4;
        } else {
            Utils.reportNetSdkLogin(this.deviceInfo, 0, 1);
            connectMode = 0;
        }

        this.playBackSession = new PlayBackManager(this.context, connectMode, (byte) 0);
        // All session progress and error messages go to uiHandler from here on.
        this.playBackSession.setHandler(this.uiHandler);
        this.playBackSession.setCameraAndDevice(this.cameraInfo, this.deviceInfo);
        // Uses the latest holder, which surfaceCreated keeps current.
        this.playBackSession.setSurfaceHolder(this.surfaceHolder);
        this.playBackSession.fileSearch.setSearchDay(startTimecal);
        PlayBackManager session = this.playBackSession;
        // Sound is allowed only when the shared liveEnabled flag is on and this screen is the
        // current one. onRecordStart toggles that flag.
        if (!LocalInfoManager.getInstance().liveEnabled || !view.isCurrentScreen()) {
            session.playController.setSoundAllowed(false);
        } else {
            session.playController.setSoundAllowed(true);
        }

        // Window mode 1 selects play source 1; any other mode selects 4.
        int mode = view.getWindowMode() == 1 ? 1 : 4;
        this.playBackSession.playController.setPlaySource(mode);

        if (this.hasStreamConfig() && this.cameraInfo.streamInfo.streamPara != null) {
            ConvertStreamPara para = this.cameraInfo.streamInfo.streamPara;
            this.playBackSession.playController.setConvertPara(para);
        }

        // Points at the new session's search even when the old one is swapped in just below;
        // message 211 later sets it to whatever the session holds.
        this.remoteFileSearch = this.playBackSession.fileSearch;
        // reuse the previous search result when it covers the same start time
        if (oldSearch != null && oldSearch.searchComplete && Math.abs(oldSearch.startTime.getTimeInMillis() - this.playBackSession.fileSearch.startTime.getTimeInMillis()) < 1000L) {
            this.playBackSession.fileSearch = oldSearch;
            this.playBackSession.fileSearch.setSearchDay(startTimecal);
        } else {
            // stopPlayer resets this to PLAYBACK_SEARCH_INIT if playback is stopped while still
            // searching.
            this.searchStatus = PlayBackSearchEnum.PLAYBACK_SEARCHING;
            if (this.searchCallback != null) {
                this.searchCallback.onSearchStart(view.getScreenIndex());
            }
        }

        // Called on every start, whether or not the search is reused; resumePlayback does the
        // same.
        if(this.searchCallback != null)
            this.searchCallback.onErrorShown(this.view.getScreenIndex());

        this.view.onPlayStart();
        this.playBackHelper.startPlayBack(this.playBackSession, password, startTimecal);
        // Resets speed to normal for each new session, which also reports the speed through
        // searchCallback.
        this.setSpeed(PLAYBACK_SPEED.ONE);
    }

    /**
     * True when both the camera and its stream info exist. Callers also check streamPara before
     * using it.
     */
    private boolean hasStreamConfig() {
        if(this.cameraInfo != null && this.cameraInfo.streamInfo != null)
            return true;
        return false;
    }

    /**
     * Acts only in PLAYING status. It stops the timer so no further progress messages arrive,
     * keeps the current frame as cover, ends any active recording, then pauses the session.
     */
    @Override
    public final void pausePlayback() {
        AndroidpnLog.logDebug(this.logTag, "pauseRemotePlayBack");
        if (this.getContentStatus() != PlayBackEnum.PLAYBACK_PLAYING_STATUS)
            return;

        this.stopUiTimer();
        this.updatePlaybackProgress();
        this.view.onPlayPause();
        if (this.fileName != null)
            this.onSeekStart();

        if (this.playBackSession != null)
            this.playBackHelper.pausePlayBack(this.playBackSession);

        if (this.searchCallback != null)
            this.searchCallback.onPaused(this.view.getScreenIndex());
    }

    /**
     * Needs a session in paused state. It restarts the one-second timer before resuming, so
     * progress updates continue.
     */
    @Override
    public final void resumePlayback() {
        if (this.playBackSession != null && this.isPaused()) {
            AndroidpnLog.logDebug(this.logTag, "resumeRemotePlayBack");
            this.startUiTimer();
            this.view.onPlayStart();

            if (this.playBackSession != null)
                this.playBackHelper.resumePlayBack(this.playBackSession);

            if(this.searchCallback != null)
                this.searchCallback.onErrorShown(this.view.getScreenIndex());
        }
    }

    /**
     * Stores the speed and reports its value through onCapturePicSuccess before applying it.
     * Returns the controller's result, or false if it throws InnerException. Expects
     * playBackSession to be set; in this class it runs after a session is created in playFileAt or
     * on play success.
     */
    @Override
    public final boolean setSpeed(PLAYBACK_SPEED speed) {
        this.playSpeed = speed;
        if (this.searchCallback != null)
            this.searchCallback.onCapturePicSuccess(this.playSpeed.value);

        try {
            PlayBackManager session = this.playBackSession;
            float para = speed.speed;
            return session.playController.setPlaySpeed(para);
        } catch (InnerException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Passing false clears the camera's stream parameter, so quality falls back to CLEAR; true
     * keeps whatever parameter exists. onCustomQualityResult always receives true. Playback then
     * restarts from startTime with no password. Needs non-null cameraInfo and streamInfo.
     */
    @Override
    public final void setCustomStream(boolean useCustomQuality) {
        if (!useCustomQuality)
            this.cameraInfo.streamInfo.streamPara = null;

        if (this.searchCallback != null)
            this.searchCallback.onCustomQualityResult(true);

        if (this.cameraInfo.streamInfo.streamPara != null)
            this.quality = aPlayBackControl.PLAYBACK_QUALITY.CUSTOM;
        else
            this.quality = aPlayBackControl.PLAYBACK_QUALITY.CLEAR;

        // startTime holds the last play position reported by the timer, so the restart continues
        // near where playback was.
        Calendar startTime = Calendar.getInstance();
        startTime.setTimeInMillis(this.startTime);
        this.stopPlayer();
        this.playFileAt(null, startTime);
    }

    /**
     * No-op when already stopped. Otherwise, in order: stop the timer, reset zoom, keep the last
     * frame as cover, end any recording, stop the session, then update the view and callback.
     */
    @Override
    public final void stopPlayer() {
        AndroidpnLog.logDebug(this.logTag, "stopRemotePlayBack status : " + this.getContentStatus());
        if (this.getContentStatus() == PlayBackEnum.PLAYBACK_STOP_STATUS)
            return;

        this.stopUiTimer();
        release();
        this.updatePlaybackProgress();
        if (this.fileName != null)
            this.onSeekStart();

        if (this.playBackSession != null)
            this.playBackHelper.stopPlayBack(this.playBackSession);

        this.view.onPlayStop();
        if (this.searchCallback != null)
            this.searchCallback.onStopped(this.view.getScreenIndex());

        if (this.searchStatus == PlayBackSearchEnum.PLAYBACK_SEARCHING)
            this.searchStatus = PlayBackSearchEnum.PLAYBACK_SEARCH_INIT;
    }

    /**
     * Despite its name, this toggles recording. With fileName set, a recording is active and is
     * ended through onSeekStart. Otherwise it checks for an SD card and at least 20971520 free
     * (twice the capture threshold) before asking the helper to record. Success arrives as message
     * 209 and failure as 210.
     */
    @Override
    public final void onPlayEnded() {
        if (this.fileName != null) {
            this.onSeekStart();
        } else if (!StorageUtils.isSDCardAvailable()) {
            Toast.makeText(this.context, R.string.remoteplayback_SDCard_disable_use, Toast.LENGTH_SHORT).show();
        } else if (StorageUtils.getSDCardFreeSize() < 20971520L) {
            Toast.makeText(this.context, R.string.remoteplayback_capture_fail_for_memory, Toast.LENGTH_SHORT).show();
        } else if (this.playBackSession != null) {
            this.playerHelper.play(SoundPlayer.SOUND_RECORD);
            this.playBackHelper.startRecord(this.playBackSession, this.context.getResources());
        }
    }

    /**
     * Ends recording. It resets the fileIndex tick counter, plays the record sound, stops
     * recording in the session, hides the record layout, and reports the finished file name before
     * clearing it. A null fileName marks that no recording is active.
     */
    @Override
    public final void onSeekStart() {
        this.fileIndex = 0;
        this.playerHelper.play(SoundPlayer.SOUND_RECORD);
        if (this.playBackSession != null)
            this.playBackHelper.stopRecord(this.playBackSession);

        this.view.hideRecordLayout();
        if (this.searchCallback != null)
            this.searchCallback.onRecordSuccess(this.fileName);

        this.fileName = null;
    }

    /**
     * Takes a still picture, but only with an SD card and at least 10485760 free. The result comes
     * back as message 202 or 203.
     */
    @Override
    public final void onSeekEnd() {
        if (!StorageUtils.isSDCardAvailable()) {
            Toast.makeText(this.context, R.string.remoteplayback_SDCard_disable_use, Toast.LENGTH_SHORT).show();
        } else if (StorageUtils.getSDCardFreeSize() < 10485760L) {
            Toast.makeText(this.context, R.string.remoteplayback_capture_fail_for_memory, Toast.LENGTH_SHORT).show();
        } else if (this.playBackSession != null) {
            this.playBackHelper.capturePicture(this.playBackSession);
        }
    }

    /**
     * Flips the shared liveEnabled flag: switching it on pauses the session, switching it off
     * resumes it. playFileAt reads the same flag to allow sound. playBackSession is dereferenced
     * without a check here.
     */
    @Override
    public final void onRecordStart() {
        if (!LocalInfoManager.getInstance().liveEnabled) {
            LocalInfoManager.getInstance().liveEnabled = true;
            this.playBackSession.pausePlay();
        } else {
            LocalInfoManager.getInstance().liveEnabled = false;
            this.playBackSession.resumePlay();
        }
        if(this.searchCallback != null)
            this.searchCallback.onRecordFinish();
    }

    /**
     * Returns the camera info, not a player object.
     */
    @Override
    public final Object getPlayer() {
        return this.cameraInfo;
    }

    /**
     * Returns the camera's name, or an empty string when no camera is set.
     */
    @Override
    public final String getPlaybackType() {
        return this.cameraInfo == null ? "" : this.cameraInfo.getName();
    }

    /**
     * Applies zoom only while playing, with both rectangles given and a session present. The speed
     * argument is stored and passed to the view as the scale factor. release undoes it.
     */
    @Override
    public final void adjustLayout(float speed, CustomRect originalRect, CustomRect currentRect) {
        if (originalRect != null && currentRect != null && this.playBackSession != null && this.getContentStatus() == PlayBackEnum.PLAYBACK_PLAYING_STATUS) {
            this.playBackHelper.setDisplayRegion(this.playBackSession, true, originalRect, currentRect);
            this.speed = speed;
            this.view.setScale(speed);
        }
    }

    /**
     * Passes a recreated surface to the running session and keeps it for the next session, so
     * video keeps drawing after the surface is rebuilt.
     */
    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        if(this.playBackSession != null)
            this.playBackSession.setSurfaceHolder(holder);
       this.surfaceHolder = holder;
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Turns off the zoomed display region and resets the view scale to 1; stopPlayer calls it
     * before stopping the session.
     */
    @Override
    public final void release() {
        if (this.playBackSession == null)
            return;

        this.playBackHelper.setDisplayRegion(this.playBackSession, false, null, null);
        this.view.setScale(1.0f);
    }

    /**
     * Pauses the session directly, without touching the timer or view state as pausePlayback does.
     */
    @Override
    public final void onRecordStop() {
        if(this.playBackSession != null)
            this.playBackSession.pausePlay();
    }

    /**
     * Resumes the session directly, the counterpart of onRecordStop.
     */
    @Override
    public final void onPlayStopped() {
        if(this.playBackSession != null)
            this.playBackSession.resumePlay();
    }

    /**
     * Answers with the view's recording state.
     */
    @Override
    public final boolean isSearching() {
        return this.view.isRecording();
    }

    @Override
    public final PLAYBACK_SPEED getSpeed() {
        return this.playSpeed;
    }

    /**
     * Calls stopUiTimer first so at most one timer runs. The task runs on the Timer thread, so it
     * only updates fields and posts message 100; uiHandler does the view work. The first tick
     * comes one second after start, then one every second.
     */
    private void startUiTimer() {
        this.stopUiTimer();
        this.timer = new Timer();
        this.timerTask = new TimerTask() {
            @Override
            public final void run() {
                // While recording, playTime counts changes of the displayed time string, so it
                // advances once per new second of played video rather than once per tick.
                if (RemotePlayBackController.this.fileName != null) {
                    Calendar playTime = RemotePlayBackController.this.playBackSession.getPlayTime();
                    if (playTime != null) {
                        String timeString = DateTimeUtil.calendarToTimeString(playTime);
                        if (!TextUtils.equals(timeString, RemotePlayBackController.this.timeText)) {
                            RemotePlayBackController.this.playTime++;
                            RemotePlayBackController.this.timeText = timeString;
                        }
                    }
                }

                RemotePlayBackController.this.uiHandler.sendEmptyMessage(100);
                // fileIndex counts ticks; onSeekStart and a successful capture reset it to 0.
                RemotePlayBackController.this.fileIndex++;
            }
        };
        this.timer.schedule(this.timerTask, 1000L, 1000L);
    }

    /**
     * Removing pending 100 messages stops a queued tick from updating the view after playback has
     * stopped.
     */
    private void stopUiTimer() {
        this.uiHandler.removeMessages(100);
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }

        if (this.timerTask != null) {
            this.timerTask.cancel();
            this.timerTask = null;
        }
    }

    /**
     * Stops playback first and marks the view as encrypted. It then builds a fresh password
     * dialog, passing 0 for a message to hide that line. The dialog is shown only when
     * searchCallback is set and the activity is not finishing.
     */
    @SuppressLint({"InflateParams"})
    private void showPasswordDialog(int titleRes, int message1Res, int message2Res) {
        this.stopPlayer();
        this.view.onEncrypted();
        this.dismissDialog(this.passwordDialog);
        this.passwordDialog = null;
        View passwordLayout = LayoutInflater.from(this.context).inflate(R.layout.password_error_layout, null);
        this.passwordInput = (EditText) passwordLayout.findViewById(R.id.new_password);
        // Limits the password field to 16 characters.
        this.passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        TextView message1 = (TextView) passwordLayout.findViewById(R.id.message1);
        TextView message2 = (TextView) passwordLayout.findViewById(R.id.message2);
        TextView forgetPwd = (TextView) passwordLayout.findViewById(R.id.forget_pwd);

        // The forgot-password link appears only when the device reports
        // support_remote_auth_randcode as 1 and authFailed is false.
        if (this.deviceInfo.getSupportValue("support_remote_auth_randcode") != 1) {
            forgetPwd.setVisibility(View.GONE);
        } else {
            if (this.authFailed) {
                forgetPwd.setVisibility(View.GONE);
            } else {
                forgetPwd.setVisibility(View.VISIBLE);
            }
        }

        // Opens the verification-code screen for this device serial with request code 35.
        forgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ((Activity) RemotePlayBackController.this.context).startActivityForResult(new Intent(RemotePlayBackController.this.context, DeviceVerifyCodeActivity.class).putExtra("com.videogo.EXTRA_DEVICE_ID", RemotePlayBackController.this.deviceInfo.getDeviceSerial()), 35);
                ((Activity) RemotePlayBackController.this.context).overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
            }
        });

        if (message1Res != 0) {
            message1.setText(message1Res);
        } else {
            message1.setVisibility(View.GONE);
        }

        if (message2Res != 0) {
            message2.setText(message2Res);
        } else {
            message2.setVisibility(View.GONE);
        }

        // Placed after the message setup so the failure text replaces whatever message1 was given.
        if (this.authFailed)
            message1.setText(R.string.parse_pwd_failure);


        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        if (titleRes != 0 && !this.authFailed)
            builder.setTitle(titleRes);

        builder.setView(passwordLayout);
        // The positive button carries the cancel label; it only hides the keyboard and closes the
        // dialog.
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int v) {
                ((Activity) RemotePlayBackController.this.context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                RemotePlayBackController.this.dismissDialog(RemotePlayBackController.this.passwordDialog);
                RemotePlayBackController.this.passwordDialog = null;
            }
        });
        // The negative button carries the confirm label; it replays from the stored startTime
        // using the typed password.
        builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int v) {
                InputMethodManager imm = (InputMethodManager) RemotePlayBackController.this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(RemotePlayBackController.this.passwordInput.getWindowToken(), 0);

                // The dialog is closed before playFileAt, because playFileAt may lead back into
                // showPasswordDialog on a new password error.
                RemotePlayBackController.this.dismissDialog(RemotePlayBackController.this.passwordDialog);
                RemotePlayBackController.this.passwordDialog = null;
                RemotePlayBackController.this.playFileAt(RemotePlayBackController.this.passwordInput.getText().toString(),
                        DateTimeUtil.toCalendar(RemotePlayBackController.this.startTime));
            }
        });

        if (this.searchCallback != null) {
            if (!((Activity) this.context).isFinishing())
                builder.show();

            this.view.getScreenIndex();

            // in portrait the keyboard is opened for the password field
            if (this.context.getResources().getConfiguration().orientation == 1) {
                InputMethodManager imm = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Forces the keyboard open for the password field.
                imm.showSoftInput(this.passwordInput, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }
    }

    /**
     * Dismisses only a showing dialog of a live activity; any exception from dismiss is swallowed.
     */
    private void dismissDialog(AlertDialog dialog) {
        if (dialog != null && dialog.isShowing() && !((Activity) this.context).isFinishing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {

            }
        }
    }
    
    /**
     * Created with the no-argument Handler constructor during field initialization, so it runs on
     * the looper of the thread that builds the controller. The session (via setHandler) and the
     * timer (code 100) post to it.
     */
    @SuppressLint({"HandlerLeak"})
    private Handler uiHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Timer tick: refresh the record time. When a callback is set, copy the session's
                // play time into startTime and report the current search to it. Without a
                // callback, startTime is not updated.
                case 100:
                    AndroidpnLog.logInfo(RemotePlayBackController.this.logTag, "mPlayBackCallBack  MSG_PLAY_UI_UPDATE");
                    RemotePlayBackController.this.updateRecordTime();
                    Calendar playTime = RemotePlayBackController.this.playBackSession.getPlayTime();
                    if (playTime != null && RemotePlayBackController.this.searchCallback != null) {
                        long timeInMillis = playTime.getTimeInMillis();
                        RemotePlayBackController.this.startTime = timeInMillis;
                        RemotePlayBackController.this.searchCallback.onSearchResult(RemotePlayBackController.this.playBackSession.fileSearch, RemotePlayBackController.this.view.getScreenIndex());
                        return;
                    }
                    return;
                case 213:
                    AndroidpnLog.logInfo(RemotePlayBackController.this.logTag, "mPlayBackCallBack  MSG_REMOTEPLAYBACK_SEARCH_NO_FILE");
                    this.handleSearchNoFile();
                    return;
                case 212:
                    AndroidpnLog.logInfo(RemotePlayBackController.this.logTag, "mPlayBackCallBack  MSG_REMOTEPLAYBACK_SEARCH_FILE_FAIL");
                    // Error 380070 is handled the same way as a search that found no file.
                    if (msg.arg1 == 380070) {
                        this.handleSearchNoFile();
                        return;
                    }
                    // Marks the search as failed, tells the callback, then shows or redirects the
                    // error.
                    RemotePlayBackController.this.searchStatus = PlayBackSearchEnum.PLAYBACK_SEARCH_FAIL;
                    if (RemotePlayBackController.this.searchCallback != null) {
                        PlayBackUiCallback callback = RemotePlayBackController.this.searchCallback;
                        int searchErrorCode = msg.arg1;
                        callback.onSearchFailed(RemotePlayBackController.this.view.getScreenIndex());
                    }
                    this.handleRemoteError(msg.arg1);
                    return;
                case 211:
                    AndroidpnLog.logInfo(RemotePlayBackController.this.logTag, "mPlayBackCallBack  MSG_REMOTEPLAYBACK_SEARCH_FILE_SUCCUSS");
                    // Search finished: loading moves to 40 and remoteFileSearch follows the
                    // session's search, which may be a reused one.
                    RemotePlayBackController.this.view.onLoading(40);
                    RemotePlayBackController.this.remoteFileSearch = RemotePlayBackController.this.playBackSession.fileSearch;
                    if (RemotePlayBackController.this.searchCallback != null) {
                        RemotePlayBackController.this.searchCallback.onSearchComplete(RemotePlayBackController.this.view.getScreenIndex());
                        return;
                    }
                    return;
                case 204:
                case 206:
                    AndroidpnLog.logInfo(RemotePlayBackController.this.logTag, "mPlayBackCallBack MSG_REMOTEPLAYBACK_PLAY_SUCCUSS");
                    // Play started: shows the picture, clears the cover, starts the progress
                    // timer, and works out speed control for this play type.
                    RemotePlayBackController.this.view.onPlaySuccess();
                    // arg1 and arg2 are the picture's width and height (0 while the player has not
                    // reported them); the window fits its surface to their ratio.
                    if (msg.arg1 > 0 && msg.arg2 > 0) {
                        ((PlayBackScreenFrameLayout) RemotePlayBackController.this.view.getScreenLayout()).setmRealRatio(msg.arg2 / (float) msg.arg1);
                    }
                    if (RemotePlayBackController.this.searchCallback != null) {
                        RemotePlayBackController.this.searchCallback.onPlaySuccess(RemotePlayBackController.this.view.getScreenIndex());
                    }
                    RemotePlayBackController.this.view.setFrontCover((Bitmap) null);
                    RemotePlayBackController.this.playBackSession.playController.updateReportTime();
                    RemotePlayBackController.this.startUiTimer();
                    int playType = RemotePlayBackController.this.playBackSession.playController.getClientType();
                    // play types 6 and 7, or type 1 on devices reporting support_replay_speed, allow speed control
                    if (playType == 6 || playType == 7 || (playType == 1 && RemotePlayBackController.this.deviceInfo.getSupportValue("support_replay_speed") == 1)) {
                        AndroidpnLog.debug(RemotePlayBackController.this.logTag, "\u652f\u6301\u56de\u653e\u5feb\u8fdb\u6162\u653e");
                        // The result is reported through onSpeedAdjusted just below.
                        RemotePlayBackController.this.setPlaying(true);
                    } else {
                        RemotePlayBackController.this.setPlaying(false);
                    }
                    if (RemotePlayBackController.this.searchCallback != null) {
                        RemotePlayBackController.this.searchCallback.onSpeedAdjusted(RemotePlayBackController.this.view.getScreenIndex(), RemotePlayBackController.this.isPlaying());
                    }
                    // ready is true only for play types 6 and 7; type 1 stays false even when the
                    // device supports speed.
                    RemotePlayBackController.this.ready = playType == 6 || playType == 7;
                    RemotePlayBackController.this.setSpeed(PLAYBACK_SPEED.ONE);
                    if (RemotePlayBackController.this.searchCallback != null) {
                        RemotePlayBackController.this.searchCallback.onSetState(RemotePlayBackController.this.view.getScreenIndex(), RemotePlayBackController.this.ready);
                        return;
                    }
                    return;
                case 205:
                    AndroidpnLog.logInfo(RemotePlayBackController.this.logTag, "mPlayBackCallBack MSG_REMOTEPLAYBACK_PLAY_FAIL");
                    // Error code and detail are read, but only arg1 is passed on.
                    int playErrorCode = msg.arg1;
                    int playErrorDetail = msg.arg2;
                    this.handleRemoteError(msg.arg1);
                    // Stopped after error handling so no tick follows a failed play.
                    RemotePlayBackController.this.stopUiTimer();
                    if (RemotePlayBackController.this.searchCallback != null) {
                        RemotePlayBackController.this.searchCallback.onPlayError(RemotePlayBackController.this.view.getScreenIndex());
                        return;
                    }
                    return;
                case 208:
                    AndroidpnLog.logInfo(RemotePlayBackController.this.logTag, "mPlayBackCallBack MSG_REMOTEPLAYBACK_PASSWORD_ERROR");
                    // Shared cameras go back through startPlayback; others get the password-error
                    // dialog with two messages.
                    if (RemotePlayBackController.this.cameraInfo != null && RemotePlayBackController.this.cameraInfo.isShared()) {
                        RemotePlayBackController.this.startPlayback();
                        return;
                    } else {
                        RemotePlayBackController.this.showPasswordDialog(R.string.realplay_password_error_title, R.string.realplay_password_error_message3, R.string.realplay_password_error_message1);
                        return;
                    }
                case 209:
                    AndroidpnLog.logInfo(RemotePlayBackController.this.logTag, "mPlayBackCallBack  MSG_START_RECORD_SUCCESS");
                    // The recording's file path arrives in obj.
                    RemotePlayBackController.this.beginRecord((String) msg.obj);
                    return;
                case 210:
                    AndroidpnLog.logInfo(RemotePlayBackController.this.logTag, "mPlayBackCallBack  MSG_START_RECORD_FAIL");
                    // The failure code in arg1 is appended to the toast.
                    this.handleRecordFailure(msg.arg1);
                    return;
                case 215:
                    AndroidpnLog.logInfo(RemotePlayBackController.this.logTag, "mPlayBackCallBack MSG_REMOTEPLAYBACK_CONNECTION_START");
                    // Loading progress rises with each step: 40 at play start or search success,
                    // 60 at connection start, 80 at connection success.
                    RemotePlayBackController.this.view.onLoading(60);
                    return;
                case 216:
                    AndroidpnLog.logInfo(RemotePlayBackController.this.logTag, "mPlayBackCallBack MSG_REMOTEPLAYBACK_CONNECTION_SUCCESS");
                    RemotePlayBackController.this.view.onLoading(80);
                    return;
                case 214:
                    AndroidpnLog.logInfo(RemotePlayBackController.this.logTag, "mPlayBackCallBack MSG_REMOTEPLAYBACK_PLAY_START");
                    RemotePlayBackController.this.view.onLoading(40);
                    return;
                case 207:
                    AndroidpnLog.logInfo(RemotePlayBackController.this.logTag, "mPlayBackCallBack  MSG_REMOTEPLAYBACK_ENCRYPT_PASSWORD_ERROR");
                    // Same routing as message 208, but non-shared cameras get the live-password
                    // prompt with no messages.
                    if (RemotePlayBackController.this.cameraInfo != null && RemotePlayBackController.this.cameraInfo.isShared()) {
                        RemotePlayBackController.this.startPlayback();
                        return;
                    } else {
                        RemotePlayBackController.this.showPasswordDialog(R.string.enter_the_live_password, 0, 0);
                        return;
                    }
                case 201:
                    AndroidpnLog.logInfo(RemotePlayBackController.this.logTag, "mPlayBackCallBack MSG_REMOTEPLAYBACK_PLAY_FINISH");
                    // Playback finished: a full stop, which also ends any active recording.
                    RemotePlayBackController.this.stopPlayer();
                    return;
                case 203:
                    AndroidpnLog.logInfo(RemotePlayBackController.this.logTag, "mPlayBackCallBack  MSG_CAPTURE_PICTURE_FAIL");
                    if (RemotePlayBackController.this.searchCallback != null) {
                        RemotePlayBackController.this.searchCallback.onCaptureFailed();
                        return;
                    }
                    return;
                case 202:
                    AndroidpnLog.logInfo(RemotePlayBackController.this.logTag, "mPlayBackCallBack  MSG_CAPTURE_PICTURE_SUCCESS");
                    this.handleCaptureSuccess((String) msg.obj);
                    return;
                default:
                    return;
            }
        }

        // Returns true and shows the no-card view when the device has no disk; callers then skip
        // their own error display.
        private boolean handleDeviceOffline() {
            // A disk count of zero or below counts as no disk.
            if (RemotePlayBackController.this.deviceInfo.diskNum > 0) {
                return false;
            }

            RemotePlayBackController.this.view.onNoCard();
            if (RemotePlayBackController.this.searchCallback != null) {
                RemotePlayBackController.this.searchCallback.onPlayStateChange(RemotePlayBackController.this.view.getScreenIndex());
            }
            return true;
        }

        private void handleRecordFailure(int error) {
            // Shows the failure text followed by the numeric code, then ends any recording marked
            // active.
            Toast.makeText(RemotePlayBackController.this.context, RemotePlayBackController.this.context.getResources().getString(R.string.remoteplayback_record_fail) + error, Toast.LENGTH_SHORT).show();
            if (RemotePlayBackController.this.fileName != null) {
                RemotePlayBackController.this.onSeekStart();
            }
        }

        private void handleCaptureSuccess(String picUrl) {
            // An empty path is ignored. Otherwise the tick counter resets, the capture sound plays
            // and the path goes to the callback.
            if (!TextUtils.isEmpty(picUrl)) {
                RemotePlayBackController.this.fileIndex = 0;
                RemotePlayBackController.this.playerHelper.play(SoundPlayer.SOUND_CAPTURE);
                if (RemotePlayBackController.this.searchCallback != null) {
                   RemotePlayBackController.this.searchCallback.onCaptureSuccess(picUrl);
                }
            }
        }

        private void handleSearchNoFile() {
            // The no-disk view takes precedence over the no-file view.
            if (!this.handleDeviceOffline()) {
                RemotePlayBackController.this.view.onNoRecordFile();
                if (RemotePlayBackController.this.searchCallback != null) {
                    RemotePlayBackController.this.searchCallback.onPlayUpdate(RemotePlayBackController.this.view.getScreenIndex());
                }
            }
        }

        private void handleRemoteError(int error) {
            // Nothing more is shown once the no-disk view is displayed. Some codes redirect and
            // return without stopping: to login, to hardware signature check, or to the password
            // dialog. Every other code maps to a message, stops playback and shows it.
            if (!this.handleDeviceOffline()) {
                String errorStr;
                switch (error) {
                    case 99997:
                    case 380146:
                        ActivityUtils.navigateToLoginIfSessionInvalid((Activity) RemotePlayBackController.this.context);
                        return;
                    case 102003:
                    case 340404:
                    case 380121:
                        errorStr = RemotePlayBackController.this.context.getString(R.string.realplay_fail_device_not_exist);
                        break;
                    case 102004:
                        errorStr = RemotePlayBackController.this.context.getString(R.string.realplay_fail_connect_device);
                        break;
                    case 106002:
                    case 380128:
                        ActivityUtils.startHardwareSignatureVerify(RemotePlayBackController.this.context);
                        return;
                    case 245405:
                        errorStr = RemotePlayBackController.this.context.getString(R.string.pyro_loading_fail);
                        break;
                    case 245410:
                    case 380045:
                        errorStr = RemotePlayBackController.this.context.getString(R.string.playback_max_link);
                        break;
                    case 245454:
                        errorStr = RemotePlayBackController.this.context.getString(R.string.realplay_play_fail_becauseof_network);
                        break;
                    case 330001:
                    case 330002:
                        RemotePlayBackController.this.startPlayback();
                        return;
                    case 330005:
                    case 330426:
                    case 340005:
                    case 340410:
                        errorStr = RemotePlayBackController.this.context.getString(R.string.remoteplayback_over_link);
                        break;
                    case 330007:
                        errorStr = RemotePlayBackController.this.context.getString(R.string.remoteplayback_connect_device_error);
                        break;
                    case 330409:
                    case 340409:
                        errorStr = RemotePlayBackController.this.context.getString(R.string.realplay_set_fail_status);
                        break;
                    case 350005:
                        errorStr = RemotePlayBackController.this.context.getString(R.string.remoteplayback_searchfile_fail_for_network);
                        break;
                    case 380209:
                        errorStr = RemotePlayBackController.this.context.getString(R.string.remoteplayback_connect_server_error);
                        break;
                    case 400003:
                        errorStr = RemotePlayBackController.this.context.getString(R.string.camera_not_online);
                        break;
                    default:
                        // Unlisted codes show the generic failure text with the code; for example,
                        // error 12345 ends with " (12345)".
                        errorStr = RemotePlayBackController.this.context.getString(R.string.remoteplayback_fail) + " (" + error + ")";
                        break;
                }

                RemotePlayBackController.this.stopPlayer();
                RemotePlayBackController.this.view.onPlayFail(errorStr);
            }
        }
    };

    /**
     * Grabs the current frame as the view's cover, so the last picture stays visible after pause
     * or stop; a BaseException is only printed.
     */
    private void updatePlaybackProgress() {
        try {
            if(this.playBackSession != null)
                this.view.setFrontCover(this.playBackSession.grabBitmap());
        } catch (BaseException e) {
            e.printStackTrace();
        }
    }
}
