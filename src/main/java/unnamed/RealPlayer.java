/*
 * Plays live video from one camera channel through an EZMediaPlayer. Callers set the device and
 * camera, a Handler, a surface and an optional decode callback, then call startPlay. startPlay may
 * log in over the SDK or the LAN, depending on the play mode and the device. It then builds an
 * inner or a direct InitParam, creates the player and starts it. Player events arrive through
 * listeners built in the constructor, and errors go through handlePlayFail, which either queues a
 * one-off retryPlay on a pool thread or hands the error to notifyPlayFail. mStopStatus is shared
 * by all of these paths; once setStopped raises it, callbacks, retries and queued tasks return
 * early.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.oblatix.ezvizlog.OblatixLog;
import com.oblatix.player.EZFECMediaPlayer;
import com.oblatix.player.EZMediaPlayer;
import com.oblatix.stream.EZStreamClientManager;
import com.oblatix.stream.InitParam;
import com.videogo.camera.CameraInfoEx;
import com.videogo.cameralist.CaptureImageCache;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.exception.EZStreamClientException;
import com.videogo.exception.HCNetSDKException;
import com.videogo.exception.InnerException;
import com.videogo.log.AppLocalPlayEvent;
import com.videogo.report.realplay.RealPlayReportInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.BitmapUtils;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DatabaseUtil;
import com.videogo.util.FileUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One instance plays one channel for its whole life: mStopStatus is only ever set to true in this
 * class, so after setStopped the instance stays stopped.
 */
