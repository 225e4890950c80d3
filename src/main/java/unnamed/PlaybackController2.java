/*
 * Runs one recorded-video playback session over a media player, for either a device's remote files
 * or cloud files. startPlayInternal builds local NetSDK or streaming parameters, matches the
 * file's decryption key, binds the display, sets the time range and starts the player. The
 * player's listeners then route results to handlePlaySuccess, playNextFile and handlePlayFail.
 * Failures pass through one-shot recoveries run by the small task classes (token refresh,
 * re-login, camera or VTM refresh, waiting for a surface) before sendPlayFail posts to the
 * Handler. Those tasks and listeners read shared fields such as stopped, mediaPlayer, initParam
 * and localInitParam from pool threads, while the methods that replace the player lock this
 * object. setPlayFiles must run before startPlay, and once stopPlayback sets stopped the session
 * cannot start again.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.oblatix.ezvizlog.OblatixLog;
import com.oblatix.player.EZFECMediaPlayer;
import com.oblatix.player.EZMediaPlayer;
import com.oblatix.stream.InitParam;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.deviceability.ConvertStreamPara;
import com.videogo.exception.BaseException;
import com.videogo.exception.EZStreamClientException;
import com.videogo.exception.HCNetSDKException;
import com.videogo.exception.InnerException;
import com.videogo.log.AppLocalPlayEvent;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemoteListUtil;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.report.playback.PlayBackReportInfo;
import com.videogo.restful.bean.req.CloudDetailInfo;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.BitmapUtils;
import com.videogo.util.DatabaseUtil;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.EZDateFormat;
import com.videogo.util.FileUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;
import com.elvoro.iVMS.business.play.CustomRect;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.MediaPlayer.PlayM4.Player;
import com.videogo.util.ConnectionDetector;

public final class PlaybackController2 implements PlayController2 {
    private static boolean sInitialized = false;
    /**
     * Mode number chosen by the caller. Mode 2 gets a 10 s stream timeout and the OSD end check in
     * handlePlaySuccess. Modes 3 and 4 try local NetSDK playback of remote files, and mode 4 falls
     * back once to the streaming path. getSeekDelay maps each mode to a delay.
     */
    private int playBackMode = 0;
    private int playSource;
    private Context context = null;
    private List<RemoteFileInfo> remoteFileList = null;
    private List<CloudFile> cloudFileList = null;
    /**
     * Device given to setDevices. It is read directly by the retry tasks in this package, as is
     * cameraInfo.
     */
    DeviceInfoEx deviceInfo = null;
    CameraInfoEx cameraInfo = null;
    private RemotePlayBackFile playFile = null;
    /**
     * Optional second device. getSecondaryDevice prefers it, so it serves as the primary device
     * whenever the current file is not a remote file, and it is the key device in
     * startPlayInternal.
     */
    private DeviceInfoEx alternateDeviceInfo = null;
    private int channelNo = -1;
    /**
     * Shared singleton that owns the stream client, tracks which display targets are marked bound
     * and holds the hcNetSdk instance that KeyFrameTask calls.
     */
    AppManager playerManager = null;
    private RestApiManager cloudFileFetcher = null;
    private LocalInfoManager deviceConfig = null;
    /**
     * Receives every result message. While it is null, sendMessage and sendMessageObject only log
     * the message number.
     */
    private Handler handler = null;
    private PlayBackReportInfo reportInfo = null;
    /**
     * Current player, or a released one after stopPlay, because stopPlay does not null the field.
     * startPlayInternal refuses to run while it is non-null, so every restart path sets it to null
     * first.
     */
    EZMediaPlayer mediaPlayer = null;
    /**
     * Play type number derived in handlePlaySuccess. Types 6 and 7 mark local NetSDK playback for
     * isLanDirect.
     */
    private int clientType;
    /**
     * Last non-zero video size, kept when the player reports 0 for a dimension.
     */
    private int videoWidth;
    private int videoHeight;
    private FileOutputStream recordStream = null;
    /**
     * Display last given to setSurfaceHolder. bindDisplay and isSurfaceValid also accept a
     * SurfaceTexture here, and SurfaceWaitTask polls it.
     */
    Object displayTarget = null;
    /**
     * Display this controller has marked as bound in playerManager, remembered so the mark can be
     * cleared before another display is marked.
     */
    private Object boundDisplay = null;
    /**
     * Set by stopPlayback and never cleared in these classes. Every listener, task and start step
     * checks it and does nothing once it is true.
     */
    boolean stopped = false;
    private EZMediaPlayer.OnErrorListener errorListener;
    private EZMediaPlayer.OnInfoListener infoListener;
    private EZMediaPlayer.OnCompletionListener completionListener;
    private EZMediaPlayer.OnStreamDataListener dataListener;
    /**
     * Whether sound is opened when the player reports prepared. stopSound clears it and openSound
     * sets it again.
     */
    private boolean soundAllowed = true;
    /**
     * Whether playSound is active on the current player. It is reset to false on each start,
     * because a new player starts silent.
     */
    private boolean soundOn = false;
    /**
     * Last known playback position. It is seeded from the file start time on each start and
     * updated from the player's OSD time in getOsdTime.
     */
    private Calendar osdCalendar = null;
    /**
     * Decryption key chosen for the current file, or null when none applies. A non-empty value
     * makes startPlayInternal pass the key to the player.
     */
    private String permanentKey = null;
    /**
     * Parameters for the streaming path. It stays null when localInitParam is used, and
     * VtmInfoListener compares its VTM address with the device's.
     */
    InitParam initParam = null;
    /**
     * Parameters for local NetSDK playback. When it is set, it goes to the player in place of
     * initParam, and retry tasks change its user id or channel before restarting.
     */
    InitParam localInitParam = null;
    /**
     * One-shot recovery flags for handlePlayFail and sendPlayFail (tokenRetried, cameraRefreshed,
     * netRetried, fileRetried, lanRetried, channelRetried). Only fileRetried is cleared again, on
     * each successful play. The others stay set for the life of the controller.
     */
    private boolean tokenRetried = false;
    private boolean cameraRefreshed = false;
    /**
     * Rate level last accepted by the player. It is 1 by default and returns to 1 after a refused
     * change.
     */
    private int playSpeedLevel = 1;
    /**
     * True after the first picture of the current player. It chooses message 204 or 206 in
     * handlePlaySuccess and is cleared by stopPlay.
     */
    private boolean displayed = false;
    private boolean netRetried = false;
    /**
     * FEC player set by setFecPlayer. When present, startPlayInternal creates the FEC media player
     * and hands it over, and setSurfaceHolder may give it the surface instead.
     */
    private FECPlayer callback = null;
    /**
     * Set by playNextFile when moving on. The next handlePlaySuccess in mode 2 then checks whether
     * the OSD time is already past the range.
     */
    boolean playCompleted = false;
    private boolean fileRetried = false;
    private boolean lanRetried = false;
    private boolean channelRetried = false;
    /**
     * Set after a NetSDK login succeeds, so stopPlay logs out of the LAN login. Nothing here
     * clears it.
     */
    boolean hcLoginDone = false;
    private ConvertStreamPara convertPara;
    private int speedSetting = 0;
    private String recordFileName = null;
    private String recordFilePath = null;
    /**
     * Number of VTM re-lookups. handlePlayFail caps it at 3, and nothing resets it.
     */
    private int vtmRetryCount = 0;
    /**
     * Event for local NetSDK playback. It is created per start when localInitParam is set, filled
     * by the success and fail paths, and logged and cleared by releaseLocalEvent.
     */
    private AppLocalPlayEvent localPlayEvent;
    /**
     * True from mediaPlayer.start until the first success or failure. While it is still true,
     * stopPlay records result 1 and error -2 on the local event.
     */
    private boolean playStarted;
    /**
     * Login outcome used for reporting: 0 for a new NetSDK user id, 2 for the same id as before, 1
     * for a login error, -1 before any login.
     */
    int streamMode = -1;

    /**
     * Takes the three singletons and builds the four player listeners once; startPlayInternal
     * attaches them to each new player. Each listener returns early once stopped is set.
     */
    public PlaybackController2(Context context, int mode) {
        this.context = context;
        this.playBackMode = mode;
        this.playerManager = AppManager.getInstance();
        this.cloudFileFetcher = RestApiManager.getInstance();
        this.deviceConfig = LocalInfoManager.getInstance();
        this.reportInfo = new PlayBackReportInfo();
        // Maps player errors to recovery. A missing surface waits for one on a pool thread. A bad
        // token refreshes tokens and restarts. A key error posts 207 and stops the player without
        // sendPlayFail. Unlisted errors go through handlePlayFail with the converted detail code.
        this.errorListener = new EZMediaPlayer.OnErrorListener() {
            public boolean onError(EZMediaPlayer player, EZMediaPlayer.MediaError error, int detailCode) {
                if(PlaybackController2.this.stopped) {
                    return false;
                } else {
                    AndroidpnLog.logDebug("MediaPlayback", this + ":" + PlaybackController2.this.getDeviceSerial() + "/" + PlaybackController2.this.getChannelNo() + " onError error:" + error + ", detailErrorCode:" + detailCode);
                    switch(error) {
                    case MEDIA_ERROR_NO_SURFACE:
                        ThreadManager.getDefaultPool().execute(new SurfaceWaitTask(PlaybackController2.this, EZStreamClientException.convertErrorCode(detailCode)));
                        break;
                    case MEDIA_ERROR_TIMEOUT:
                        PlaybackController2.this.sendPlayFail(260015);
                        break;
                    case MEDIA_ERROR_INVALID_TOKEN:
                        PlaybackController2.this.refreshTokensAndRestart(true);
                        break;
                    case MEDIA_ERROR_OUTOF_MEMORY:
                        PlaybackController2.this.sendPlayFail(269999);
                        break;
                    case MEDIA_ERROR_SECRET_KEY:
                        PlaybackController2.this.sendMessage(207, EZStreamClientException.convertErrorCode(detailCode), 0);
                        PlaybackController2.this.stopPlayerAsync();
                        break;
                    default:
                        PlaybackController2.this.handlePlayFail(EZStreamClientException.convertErrorCode(detailCode));
                    }

                    return true;
                }
            }
        };
        // A video size change is taken as the play success signal. MEDIA_INFO_NEED_TOKENS only
        // refreshes tokens without restarting, and prepared opens sound when soundAllowed is set.
        this.infoListener = new EZMediaPlayer.OnInfoListener() {
            public boolean onInfo(EZMediaPlayer player, EZMediaPlayer.MediaInfo info) {
                if(PlaybackController2.this.stopped) {
                    return false;
                } else {
                    AndroidpnLog.logDebug("MediaPlayback", this + ":" + PlaybackController2.this.getDeviceSerial() + "/" + PlaybackController2.this.getChannelNo() + " onInfo info:" + info);
                    switch(info) {
                    case MEDIA_INFO_VIDEO_SIZE_CHANGED:
                        PlaybackController2.this.handlePlaySuccess(player);
                        break;
                    case MEDIA_INFO_NEED_TOKENS:
                        PlaybackController2.this.refreshTokensAndRestart(false);
                        break;
                    case MEDIA_INFO_PLAY_PREPARED:
                        if(PlaybackController2.this.soundAllowed) {
                            PlaybackController2.this.openSound();
                        }
                    }

                    return true;
                }
            }
        };
        // The end of the stream moves on with error code 0. When no next file exists,
        // sendPlayFinish posts 201 rather than 205.
        this.completionListener = new EZMediaPlayer.OnCompletionListener() {
            public void onCompletion(EZMediaPlayer player) {
                if(!PlaybackController2.this.stopped) {
                    AndroidpnLog.logDebug("MediaPlayback", this + ":" + PlaybackController2.this.getDeviceSerial() + "/" + PlaybackController2.this.getChannelNo() + " onCompletion");
                    PlaybackController2.this.playNextFile(0);
                }
            }
        };
        // Only data types 1 and 2 are written to recordStream, on the pool named
        // SINGLE_POOL_NAME_SAVE_STREAM_DATA. Each write is flushed at once, and write errors are
        // only printed.
        this.dataListener = new EZMediaPlayer.OnStreamDataListener() {
            public void onDataCallBack(final int dataType, final byte[] data, final int length) {
                if(!PlaybackController2.this.stopped) {
                    if(dataType == 1 || dataType == 2) {
                        ThreadManager.getSinglePool("SINGLE_POOL_NAME_SAVE_STREAM_DATA").execute(new Runnable() {
                            public final void run() {
                                if(PlaybackController2.this.recordStream != null && !PlaybackController2.this.stopped) {
                                    try {
                                        PlaybackController2.this.recordStream.write(data, 0, length);
                                        PlaybackController2.this.recordStream.flush();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        });
                    }
                }
            }
        };
    }

    @Override
    public final void setPlaySource(int playSource) {
        this.playSource = playSource;
    }

    @Override
    public final void setDevices(DeviceInfoEx device, CameraInfoEx camera, int channelNo, DeviceInfoEx alternateDevice) {
        // A null device or camera leaves all earlier values unchanged. If setPlayFiles has not run
        // yet, getPrimaryDevice returns the alternate device when one is given, so the reported
        // net type comes from it.
        if(device != null && camera != null) {
            this.deviceInfo = device;
            this.cameraInfo = camera;
            this.channelNo = channelNo;
            this.alternateDeviceInfo = alternateDevice;
            this.reportInfo.deviceNetType = this.getPrimaryDevice().getNetType();
            this.reportInfo.serialNumber = this.cameraInfo.getDeviceSerial();
            this.reportInfo.channelNum = this.getChannelNo();
        }
    }

    /**
     * Chooses the device that serves the current file: deviceInfo for a remote file, otherwise the
     * alternate device if given, else deviceInfo. For example, a cloud file with both devices set
     * uses the alternate one.
     */
    final DeviceInfoEx getPrimaryDevice() {
        return this.playFile != null && this.playFile.remoteFile != null?this.deviceInfo:this.getSecondaryDevice();
    }

    private DeviceInfoEx getSecondaryDevice() {
        return this.alternateDeviceInfo != null?this.alternateDeviceInfo:this.deviceInfo;
    }

    /**
     * Falls back to the cloud file's serial when no device is known, and to an empty string when
     * neither is present.
     */
    final String getDeviceSerial() {
        return this.getPrimaryDevice() != null?this.getPrimaryDevice().getDeviceSerial():(this.playFile != null && this.playFile.cloudFile != null?this.playFile.cloudFile.getSerial():"");
    }

    /**
     * For remote files the channel passed to setDevices wins. Otherwise it uses the camera's
     * channel, then the cloud file's channel, then 0.
     */
    final int getChannelNo() {
        return this.playFile != null && this.playFile.remoteFile != null?this.channelNo:(this.cameraInfo != null?this.cameraInfo.getChannelNo():(this.playFile != null && this.playFile.cloudFile != null?this.playFile.cloudFile.getChannelNo():0));
    }

    /**
     * Only mode 4 maps the channel through the device's NetSDK channel lookup. The lookup receives
     * channelRetried, which handlePlayFail sets before recomputing the channel for error 330004.
     */
    private int getNetSdkChannel() {
        return this.playBackMode == 4 && this.deviceInfo != null?this.deviceInfo.getNetChannelNo(this.getChannelNo(), this.channelRetried):this.getChannelNo();
    }

    @Override
    public final void setPlayFiles(RemotePlayBackFile playFile, List<RemoteFileInfo> remoteFiles, List<CloudFile> cloudFiles) {
        this.playFile = playFile;
        this.remoteFileList = remoteFiles;
        this.cloudFileList = cloudFiles;
    }

    /**
     * Stops the player on a pool thread and rechecks under the object lock, because the player may
     * be replaced or playback stopped in the meantime. The player is only stopped, not released or
     * set to null.
     */
    private void stopPlayerAsync() {
        if(this.mediaPlayer != null && !this.stopped) {
            ThreadManager.getDefaultPool().execute(new Runnable() {
                public final void run() {
                    synchronized (PlaybackController2.this) {
                        if (PlaybackController2.this.mediaPlayer != null && !PlaybackController2.this.stopped) {
                            PlaybackController2.this.mediaPlayer.stop();
                        }
                    }

                }
            });
        }
    }

    /**
     * Attaches a SurfaceTexture through setDisplayEx or a SurfaceHolder through setDisplay. Other
     * object types are ignored, and null detaches through setDisplay. Nothing happens without a
     * player.
     */
    private synchronized void bindDisplay(Object display) {
        if(this.mediaPlayer != null) {
            if(display != null) {
                if(display instanceof SurfaceTexture) {
                    this.mediaPlayer.setDisplayEx((SurfaceTexture)display);
                } else if(display instanceof SurfaceHolder) {
                    this.mediaPlayer.setDisplay((SurfaceHolder)display);
                }
            } else {
                this.mediaPlayer.setDisplay((SurfaceHolder)null);
            }

        }
    }

    /**
     * A SurfaceTexture target is wrapped in a new Surface for the check. A null target or an
     * unsupported type counts as invalid.
     */
    public final boolean isSurfaceValid() {
        if(this.displayTarget == null) {
            return false;
        } else {
            Surface surface = null;
            if(this.displayTarget instanceof SurfaceTexture) {
                surface = new Surface((SurfaceTexture)this.displayTarget);
            } else if(this.displayTarget instanceof SurfaceHolder) {
                surface = ((SurfaceHolder)this.displayTarget).getSurface();
            }

            if(surface != null && surface.isValid()) {
                return true;
            } else {
                AndroidpnLog.logDebug("MediaPlayback", this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " is not valid");
                return false;
            }
        }
    }

    /**
     * Sets playCompleted at once. Then, on a pool thread and under the lock, it stops the current
     * player and starts the file that checkPlayNextFile picked, if any. A start failure goes back
     * into handlePlayFail.
     */
    private void playNextFile(final int errorCode) {
        AndroidpnLog.logDebug("MediaPlayback", this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " playNextFile:" + errorCode);
        this.playCompleted = true;
        ThreadManager.getDefaultPool().execute(new Runnable() {
            public final void run() {
                if(!PlaybackController2.this.stopped) {
                    synchronized (PlaybackController2.this) {
                        PlaybackController2.this.stopPlay();
                        if(PlaybackController2.this.checkPlayNextFile(errorCode)) {
                            try {
                                // startPlayInternal throws while mediaPlayer is non-null, and
                                // stopPlay releases the player without clearing the field.
                                PlaybackController2.this.mediaPlayer = null;
                                PlaybackController2.this.startPlay();
                            } catch (BaseException e) {
                                PlaybackController2.this.handlePlayFail(e.getErrorCode());
                            }
                        }

                    }
                }
            }
        });
    }

    /**
     * Chooses the file that follows the current one and stores it in playFile through
     * checkNextPlayFileTime. It returns false after posting the finish when nothing follows. Cloud
     * playback searches cloud files first and remote playback remote files first.
     */
    private boolean checkPlayNextFile(int errorCode) {
        int index;
        if(this.playFile.cloudFile != null) {
            RemotePlayBackFile nextFile = this.getNextPlayBackFile(true);
            if(nextFile == null) {
                // When no file is found from the OSD time, the list neighbour is taken: index 2 of
                // a 5-item list becomes item 3, started at its own start time with the session's
                // stop time. The last item ends playback.
                index = this.playFile.index;
                if(this.cloudFileList != null && this.cloudFileList.size() != 0 && index < this.cloudFileList.size() - 1) {
                    AndroidpnLog.logDebug("MediaPlayback", this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " checkPlayNextFile cloud index:" + (index + 1));
                    nextFile = new RemotePlayBackFile();
                    nextFile.cloudFile = this.cloudFileList.get(index + 1);
                    nextFile.index = index + 1;
                    nextFile.startTime = DateTimeUtil.toCalendar(nextFile.cloudFile.getStartTime());
                    nextFile.stopTime = this.playFile.stopTime;
                } else {
                    AndroidpnLog.logDebug("MediaPlayback", this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " checkPlayNextFile CloudFileList null");
                    this.sendPlayFinish(errorCode);
                    return false;
                }
            } else if(nextFile.cloudFile == null) {
                AndroidpnLog.logDebug("MediaPlayback", this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " checkPlayNextFile CloudFile null");
                this.sendPlayFinish(errorCode);
                return false;
            }

            return this.checkNextPlayFileTime(nextFile);
        } else if(this.playFile.remoteFile != null) {
            RemotePlayBackFile nextFile = this.getNextPlayBackFile(false);
            if(nextFile == null) {
                index = this.playFile.index;
                if(this.remoteFileList != null && this.remoteFileList.size() != 0 && index < this.remoteFileList.size() - 1) {
                    AndroidpnLog.logDebug("MediaPlayback", this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " checkPlayNextFile file index:" + (index + 1));
                    nextFile = new RemotePlayBackFile();
                    nextFile.remoteFile = this.remoteFileList.get(index + 1);
                    nextFile.startTime = nextFile.remoteFile.startTime;
                    nextFile.index = index + 1;
                    nextFile.stopTime = this.playFile.stopTime;
                } else {
                    AndroidpnLog.logDebug("MediaPlayback", this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " checkPlayNextFile FileList null");
                    this.sendPlayFinish(errorCode);
                    return false;
                }
            } else if(nextFile.remoteFile == null) {
                AndroidpnLog.logDebug("MediaPlayback", this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " checkPlayNextFile RemoteFileInfo null");
                this.sendPlayFinish(errorCode);
                return false;
            }

            return this.checkNextPlayFileTime(nextFile);
        } else {
            AndroidpnLog.logDebug("MediaPlayback", this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " checkPlayNextFile File null");
            this.sendPlayFinish(errorCode);
            return false;
        }
    }

    /**
     * Treats the OSD time as outside the requested range when it is more than 12 s before the file
     * start, or more than the seek delay after the stop time. For example, in mode 2 (2000 ms
     * delay) with stop time 10:00:00, an OSD time of 10:00:03 is finished and 10:00:01 is not.
     */
    boolean isOsdTimeFinished(EZMediaPlayer.EZOSDTime osdTime) {
        if(osdTime == null) {
            return false;
        } else {
            Calendar osdCalendar = Calendar.getInstance();
            // The -1 turns the OSD month into Calendar's 0-based month. The millisecond field
            // keeps the value that getInstance took from the clock.
            osdCalendar.set(osdTime.year, osdTime.month - 1, osdTime.day, osdTime.hour, osdTime.min, osdTime.sec);
            AndroidpnLog.logDebug("MediaPlayback", this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " isOSDTimeFinish:" + osdCalendar);
            return this.playFile != null && this.playFile.startTime != null && this.playFile.startTime.getTimeInMillis() > osdCalendar.getTimeInMillis() + 12000L?true:this.playFile != null && this.playFile.stopTime != null && this.playFile.stopTime.getTimeInMillis() + (long)this.getSeekDelay() < osdCalendar.getTimeInMillis();
        }
    }

    /**
     * Tries one recovery per error family before reporting. Each branch that schedules a retry
     * returns; a branch whose retry is used up falls through to sendPlayFail. Code 260008
     * refreshes tokens and restarts every time, and still reaches sendPlayFail.
     */
    private void handlePlayFail(int errorCode) {
        AndroidpnLog.logDebug("MediaPlayback", this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " handlePlayFail:" + errorCode);
        switch(errorCode) {
        case 240029:
        case 245402:
        case 245454:
        case 380355:
        case 380356:
        case 380357:
            // fileRetried is cleared by handlePlaySuccess, so this skip to the next file is
            // allowed again after each successful play.
            if(!this.fileRetried) {
                this.playNextFile(errorCode);
                this.fileRetried = true;
                return;
            }
            break;
        case 241006:
        case 241007:
        case 241008:
        case 241009:
        case 245530:
            // At most three VTM lookups per controller. VtmInfoListener restarts only when the
            // device's VTM address or port differs from initParam's, and otherwise reports this
            // error code.
            if(this.getPrimaryDevice() != null && this.cameraInfo != null && this.vtmRetryCount < 3) {
                ++this.vtmRetryCount;
                AndroidpnLog.logDebug("MediaPlayback", this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " refreshVtmInfoPlay:" + this.vtmRetryCount);
                String deviceSerial = this.getPrimaryDevice().getDeviceSerial();
                int cameraChannel = this.cameraInfo.getChannelNo();
                CameraConnectionRepository.fetchVtmInfo(deviceSerial, cameraChannel).asyncRemote(new VtmInfoListener(this, errorCode));
                return;
            }
            break;
        case 245411:
        case 260007:
            if(!this.tokenRetried) {
                this.refreshTokensAndRestart(true);
                this.tokenRetried = true;
                return;
            }
            break;
        case 260008:
            this.refreshTokensAndRestart(true);
            break;
        case 260021:
            // Posts 207 and stops the player without sendPlayFail, like the key error in onError,
            // so the session is not marked stopped.
            this.sendMessage(207, errorCode, 0);
            this.stopPlayerAsync();
            return;
        case 330004:
            // Only for local NetSDK playback. The channel is recomputed with channelRetried
            // already true, then playback restarts once on a pool thread.
            if(!this.channelRetried && this.mediaPlayer != null && this.localInitParam != null && !this.stopped) {
                this.channelRetried = true;
                this.localInitParam.iChannelNumber = this.getNetSdkChannel();
                ThreadManager.getDefaultPool().execute(new Runnable() {
                    public final void run() {
                        PlaybackController2.this.restartPlay();
                    }
                });
                return;
            }
            break;
        case 330102:
        case 330154:
            // Codes 330102 and 330154 get one forced NetSDK re-login through HcRetryTask.
            if(!this.netRetried) {
                ThreadManager.getDefaultPool().execute(new HcRetryTask(this));
                this.netRetried = true;
                return;
            }
            break;
        case 380422:
            // Code 380422 refreshes the camera record once through CameraRefreshTask before the
            // failure is reported.
            if(!this.cameraRefreshed) {
                ThreadManager.getDefaultPool().execute(new CameraRefreshTask(this));
                this.cameraRefreshed = true;
                return;
            }
            break;
        default:
            break;
        }

        this.sendPlayFail(errorCode);
    }

    /**
     * Stops and recreates the player under the lock. A start failure is routed to handlePlayFail,
     * so recoveries can chain until their flags are used up. It does nothing once stopped.
     */
    final synchronized void restartPlay() {
        if(!this.stopped) {
            this.stopPlay();

            try {
                this.mediaPlayer = null;
                this.startPlay();
            } catch (BaseException e) {
                this.handlePlayFail(e.getErrorCode());
            }

        }
    }

    /**
     * For local NetSDK playback, the login outcome is reported and the error is recorded on the
     * event; other paths drop the event without logging it. In mode 4 the first failure restarts
     * once with lanRetried set, which makes startPlayInternal take the streaming path. Any other
     * failure stops the session and posts 205 with the error code.
     */
    final void sendPlayFail(int errorCode) {
        AndroidpnLog.logDebug("MediaPlayback", this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " mPlayBackMode:" + this.playBackMode + ", mLanRetryed:" + this.lanRetried);
        this.playStarted = false;
        this.playStarted = false;
        if(this.isLanDirect() && this.localInitParam != null) {
            Utils.reportNetSdkLogin(this.deviceInfo, errorCode, this.streamMode);
            if(this.localPlayEvent != null) {
                this.localPlayEvent.resultCode = 1;
                this.localPlayEvent.errorCode = errorCode;
            }
        } else {
            this.localPlayEvent = null;
        }

        if(this.playBackMode == 4 && !this.lanRetried) {
            this.lanRetried = true;
            this.restartPlay();
        } else {
            this.stopPlayback();
            this.reportInfo.recordStopTime();
            this.sendMessage(205, errorCode, 0);
            AndroidpnLog.logDebug("MediaPlayback", this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " sendPlayFailMsg:" + errorCode);
        }
    }

    /**
     * Accepts the candidate only when it starts after the current file's start and no later than
     * its stop time. For example, current start 10:00, candidate 10:05 and stop 11:00 pass, while
     * a candidate at 10:00 fails. A rejected candidate still replaces playFile, and 201 is posted.
     */
    private boolean checkNextPlayFileTime(RemotePlayBackFile nextFile) {
        if(nextFile != null && (nextFile.cloudFile != null || nextFile.remoteFile != null)) {
            AndroidpnLog.logDebug("MediaPlayback", this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " checkNextPlayFileTime old start time:" + this.playFile.startTime.toString());
            AndroidpnLog.logDebug("MediaPlayback", this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " checkNextPlayFileTime start time:" + nextFile.startTime.toString());
            AndroidpnLog.logDebug("MediaPlayback", this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " checkNextPlayFileTime stop time:" + nextFile.stopTime.toString());
            if(this.playFile.startTime.getTimeInMillis() < nextFile.startTime.getTimeInMillis() && nextFile.startTime.getTimeInMillis() <= nextFile.stopTime.getTimeInMillis()) {
                this.playFile = nextFile;
                return true;
            } else {
                AndroidpnLog.logDebug("MediaPlayback", this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " checkNextPlayFileTime time error");
                this.playFile = nextFile;
                this.sendMessage(201, 0, 0);
                return false;
            }
        } else {
            AndroidpnLog.logDebug("MediaPlayback", this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " checkNextPlayFileTime File null");
            this.sendMessage(201, 0, 0);
            return false;
        }
    }

    /**
     * A zero code always posts 201. A non-zero code posts 205 unless the adjusted OSD time is
     * already past the stop time. For example, with stop 10:00:00 in mode 2, an OSD time of
     * 09:59:59 adjusts to 10:00:01 and posts 201.
     */
    final void sendPlayFinish(int errorCode) {
        int what = 201;
        if(errorCode != 0) {
            Calendar currentTime = this.getAdjustedOsdTime();
            if(currentTime == null || currentTime.getTimeInMillis() <= this.playFile.stopTime.getTimeInMillis()) {
                what = 205;
            }
        }

        // Every finish stops the session for good before reporting, and the local event is logged.
        this.stopPlayback();
        this.reportInfo.recordStopTime();
        this.releaseLocalEvent();
        this.sendMessage(what, errorCode, 0);
        AndroidpnLog.logInfo("MediaPlayback", this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " sendPlayFinishMsg:" + what);
    }

    /**
     * Runs on each video size change. It records the play type and, in mode 2, may end at once
     * when the OSD time shows the range is over. It then posts the size as 204 for a player's
     * first picture or 206 afterwards, and reports the local login outcome.
     */
    private void handlePlaySuccess(EZMediaPlayer player) {
        this.fileRetried = false;
        this.playStarted = false;
        int type;
        // Local NetSDK playback is type 6 inside the LAN and 7 otherwise. Other paths map the
        // player's client type 0 to 4 onto 5, 8, 1, 2 and 4, and any other value onto 0.
        if(this.localInitParam != null) {
            type = this.deviceInfo != null && this.deviceInfo.inLan ? 6 : 7;
        } else {
            switch(this.mediaPlayer != null ? this.mediaPlayer.getClientType() : 0) {
            case 0:
                type = 5;
                break;
            case 1:
                type = 8;
                break;
            case 2:
                type = 1;
                break;
            case 3:
                type = 2;
                break;
            case 4:
                type = 4;
                break;
            default:
                type = 0;
                break;
            }
        }

        this.clientType = type;
        AndroidpnLog.logInfo("MediaPlayback", this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " handlePlaySuccess client type:" + this.getPlayTypeDesc(this.clientType) + ", mCompleted:" + this.playCompleted + ", mIsDisplay:" + this.displayed);
        AndroidpnLog.logInfo("MediaPlayback", player.getVideoWidth() + ":" + player.getVideoHeight());
        // The play type is stored on the device as its real play type.
        if(this.getPrimaryDevice() != null) {
            this.getPrimaryDevice().setRealPlayType(this.clientType);
        }

        // Mode 2 checks the OSD time only for the first picture or after a file switch. With no
        // OSD time yet, OsdCheckTask repeats the check one second later, and the picture is still
        // reported meanwhile.
        if(this.playBackMode == 2 && (this.playCompleted || !this.displayed)) {
            boolean finished = false;
            if(this.mediaPlayer != null) {
                EZMediaPlayer.EZOSDTime osdTime = this.mediaPlayer.getOSDTime();
                AndroidpnLog.logDebug("MediaPlayback", this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " isOSDTimeFinish:" + osdTime);
                if(osdTime == null && this.handler != null) {
                    this.handler.postDelayed(new OsdCheckTask(this), 1000L);
                } else if(osdTime != null && this.isOsdTimeFinished(osdTime)) {
                    finished = true;
                } else {
                    this.playCompleted = false;
                }
            }

            if(finished) {
                this.sendPlayFinish(0);
                return;
            }
        }

        int width = player.getVideoWidth();
        int height = player.getVideoHeight();
        // A zero dimension keeps the previous value, so the posted size does not drop back to 0
        // once known.
        if(width != 0) {
            this.videoWidth = width;
        }

        if(height != 0) {
            this.videoHeight = height;
        }

        int what;
        if(!this.displayed) {
            what = 204;
        } else {
            what = 206;
        }

        this.sendMessage(what, this.videoWidth, this.videoHeight);
        this.displayed = true;
        Calendar osdCalendar = this.getOsdTime();
        AndroidpnLog.logInfo("MediaPlayback", this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " handlePlaySuccess:" + (osdCalendar != null?osdCalendar.toString():"start"));
        if(this.isLanDirect() && this.localInitParam != null) {
            Utils.reportNetSdkLogin(this.deviceInfo, 0, this.streamMode);
            if(this.localPlayEvent != null) {
                this.localPlayEvent.setDisplayTime(System.currentTimeMillis());
                this.localPlayEvent.resolution = player.getVideoWidth() + "*" + player.getVideoHeight();
            }
        } else {
            this.localPlayEvent = null;
        }

    }

    @Override
    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Finds where to continue from the adjusted OSD time. The current file wins while it still
     * ends after that time. Otherwise the search tries a list file containing the time, then the
     * first file starting at or after it within a list's overall span. Returns null without an OSD
     * time or a match.
     */
    private RemotePlayBackFile getNextPlayBackFile(boolean cloudFirst) {
        Calendar startTime = this.getAdjustedOsdTime();
        if(startTime == null) {
            return null;
        }
        RemotePlayBackFile nextFile = new RemotePlayBackFile();
        CloudFile cloudFile = this.playFile.cloudFile;
        RemoteFileInfo remoteFile = this.playFile.remoteFile;
        Calendar stopTime = this.playFile.stopTime;
        AndroidpnLog.logDebug("MediaPlayback", this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " getNextPlayBackFile startTime:" + startTime.toString());
        // The current remote file is checked before the current cloud file. Either one keeps its
        // list index and resumes at the OSD time.
        if(remoteFile != null && remoteFile.stopTime.getTimeInMillis() > startTime.getTimeInMillis()) {
            nextFile.startTime = startTime;
            nextFile.remoteFile = remoteFile;
            nextFile.stopTime = stopTime;
            nextFile.index = this.playFile.index;
            return nextFile;
        }
        if(cloudFile != null && DateTimeUtil.toCalendar(cloudFile.getStopTime()).getTimeInMillis() > startTime.getTimeInMillis()) {
            nextFile.startTime = startTime;
            nextFile.stopTime = stopTime;
            nextFile.cloudFile = cloudFile;
            nextFile.index = this.playFile.index;
            return nextFile;
        }

        int index;
        CloudFile cloudItem;
        RemoteFileInfo remoteItem;
        // look for a file that contains the current time
        if(cloudFirst) {
            if(this.cloudFileList != null && this.cloudFileList.size() > 0) {
                for(index = 0; index < this.cloudFileList.size(); ++index) {
                    cloudItem = this.cloudFileList.get(index);
                    if(DateTimeUtil.toCalendar(cloudItem.getStartTime()).getTimeInMillis() <= startTime.getTimeInMillis() && startTime.getTimeInMillis() < DateTimeUtil.toCalendar(cloudItem.getStopTime()).getTimeInMillis()) {
                        nextFile.startTime = startTime;
                        nextFile.stopTime = stopTime;
                        nextFile.cloudFile = cloudItem;
                        nextFile.index = index;
                        return nextFile;
                    }
                }
            }

            if(this.remoteFileList != null && this.remoteFileList.size() > 0) {
                for(index = 0; index < this.remoteFileList.size(); ++index) {
                    remoteItem = this.remoteFileList.get(index);
                    if(remoteItem.startTime.getTimeInMillis() <= startTime.getTimeInMillis() && startTime.getTimeInMillis() < remoteItem.stopTime.getTimeInMillis()) {
                        nextFile.startTime = startTime;
                        nextFile.remoteFile = remoteItem;
                        nextFile.stopTime = stopTime;
                        nextFile.index = index;
                        return nextFile;
                    }
                }
            }
        } else {
            if(this.remoteFileList != null && this.remoteFileList.size() > 0) {
                for(index = 0; index < this.remoteFileList.size(); ++index) {
                    remoteItem = this.remoteFileList.get(index);
                    if(remoteItem.startTime.getTimeInMillis() <= startTime.getTimeInMillis() && startTime.getTimeInMillis() < remoteItem.stopTime.getTimeInMillis()) {
                        nextFile.startTime = startTime;
                        nextFile.remoteFile = remoteItem;
                        nextFile.stopTime = stopTime;
                        nextFile.index = index;
                        return nextFile;
                    }
                }
            }

            if(this.cloudFileList != null && this.cloudFileList.size() > 0) {
                for(index = 0; index < this.cloudFileList.size(); ++index) {
                    cloudItem = this.cloudFileList.get(index);
                    if(DateTimeUtil.toCalendar(cloudItem.getStartTime()).getTimeInMillis() <= startTime.getTimeInMillis() && startTime.getTimeInMillis() < DateTimeUtil.toCalendar(cloudItem.getStopTime()).getTimeInMillis()) {
                        nextFile.startTime = startTime;
                        nextFile.stopTime = stopTime;
                        nextFile.cloudFile = cloudItem;
                        nextFile.index = index;
                        return nextFile;
                    }
                }
            }
        }

        // otherwise take the first file starting after the current time within the list's range
        boolean inCloudRange = false;
        boolean inRemoteRange = false;
        if(cloudFirst) {
            if(this.cloudFileList != null && this.cloudFileList.size() > 0) {
                // A span runs from the first item's start to the last item's stop, so these tests
                // depend on each list being in time order.
                Calendar firstStart = DateTimeUtil.toCalendar(this.cloudFileList.get(0).getStartTime());
                Calendar lastStop = DateTimeUtil.toCalendar(this.cloudFileList.get(this.cloudFileList.size() - 1).getStopTime());
                inCloudRange = firstStart.getTimeInMillis() <= startTime.getTimeInMillis() && lastStop.getTimeInMillis() > startTime.getTimeInMillis();
            }

            if(this.remoteFileList != null && this.remoteFileList.size() > 0) {
                inRemoteRange = this.remoteFileList.get(0).startTime.getTimeInMillis() <= startTime.getTimeInMillis() && this.remoteFileList.get(this.remoteFileList.size() - 1).stopTime.getTimeInMillis() > startTime.getTimeInMillis();
            }
        } else {
            if(this.remoteFileList != null && this.remoteFileList.size() > 0) {
                inRemoteRange = this.remoteFileList.get(0).startTime.getTimeInMillis() <= startTime.getTimeInMillis() && this.remoteFileList.get(this.remoteFileList.size() - 1).stopTime.getTimeInMillis() > startTime.getTimeInMillis();
            }

            if(this.cloudFileList != null && this.cloudFileList.size() > 0) {
                Calendar firstStart = DateTimeUtil.toCalendar(this.cloudFileList.get(0).getStartTime());
                Calendar lastStop = DateTimeUtil.toCalendar(this.cloudFileList.get(this.cloudFileList.size() - 1).getStopTime());
                inCloudRange = firstStart.getTimeInMillis() <= startTime.getTimeInMillis() && lastStop.getTimeInMillis() > startTime.getTimeInMillis();
            }
        }

        // Whatever cloudFirst says, a cloud span match is searched before a remote one. Example:
        // remote items 09:00–09:30 and 10:00–10:30 with time 09:45 give the 10:00 item, started at
        // its own start.
        if(inCloudRange) {
            for(index = 0; index < this.cloudFileList.size(); ++index) {
                cloudItem = this.cloudFileList.get(index);
                Calendar itemStart = DateTimeUtil.toCalendar(cloudItem.getStartTime());
                if(startTime.getTimeInMillis() <= itemStart.getTimeInMillis()) {
                    nextFile.startTime = itemStart;
                    nextFile.cloudFile = cloudItem;
                    nextFile.stopTime = stopTime;
                    nextFile.index = index;
                    return nextFile;
                }
            }
        } else if(inRemoteRange) {
            for(index = 0; index < this.remoteFileList.size(); ++index) {
                remoteItem = this.remoteFileList.get(index);
                if(startTime.getTimeInMillis() <= remoteItem.startTime.getTimeInMillis()) {
                    nextFile.startTime = remoteItem.startTime;
                    nextFile.remoteFile = remoteItem;
                    nextFile.stopTime = stopTime;
                    nextFile.index = index;
                    return nextFile;
                }
            }
        }

        // Null is also returned when the time lies outside both spans, for example after the last
        // file.
        return null;
    }

    /**
     * On a pool thread, loads the P2P pre-connect list as stream tokens; restart decides whether
     * playback restarts afterwards. An empty list goes straight to sendPlayFail with 260008.
     */
    private void refreshTokensAndRestart(final boolean restart) {
        ThreadManager.getDefaultPool().execute(new Runnable() {
            public final void run() {
                if(PlaybackController2.this.stopped) {
                    return;
                }
                List tokens = P2PConnectManager.getInstance().getPreConnectList();
                if(tokens.size() > 0) {
                    String[] tokenArray = (String[])tokens.toArray(new String[tokens.size()]);
                    PlaybackController2.this.playerManager.getEZStreamClientManager().setTokens(tokenArray);
                    if(restart) {
                        PlaybackController2.this.restartPlay();
                    }
                    return;
                }
                PlaybackController2.this.sendPlayFail(260008);
            }
        });
    }

    @Override
    public final synchronized void startPlay() throws BaseException {
        startPlayInternal();
    }

    @Override
    public final void setConvertPara(ConvertStreamPara param) {
        this.convertPara = param;
    }

    /**
     * Builds and starts one player for playFile. It creates the player, picks local NetSDK or
     * streaming parameters, fills in the cloud server address and the decryption key, binds the
     * display, then sets the range and starts. It throws when playFile is missing or a player
     * already exists, and returns quietly when stopped or when no usable key is found.
     */
    private synchronized void startPlayInternal() throws BaseException {
        if(this.playFile == null || this.mediaPlayer != null) {
            throw new InnerException("player is null", 400001);
        } else if(this.stopped) {
            return;
        }
        this.reportInfo.recordStartTime(System.currentTimeMillis());
        AndroidpnLog.logInfo("MediaPlayback", this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " startPlay start time:" + EZDateFormat.format("HH:mm:ss:SSS", System.currentTimeMillis()));
        boolean keyReady = false;
        // 215 is posted before any other work, at the start of each attempt including restarts.
        this.sendMessage(215, 0, 0);
        AndroidpnLog.logDebug("MediaPlayback", this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " createEZMediaPlayer mPlayBackMode:" + this.playBackMode + ", mLanRetryed:" + this.lanRetried + (this.deviceInfo != null?", LastLoginStatus:" + this.deviceInfo.isLastLoginSuccess():""));
        // With an FEC player set, the FEC media player is created and handed to it with type 2.
        if(this.callback != null) {
            EZFECMediaPlayer fecPlayer = new EZFECMediaPlayer(this.playerManager.getEZStreamClientManager());
            this.mediaPlayer = fecPlayer;
            this.callback.setPlayer(fecPlayer, 2);
        } else {
            this.mediaPlayer = new EZMediaPlayer(this.playerManager.getEZStreamClientManager());
        }

        // Per-start state is reset here, so a restart cannot reuse the previous file's parameters
        // or sound state.
        this.soundOn = false;
        String fileId = null;
        this.localInitParam = null;
        this.initParam = null;
        // Local NetSDK playback is tried for remote files in mode 3, and in mode 4 until
        // sendPlayFail sets lanRetried.
        if(this.playFile.remoteFile != null && (this.playBackMode == 3 || this.playBackMode == 4 && !this.lanRetried)) {
            if(this.getPrimaryDevice() != null && this.cameraInfo != null) {
                int userId = -1;
                // A login is attempted in mode 3 always, and in mode 4 only when deviceInfo
                // reports that the last login succeeded. Otherwise mode 4 refreshes the LAN login
                // in the background and continues with streaming parameters.
                if(this.playBackMode != 3 && (this.playBackMode != 4 || this.deviceInfo == null || !this.deviceInfo.isLastLoginSuccess())) {
                    if(this.playBackMode == 4) {
                        ThreadManager.getDefaultPool().execute(new DeviceRefreshTask(this));
                    }
                } else {
                    try {
                        // The earlier id is read from deviceInfo while loginNetSdk is called on
                        // the primary device, which is deviceInfo for a remote file. Equal ids
                        // give streamMode 2 and a new id gives 0.
                        int lastUserId = this.deviceInfo.netSdkUserId;
                        userId = this.getPrimaryDevice().loginNetSdk();
                        if(userId == lastUserId) {
                            this.streamMode = 2;
                        } else {
                            this.streamMode = 0;
                        }
                        this.hcLoginDone = true;
                    } catch (HCNetSDKException e) {
                        e.printStackTrace();
                        this.streamMode = 1;
                        // Mode 3 has no fallback, so the login error reaches the caller. Mode 4
                        // reports it and continues with streaming parameters.
                        if(this.playBackMode == 3) {
                            throw e;
                        }
                        if(this.playBackMode == 4) {
                            Utils.reportNetSdkLogin(this.deviceInfo, e.getErrorCode(), this.streamMode);
                        }
                    }
                }

                // Only mode 4 without a login takes this path. The mode is 3 or 4 here, so the
                // getInitParam arguments evaluate to 2 and 30.
                if(this.playBackMode == 4 && userId == -1) {
                    this.initParam = this.getPrimaryDevice().getInitParam(this.cameraInfo, this.playFile.remoteFile != null ? 2 : 3, this.playBackMode == 2 ? 10 : 30);
                    this.initParam.iChannelNumber = this.getChannelNo();
                } else {
                    this.localInitParam = this.getPrimaryDevice().getInitParam(this.cameraInfo, 2, 10);
                    this.localInitParam.iNetSDKUserId = userId;
                    int streamType;
                    // Video level 2 selects stream type 1, and any other level selects 2.
                    // KeyFrameTask reads the same value to choose its request.
                    if(this.cameraInfo.getVideoLevel() == 2) {
                        streamType = 1;
                    } else {
                        streamType = 2;
                    }

                    this.localInitParam.iStreamType = streamType;
                    this.localInitParam.iChannelNumber = this.getChannelNo();
                    this.localInitParam.iNetSDKChannelNumber = this.getNetSdkChannel();
                }
            }
        } else if(this.getPrimaryDevice() != null && this.cameraInfo != null) {
            this.initParam = this.getPrimaryDevice().getInitParam(this.cameraInfo, this.playFile.remoteFile != null?2:3, this.playBackMode == 2?10:30);
            this.initParam.iChannelNumber = this.getChannelNo();
        } else {
            // With no device or camera, the parameters are built here from the file alone. Mode 2
            // gives a 10 000 ms stream timeout and other modes 30 000. An empty language value is
            // sent as the text NULL.
            int streamSource = this.playFile.remoteFile != null ? 2 : 3;
            int timeout = this.playBackMode == 2 ? 10 : 30;
            String sessionId = RestApiManager.getInstance().language;
            String clientSession = TextUtils.isEmpty(sessionId) ? "NULL" : sessionId;
            InitParam param = new InitParam();
            param.iStreamInhibit = 0;
            param.iStreamTimeOut = timeout * 1000;
            param.szHardwareCode = this.deviceConfig.getHardwareCode();
            param.iStreamSource = streamSource;
            param.iStreamType = 1;
            param.iChannelNumber = this.getChannelNo();
            param.szDevSerial = this.getDeviceSerial();
            param.szClientSession = clientSession;
            param.iClnType = 323;
            if(this.getPrimaryDevice() != null) {
                param.iChannelCount = this.getPrimaryDevice().getChannelCount();
            }

            param.szLid = OblatixLog.getLifecycleId();
            this.reportInfo.serialNumber = param.szDevSerial;
            this.reportInfo.channelNum = param.iChannelNumber;
            this.initParam = param;
        }

        // speedSetting is copied only for the streaming path; localInitParam gets no speed.
        if(this.initParam != null) {
            this.initParam.iPlaybackSpeed = this.speedSetting;
        }

        PlayBackReportInfo report = this.reportInfo;
        DeviceModel model;
        if(this.getPrimaryDevice() != null) {
            model = this.getPrimaryDevice().getDeviceModel();
        } else {
            model = null;
        }

        // playbackProtocol is 9 for a cloud source, 7 for DVR or OTHER, 8 for NVR and 0 for other
        // models. It stays unchanged when no model is known.
        if(this.isCloudPlayback()) {
            report.playbackProtocol = 9;
        } else if(model != null) {
            switch(model) {
            case DVR:
            case OTHER:
                report.playbackProtocol = 7;
                break;
            case NVR:
                report.playbackProtocol = 8;
                break;
            default:
                report.playbackProtocol = 0;
            }
        }

        this.mediaPlayer.setOnErrorListener(this.errorListener);
        this.mediaPlayer.setOnInfoListener(this.infoListener);
        this.mediaPlayer.setCompletionListener(this.completionListener);
        if(this.playFile != null && this.initParam != null) {
            CloudFile cloudFile = this.playFile.cloudFile;
            // A cloud file without a download path has its details fetched first. A host:port path
            // fills in the cloud server and resolves a host name to an IP. A path without exactly
            // one colon is ignored, and a non-numeric port leaves only the port unset.
            if(cloudFile != null) {
                String downLoadPath = cloudFile.getDownLoadPath();
                if(TextUtils.isEmpty(downLoadPath)) {
                    String deviceSerial = this.getDeviceSerial();
                    this.getChannelNo();
                    if(this.fetchCloudFileDetail(cloudFile, deviceSerial) == 0) {
                        downLoadPath = cloudFile.getDownLoadPath();
                    }
                }

                if(!TextUtils.isEmpty(downLoadPath)) {
                    String[] hostAndPort = downLoadPath.split(":");
                    if(hostAndPort.length == 2) {
                        if(!Utils.isIpAddress(hostAndPort[0])) {
                            this.initParam.szCloudServerIP = ConnectionDetector.getIpAddress(hostAndPort[0]);
                        } else {
                            this.initParam.szCloudServerIP = hostAndPort[0];
                        }

                        if(Utils.isNumeric(hostAndPort[1])) {
                            this.initParam.iCloudServerPort = Integer.parseInt(hostAndPort[1]);
                        }
                    }
                }
            }
        }

        // match the file's key checksum against the device's keys before playing encrypted files
        if(this.initParam != null) {
            // The key device is the alternate device when given, else deviceInfo. For an encrypted
            // file, its checksum is compared case-insensitively with md5(md5(key)) of the device
            // key, then of the default key. A match sets szPermanetkey to the checksum and
            // permanentKey to the key; no match posts 207 with the file and ends the start.
            if(this.getSecondaryDevice() != null) {
                DeviceInfoEx keyDevice = this.getSecondaryDevice();
                if(keyDevice != null && this.playFile != null && this.initParam != null) {
                    this.permanentKey = null;
                    this.initParam.szPermanetkey = null;
                    CloudFile cloudFile = this.playFile.cloudFile;
                    RemoteFileInfo remoteFile = this.playFile.remoteFile;
                    if(cloudFile != null) {
                        if(cloudFile.getCrypt() != 0 && !TextUtils.isEmpty(cloudFile.getKeyChecksum())) {
                            String deviceKey = keyDevice.getEncryptKey();
                            String deviceKeyChecksum = MD5Util.md5(MD5Util.md5(deviceKey));
                            String cloudKey = keyDevice.defaultEncryptKey;
                            String cloudKeyChecksum = MD5Util.md5(MD5Util.md5(cloudKey));
                            if(!TextUtils.isEmpty(deviceKey) && deviceKeyChecksum.equalsIgnoreCase(cloudFile.getKeyChecksum())) {
                                this.initParam.szPermanetkey = cloudFile.getKeyChecksum();
                                this.permanentKey = deviceKey;
                                keyReady = true;
                            } else if(!TextUtils.isEmpty(cloudKey) && cloudKeyChecksum.equalsIgnoreCase(cloudFile.getKeyChecksum())) {
                                this.initParam.szPermanetkey = cloudFile.getKeyChecksum();
                                this.permanentKey = cloudKey;
                                keyReady = true;
                            } else {
                                this.sendMessageObject(207, cloudFile);
                            }
                        } else {
                            keyReady = true;
                        }
                    } else if(remoteFile != null) {
                        if(remoteFile.crypt != 0 && !TextUtils.isEmpty(remoteFile.keyChecksum)) {
                            String deviceKey = keyDevice.getEncryptKey();
                            String deviceKeyChecksum = MD5Util.md5(MD5Util.md5(deviceKey));
                            String localKey = keyDevice.defaultEncryptKey;
                            String localKeyChecksum = MD5Util.md5(MD5Util.md5(localKey));
                            if(!TextUtils.isEmpty(deviceKey) && deviceKeyChecksum.equalsIgnoreCase(remoteFile.keyChecksum)) {
                                this.initParam.szPermanetkey = remoteFile.keyChecksum;
                                this.permanentKey = deviceKey;
                                keyReady = true;
                            } else if(!TextUtils.isEmpty(localKey) && localKeyChecksum.equalsIgnoreCase(remoteFile.keyChecksum)) {
                                this.initParam.szPermanetkey = remoteFile.keyChecksum;
                                this.permanentKey = localKey;
                                keyReady = true;
                            } else {
                                this.sendMessageObject(207, remoteFile);
                            }
                        } else {
                            // An unencrypted remote file from a device flagged as encrypted still
                            // gets the device key and its double-MD5 checksum.
                            if(remoteFile.crypt == 0 && keyDevice.getIsEncrypt() == 1 && keyDevice.getEncryptKey() != null) {
                                this.initParam.szPermanetkey = MD5Util.md5(MD5Util.md5(keyDevice.getEncryptKey()));
                                this.permanentKey = keyDevice.getEncryptKey();
                            }
                            keyReady = true;
                        }
                    } else {
                        keyReady = true;
                    }
                }

                // keyReady is false only after 207 was posted. The player created above stays in
                // mediaPlayer without being started.
                if(!keyReady) {
                    return;
                }
            } else {
                // With no key device, any encrypted file that has a checksum posts 207 and ends
                // the start, while unencrypted files go on to play.
                if(this.playFile != null && this.initParam != null) {
                    this.permanentKey = null;
                    this.initParam.szPermanetkey = null;
                    CloudFile cloudFile = this.playFile.cloudFile;
                    RemoteFileInfo remoteFile = this.playFile.remoteFile;
                    if(cloudFile != null) {
                        if(cloudFile.getCrypt() != 0 && !TextUtils.isEmpty(cloudFile.getKeyChecksum())) {
                            String checksum = MD5Util.md5(MD5Util.md5(null));
                            if(!TextUtils.isEmpty(null) && checksum.equalsIgnoreCase(cloudFile.getKeyChecksum())) {
                                this.initParam.szPermanetkey = cloudFile.getKeyChecksum();
                                this.permanentKey = null;
                                keyReady = true;
                            } else {
                                this.sendMessageObject(207, cloudFile);
                            }
                        } else {
                            keyReady = true;
                        }
                    } else if(remoteFile != null && remoteFile.crypt != 0 && !TextUtils.isEmpty(remoteFile.keyChecksum)) {
                        String checksum = MD5Util.md5(MD5Util.md5(null));
                        if(!TextUtils.isEmpty(null) && checksum.equalsIgnoreCase(remoteFile.keyChecksum)) {
                            this.initParam.szPermanetkey = remoteFile.keyChecksum;
                            this.permanentKey = null;
                            keyReady = true;
                        } else {
                            this.sendMessageObject(207, remoteFile);
                        }
                    } else {
                        keyReady = true;
                    }
                }

                if(!keyReady) {
                    return;
                }
            }
        }

        // A fresh local event is created per start; releaseLocalEvent logs and clears it.
        if(this.localInitParam != null) {
            this.localPlayEvent = new AppLocalPlayEvent(4, this.getDeviceSerial(), this.getChannelNo(), this.playSource);
        }

        // stopped is checked again here and just before start, because stopPlayback is not
        // synchronized and can run on another thread while this method works.
        if(this.stopped) {
            return;
        }
        // bindDisplayTarget first clears this controller's previous mark, then marks the target
        // bound before the player gets the display.
        if(!this.playerManager.isBound(this.displayTarget)) {
            this.bindDisplayTarget(this.displayTarget, true);
            this.bindDisplay(this.displayTarget);
        }

        if(this.localInitParam != null) {
            this.mediaPlayer.setDataSource(this.localInitParam, !TextUtils.isEmpty(this.permanentKey));
        } else {
            this.mediaPlayer.setDataSource(this.initParam, !TextUtils.isEmpty(this.permanentKey));
        }

        if(this.convertPara != null) {
            this.mediaPlayer.setPlaybackConvert(this.convertPara.resolutionId, this.convertPara.frameRateId, this.convertPara.bitrateIndex);
        }

        if(!TextUtils.isEmpty(this.permanentKey)) {
            this.mediaPlayer.setSecretKey(this.permanentKey);
        }

        // Local NetSDK playback of a remote file runs to that file's own stop time; other paths
        // run to playFile.stopTime. A file id is passed only for cloud files in mode 1, otherwise
        // null.
        String startTime = RemoteListUtil.toCompactTimestamp(this.playFile.startTime);
        String stopTime;
        if(this.localInitParam != null && this.playFile.remoteFile != null) {
            stopTime = RemoteListUtil.toCompactTimestamp(this.playFile.remoteFile.stopTime);
        } else {
            stopTime = RemoteListUtil.toCompactTimestamp(this.playFile.stopTime);
        }

        this.mediaPlayer.setPlaybackRange(startTime, stopTime, this.playBackMode == 1 && this.playFile.cloudFile != null ? this.playFile.cloudFile.getFileId() : fileId);
        AndroidpnLog.logDebug("MediaPlayback", this + ":startTime:" + startTime + ", stopTime:" + stopTime);
        // osdCalendar is seeded with the start time, so getOsdTime and getAdjustedOsdTime have a
        // position before the player reports one.
        Calendar startCalendar = this.playFile.startTime;
        if(startCalendar != null) {
            if(this.osdCalendar == null) {
                this.osdCalendar = Calendar.getInstance();
            }

            AndroidpnLog.logInfo("MediaPlayback", this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " setOSDTime:" + startCalendar.toString());
            this.osdCalendar.setTimeInMillis(startCalendar.getTimeInMillis());
        }

        if(this.stopped) {
            return;
        } else {
            // playStarted is set just before start, so stopPlay can mark a local event that never
            // reached success or failure.
            this.playStarted = true;
            this.mediaPlayer.start();
            ThreadManager.getDefaultPool().execute(new KeyFrameTask(this));
            AndroidpnLog.logInfo("MediaPlayback", this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " startPlay done");
        }
    }

    /**
     * Always clears this controller's previous bound mark first. bind true records and marks the
     * new display. bind false with null forgets the display, while bind false with a display keeps
     * boundDisplay, whose mark is already cleared.
     */
    private void bindDisplayTarget(Object display, boolean bind) {
        this.playerManager.setBound(this.boundDisplay, false);
        if(bind) {
            this.boundDisplay = display;
            this.playerManager.setBound(this.boundDisplay, bind);
        } else if(display == null) {
            this.boundDisplay = null;
        }

    }

    /**
     * Cloud playback means stream source 3 in initParam. Local NetSDK playback leaves initParam
     * null, so it is never treated as cloud.
     */
    private boolean isCloudPlayback() {
        return this.initParam != null && this.initParam.iStreamSource == 3;
    }

    @Override
    public final synchronized void stopPlay() {
        if(this.mediaPlayer != null) {
            Calendar osdCalendar = this.getOsdTime();
            AndroidpnLog.logInfo("MediaPlayback", this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " stopPlay:" + (osdCalendar != null?osdCalendar.toString():"end"));
            if(this.recordStream != null) {
                try {
                    this.recordStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            this.stopRecording();
            if(this.playStarted && this.localPlayEvent != null) {
                this.localPlayEvent.resultCode = 1;
                this.localPlayEvent.errorCode = -2;
            }

            this.mediaPlayer.stop();
            this.bindDisplayTarget(this.displayTarget, false);
            // hcLoginDone stays true after the first NetSDK login, so later stops also call
            // logoutLan.
            if(this.hcLoginDone && this.getPrimaryDevice() != null && this.cameraInfo != null) {
                this.getPrimaryDevice().logoutLan(this.cameraInfo.getChannelNo());
            }

            // A missing deviceInfo is treated as a device that is not a NetSDK device.
            if((this.deviceInfo == null || !this.deviceInfo.isNetSdkDevice()) && this.mediaPlayer.getRootStatistics() != null) {
                this.reportInfo.playbackMode = this.playBackMode;
                this.reportInfo.recordStopTime();
                String rootStaticJson = this.mediaPlayer.getRootStatistics().getRootStaticJson();
                AndroidpnLog.logDebug("MediaPlayback", "rootStaticJson:" + rootStaticJson);
                this.reportInfo.commonInfo = rootStaticJson;
                ArrayList<String> subStatisticJsons = this.mediaPlayer.getRootStatistics().getAllSubStatisticeJson();
                AndroidpnLog.logDebug("MediaPlayback", "allSubStatisticeJsons:" + subStatisticJsons);
                this.reportInfo.addPlayBackInfos(subStatisticJsons);
                OblatixLog.group(this.reportInfo.buildReports());
            }

            // displayed is cleared so the next player's first picture posts 204 again.
            this.mediaPlayer.release();
            this.displayed = false;
            this.releaseLocalEvent();
            AndroidpnLog.logInfo("MediaPlayback", this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " stopPlay release");
        }
    }

    @Override
    public final synchronized void pausePlay() throws BaseException {
        if(this.mediaPlayer == null) {
            throw new InnerException("player is null", 400001);
        } else if(!this.stopped) {
            Calendar osdCalendar = this.getOsdTime();
            if(this.isCloudPlayback()) {
                AndroidpnLog.logInfo("MediaPlayback", this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " pauseCloudPlayback:" + (osdCalendar != null?osdCalendar.toString():"end"));
                int result = this.mediaPlayer.pauseCloudPlayback();
                if(result != 0) {
                    throw new EZStreamClientException("pauseCloudPlayback fail", EZStreamClientException.convertErrorCode(result));
                }
            } else {
                AndroidpnLog.logInfo("MediaPlayback", this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " pausePlay:" + (osdCalendar != null?osdCalendar.toString():"end"));
                this.mediaPlayer.pausePlayback();
            }
        }
    }

    @Override
    public final synchronized void resumePlay() throws BaseException {
        if(this.mediaPlayer == null) {
            throw new InnerException("player is null", 400001);
        } else if(!this.stopped) {
            if(this.isCloudPlayback()) {
                AndroidpnLog.logInfo("MediaPlayback", this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " resumeCloudPlayback");
                int result = this.mediaPlayer.resumeCloudPlayback();
                if(result != 0) {
                    throw new EZStreamClientException("resumeCloudPlayback fail", EZStreamClientException.convertErrorCode(result));
                }
            } else {
                AndroidpnLog.logInfo("MediaPlayback", this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " resumePlay");
                this.mediaPlayer.resumePlayback();
            }
        }
    }

    @Override
    public final boolean setPlaySpeed(float speed) {
        if(this.mediaPlayer != null && !this.stopped) {
            AndroidpnLog.logDebug("MediaPlayback", "adjustPlaySpeed start:" + this.playSpeedLevel);
            int rateLevel = 1;
            // Exact float comparison holds because each listed speed is a power of two and exactly
            // representable.
            if(speed == 0.0625F) {
                rateLevel = 9;
            } else if(speed == 0.125F) {
                rateLevel = 7;
            } else if(speed == 0.25F) {
                rateLevel = 5;
            } else if(speed == 0.5F) {
                rateLevel = 3;
            } else if(speed == 1.0F) {
                rateLevel = 1;
            } else if(speed == 2.0F) {
                rateLevel = 2;
            } else if(speed == 4.0F) {
                rateLevel = 4;
            } else if(speed == 8.0F) {
                rateLevel = 6;
            } else if(speed == 16.0F) {
                rateLevel = 8;
            }

            if(this.mediaPlayer.setPlaybackRate(rateLevel)) {
                this.playSpeedLevel = rateLevel;
                AndroidpnLog.logDebug("MediaPlayback", "adjustPlaySpeed success:" + this.playSpeedLevel);
                this.sendMessageObject(217, Float.valueOf(speed));
                return true;
            }

            this.playSpeedLevel = 1;
            AndroidpnLog.logDebug("MediaPlayback", "adjustPlaySpeed fail:" + this.playSpeedLevel);
            this.sendMessageObject(217, Float.valueOf(1.0F));
            this.sendMessageObject(218, Boolean.FALSE);
            return false;
        }

        return false;
    }

    @Override
    public final Calendar getOsdTime() {
        if(this.mediaPlayer == null) {
            return null;
        } else {
            EZMediaPlayer.EZOSDTime osdTime = this.mediaPlayer.getOSDTime();
            if(osdTime == null && this.osdCalendar == null) {
                return null;
            } else {
                if(this.osdCalendar == null) {
                    this.osdCalendar = Calendar.getInstance();
                }

                if(osdTime != null) {
                    // The player's time overwrites the stored position only down to the second;
                    // the milliseconds stay from earlier.
                    this.osdCalendar.set(osdTime.year, osdTime.month - 1, osdTime.day, osdTime.hour, osdTime.min, osdTime.sec);
                }

                Calendar result = Calendar.getInstance();
                result.setTimeInMillis(this.osdCalendar.getTimeInMillis());
                return result;
            }
        }
    }

    /**
     * Adds the mode's seek delay to the stored position and only asks the player when nothing is
     * stored. Field 14 is Calendar.MILLISECOND, so a 10:00:00 position in mode 2 becomes 10:00:02.
     */
    private Calendar getAdjustedOsdTime() {
        Calendar result;
        if(this.osdCalendar != null) {
            result = Calendar.getInstance();
            result.setTimeInMillis(this.osdCalendar.getTimeInMillis());
        } else {
            result = this.getOsdTime();
        }

        if(result != null) {
            result.add(14, this.getSeekDelay());
        }

        return result;
    }

    @Override
    public final synchronized void startRecording(String filePath, String picturePath, Resources resources, int resId) throws BaseException {
        if(this.mediaPlayer != null && !this.mediaPlayer.isRecording()) {
            if(!this.stopped) {
                this.captureToFile(picturePath, (String)null, resources, resId);
                this.mediaPlayer.startRecordingEx(filePath + ".tmp");
                this.recordFileName = picturePath;
                this.recordFilePath = filePath;
            }
        } else {
            throw new InnerException("is recording", 400001);
        }
    }

    @Override
    public final synchronized void stopRecording() {
        if(this.mediaPlayer != null && this.mediaPlayer.isRecording()) {
            this.mediaPlayer.stopRecordingEx();
            String tempPath = this.recordFilePath + ".tmp";
            // When the .tmp file is empty or missing, the recording and its thumbnail are deleted and
            // removed from the database instead of being converted. The result check below applies
            // the same rule to the converted file.
            if(FileUtil.isEmptyFile(tempPath)) {
                DatabaseUtil.deleteImageByPath(this.context, this.recordFilePath);
                FileUtil.deleteFile(tempPath);
                FileUtil.deleteFile(this.recordFilePath);
                FileUtil.deleteFile(this.recordFileName);
            } else {
                StreamConverter.convertStream(tempPath, this.recordFilePath);
            }

            if(FileUtil.isEmptyFile(this.recordFilePath)) {
                DatabaseUtil.deleteImageByPath(this.context, this.recordFilePath);
                FileUtil.deleteFile(tempPath);
                FileUtil.deleteFile(this.recordFilePath);
                FileUtil.deleteFile(this.recordFileName);
            }

            this.recordFileName = null;
            this.recordFilePath = null;
        }
    }

    @Override
    public final boolean captureToFile(String picturePath, String thumbnailPath, Resources resources, int resId) throws BaseException {
        Bitmap bitmap = this.capture();
        return BitmapUtils.saveBitmapWithWatermark(picturePath, thumbnailPath, bitmap, resources, resId);
    }

    @Override
    public final Bitmap capture() throws BaseException {
        if(this.mediaPlayer == null) {
            throw new InnerException("player is null", 400001);
        } else {
            return this.mediaPlayer.capture();
        }
    }

    @Override
    public final void setSoundAllowed(boolean allowed) {
        this.soundAllowed = allowed;
    }

    @Override
    public final boolean openSound() {
        if(this.mediaPlayer != null && this.mediaPlayer.isPlaying() && !this.stopped) {
            boolean canPlay;
            if(this.playerManager.isVoiceTalking()) {
                AndroidpnLog.logDebug("MediaPlayback", "isVoiceTalking, openSound fail");
                canPlay = false;
            } else {
                canPlay = true;
            }

            if(this.mediaPlayer != null && this.mediaPlayer.isPlaying() && !this.stopped) {
                if(canPlay && !this.soundOn) {
                    this.mediaPlayer.playSound();
                    this.soundOn = true;
                } else if(!canPlay && this.soundOn) {
                    this.mediaPlayer.stopSound();
                    this.soundOn = false;
                }

                AndroidpnLog.logDebug("MediaPlayback", "openSound playSound:" + canPlay);
                this.soundAllowed = true;
                return canPlay;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public final boolean stopSound() {
        if(this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            AndroidpnLog.logDebug("MediaPlayback", "stopSound");
            if(this.soundOn) {
                this.mediaPlayer.stopSound();
                this.soundOn = false;
            }

            this.soundAllowed = false;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void setSurfaceHolder(final SurfaceHolder holder) {
        if(this.callback != null) {
            this.callback.setSurface(holder);
        }

        this.displayTarget = holder;
        if(this.mediaPlayer != null && (holder == null || this.callback == null || this.callback.getFECCorrectType() == -1)) {
            ThreadManager.getDefaultPool().execute(new Runnable() {
                public final void run() {
                    if(PlaybackController2.this.mediaPlayer != null && (holder == null || PlaybackController2.this.callback == null || PlaybackController2.this.callback.getFECCorrectType() == -1)) {
                        if(PlaybackController2.this.stopped || holder == null || PlaybackController2.this.playerManager.isBound(holder)) {
                            if(holder == null || PlaybackController2.this.stopped) {
                                PlaybackController2.this.bindDisplay((Object)null);
                                PlaybackController2.this.bindDisplayTarget((Object)null, false);
                            }
                        } else {
                            PlaybackController2.this.bindDisplayTarget(holder, true);
                            PlaybackController2.this.bindDisplay(holder);
                        }

                        AndroidpnLog.logInfo("MediaPlayback", PlaybackController2.this + ":" + PlaybackController2.this.getDeviceSerial() + "/" + PlaybackController2.this.getChannelNo() + " setPlaySurface done");
                    }

                }
            });
        }

    }

    @Override
    public final void stopPlayback() {
        this.stopped = true;
        if(this.callback != null) {
            this.callback.release();
        }

    }

    @Override
    public final int getClientType() {
        return this.clientType;
    }

    @Override
    public final PlayBackReportInfo getReportInfo() {
        return this.reportInfo;
    }

    /**
     * Builds a log label from fixed text for playBackMode followed by fixed text for the play
     * type, with a default for unknown values. The raw type is logged as well.
     */
    private String getPlayTypeDesc(int type) {
        StringBuilder builder = (new StringBuilder()).append(this).append(":").append(this.getDeviceSerial()).append("/").append(this.getChannelNo()).append(" getPlayType:").append(type);
        AndroidpnLog.logInfo("MediaPlayback", builder.toString());
        builder = new StringBuilder();
        String text;
        switch(this.playBackMode) {
        case 0:
            text = "时间轴回放->";
            break;
        case 1:
            text = "列表回放->";
            break;
        case 2:
            text = "消息回放->";
            break;
        case 3:
            text = "局域网列表回放->";
            break;
        case 4:
            text = "HC回放->";
            break;
        default:
            text = "未知->";
        }

        builder = builder.append(text);
        switch(type) {
        case 1:
            text = "内网直连";
            return builder.append(text).toString();
        case 2:
            text = "外网直连";
            return builder.append(text).toString();
        case 3:
            text = "RTSP转发";
            return builder.append(text).toString();
        case 4:
            text = "云存储";
            return builder.append(text).toString();
        case 5:
            text = "私有流媒体";
            return builder.append(text).toString();
        case 6:
            text = "NET内网直连";
            return builder.append(text).toString();
        case 7:
            text = "NET外网直连";
            return builder.append(text).toString();
        case 8:
            text = "P2P";
            return builder.append(text).toString();
        default:
            text = "未知";
            return builder.append(text).toString();
        }
    }

    @Override
    public final String getPlayDescription() {
        // Returns an empty string unless both a primary device and a camera are known.
        return this.getPrimaryDevice() != null && this.cameraInfo != null?this.cameraInfo.getDeviceSerial() + "/" + this.getChannelNo() + " " + "客户端和设备网络类型：" + this.playerManager.getClientNetType() + "|" + this.getPrimaryDevice().getNetType() + " " + "取流方式：" + this.getPlayTypeDesc(this.clientType):"";
    }

    @Override
    public final long getStreamFlow() {
        return this.mediaPlayer != null?this.mediaPlayer.getStreamFlow():0L;
    }

    @Override
    public final boolean setDisplayRegion(boolean enable, CustomRect original, CustomRect current) throws BaseException {
        if(this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            if(!enable) {
                // Disabling passes null, which clears the region.
                return this.mediaPlayer.setDisplayRegion((Player.MPRect)null);
            } else if(original != null && current != null) {
                int width = this.mediaPlayer.getVideoWidth();
                int height = this.mediaPlayer.getVideoHeight();
                float scale = (float)((double)(original.right - original.left) * 1.0D / (double)(current.right - current.left));
                float widthF = (float)width;
                float scaledWidth = scale * widthF;
                float heightF = (float)height;
                float left = (float)((double)(widthF * Math.abs(current.left - original.left)) * 1.0D / (double)(current.right - current.left));
                float top = (float)((double)(heightF * Math.abs(current.top - original.top)) * 1.0D / (double)(current.bottom - current.top));
                Player.MPRect fullRect = new Player.MPRect();
                fullRect.left = 0;
                fullRect.top = 0;
                fullRect.right = width;
                fullRect.bottom = height;
                Player.MPRect displayRect = new Player.MPRect();
                displayRect.left = (int)left;
                displayRect.top = (int)top;
                displayRect.right = (int)(scaledWidth + left);
                displayRect.bottom = (int)(scale * heightF + top);
                fitRegion(fullRect, displayRect);
                return this.mediaPlayer.setDisplayRegion(displayRect);
            } else {
                throw new InnerException("original/current is null", 400001);
            }
        } else {
            return false;
        }
    }

    /**
     * Keeps the region inside the picture: a region larger than the picture in either axis becomes
     * the whole picture, otherwise it is shifted (not shrunk) to lie inside it.
     */
    private static void fitRegion(Player.MPRect full, Player.MPRect region) {
        int width = region.right - region.left;
        int height = region.bottom - region.top;
        if (width > full.right - full.left || height > full.bottom - full.top) {
            region.left = full.left;
            region.top = full.top;
            region.right = full.right;
            region.bottom = full.bottom;
            return;
        }
        // Example: with full 0..1920, a region -100..860 becomes 0..960, and a region 1000..1960
        // becomes 960..1920.
        region.left = Math.max(region.left, full.left);
        region.top = Math.max(region.top, full.top);
        region.right = region.left + width;
        region.bottom = region.top + height;
        if (region.right > full.right) {
            region.right = full.right;
            region.left = region.right - width;
        }
        if (region.bottom > full.bottom) {
            region.bottom = full.bottom;
            region.top = region.bottom - height;
        }
    }

    @Override
    public final void updateReportTime() {
        this.reportInfo.recordStartTime(System.currentTimeMillis());
    }

    @Override
    public final int getSeekDelay() {
        switch(this.playBackMode) {
        case 1:
        case 5:
            return 500;
        case 2:
            return 2000;
        case 3:
        case 4:
        default:
            return 10000;
        }
    }

    @Override
    public final int fetchCloudFileDetail(CloudFile cloudFile, String deviceSerial) {
        CloudDetailInfo detailInfo = new CloudDetailInfo();
        detailInfo.setFileIds(cloudFile.getFileId());
        detailInfo.setDeviceSerial(deviceSerial);
        List<CloudFile> files = null;

        for(int attempt = 0; attempt < 2; ++attempt) {
            if(this.stopped) {
                return -1;
            }

            try {
                files = this.cloudFileFetcher.getCloudFiles(detailInfo);
                break;
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
            }
        }

        if(files != null && files.size() > 0) {
            cloudFile.copy(files.get(0));
            return 0;
        } else {
            return -1;
        }
    }

    @Override
    public final void setFecPlayer(FECPlayer player) {
        this.callback = player;
    }

    private boolean isLanDirect() {
        // handlePlaySuccess sets play types 6 and 7 only for local NetSDK playback.
        boolean result;
        if(this.clientType != 6 && this.clientType != 7) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    private void sendMessage(int what, int arg1, int arg2) {
        // The handler is read once into a local, so a concurrent setHandler between the null check
        // and the send cannot change which handler is used.
        Handler target = this.handler;
        if(target == null) {
            AndroidpnLog.logError("MediaPlayback", "sendMessage mHandler is null:" + what);
        } else {
            Message message = target.obtainMessage();
            message.what = what;
            message.arg1 = arg1;
            message.arg2 = arg2;
            target.sendMessage(message);
        }

    }

    private void sendMessageObject(int what, Object obj) {
        Handler target = this.handler;
        if(target == null) {
            AndroidpnLog.logError("MediaPlayback", "sendMessage mHandler is null:" + what);
        } else {
            Message message = target.obtainMessage();
            message.what = what;
            message.obj = obj;
            target.sendMessage(message);
        }

    }

    private synchronized void releaseLocalEvent() {
        // Stamps the stop time and logs the event once. Clearing the field makes later calls do
        // nothing until a new start creates another event.
        if(this.localPlayEvent != null) {
            this.localPlayEvent.setStopTime(System.currentTimeMillis());
            OblatixLog.log(this.localPlayEvent);
            this.localPlayEvent = null;
        }

    }
}