public final class RealPlayer
implements PlayerControl {

    private final static String TAG = "MediaPlayer-JAVA";

    /**
     * <p>播放方式</p>
     */
    private int mRealPlayMode = 0;

    /**
     * <p>当前播放的摄像机</p>
     */
    CameraInfoEx mCameraInfo = null;

    /**
     * <p>SDK manager</p>
     */
    AppManager mAppManager = null;

    /**
     * <p>设备信息</p>
     */
    DeviceInfoEx mDeviceInfo = null;

    /**
     * <p>app 配置</p>
     */
    private LocalInfoManager mLocalInfo = null;
    /**
     * Application context taken in the constructor; startPlay casts it to Application for
     * PreRealPlayManager, relying on getApplicationContext returning the Application object.
     */
    private Context mContext = null;

    /**
     * <p>是否为预览播放</p>
     */
    private boolean mIsPreRealPlay = false;

    /**
     * <p>是否停止播放</p>
     */
    boolean mStopStatus = false;

    /**
     * <p>播放状态消息处理者</p>
     */
    private Handler mHandler = null;

    /**
     * 播放的上下文信息，为了后续上报
     */
    private RealPlayReportInfo mRealPlayReportInfo = null;

    private static boolean sInited;

    /**
     * <p>OblatixMediaPlayer</p>
     */
    EZMediaPlayer mEZMediaPlayer = null;
    /**
     * createMediaPlayer resets both params and then fills exactly one of them, with mInnerParam
     * taking priority. mDirectParam is also read by the VTM address check and by the P2P version
     * label.
     */
    InitParam mDirectParam = null;
    /**
     * Non-null marks the SDK/LAN login path: it decides play type 8 or 9 on the video-size event,
     * keeps the play event alive, and enables the key-frame request after start.
     */
    InitParam mInnerParam = null;

    /**
     * <p>写入码流文件</p>
     */
    private FileOutputStream mFileOutput = null;

    /**
     * <p>预览的surface</p>
     */
    private Object mSurfaceObj = null;

    /**
     * mSoundOn records whether sound is wanted when playback becomes prepared. mIsSoundPlaying
     * records whether playSound is in effect, so openSound and stopSound only call the player on a
     * real change.
     */
    private boolean mSoundOn = true, mIsSoundPlaying = false;

    /**保存osd时间*/
    private Calendar mOsdCalendar = null;

    /** 播放类型 */
    private int mPlayType;

    /**刷新token重连标志**/
    private boolean mReconnected = false;

    /**回退重新登录重连标志**/
    private boolean mFallbackP2p = false;

    /**
     * Last non-zero video size reported by the player; a zero report keeps the earlier value. Both
     * values are sent as arg1 and arg2 of message 102 or 139.
     */
    private int videoWidth;
    private int videoHeight;

    /**
     *编解码的回调
     */
    private FECPlayer mPlayerCallback = null;

    /**是否已经触发了重连 **/
    private boolean mConnectRetryed = false;

    /**App 播放类型**/
    private int mAppPlayType;
    /**
     * True only from just before mEZMediaPlayer.start until the next video-size event or failure;
     * stopPlay uses it to mark a play event that was cut off before its first picture.
     */
    private boolean mIsPlayStarted;
    private long mStartPlayTime;
    /**播放成功展示标志**/
    private boolean mIsDisplay = false;
    /**局域网重连标志**/
    private boolean mLanRetryed = false;
    /**切换下一个通道重连标志**/
    private boolean mChannelRetryed = false;
    /**高清切换流畅重连标志**/
    private boolean mStreamTypeRetryed = false;

    /**录像路径**/
    private String mRecordPath;
    /**截图路径**/
    private String mCapturePath;

    /**
     * Set after any successful SDK or LAN login; stopPlay logs out only while this is true.
     */
    boolean mIsNetSdkLogined = false;
    /**
     * Passed with the error code to Utils.reportNetSdkLogin; 2 is chosen when a login call returns
     * the same user id the device already held.
     */
    int mLoginStatus = -1;//网络登录状态：-1，未登录；0，第一次登录；1，登录失败；2，复用已登录
    /**
     * Counts the VTM-refresh retries in handlePlayFail; after three, those codes go straight to
     * notifyPlayFail. Nothing in this class resets it, so the cap covers the whole life of the
     * instance.
     */
    private int mVtmFastRetry = 0;
    private int mRetryCount=0;

    private RetryControl mRetryControl;
    private EZMediaPlayer.OnDelayListener mOnDelayListener;
    /**
     * These listener objects are built once and shared; createMediaPlayer attaches the error and
     * info listeners to each new player it creates.
     */
    private EZMediaPlayer.OnErrorListener mOnErrorListener;
    private EZMediaPlayer.OnInfoListener mOnInfoListener;
    private EZMediaPlayer.OnStreamDataListener mOnStreamDataListener;

    /**
     * Only stores the singletons and builds the listeners; nothing plays until setDeviceAndCamera
     * and startPlay are called. pRealPlayMode stays fixed for the instance.
     */
    public RealPlayer(Context context, int pRealPlayMode) {

        mRealPlayMode = pRealPlayMode;

        mContext = context.getApplicationContext();
        mAppManager = AppManager.getInstance();
        mLocalInfo = LocalInfoManager.getInstance();

        mRetryControl = RetryControl.getInstance();

        mRealPlayReportInfo = new RealPlayReportInfo();

        // Forwards delay reports as message 136, with the float factor boxed into msg.obj. It does
        // so only while not stopped and only for cameras whose status is 2 or more.
        mOnDelayListener = new EZMediaPlayer.OnDelayListener() {

            @Override
            public final void onDelay(EZMediaPlayer mp, float delayFactor) {

                if (mStopStatus)
                    return;

                if( mCameraInfo==null )
                    return;

                if( mCameraInfo.getStatus()<2 )
                    return;

                // The factor is boxed, so obj is never null here and sendMessage always attaches
                // it.
                sendMessage(136, 0, 0, delayFactor);
            }
        };

        // Once stopped, returns false and does nothing, so late errors from a player being torn
        // down start no retries. Otherwise every error kind is handled and true is returned.
        mOnErrorListener = new EZMediaPlayer.OnErrorListener() {

            @Override
            public final boolean onError(EZMediaPlayer mp, EZMediaPlayer.MediaError what, int extra) {

                if (mStopStatus)
                    return false;

                LogUtil.debugLog(TAG, this + ":" + getDeviceSerial() + "/" + getChannelNo() + " onError error:" + what + ", detailErrorCode:" + extra);

                switch (what) {
                    // The error code is converted up front, and the wait runs on a pool thread so
                    // the callback itself returns at once.
                    case MEDIA_ERROR_NO_SURFACE:
                        final int errorCode = EZStreamClientException.convertErrorCode(extra);

                        //此时surface可能并未创建!!!
                        ThreadManager.getDefaultPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                int waitCount = 0;
                                // Polls every 100 ms, at most 100 times (about 10 seconds), until
                                // setPlaySurface has stored a valid surface or the player is
                                // stopped.
                                while (!isSurfaceValid() && !mStopStatus && waitCount < 100) {
                                    LogUtil.debugLog(TAG, RealPlayer.this + ":" + getDeviceSerial() + "/" + getChannelNo() + " waitting for surfaceview not create,waitCount:" + waitCount + "mStopStatus:" + mStopStatus);
                                    try {
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    waitCount++;
                                }

                                // A stop during the wait abandons both the retry and the failure
                                // report.
                                if (mStopStatus) {
                                    return;
                                }

                                if (!isSurfaceValid()) {
                                    //等待后还是没有surface,就报错
                                    notifyPlayFail(errorCode);
                                } else {
                                    retryPlay();
                                }
                            }
                        });
                        break;
                    // Secret-key errors are not retried and do not go through notifyPlayFail.
                    // Message 112 carries the converted code, and the player is stopped off-thread
                    // without marking this instance stopped.
                    case MEDIA_ERROR_SECRET_KEY:
                        final int secretKeyErrorCode = EZStreamClientException.convertErrorCode(extra);
                        sendMessage(112, secretKeyErrorCode, 0);
                        stopMediaPlayer();
                        break;
                    case MEDIA_ERROR_INVALID_TOKEN:
                        // Refreshes the tokens, and then retries unless this is a pre-play.
                        refreshTokens(true);
                        break;
                    case MEDIA_ERROR_TIMEOUT:
                        // Timeouts and out-of-memory errors skip handlePlayFail's retry table and
                        // reach notifyPlayFail with fixed codes; notifyPlayFail can still retry by
                        // play mode.
                        notifyPlayFail(260015);
                        break;
                    case MEDIA_ERROR_OUTOF_MEMORY:
                        notifyPlayFail(269999);
                        break;
                    default:
                        int errorCode2 = EZStreamClientException.convertErrorCode(extra);
                        handlePlayFail(errorCode2);
                        break;
                }
                return true;
            }
        };

        // Like the error listener, ignores events once stopped. It updates play type, display
        // state and sound from the player's reports.
        mOnInfoListener = new EZMediaPlayer.OnInfoListener() {
            @Override
            public final boolean onInfo(EZMediaPlayer mp, EZMediaPlayer.MediaInfo mediaInfo) {

                if (mStopStatus)
                    return false;

                LogUtil.debugLog(TAG, this + ":" + getDeviceSerial() + "/" + getChannelNo() + " onInfo info:" + mediaInfo);

                switch (mediaInfo) {
                    // Refresh without retry: the new tokens are pushed to the shared stream client
                    // manager and the running player is left alone.
                    case MEDIA_INFO_NEED_TOKENS:
                        refreshTokens(false);
                        break;
                    case MEDIA_INFO_VIDEO_SIZE_CHANGED:
                        // The first picture or a size change ends the start phase. The
                        // connect-retry guard is re-armed here, so a later 380355/381101 or mode-2
                        // 330005 failure may retry once more.
                        mConnectRetryed = false;
                        mIsPlayStarted=false;
						
                        /* 收到这个回调时，记录播放的类型并恢复播放状态 */
                        if (mInnerParam != null) {
                            // On the SDK/LAN path, the type is 8 when the device is flagged as in
                            // the LAN and 9 otherwise. On the stream-client path it is mapped from
                            // the player's client type, or from 0 when there is no player.
                            if( mDeviceInfo!=null && mDeviceInfo.inLan )
                                mPlayType = 8;
                            else
                                mPlayType = 9;
                        } else
                            mPlayType = PlayerControl.convertPlayType(mEZMediaPlayer != null ? mEZMediaPlayer.getClientType() : 0);


                        LogUtil.infoLog(TAG, RealPlayer.this + ":" + getDeviceSerial() + "/" + getChannelNo() + " handlePlaySuccess client type:" + getPlayTypeDesc() + ", mIsDisplay:" + mIsDisplay);
                        if (mDeviceInfo != null) {
                            LogUtil.debugLog(TAG, RealPlayer.this + ":" + getDeviceSerial() + "/" + getChannelNo() + " handlePlaySuccess realPlayType:" + mPlayType);
                            mDeviceInfo.setRealPlayType(mPlayType);
                        }

                        int width = mp.getVideoWidth();
                        int height = mp.getVideoHeight();
                        if (width != 0)
                            videoWidth = width;
                        if (height != 0)
                            videoHeight = height;

                        // The first size event after startPlay sends 102 and later ones send 139.
                        // stopPlay clears mIsDisplay, so the first picture after a retry sends 102
                        // again.
                        sendMessage(mIsDisplay?139:102, videoWidth, videoHeight);
                        mIsDisplay = true;

                        Calendar osdCalendar = getOsdTime();
                        LogUtil.infoLog(TAG, RealPlayer.this + ":" + getDeviceSerial() + "/" + getChannelNo() + " stopPlay:" + (osdCalendar != null ? osdCalendar.toString() : "start"));
                        // Only the SDK/LAN path keeps mPlayEvent: the login is reported as success
                        // (0), and the display time and resolution are stamped. Every other path
                        // drops the event, so reportPlayEvent logs nothing for it.
                        if (isNetType() && mInnerParam != null) {
                            Utils.reportNetSdkLogin(mDeviceInfo, 0, mLoginStatus);
                            if (mPlayEvent != null) {
                                mPlayEvent.setDisplayTime(System.currentTimeMillis());
                                mPlayEvent.resolution = mp.getVideoWidth() + "*" + mp.getVideoHeight();
                            }
                        } else {
                            mPlayEvent = null;
                        }
                        break;
                    // Sound is opened on this event because openSound refuses while the player is
                    // not yet playing.
                    case MEDIA_INFO_PLAY_PREPARED:
                        //视频准备好，可以启动声音
                        if (mSoundOn)
                            openSound();

                        break;
                    // Each switch event sets mPlayType to one of 1, 4, 5, 6 or 7, logs the new
                    // label and copies the type to the device. preP2P ends up true only for type
                    // 6; apart from the number, these cases are identical.
                    case MEDIA_INFO_SWITCH_TO_DIRECT_INNER:
                        mPlayType = 1;
                        //getPlayTypeDesc()会输出日志
                        String innerSwitchDesc = getDeviceSerial() + "/" + getChannelNo() + " 取流切换：" + getPlayTypeDesc();
                        Utils.isDebug();
                        LogUtil.infoLog(TAG, RealPlayer.this + ":" + getDeviceSerial() + "/" + getChannelNo() + " handlePlayTypeSwitch " + mediaInfo + " :" + getPlayTypeDesc());
                        if (mDeviceInfo != null) {
                            mDeviceInfo.preP2P = (mPlayType == 6);
                            mDeviceInfo.setRealPlayType(mPlayType);
                        }
                        break;
                    case MEDIA_INFO_SWITCH_TO_DIRECT_OUTER:
                        mPlayType = 4;
                        String outerSwitchDesc = getDeviceSerial() + "/" + getChannelNo() + " 取流切换：" + getPlayTypeDesc();
                        Utils.isDebug();
                        LogUtil.infoLog(TAG, RealPlayer.this + ":" + getDeviceSerial() + "/" + getChannelNo() + " handlePlayTypeSwitch " + mediaInfo + " :" + getPlayTypeDesc());
                        if (mDeviceInfo != null) {
                            mDeviceInfo.preP2P = (mPlayType == 6);
                            mDeviceInfo.setRealPlayType(mPlayType);
                        }
                        break;
                    case MEDIA_INFO_SWITCH_TO_PRIVATE_STREAM:
                        mPlayType = 5;
                        String privateSwitchDesc = getDeviceSerial() + "/" + getChannelNo() + " 取流切换：" + getPlayTypeDesc();
                        Utils.isDebug();
                        LogUtil.infoLog(TAG, RealPlayer.this + ":" + getDeviceSerial() + "/" + getChannelNo() + " handlePlayTypeSwitch " + mediaInfo + " :" + getPlayTypeDesc());
                        if (mDeviceInfo != null) {
                            mDeviceInfo.preP2P = (mPlayType == 6);
                            mDeviceInfo.setRealPlayType(mPlayType);
                        }
                        break;
                    case MEDIA_INFO_SWITCH_TO_P2P:
                        mPlayType = 6;
                        String p2pSwitchDesc = getDeviceSerial() + "/" + getChannelNo() + " 取流切换：" + getPlayTypeDesc();
                        Utils.isDebug();
                        LogUtil.infoLog(TAG, RealPlayer.this + ":" + getDeviceSerial() + "/" + getChannelNo() + " handlePlayTypeSwitch " + mediaInfo + " :" + getPlayTypeDesc());
                        if (mDeviceInfo != null) {
                            mDeviceInfo.preP2P = (mPlayType == 6);
                            mDeviceInfo.setRealPlayType(mPlayType);
                        }
                        break;
                    case MEDIA_INFO_SWITCH_TO_DIRECT_REVERSE:
                        mPlayType = 7;
                        String reverseSwitchDesc = getDeviceSerial() + "/" + getChannelNo() + " 取流切换：" + getPlayTypeDesc();
                        Utils.isDebug();
                        LogUtil.infoLog(TAG, RealPlayer.this + ":" + getDeviceSerial() + "/" + getChannelNo() + " handlePlayTypeSwitch " + mediaInfo + " :" + getPlayTypeDesc());
                        if (mDeviceInfo != null) {
                            mDeviceInfo.preP2P = (mPlayType == 6);
                            mDeviceInfo.setRealPlayType(mPlayType);
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        };

        // Only flags 1 and 2 are written. The write is queued on a named pool from ThreadManager,
        // and the byte array is handed over as received.
        mOnStreamDataListener = new EZMediaPlayer.OnStreamDataListener() {
            @Override
            public final void onDataCallBack(int flag, final byte[] content, final int length) {
                if (mStopStatus)
                    return;

                if (flag != 1 && flag != 2)
                    return;

                //写文件放到单独的线程队列中执行
                com.videogo.util.ThreadManager.getSinglePool("SINGLE_POOL_NAME_SAVE_STREAM_DATA").execute(
                        new Runnable() {
                            @Override
                            public final void run() {
                                // Checked again on the pool thread because a stop can happen
                                // between queuing and running; IO errors are only printed.
                                if (mFileOutput == null || mStopStatus)
                                    return;

                                try {
                                    mFileOutput.write(content, 0, length);
                                    mFileOutput.flush();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                );
            }
        };
    }

    /**
     * 设置解码回调
     *
     * @param pPlayerCallback
     */
    @Override
    public final void setPlayerCallback(FECPlayer pPlayerCallback) {
        // Set before startPlay: createMediaPlayer then builds an EZFECMediaPlayer and attaches it
        // to this callback, and setPlaySurface also hands surfaces to it.
        mPlayerCallback = pPlayerCallback;
    }


    /**
     * True for play types 8 and 9, which this class assigns on the SDK/LAN path when the
     * video-size event arrives.
     */
    private boolean isNetType() {
        return
                mPlayType == 9 ||
                        mPlayType == 8;
    }

    /**
     * 设置App播放类型
     *
     * @param pPlayType
     */
    @Override
    public final void setAppPlayType(int pPlayType) {
        // Stored for the AppLocalPlayEvent that startPlay creates on the SDK/LAN path.
        mAppPlayType = pPlayType;
    }

    /**
     * <p>设置播放对象</p>
     *
     * @param device
     * @param camera
     */
    @Override
    public final void setDeviceAndCamera(DeviceInfoEx device, CameraInfoEx camera) {

        // Both must be non-null or the call is ignored, leaving any earlier pair in place;
        // startPlay throws 400001 while either is missing.
        if (device != null && camera != null) {
            mCameraInfo = camera;
            mDeviceInfo = device;
            mRealPlayReportInfo.deviceModel = mDeviceInfo.getDeviceModel();

            mRealPlayReportInfo.deviceSerial = mCameraInfo.getDeviceSerial();
            mRealPlayReportInfo.channelNo = mCameraInfo.getChannelNo();

            final int channelStatus = mCameraInfo.getStatus();
            // The camera status is mapped into the report's code in reverse: 0 becomes 2, 1 stays
            // 1, 2 becomes 0, and anything else becomes 3.
            switch (channelStatus) {
                case 0:
                    mRealPlayReportInfo.channelStatus = 2;
                    break;
                case 1:
                    mRealPlayReportInfo.channelStatus = 1;
                    break;
                case 2:
                    mRealPlayReportInfo.channelStatus = 0;
                    break;
                default:
                    mRealPlayReportInfo.channelStatus = 3;
                    break;
            }
        }
    }

    /**
     * Returns "" without a device, and getChannelNo returns 0 without a camera, so log lines built
     * before setup never print null.
     */
    public final String getDeviceSerial() {
        if (mDeviceInfo != null)
            return mDeviceInfo.getDeviceSerial();
        return "";
    }

    public final int getChannelNo() {
        if (mCameraInfo != null)
            return mCameraInfo.getChannelNo();
        return 0;
    }

    /**
     * Only mode 3 asks the device to map the channel to an SDK channel. It passes mChannelRetryed,
     * so the mapping may differ once the 330004 retry is in effect; other modes use the camera's
     * channel as is.
     */
    private int getNetChannelNumber() {
        if (mRealPlayMode == 3 && mDeviceInfo != null) {
            return mDeviceInfo.getNetChannelNo(getChannelNo(), mChannelRetryed);
        }
        return getChannelNo();
    }

    /**
     * <p>设置监听消息</p>
     *
     * @param mHandler
     */
    @Override
    public final void setHandler(Handler mHandler) {
        // Until a handler is set, sendMessage logs and drops every status message.
        this.mHandler = mHandler;
    }

    /**
     * 发送消息
     *
     * @param what
     * @param arg1
     * @param arg2
     */
    private void sendMessage(int what, int arg1, int arg2) {
        sendMessage(what, arg1, arg2, null);
    }

    /**
     * 发送消息
     *
     * @param what
     * @param arg1
     * @param arg2
     * @param obj
     */
    private void sendMessage(int what, int arg1, int arg2, Object obj) {
        if (mHandler == null) {
            LogUtil.errorLog(TAG, "sendMessage mHandler is null:" + "" + what);
            return;
        }

        // The message is bound to this handler and delivered on the handler's thread, so reports
        // sent from pool threads reach that thread.
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        if (obj != null)
            msg.obj = obj;

        mHandler.sendMessage(msg);
    }

    /**
     * 是否为预览播放
     *
     * @return
     */
    @Override
    public final boolean isPreRealPlay() {
        return mIsPreRealPlay;
    }

    /**
     * 设置为预览播放，需在startPlay函数前设置
     */
    @Override
    public final void setPreRealPlay() {
        // Besides the ordering rule: in pre-play, startPlay only creates the player and hands it
        // to PreRealPlayManager, stopPlay leaves it running, and token refresh does not retry.
        mIsPreRealPlay = true;
    }

    /**
     * Stops the player without releasing it, on a pool thread and under the instance lock, so it
     * waits for any running startPlay, stopPlay or retryPlay. Unlike stopPlay, it keeps the player
     * object, does not log out and does not set mStopStatus.
     */
    private void stopMediaPlayer() {
        if (mEZMediaPlayer == null || mStopStatus)
            return;

        com.videogo.util.ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public final void run() {
                synchronized (RealPlayer.this) {
                    // Checked again inside the lock because, by the time the task runs, retryPlay
                    // may have cleared the player or the instance may have been stopped.
                    if (mEZMediaPlayer != null && !mStopStatus) {
                        mEZMediaPlayer.stop();
                    }
                }
            }
        });
    }

    /**
     * 处理预览错误
     */
    private void handlePlayFail(final int errorCode) {
        // Picks a recovery for each error code. Most retry kinds are guarded by a flag or counter,
        // run retryPlay on a pool thread and return. Codes that break out of the switch, and codes
        // whose retry is spent, end in notifyPlayFail, which can still retry by play mode.
        LogUtil.debugLog(TAG, this + ":" + getDeviceSerial() + "/" + getChannelNo() + " handlePlayFail:" + errorCode);
        switch (errorCode) {
            case 241006:
            case 241007:
            case 241008:
            case 241009:
            case 245530:
                //重新获取vtm信息，地址变化时重新播放
                if (mDeviceInfo != null && mCameraInfo != null && mVtmFastRetry < 3) {
                    mVtmFastRetry++;
                    LogUtil.debugLog(TAG, this + ":" + getDeviceSerial() + "/" + getChannelNo() + " refreshVtmInfoPlay:" + mVtmFastRetry);
                    // Fetches the VTM info remotely and retries only if the device's VTM IP or
                    // port now differs from the one in mDirectParam. An unchanged address reports
                    // the original error code.
                    VtmInfoRepository.getVtmInfo(mCameraInfo.getDeviceSerial(), mCameraInfo.getChannelNo()).asyncRemote(new AsyncListener() {
                        @Override
                        public final void onError(Object error) {
                            // A failed fetch reports the fetch's own error code rather than the
                            // original one.
                            VideoGoNetSDKException e = (VideoGoNetSDKException) error;
                            notifyPlayFail(e.getErrorCode());
                        }

                        @Override
                        public final void onResult(Object result, From from) {
                            if (result != null
                                    && (!TextUtils.equals(mDeviceInfo.getVtmIp(), mDirectParam.szVtmIP) || mDeviceInfo.vtmPort != mDirectParam.iVtmPort)) {
                                com.videogo.util.ThreadManager.getDefaultPool().execute(new Runnable() {
                                    @Override
                                    public final void run() {
                                        retryPlay();
                                    }
                                });
                                return;
                            }
                            notifyPlayFail(errorCode);
                        }
                    });
                    return;
                }
                notifyPlayFail(errorCode);
                return;
            // Token errors get one refresh with retry per instance; a second occurrence falls
            // through to notifyPlayFail.
            case 245411:
            case 260007:
                if (!mReconnected) {
                    refreshTokens(true);
                    mReconnected = true;
                    return;
                }
                break;
            case 245451:
            case 330023:
            case 330028:
            case 330029:
            case 330091:
            case 330404:
            case 330410:
            case 330416:
            case 380053:
                //高清失败时切换到流畅重试
                if (!mStreamTypeRetryed && (mDirectParam != null && mDirectParam.iStreamType == 2 || mInnerParam != null && mInnerParam.iStreamType == 2)) {
                    // Runs only once, and only when the current param asked for stream type 2. It
                    // sets the camera's video level to 2 and retries.
                    mStreamTypeRetryed = true;
                    mCameraInfo.setVideoLevel(2);
                    com.videogo.util.ThreadManager.getDefaultPool().execute(new Runnable() {
                        @Override
                        public final void run() {
                            retryPlay();
                        }
                    });
                    return;
                }
                break;
            case 245600:
            case 245601:
            case 245602:
                // These codes stop the player off-thread and then still report the failure below.
                stopMediaPlayer();
                break;
            case 260008:
                // Queues a token refresh with retry, then also reports the failure below.
                refreshTokens(true);
                break;
            case 260021:
                // Treated like a key error: message 112 and a stop, with no call to
                // notifyPlayFail.
                sendMessage(112, errorCode, 0);
                stopMediaPlayer();
                return;
            case 330004:
                // One retry for the SDK/LAN path. Setting mChannelRetryed changes what
                // getNetChannelNumber returns in mode 3, both here and when retryPlay rebuilds
                // mInnerParam.
                if (!mChannelRetryed && mEZMediaPlayer != null && mInnerParam != null && !mStopStatus) {
                    mChannelRetryed = true;
                    mInnerParam.iChannelNumber = getNetChannelNumber();
                    com.videogo.util.ThreadManager.getDefaultPool().execute(new java.lang.Runnable() {
                        @Override
                        public final void run() {
                            retryPlay();
                        }
                    });
                    return;
                }
                break;
            case 330102:
            case 330154:
                // One LAN re-login per instance, run on a pool thread. The stored LAN user id is
                // cleared and loginLan is called again. Playback then retries with the new id.
                // Otherwise the login error is reported, or 330000 when loginLan returned -1
                // without throwing.
                if (!mFallbackP2p) {
                    com.videogo.util.ThreadManager.getDefaultPool().execute(new Runnable() {
                        @Override
                        public final void run() {
                            if (mDeviceInfo == null || mCameraInfo == null || mStopStatus)
                                return;

                            int fallbackErrorCode = 330000;
                            mDeviceInfo.setLanUserId(-1);
                            int netSdkUserId = -1;

                            try {
                                int origin = mDeviceInfo.lanUserId;
                                netSdkUserId = mDeviceInfo.loginLan(mCameraInfo.getChannelNo());
                                if (netSdkUserId == origin) {
                                    mLoginStatus = 2;
                                } else
                                    mLoginStatus = 0;
                                mIsNetSdkLogined = true;
                            } catch (HCNetSDKException e) {
                                e.printStackTrace();
                                fallbackErrorCode = e.getErrorCode();
                                mLoginStatus = 1;
                                Utils.reportNetSdkLogin(mDeviceInfo, fallbackErrorCode, mLoginStatus);
                            }

                            if (netSdkUserId == -1 || mEZMediaPlayer == null || mInnerParam == null) {
                                mDeviceInfo.setLanLogined(false);
                                notifyPlayFail(fallbackErrorCode);
                            } else {
                                mInnerParam.iNetSDKUserId = netSdkUserId;
                                retryPlay();
                            }
                        }
                    });
                    mFallbackP2p = true;
                    return;
                }
                break;
            case 380355:
            case 381101:
                // One retry per start phase for these connect errors, and only while the network
                // is available; the next video-size event re-arms it.
                if (!mConnectRetryed && !mStopStatus && ConnectionDetector.isNetworkAvailable(mContext)) {
                    com.videogo.util.ThreadManager.getDefaultPool().execute(new Runnable() {
                        @Override
                        public final void run() {
                            retryPlay();
                        }
                    });
                    mConnectRetryed = true;
                    return;
                }
                break;
            default:
                break;
        }
        notifyPlayFail(errorCode);
    }

    /**
     * Synchronized with startPlay and stopPlay on the instance lock, so the three never overlap.
     * It releases the current player through stopPlay, drops the reference and runs startPlay
     * again. Any thrown error code is fed back into handlePlayFail.
     */
    final synchronized void retryPlay() {
        if(mStopStatus)
            return;

        stopPlay();

        try {
            // Cleared so that if startPlay returns or throws before createMediaPlayer assigns a
            // new player, the released one is not touched again.
            mEZMediaPlayer = null;
            startPlay();
        } catch (BaseException ex) {
            handlePlayFail(ex.getErrorCode());
        }
    }

    /**
     * 发送播放失败信息
     */
    final void notifyPlayFail(int errorCode) {
        // Last stage for an error. On the SDK/LAN path it reports the login result and records the
        // error on the play event. It then spends one mode-specific retry or marks the instance
        // stopped and posts message 103.
        LogUtil.debugLog(TAG, this + ":" + getDeviceSerial() + "/" + getChannelNo() + " mRealPlayMode:" + mRealPlayMode + ", mLanRetryed:" + mLanRetryed);
        mIsPlayStarted = false;
        if (isNetType() && mInnerParam != null) {
            Utils.reportNetSdkLogin(mDeviceInfo, errorCode, mLoginStatus);
            if (mPlayEvent != null) {
                mPlayEvent.result = 1;
                mPlayEvent.errorCode = errorCode;
            }
        } else {
            mPlayEvent = null;
        }

        // Mode 3 gets one retry. Setting mLanRetryed makes createMediaPlayer skip the LAN login
        // for devices that aren't SDK devices and build the direct param instead.
        if (mRealPlayMode == 3 && !mLanRetryed) {
            mLanRetryed = true;

            com.videogo.util.ThreadManager.getDefaultPool().execute(new Runnable() {
                @Override
                public final void run() {
                    retryPlay();
                }
            });
        } else if (mRealPlayMode == 2
                && errorCode == 330005
                && !mConnectRetryed) {
            // Mode 2 retries error 330005 once, after a one-second pause. It shares the
            // mConnectRetryed flag with handlePlayFail's connect retry.
            mConnectRetryed = true;
            com.videogo.util.ThreadManager.getDefaultPool().execute(new java.lang.Runnable() {
                @Override
                public final void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    retryPlay();
                }
            });
        } else {
            // setStopped comes first, so callbacks and queued tasks that arrive after the failure
            // report are ignored.
            setStopped();

            // The cost time and playStatus 0 are stored before message 103 is sent, so a handler
            // reading getReportInfo already sees them.
            mRealPlayReportInfo.calcCostTime();
            mRealPlayReportInfo.playStatus = 0;
            sendMessage(103, errorCode, 0);
            LogUtil.debugLog(TAG, this + ":" + getDeviceSerial() + "/" + getChannelNo() + " sendPlayFailMsg:" + errorCode);
        }
    }

    /**
     * 设置预览surface
     *
     * @param surface
     */
    private synchronized void setDisplaySurface(Object surface) {

        // Synchronized so a surface change cannot run during startPlay or stopPlay. A
        // SurfaceTexture goes to setDisplayEx and a SurfaceHolder to setDisplay. Any other
        // non-null type is ignored, and null detaches the display.
        if (mEZMediaPlayer == null)
            return;

        if (surface != null) {
            if (surface instanceof SurfaceTexture)
                mEZMediaPlayer.setDisplayEx((SurfaceTexture) surface);
            else if (surface instanceof SurfaceHolder) {
                mEZMediaPlayer.setDisplay((SurfaceHolder) surface);
            }
        } else {
            mEZMediaPlayer.setDisplay(null);
        }
    }

    /**
     * A SurfaceTexture counts as valid as soon as it is stored. A SurfaceHolder counts only when
     * its Surface exists and isValid. Null and any other type are invalid and logged.
     */
    public final boolean isSurfaceValid() {
        if (mSurfaceObj == null) {
            LogUtil.warnLog(TAG, this + ":" + getDeviceSerial() + "/" + getChannelNo() + " surface is not valid");
            return false;
        } else if (mSurfaceObj instanceof SurfaceTexture)
            return true;
        else if (mSurfaceObj instanceof SurfaceHolder) {

            Surface surface = ((SurfaceHolder) mSurfaceObj).getSurface();

            if (surface == null || !surface.isValid()) {
                LogUtil.warnLog(TAG, this + ":" + getDeviceSerial() + "/" + getChannelNo() + " surface is not valid");
                return false;
            } else {
                return true;
            }
        } else {
            LogUtil.warnLog(TAG, this + ":" + getDeviceSerial() + "/" + getChannelNo() + " surface is not valid");
            return false;
        }
    }

    /**
     * Runs on a pool thread. It reads the pre-connect token list and pushes it to the shared
     * stream client manager, then retries when asked and not in pre-play. An empty list is
     * reported as failure 260008.
     */
    private void refreshTokens(final boolean isRetry) {
        com.videogo.util.ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public final void run() {
                if (mStopStatus)
                    return;

                List<String> cacheTokens = P2PConnectManager.getInstance().getPreConnectList();
                if (cacheTokens.size() > 0) {
                    String[] tokens = cacheTokens.toArray(new String[cacheTokens.size()]);
                    mAppManager.getEZStreamClientManager().setTokens(tokens);
                    if (isRetry && !mIsPreRealPlay)
                        retryPlay();
                } else {
                    notifyPlayFail(260008);
                }
            }
        });
    }

    /**
     * Chooses between the SDK/LAN path and the stream-client path, builds the matching InitParam,
     * and creates and configures a new player without starting it. It dereferences mDeviceInfo at
     * once; startPlay checks it before calling.
     */
    private void createMediaPlayer(CameraInfoEx camInfo) throws BaseException {

        LogUtil.debugLog(TAG, this + ":" + getDeviceSerial() + "/" + getChannelNo() + " createEZMediaPlayer mRealPlayMode:" + mRealPlayMode + ", mIsPreRealPlay:" + mIsPreRealPlay + ", mLanRetryed:" + mLanRetryed + ", LastLoginStatus:" + mDeviceInfo.isLastLoginSuccess());

        mInnerParam = null;
        mDirectParam = null;

        // The do/while(false) lets the login branch break out once mInnerParam is built, which
        // skips the direct param. Every other route falls through to the direct param.
        do {
            // The login path is tried for SDK devices, for mode 2, and for mode 3 until its single
            // LAN retry has been used.
            if (mDeviceInfo.isNetSdkDevice() || mRealPlayMode == 2
                    || mRealPlayMode == 3
                    && !mLanRetryed) {
                int netSdkUserId = -1;

                // For SDK devices a login failure is rethrown, so startPlay ends with that error
                // code.
                if (mDeviceInfo.isNetSdkDevice()) {
                    try {
                        int origin = mDeviceInfo.netSdkUserId;
                        netSdkUserId = mDeviceInfo.loginNetSdk();
                        if (origin == netSdkUserId) {
                            mLoginStatus = 2;
                        } else
                            mLoginStatus = 0;
                        mIsNetSdkLogined = true;
                    } catch (HCNetSDKException e) {
                        e.printStackTrace();
                        mLoginStatus = 1;
                        throw e;
                    }
                } else if (mRealPlayMode == 2 || mRealPlayMode == 3 && mDeviceInfo.isLastLoginSuccess()) {
                    // Mode 2 always logs in over the LAN and rethrows a failure. Mode 3 logs in
                    // only if the device's last login succeeded; there a failure is only reported,
                    // and netSdkUserId stays -1 so the direct param is used.
                    try {
                        int origin = mDeviceInfo.lanUserId;
                        netSdkUserId = mDeviceInfo.loginLan(camInfo.getChannelNo());
                        if (origin == netSdkUserId) {
                            mLoginStatus = 2;
                        } else
                            mLoginStatus = 0;
                        mIsNetSdkLogined = true;
                    } catch (HCNetSDKException e) {
                        e.printStackTrace();
                        mLoginStatus = 1;
                        if (mRealPlayMode == 2) {
                            throw e;
                        } else if (mRealPlayMode == 3) {
                            Utils.reportNetSdkLogin(mDeviceInfo, e.getErrorCode(), mLoginStatus);
                        }
                    }
                } else if (mRealPlayMode == 3) {
                    // Mode 3 without a successful last login refreshes the LAN login in the
                    // background and plays through the direct param this time.
                    com.videogo.util.ThreadManager.getDefaultPool().execute(new Runnable() {
                        @Override
                        public final void run() {
                            if(mDeviceInfo!=null && !mStopStatus )
                                mDeviceInfo.refreshLanLogin();
                        }
                    });
                }

                // Outside mode 3 the inner param is used whatever the user id is; in mode 3 only
                // when a login produced an id other than -1.
                if (mRealPlayMode != 3 || netSdkUserId != -1) {
                    mInnerParam = mDeviceInfo.getInitParam(camInfo, 0, 10);
                    mInnerParam.iNetSDKUserId = netSdkUserId;
                    // Stream type 1 when the camera status is 2 or more, otherwise 2;
                    // handlePlayFail's stream-type retry looks for 2.
                    mInnerParam.iStreamType = (mCameraInfo.getStatus() >= 2) ? 1 : 2;
                    mInnerParam.iChannelNumber = getChannelNo();
                    mInnerParam.iNetSDKChannelNumber = getNetChannelNumber();

                    break;
                }
            }

            mDirectParam = mDeviceInfo.getInitParam(camInfo, 0, 15);
        } while (false);

        // A stop during a blocking login leaves no new player created.
        if (mStopStatus)
            return;

        //创建EZMediaPlayer
        if (mPlayerCallback != null) {
            // With a decode callback set, the player is an EZFECMediaPlayer attached to it;
            // otherwise a plain EZMediaPlayer is created.
            EZFECMediaPlayer fecPlayer = new EZFECMediaPlayer(mAppManager.getEZStreamClientManager());
            mEZMediaPlayer = fecPlayer;
            mPlayerCallback.attachPlayer(fecPlayer, 1);
        } else
            mEZMediaPlayer = new EZMediaPlayer(mAppManager.getEZStreamClientManager());
        mEZMediaPlayer.setOnErrorListener(mOnErrorListener);
        mEZMediaPlayer.setOnInfoListener(mOnInfoListener);
        // The second argument says whether the device has a non-empty secret key; when it does,
        // the key is also set on the player.
        if (mInnerParam != null)
            mEZMediaPlayer.setDataSource(mInnerParam, !TextUtils.isEmpty(mDeviceInfo.getSecretKey()));
        else {
            mEZMediaPlayer.setDataSource(mDirectParam, !TextUtils.isEmpty(mDeviceInfo.getSecretKey()));
        }
        if (!TextUtils.isEmpty(mDeviceInfo.getSecretKey()))
            mEZMediaPlayer.setSecretKey(mDeviceInfo.getSecretKey());
    }

    /**
     * 开始播放
     */
    @Override
    public final synchronized void startPlay() throws BaseException {
        //设备为空，直接退出
        if (mDeviceInfo == null || mCameraInfo == null) {
            // Called directly or from retryPlay; a missing device or camera is an error, while an
            // already-stopped instance just returns.
            throw new InnerException("player is null", 400001);
        }

        // 停止播放了，直接退出。
        if (mStopStatus) {
            return;
        }

        // From here the order matters. The report start time is set first, then the player is
        // created, the stored surface attached, any P2P preview waited out, the decoder chosen,
        // and finally start is called. Stop checks between the steps end the sequence without an
        // exception.
        mIsPlayStarted = false;
        mRealPlayReportInfo.setStartTime(System.currentTimeMillis());
        // Pre-play only builds the player and hands it to PreRealPlayManager under the device
        // serial; there is no surface, no start and no message. Unless the device keeps its
        // pre-connect, old pre-connect info is cleared first if no playback is using it.
        if (mIsPreRealPlay) {
            if (!mDeviceInfo.keepPreconnect) {
                EZStreamClientManager manager = AppManager.getInstance().getEZStreamClientManager();
                if (!manager.isPlayingWithPreconnect(getDeviceSerial())) {
                    LogUtil.debugLog(TAG, "clearPreconnectInfo:" + getDeviceSerial());
                    manager.clearPreconnectInfo(getDeviceSerial());
                } else {
                    LogUtil.debugLog(TAG, "isPlayingWithPreconnect:" + getDeviceSerial());
                }
            }

            createMediaPlayer(mCameraInfo);
            PreRealPlayManager.getInstance((Application) mContext).setPreMediaPlayer(mCameraInfo.getDeviceSerial(), mEZMediaPlayer);
            return;
        }

        LogUtil.infoLog(TAG, this + ":" + getDeviceSerial() + "/" + getChannelNo() + " startPlay time:" + System.currentTimeMillis());
        // Message 125 is posted before player creation, which may block on a login.
        sendMessage(125, 0, 0);

        createMediaPlayer(mCameraInfo);

        if (mStopStatus) {
            return;
        }

        // Play events are created only on the SDK/LAN path.
        if (mInnerParam != null)
            mPlayEvent = new AppLocalPlayEvent(3, getDeviceSerial(), getChannelNo(), mAppPlayType);

        // Attaches whatever setPlaySurface stored earlier, since that method can't attach a
        // surface while mEZMediaPlayer is null.
        setDisplaySurface(mSurfaceObj);

        // May block for up to about 2.5 seconds.
        waitP2PPreviewing();

        // Hardware decoding needs an API level above 16 and the hardware-first preference. It also
        // needs either an SDK device or an active voice talk.
        mEZMediaPlayer.setHard((Build.VERSION.SDK_INT > 16)
                && (mDeviceInfo.isNetSdkDevice() || mAppManager.isVoiceTalking())
                && HardDecodePreferences.hardDecodeFirst.get());

        if (mStopStatus) {
            return;
        }
        // Both values are set just before start, so a stopPlay from here on marks an unfinished
        // play event with -2.
        mIsPlayStarted = true;
        mStartPlayTime = SystemClock.elapsedRealtime();
        mEZMediaPlayer.start();

        //请求关键帧
        com.videogo.util.ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                if (mInnerParam != null && !mStopStatus) {
                    if (mInnerParam.iStreamType == 1) {
                        mAppManager.hcNetSdk.NET_DVR_MakeKeyFrame(mInnerParam.iNetSDKUserId, mInnerParam.iChannelNumber);
                    } else if (mInnerParam.iStreamType == 2) {
                        mAppManager.hcNetSdk.NET_DVR_MakeKeyFrameSub(mInnerParam.iNetSDKUserId, mInnerParam.iChannelNumber);
                    }
                }
            }
        });
        LogUtil.infoLog(TAG, this + ":" + getDeviceSerial() + "/" + getChannelNo() + " startPlay done");
    }

    /**等待设备的P2P预览结束，最多等待5次**/
    private void waitP2PPreviewing() {
        // Applies only when the device's getCasLoginStatus is 6. It waits while the stream client
        // manager reports a P2P preview for this channel, 500 ms at a time and at most five times,
        // then carries on in any case.
        if (mDeviceInfo == null || mDeviceInfo.getCasLoginStatus() != 6)
            return;
        if (mCameraInfo == null) {
            return;
        }
        int waitCount = 0;
        while (!mStopStatus && waitCount < 5 && mAppManager.getEZStreamClientManager()
                .isP2PPreviewing(mCameraInfo.getDeviceSerial(), mCameraInfo.getChannelNo())) {
            LogUtil.debugLog(TAG,
                    this + ":" + getDeviceSerial() + "/" + getChannelNo() + " isP2PPreviewing " +
                            "waiting");
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            waitCount++;
        }
    }

    /**
     * 停止播放
     */
    @Override
    public final synchronized void stopPlay() {

        // Releases the current player and logs out any login session; with no player it does
        // nothing. In pre-play it returns before stopping, leaving the player to
        // PreRealPlayManager. It does not set mStopStatus, so retryPlay can start again
        // afterwards.
        if(mEZMediaPlayer==null)
            return;

        LogUtil.infoLog(TAG, this + ":" + getDeviceSerial() + "/" + getChannelNo() + " stopPlay:" + mIsPreRealPlay);

        if( mIsPreRealPlay )
            return;

        Calendar osdCalendar = getOsdTime();
        LogUtil.infoLog(TAG, this + ":" + getDeviceSerial() + "/" + getChannelNo() + " stopPlay:" + (osdCalendar != null ? osdCalendar.toString() : "end"));

        // A stop after start but before the first video-size event marks the play event as failed
        // with code -2.
        if (mIsPlayStarted) {
            if (mPlayEvent != null) {
                mPlayEvent.result = 1;
                //强制关闭播放流程错误码
                mPlayEvent.errorCode = -2;
            }
        }

        mEZMediaPlayer.stop();

        // Logs out the same way the login was made: SDK logout for SDK devices, and LAN logout for
        // this channel otherwise.
        if( mIsNetSdkLogined && mDeviceInfo!=null && mCameraInfo!=null ) {
            if( mDeviceInfo.isNetSdkDevice() )
                mDeviceInfo.logoutNetSdk();
            else
                mDeviceInfo.logoutLan(mCameraInfo.getChannelNo());
        }

        // Statistics are read after stop and before release, and only for devices that aren't SDK
        // devices. They are stored in the report with the current network state, and the report
        // JSON is logged.
        if (!mDeviceInfo.isNetSdkDevice() && mEZMediaPlayer.getRootStatistics() != null) {
            mRealPlayReportInfo.calcCostTime();
            String rootStaticJson = mEZMediaPlayer.getRootStatistics().getRootStaticJson();
            LogUtil.debugLog(TAG, "rootStaticJson:" + rootStaticJson);
            mRealPlayReportInfo.rootStatJson = rootStaticJson;
            ArrayList<String> allSubStatisticeJson = mEZMediaPlayer.getRootStatistics().getAllSubStatisticeJson();
            LogUtil.debugLog(TAG, "allSubStatisticeJsons:" + allSubStatisticeJson);
            mRealPlayReportInfo.setSubStatJsons(allSubStatisticeJson);
            int netWorkState = ConnectionDetector.isNetworkAvailable(LocalInfoManager.getInstance().context) ? 1 : 0;
            mRealPlayReportInfo.networkState = netWorkState;
            String rootStatJson = mRealPlayReportInfo.toJsonString();
            OblatixLog.group(rootStatJson);
        }

        mEZMediaPlayer.release();

        // Clearing mIsDisplay makes the next first picture send message 102 again, and the pending
        // play event is logged and dropped.
        mIsDisplay = false;
        reportPlayEvent();

        LogUtil.infoLog(TAG, this + ":" + getDeviceSerial() + "/" + getChannelNo() + " stopPlay release");
    }

    /**
     * 获取当前osd时间
     *
     * @return
     */
    private Calendar getOsdTime() {
        // Returns a fresh copy so callers can't change the cached calendar. When the player
        // reports no OSD time, the last cached time is reused. The result is null only if no
        // player exists or no OSD time has ever been seen.
        if (mEZMediaPlayer == null)
            //播放器为空，直接返回为空
            return null;

        EZMediaPlayer.EZOSDTime OsdTime = mEZMediaPlayer.getOSDTime();
        if (OsdTime == null && mOsdCalendar == null)
            //OsdTime获取为空，记录的osd时间也为空，则直接返回空。
            return null;
        if (mOsdCalendar == null) {
            mOsdCalendar = Calendar.getInstance();
        }
        // The OSD month counts from 1 while Calendar months count from 0, so OSD month 3 becomes
        // Calendar.MARCH (2).
        if (OsdTime != null)
            //OsdTime可能为空，故加个判断，不为空则更新osd;如果为空，使用上一个记录的时间。
            mOsdCalendar.set(OsdTime.year, OsdTime.month - 1, OsdTime.day,
                    OsdTime.hour, OsdTime.min, OsdTime.sec);
        Calendar osdClone = Calendar.getInstance();
        //使用缓存对象来更新一个新的Calendar
        osdClone.setTimeInMillis(mOsdCalendar.getTimeInMillis());
        return osdClone;
    }

    /**
     * <p>开始录像</p>
     *
     * @param file
     * @throws BaseException
     */
    @Override
    public final synchronized void startRecording(String file, String capturePath, Resources resources, int quality) throws BaseException {
        // Throws 400002 when there is no player or a recording is already running. A cover image
        // is saved to capturePath first, then recording goes to file + ".tmp". The two paths are
        // kept for stopRecording.
        if (mEZMediaPlayer == null || mEZMediaPlayer.isRecording()) {
            throw new InnerException("is recording", 400002);
        }

        if (mStopStatus) {//防止到此处调用stop方法已经执行完毕的情况。
            return;
        }

        captureToFile(capturePath, null, resources, quality);
        mEZMediaPlayer.startRecordingEx(file + ".tmp");

        mCapturePath = capturePath;
        mRecordPath = file;
    }

    /**
     * <p>结束录像</p>
     */
    @Override
    public final synchronized void stopRecording() {
        // Does nothing unless a recording is running. An invalid temp file removes the database
        // row and all three files. Otherwise the temp file is converted into the final file, which
        // is checked in turn, so a failed conversion is cleaned up the same way.
        if (mEZMediaPlayer != null && mEZMediaPlayer.isRecording()) {
            mEZMediaPlayer.stopRecordingEx();

            String tmpFile = mRecordPath + ".tmp";
            if (FileUtil.isFileInvalid(tmpFile)) {
                DatabaseUtil.deleteVideoRecord(mContext, mRecordPath);
                FileUtil.deleteFile(tmpFile);
                FileUtil.deleteFile(mRecordPath);
                FileUtil.deleteFile(mCapturePath);
            } else
                StreamConverter.convertStream(tmpFile, mRecordPath);

            if (FileUtil.isFileInvalid(mRecordPath)) {
                DatabaseUtil.deleteVideoRecord(mContext, mRecordPath);
                FileUtil.deleteFile(tmpFile);
                FileUtil.deleteFile(mRecordPath);
                FileUtil.deleteFile(mCapturePath);
            }

            mCapturePath = null;
            mRecordPath = null;
        }
    }

    @Override
    public final boolean switchHardDecode(boolean isHard) {

        // Refused below API level 17, once stopped, without a player, or when the hardware-first
        // preference is off; otherwise returns the player's own result.
        if (Build.VERSION.SDK_INT <= 16
                || mStopStatus
                || mEZMediaPlayer == null || !HardDecodePreferences.hardDecodeFirst.get())
            return false;

        return mEZMediaPlayer.switchToHard(isHard);
    }

    @Override
    public final boolean isHardDecode() {
        if (mEZMediaPlayer == null)
            return false;
        else
            return mEZMediaPlayer.isHard();
    }

    /**
     * 实时流抓图
     *
     * @param file 保存图片的全路径
     * @return 是否保存成功
     */
    @Override
    public final boolean captureToFile(String file, String streamFile, Resources res, int displayWidth) throws BaseException {
        // The bitmap is cached as a cover under the file path before it is saved; captureBitmap
        // throws 400001 when there is no player.
        Bitmap bitmap = captureBitmap();
        CaptureImageCache.INSTANCE.cacheCoverBitmap(file, bitmap);
        return BitmapUtils.saveCapture(file, streamFile, bitmap, res, displayWidth);
    }

    @Override
    public final Bitmap captureBitmap() throws BaseException {
        if (mEZMediaPlayer == null) {
            throw new InnerException("player is null", 400001);
        }

        return mEZMediaPlayer.capture();
    }

    @Override
    public final void setSoundOn(boolean isOn) {
        mSoundOn = isOn;
    }

    @Override
    public final String getVideoSizeText() {
        return "w:" + videoWidth + " h:" + videoHeight;
    }

    /**
     * 打开声音
     */
    @Override
    public final boolean openSound() {

        // Sound plays only while the player is playing, not stopped, and no voice talk is running.
        // During voice talk, any sound already playing is stopped and false is returned.
        if (mEZMediaPlayer == null || !mEZMediaPlayer.isPlaying() || mStopStatus)
            return false;

        boolean isSoundOpen = false;

        if (mAppManager.isVoiceTalking()) {
            LogUtil.debugLog(TAG, "isVoiceTalking, openSound fail");
            isSoundOpen = false;
        } else
            isSoundOpen = true;

        if (mEZMediaPlayer == null || !mEZMediaPlayer.isPlaying() || mStopStatus)
            return false;

        if (isSoundOpen && !mIsSoundPlaying) {
            mEZMediaPlayer.playSound();
            mIsSoundPlaying = true;
        } else if (!isSoundOpen && mIsSoundPlaying) {
            mEZMediaPlayer.stopSound();
            mIsSoundPlaying = false;
        }
        LogUtil.debugLog(TAG, "openSound playSound:" + isSoundOpen);

        // mSoundOn becomes true even when voice talk blocked the sound, so the next prepared event
        // tries again.
        mSoundOn = true;

        return isSoundOpen;
    }

    /**
     * 关闭声音
     */
    @Override
    public final boolean stopSound() {
        // Returns false and keeps mSoundOn when the player isn't playing. Otherwise it stops any
        // playing sound and clears mSoundOn, so the prepared event won't reopen it.
        if (mEZMediaPlayer == null || !mEZMediaPlayer.isPlaying())
            return false;
        LogUtil.debugLog(TAG, "stopSound");
        if (mIsSoundPlaying) {
            mEZMediaPlayer.stopSound();
            mIsSoundPlaying = false;
        }
        mSoundOn = false;
        return true;
    }

    /**
     * 设置播放surface
     *
     * @param surface
     */
    @Override
    public final void setPlaySurface(final SurfaceTexture surface) {
        // Always stores the surface so startPlay can attach it later, and passes it to the decode
        // callback. When that callback has a display mode other than -1, a non-null surface is not
        // given to the player. Otherwise the player's display is set on a pool thread, with null
        // once stopped.
        if (mPlayerCallback != null)
            mPlayerCallback.setSurface(surface);
        mSurfaceObj = surface;
        if (mEZMediaPlayer == null)
            return;
        if (surface != null && mPlayerCallback != null && mPlayerCallback.getDisplayMode() != -1)
            return;

        //在子线程中设置显示surface
        com.videogo.util.ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public final void run() {
                if (mEZMediaPlayer == null) {
                    return;
                }
                // Checked again on the pool thread because the player or the callback's display
                // mode may change between queuing and running.
                if (surface != null && mPlayerCallback != null && mPlayerCallback.getDisplayMode() != -1)
                    return;
                setDisplaySurface(mStopStatus ? null : surface);
                LogUtil.infoLog(TAG, RealPlayer.this + ":" + getDeviceSerial() + "/" + getChannelNo() + " setPlaySurface done");
            }
        });
    }

    /**
     * 标记为已停止
     */
    @Override
    public final void setStopped() {
        // There is no way back: nothing in this class clears mStopStatus. The decode callback is
        // stopped as well.
        mStopStatus = true;

        if (mPlayerCallback != null)
            mPlayerCallback.stop();
    }

    @Override
    public final int getPlayType() {
        return mPlayType;
    }

    @Override
    public final RealPlayReportInfo getReportInfo() {
        return mRealPlayReportInfo;
    }

    @Override
    public final int getRealPlayMode() {
        return mRealPlayMode;
    }

    @Override
    public final String getPlayTypeDesc() {
        // Logs the raw type on every call, so each caller adds a log line.
        LogUtil.infoLog(TAG, this + ":" + getDeviceSerial() + "/" + getChannelNo() + " getPlayType:" + mPlayType);
        return getPlayTypeName(mRealPlayMode, mPlayType);
    }

    @Override
    public final String getPlayTypeName(int playMode, int playType) {
        // Joins a mode prefix with a type suffix. For example, mode 2 with type 6 and a direct
        // param of P2P version 3 gives 局域网预览->预打洞P2PV3. Unknown parts read 未知.
        String prefix = "未知->";
        switch (playMode) {
            case 0:
                prefix = "普通预览->";
                break;
            case 1:
                prefix = "直播预览->";
                break;
            case 2:
                prefix = "局域网预览->";
                break;
            case 3:
                prefix = "HC预览->";
            default:
                break;
        }

        switch (playType) {
            case 1:
                prefix += "内网直连";
                break;
            case 2:
                prefix += "普通P2P";
                break;
            case 3:
                prefix += "RTSP转发";
                break;
            case 7:
                prefix += "反向直连";
                break;
            case 4:
                prefix += "外网直连";
                break;
            case 5:
                prefix += "私有流媒体";
                break;
            case 6:
                prefix += "预打洞P2P";
                if (mDirectParam != null && mDirectParam.iP2PVersion == 3)
                    prefix += "V3";
                break;
            case 8:
                prefix += "NET内网直连";
                break;
            case 9:
                prefix += "NET外网直连";
                break;
            default:
                prefix += "未知";
                break;
        }
        return prefix;
    }

    @Override
    public final long getStreamFlow(){
        // Returns 0 when there is no player.
        if(mEZMediaPlayer != null){
           return mEZMediaPlayer.getStreamFlow();
        }

        return 0;
    }

    @Override
    public final void updateReportTime() {
        // Resets the report's start time, as startPlay does at each start.
        mRealPlayReportInfo.setStartTime(System.currentTimeMillis());
    }

    @Override
    public final void fillReportInfo(int reportType, int reportSource) {
        // The first non-zero value wins: each field is set only while it is still 0, and zeros
        // passed in are ignored.
        if (reportType != 0 && mRealPlayReportInfo.reportType == 0)
            mRealPlayReportInfo.reportType = reportType;
        if (reportSource != 0 && mRealPlayReportInfo.reportSource == 0)
            mRealPlayReportInfo.reportSource = reportSource;
    }

    /**
     * Created by startPlay only on the SDK/LAN path, filled in by the info listener,
     * notifyPlayFail and stopPlay, and logged by reportPlayEvent.
     */
    private AppLocalPlayEvent mPlayEvent;

    /**
     * Stamps the end time, logs the event and clears it, so a second stopPlay can't log the same
     * event twice.
     */
    private synchronized void reportPlayEvent() {
        if (mPlayEvent != null) {
            mPlayEvent.setEndTime(System.currentTimeMillis());
            OblatixLog.log(mPlayEvent);
            mPlayEvent = null;
        }
    }
}
