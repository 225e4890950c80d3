/*
 * Runs leave-message work for devices: it uploads recorded voice clips to cloud storage, downloads
 * or streams voice and video clips from it, plays local copies, records new voice clips, and calls
 * REST endpoints to list, mark read, save and delete messages. Each long job is a Runnable on a
 * shared thread pool, registered in mExecuteItemMap under its message id so only one job per id
 * runs at a time. The CAS and player callbacks find their job in that map by session handle or
 * player port. Callbacks and stop calls steer a job mainly by clearing its running flag, which
 * ends the polling loop inside the task. Every outcome reaches the caller's Handler as a Message
 * whose what is an MSG_ constant, arg1 an error code and obj usually the LeaveMessageItem.
 * Recording uses one shared AudioEngine, a dedicated thread and mRecordStatus as its stop signal.
 */
package com.videogo.leavemessage;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.SurfaceHolder;

import com.hik.CASClient.CASClient;
import com.hik.CASClient.CASClientCallback;
import com.hik.CASClient.ST_CLOUDFILE_INFO;
import com.hik.CASClient.ST_CLOUDREPLAY_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.hikvision.audio.AudioCodecParam;
import com.hikvision.audio.AudioEngine;
import com.hikvision.audio.AudioEngineCallBack;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.PlaySDKException;
import com.videogo.restful.bean.req.GetLeavesBySerialInfo;
import com.videogo.restful.bean.req.GetSingleMsg;
import com.videogo.restful.bean.resp.LeaveItem;
import com.videogo.restful.bean.resp.LeavesMsgBySerialInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.msgmgr.GetLeavesBySerialReq;
import com.videogo.restful.model.msgmgr.GetLeavesBySerialResp;
import com.videogo.restful.model.msgmgr.GetSingleMsgReq;
import com.videogo.restful.model.msgmgr.GetSingleMsgResp;
import com.videogo.util.ByteUtil;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.StorageUtils;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

import unnamed.CasClientManager;
import unnamed.MessageController;
import unnamed.RestApiManager;
import unnamed.LocalInfoManager;
import unnamed.DeviceManager2;
import unnamed.DeviceControl;
import unnamed.LeaveMessageUtils;

/**
 * Process-wide singleton from getInstance; all job state lives in mExecuteItemMap and in the
 * recording fields, so every caller shares the same jobs, player and recorder.
 */
public class LeaveMessageHelper {
    /**
     * Status codes sent to caller Handlers as Message.what. The fail and success codes of a pair
     * are not always in ascending order, so callers should match them by name rather than by
     * numeric range.
     */
    public static final int MSG_UPLOADING = 0xc9;
    public static final int MSG_UPLOAD_SUCCESS = 0xca;
    public static final int MSG_UPLOAD_FAIL = 0xc8;

    /**
     * Download codes are also used by the streaming jobs (voice and video), not only by
     * downloadLeaveMessage; a failure carries a CAS-derived code in arg1, such as 382100 for data
     * callback type 100.
     */
    public static final int MSG_DOWNLOADING = 0xcc;
    public static final int MSG_DOWNLOAD_FAIL = 0xcb;
    public static final int MSG_DOWNLOAD_SUCCESS = 0xcd;

    public static final int MSG_GET_LIST_FAIL = 0xce;
    public static final int MSG_GET_LIST_SUCCESS = 0xcf;

    public static final int MSG_SET_READ_FAIL = 0xd0;
    public static final int MSG_SET_READ_SUCCESS = 0xd1;

    public static final int MSG_SAVE_MESSAGE_FAIL = 0xd2;
    public static final int MSG_SAVE_MESSAGE_SUCCESS = 0xd3;

    public static final int MSG_DELETE_MESSAGE_FAIL = 0xd4;
    public static final int MSG_DELETE_MESSAGE_SUCCESS = 0xd5;

    /**
     * Local playback codes; MSG_PLAY_FILE_READ_FAIL is also sent when the audio engine cannot
     * start, not only when reading the file fails.
     */
    public static final int MSG_PLAY_FILE_NOT_EXIST = 0xd6;
    public static final int MSG_PLAY_FILE_OPEN_FAIL = 0xd7;
    public static final int MSG_PLAY_FILE_READ_FAIL = 0xd8;
    public static final int MSG_PLAY_FILE_DONE = 0xd9;
    public static final int MSG_PLAY_FILE_START = 0xda;

    /**
     * MSG_NO_NETWORK_FAIL carries arg1 1 when sent from uploadLeaveMessage and arg1 0 from every
     * other job.
     */
    public static final int MSG_UNMOUNTED_FAIL = 0xdb;
    public static final int MSG_NO_NETWORK_FAIL = 0xdc;

    /**
     * MSG_OPEN_PLAYER_FAIL carries 329998 when no player port is free, otherwise 320000 plus the
     * player's last error.
     */
    public static final int MSG_OPEN_PLAYER_FAIL = 0xdd;
    public static final int MSG_PLAY_OPEN_STREAM_FAIL = 0xde;
    public static final int MSG_PLAY_STREAM_START = 0xdf;
    public static final int MSG_PLAY_STREAM_DONE = 0xe0;

    /**
     * MSG_MESSAGE_EXECUTING is the reply when a job for the same message id is already registered
     * in mExecuteItemMap.
     */
    public static final int MSG_MESSAGE_EXECUTING = 0xe2;
    public static final int MSG_PLAY_PAUSE_SUCCESS = 0xe3;
    public static final int MSG_PLAY_PAUSE_FAIL = 0xe4;
    public static final int MSG_PLAY_RESUME_SUCCESS = 0xe5;
    public static final int MSG_PLAY_RESUME_FAIL = 0xe6;
    public static final int MSG_PLAY_UPDATE_VOLUME = 0xe7;

    /**
     * MSG_GET_LIST_NO_DATA is sent both for an empty result and for the REST error code 99998;
     * other REST errors become MSG_GET_LIST_FAIL.
     */
    public static final int MSG_GET_MESSAGE_INFO_FAIL = 0xe1;
    public static final int MSG_GET_LIST_NO_DATA = 0xe8;
    public static final int MSG_GET_MESSAGE_INFO_SUCCESS = 0xe9;
    /**
     * Sent by downloadAndPlayLeaveVideo when none of the candidate keys hashes to the item's
     * strRev value.
     */
    public static final int MSG_ENCRYPT_PASSWORD_ERROR = 0xea;

    /**
     * Recording codes: MSG_RECORD_UPDATE_PROGRESS carries the recorded byte count in arg1 and the
     * volume boxed in obj, and MSG_RECORD_UPDATE_REMAIN carries the remaining seconds in arg1.
     */
    public static final int MSG_RECORD_TIME_TOO_SHORT = 0xeb;
    public static final int MSG_RECORD_FILE_CREATE_FAIL = 0xec;
    public static final int MSG_RECORD_FILE_WRITE_FAIL = 0xed;
    public static final int MSG_RECORD_VOICE_DONE = 0xee;
    public static final int MSG_RECORD_START_FAIL = 0xef;
    public static final int MSG_RECORD_UPDATE_PROGRESS = 0xf0;
    public static final int MSG_RECORD_UPDATE_REMAIN = 0xf1;

    /**
     * Sent at most once per video job, when the player delivers its first decoded frame.
     */
    public static final int MSG_PLAY_STREAM_DISPLAY = 0xf2;

    /**
     * Values of mRecordStatus. RECORD_EXIT means idle and is the only state that allows a new
     * recording; RECORD_START means recording; any other value ends the wait loop in
     * RecordVoiceThread. Only RECORD_CANCEL discards the file; STOP and ERROR both keep it if it
     * is long enough.
     */
    public static final int RECORD_START = 0x1;
    public static final int RECORD_STOP = 0x0;
    public static final int RECORD_CANCEL = 0x2;
    public static final int RECORD_EXIT = 0x4;
    public static final int RECORD_ERROR = 0x3;

    /**
     * Number of slots in the mVoiceValue ring that setVoiceData fills and getVolumeHeight
     * averages.
     */
    public static final int VOICE_MAX_NUM = 2;

    /**
     * Recording limits in seconds. They are turned into byte thresholds by multiplying by 32000,
     * the PCM byte rate, so 20 s is 640000 bytes, and the countdown starts after (20 - 5) * 32000
     * = 480000 bytes.
     */
    public static final int LEAVE_VOICE_MAX_DURATION = 20;
    public static final int LEAVE_VOICE_REMAIN_DYRATION = 5;

    /**
     * Pattern for the createTime string stored on a newly recorded voice item.
     */
    public static final String DAY_FORMAT = "yyyy-MM-dd kk:mm:ss";
    /**
     * Source buffer size passed to the player's openStream for streamed video: 2 * 1024 * 1024 =
     * 2097152 bytes.
     */
    private static final int PLAYBUF_SIZE = 2 * 1024 * 1024;

    /**
     * Orders files by lastModified ascending, so after sorting the oldest file comes first;
     * hasEnoughFreeSpaceOnSd relies on this to delete the oldest cache files. It is a raw
     * Comparator that casts both arguments to File, so only File arrays may be sorted with it.
     */
    static final class FileTimeComparator implements Serializable, Comparator {
        /**
         * Returns 1, 0 or -1 rather than a subtraction of the two timestamps, which avoids
         * overflow when converting the long difference to int.
         */
        @Override
        public final int compare(Object first, Object second) {
            final File firstFile = (File)first;
            final File secondFile = (File)second;
            if (firstFile.lastModified() > secondFile.lastModified()) {
                return 1;
            } else if (firstFile.lastModified() == secondFile.lastModified()) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    /**
     * Per-job state shared by a task thread, the CAS and player callbacks and the UI-facing stop,
     * pause and surface methods, with no lock on its fields. port, session and streamConvertHandle
     * use -1 to mean none. Clearing running is how any party asks the task to finish. downloaded
     * is set by the end-of-stream callback, and surface is set through setPlaySurface, which the
     * video tasks wait for.
     */
    static final class ExecuteItem {
        public Handler handler;
        public int port;
        public boolean running;
        public LeaveMessageItem item;
        public int session;
        public SurfaceHolder surface;
        public String secretKey;
        public boolean ready;
        public int streamConvertHandle;
        public FileOutputStream outputStream;
        public boolean downloaded;
        public int playedCount;
        public AudioEngine audioEngine;
        public boolean displayed;
    }

    /**
     * Cache limits for the LeaveMessage folder: pruning starts when its files total more than 30
     * MiB or the card has less than 10 MiB free, and a download is only treated as having space
     * when more than 10 MiB are free.
     */
    private static final int MAX_CACHE_SIZE = 30 * 1024 * 1024;
    private static final int SD_FREE_SPACE_CACHE_SIZE = 10 * 1024 * 1024;

    private static final String TAG = "LeaveMessageHelper";

    /**
     * Lazily created by the synchronized getInstance; never cleared.
     */
    private static LeaveMessageHelper mLeaveMessageHelper = null;

    private CASClient mCASClient = null;

    private Context mContext = null;

    /**
     * One callback object serves every CAS session the jobs create; it dispatches on the session
     * handle to find the job.
     */
    private CASClientCallback mCASClientCallback = null;

    /**
     * Running jobs keyed by message id. Every read and write except one in deleteLeaveMessage
     * locks on the map object itself. An entry exists from the moment a job is accepted until its
     * task finishes, and callbacks drop events for ids no longer present.
     */
    public Map<String, ExecuteItem> mExecuteItemMap = null;

    private RestApiManager mVideoGoNetSDK = null;

    /**
     * Root of the LeaveMessage cache folder and the LeaveVoice recording folder, read once from
     * LocalInfoManager in the constructor.
     */
    private String mSDcardPicturePath = "";

    /**
     * A non-null mGetListThread or mGetListHandler marks a list request in flight; both list
     * methods refuse a new request with MSG_GET_LIST_FAIL and arg1 0 while it is set. The task
     * clears them when it finishes.
     */
    private Thread mGetListThread = null;
    private Handler mGetListHandler = null;

    private LeaveMessageUtils mLeaveMessageManager = null;

    private ThreadManager.ThreadPoolProxy mExecutorService;

    /**
     * Player instance shared with CasClientManager; each video job obtains its own port from it
     * and frees it in closePlayer.
     */
    private Player mPlaySDK = null;

    private PlayerCallBack.PlayerDisplayCB mPlayerDisplayCB = null;
    private PlayerCallBack.PlayerPlayEndCB mPlayerPlayEndCB = null;

    private Thread mClearFolderThread = null;

    /**
     * Codec settings shared by every playback AudioEngine and by the recorder; the comments on the
     * assignments give 16-bit, 16 kHz, mono.
     */
    private AudioCodecParam mAudioCodecParam = null;
    private AudioEngineCallBack.PlayDataCallBack mPlayDataCallBack = null;
    private AudioEngineCallBack.ErrorInfoCallBack mErrorInfoCallBack = null;
    private AudioEngineCallBack.RecordDataCallBack mRecordDataCallBack = null;
    private AudioEngineCallBack.CaptureDataCallBack mCaptureDataCallBack = null;

    /**
     * Recorder only; voice playback jobs create their own AudioEngine(1) and close it when done.
     */
    private AudioEngine mAudioEngine = null;

    /**
     * When true, the capture callback posts MSG_RECORD_UPDATE_PROGRESS for every captured buffer.
     */
    private boolean mReportRecordProgress = false;

    private int mRecordStatus = RECORD_EXIT;
    /**
     * Raw PCM bytes captured in the current recording; dividing by 32000 gives whole seconds, so
     * 47999 bytes count as 1 second and 31999 as 0.
     */
    private int mRecordedBufferLen = 0;

    /**
     * Output of the record callback. It is opened and closed by RecordVoiceThread, and while it is
     * null the record callback switches mRecordStatus to RECORD_STOP.
     */
    private FileOutputStream mOutVoicemailFile = null;

    private RecordVoiceThread mRecordLeaveVoiceThread = null;

    private Handler mRecordHandler = null;

    private DeviceInfoEx mDeviceInfoEx = null;

    /**
     * Two-slot ring of recent playback volumes in the range 0 to 100; mVoiceIndex is the number of
     * slots written since the last wrap.
     */
    private final int[] mVoiceValue = new int[VOICE_MAX_NUM];
    private int mVoiceIndex = 0;

    /**
     * Builds the shared clients, codec settings and every callback. Nothing starts here; jobs
     * begin only through the public methods.
     */
    private LeaveMessageHelper(final Application application) {

        mContext = application.getApplicationContext();
        mSDcardPicturePath = LocalInfoManager.getInstance().getStoragePath();
        //获取CAS
        mCASClient = CasClientManager.getInstance().casClient;
        mVideoGoNetSDK = RestApiManager.getInstance();
        mExecuteItemMap = new HashMap<String, ExecuteItem>();

        // 16 kHz samples of 2 bytes on 1 channel give 16000 * 2 * 1 = 32000 bytes per second, the
        // divisor the recording code uses to turn captured bytes into seconds.
        mAudioCodecParam = new AudioCodecParam();
        // 设置编码器的数据格式
        mAudioCodecParam.nCodecType = 6;
        mAudioCodecParam.nBitWidth = 2;// 16bit
        mAudioCodecParam.nSampleRate = 16000;// 16Khz
        mAudioCodecParam.nChannel = 1;// Mono
        mAudioCodecParam.nBitRate = 32000;
        mAudioCodecParam.nVolume = 100;// 0-100
        // Receives data and status for every CAS session; the first argument is the session
        // handle, which getExecuteItemByHandle matches against ExecuteItem.session.
        mCASClientCallback = new CASClientCallback() {
            @Override
            public final void onDataCallBack(int i, int unused, int type, byte[] data, int len) {
                LogUtil.infoLog(TAG, "onDataCallBack:" + i + ", " + type + ", " + len);
                final ExecuteItem executeItem = getExecuteItemByHandle(i);
                // Events for jobs that were removed or stopped are ignored, so late callbacks
                // after cleanup do no harm.
                if (executeItem == null || !executeItem.running) {
                    return;
                }
                // Error types. Without a player port (plain download or voice streaming), clearing
                // running ends the task's wait loop. With a port, playback goes on with what is
                // already buffered until the player reports its end. Type 100 becomes arg1 382100.
                if (type == 100 || type == 102) {
                    if (executeItem.port == -1) {
                        executeItem.running = false;
                    }
                    sendMessage(executeItem.handler, MSG_DOWNLOAD_FAIL, 382000 + type, executeItem.item);
                    return;
                }
                // End of stream. For jobs without a port it ends the wait loop; downloaded is only
                // set when an output file exists, so voice streaming ends without
                // MSG_DOWNLOAD_SUCCESS. For video jobs it marks the download complete but leaves
                // running set, so the task stops the session and waits for the player to finish.
                if (type == 200) {
                    if (executeItem.port == -1) {
                        executeItem.running = false;
                        if (executeItem.outputStream != null) {
                            executeItem.downloaded = true;
                            sendMessage(executeItem.handler, MSG_DOWNLOAD_SUCCESS, 0, executeItem.item);
                        }
                    } else {
                        executeItem.downloaded = true;
                        sendMessage(executeItem.handler, MSG_DOWNLOAD_SUCCESS, 0, executeItem.item);
                    }
                    return;
                }
                if (data != null && len != 0) {
                    // Content type 2 goes to the video player; every other content type goes to
                    // the audio path below.
                    if (executeItem.item.getContentType() == 2) {
                        // Type 1 is the stream header: the player is opened once, on the first
                        // header. If no port could be obtained the error part stays 0 and arg1 is
                        // 320000; otherwise it is 320000 plus the player's last error.
                        if (1 == type) {
                            LogUtil.debugLog(TAG, "data head");
                            if (executeItem.port == -1) {
                                if (!openPlayerStream(executeItem, data, len)) {
                                    int error = 0;
                                    if (executeItem.port != -1) {
                                        error = mPlaySDK.getLastError(executeItem.port);
                                    }
                                    sendMessage(executeItem.handler,
                                            MSG_PLAY_OPEN_STREAM_FAIL,
                                            (320000 + error),
                                            executeItem.item);
                                }
                            }
                            // Called for every header whether or not the player opened; its result
                            // is not used here.
                            openStreamConvert(executeItem, data, len);
                        } else if (2 == type) {
                            if (executeItem.port != -1) {
                                feedPlayerData(executeItem.port, data, len);
                            }
                            if (executeItem.streamConvertHandle >= 0) {
                            }
                        }
                    } else {
                        // audioEngine is set only by downloadAndPlayLeaveVoice and outputStream
                        // only by downloadLeaveMessage, so a voice payload is either played or
                        // written to the file. A nonzero inputData result is logged and the chunk
                        // is still counted in playedCount.
                        if (executeItem.audioEngine != null) {
                            int ret = executeItem.audioEngine.inputData(data, len);
                            if (ret != 0) {
                                LogUtil.infoLog(TAG, "startPlayLeaveVoice processRemoteVoiceData fail");
                            }
                            ++executeItem.playedCount;
                        }

                        if (executeItem.outputStream != null) {
                            // Locks on the stream so writes from concurrent callbacks on the same
                            // job do not interleave. A write error is only printed and changes
                            // neither running nor downloaded.
                            synchronized (executeItem.outputStream) {
                                try {
                                    executeItem.outputStream.write(data, 0, len);
                                    executeItem.outputStream.flush();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    LogUtil.debugLog(TAG, "onDataCallBack data null");
                }
            }

            // Retries a rejected input up to 10 times with 20 ms pauses, about 200 ms at most,
            // since the player refuses data while its buffer is full. After the tenth failure the
            // chunk is dropped without notice.
            private void feedPlayerData(int port, byte[] data, int len) {
                int i = 0;
                while (i < 10) {
                    if (!mPlaySDK.inputData(port, data, len)) {
                        i++;
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        break;
                    }
                }
            }

            @Override
            public final void onMessageCallBack(int i, int type, int unused, int status, int time, int totalTime) {
                LogUtil.infoLog(TAG, "onMessageCallBack:" + i + ", " + type + ", " + status + ", " + time + ", " + totalTime);
                final ExecuteItem executeItem = getExecuteItemByHandle(i);
                if (executeItem == null || !executeItem.running) {
                    return;
                }
                if (type == 30) {
                    if (status == 101
                            || status == 102
                            || status == 103) {
                        if (executeItem.port == -1) {
                            executeItem.running = false;
                        }
                        sendMessage(executeItem.handler, MSG_DOWNLOAD_FAIL, 381000 + status, executeItem.item);
                    }
                } else if (type == 20) {
                    if (status == 101
                            || status == 103
                            || status == 102) {
                        if (executeItem.port == -1) {
                            executeItem.running = false;
                        }
                        sendMessage(executeItem.handler, MSG_DOWNLOAD_FAIL, 382000 + status, executeItem.item);
                    }
                }
            }

            @Override
            public final void onP2PStatus(int i, int status) {
            }
        };
        mExecutorService = ThreadManager.getTaskPool();
        mLeaveMessageManager = LeaveMessageUtils.getInstance();

        mPlaySDK = CasClientManager.getInstance().playSdk;
        // Fires for every decoded frame; the displayed flag limits MSG_PLAY_STREAM_DISPLAY to the
        // first frame of each job.
        mPlayerDisplayCB = new PlayerCallBack.PlayerDisplayCB() {
            @Override
            public void onDisplay(int nPort, byte[] pBuf, int nSize, int nWidth, int nHeight, int nStamp, int nType, int nReserved) {
                final ExecuteItem executeItem = getExecuteItemByPort(nPort);
                if (executeItem == null || !executeItem.running || executeItem.displayed) {
                    return;
                }
                executeItem.displayed = true;
                sendMessage(executeItem.handler, MSG_PLAY_STREAM_DISPLAY, 0, executeItem.item);
            }
        };
        // Player end of file or stream: clearing running lets the video task leave its loop, close
        // the player and report. Jobs whose handler is null are left alone.
        mPlayerPlayEndCB = new PlayerCallBack.PlayerPlayEndCB() {
            @Override
            public void onPlayEnd(int nPort) {
                final ExecuteItem executeItem = getExecuteItemByPort(nPort);
                if (executeItem == null || !executeItem.running) {
                    return;
                }
                if (executeItem.handler == null) {
                    return;
                }
                executeItem.running = false;
            }
        };
        // Each buffer handed to the speaker by a voice playback engine updates the volume meter
        // through setVoiceData.
        mPlayDataCallBack = new AudioEngineCallBack.PlayDataCallBack() {
            @Override
            public void onPlayDataCallBack(byte[] data, int len) {
                LogUtil.infoLog(TAG, "onAudioDataCallBack: " + len);
                setVoiceData(data, len);
            }
        };

        // Registered on every playback engine; errors it receives are discarded.
        mErrorInfoCallBack = new AudioEngineCallBack.ErrorInfoCallBack() {
            @Override
            public void onErrorInfo(String s, String s1) {
            }
        };
        // Created once and reused by every recording; RecordVoiceThread opens it at the start and
        // closes it at the end of each take.
        mAudioEngine = new AudioEngine(2);
        // Writes each recorded buffer to mOutVoicemailFile, locking on the stream. A null stream
        // means recording has ended, so the status is set to RECORD_STOP.
        mRecordDataCallBack = new AudioEngineCallBack.RecordDataCallBack() {
            @Override
            public void onRecordDataCallBack(byte[] data, int len) {
                if (mOutVoicemailFile != null) {
                    synchronized (mOutVoicemailFile) {
                        if (data != null && len > 0) {
                            try {
                                mOutVoicemailFile.write(data, 0, len);
                                mOutVoicemailFile.flush();
                            } catch (IOException e) {
                                // RECORD_ERROR ends the wait loop in RecordVoiceThread, which then
                                // handles the file as after a normal stop and keeps it if it is at
                                // least one second long.
                                mRecordStatus = RECORD_ERROR;
                                sendMessage(mRecordHandler, MSG_RECORD_FILE_WRITE_FAIL, 0, null);
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    LogUtil.infoLog(TAG, "RecordDataCallBack stop recording");
                    mRecordStatus = RECORD_STOP;
                }
            }
        };
        // Counts raw captured bytes to enforce the 20-second limit and drive the countdown and
        // progress messages; the PCM data itself is not stored here.
        mCaptureDataCallBack = new AudioEngineCallBack.CaptureDataCallBack() {
            @Override
            public void onCaptureDataCallBack(byte[] data, int len) {
                LogUtil.infoLog(TAG, "CaptureDataCallBack len:" + len);
                if (mRecordedBufferLen < LEAVE_VOICE_MAX_DURATION * 32000) {
                    if (data != null && len > 0) {
                        mRecordedBufferLen += len;
                        // Bytes past the 15-second mark. At 512000 bytes, temp = 512000 - 480000 =
                        // 32000, so the countdown posts 5 - 1 = 4 seconds; below 480000 nothing is
                        // posted.
                        int temp = mRecordedBufferLen - (LEAVE_VOICE_MAX_DURATION - LEAVE_VOICE_REMAIN_DYRATION) * 32000;
                        if (temp > 0) {
                            int sencond = LEAVE_VOICE_REMAIN_DYRATION - (temp / 32000);
                            sendMessage(mRecordHandler, MSG_RECORD_UPDATE_REMAIN, sencond, 0);
                        }
                        if (mReportRecordProgress) {
                            sendMessage(mRecordHandler, MSG_RECORD_UPDATE_PROGRESS, mRecordedBufferLen, Utils.calculateVolume(data, len));
                        }
                    }
                } else {
                    // At 640000 bytes (20 seconds) the recording is stopped; the thread sees
                    // RECORD_STOP and finishes the file.
                    LogUtil.infoLog(TAG, "CaptureDataCallBack stop recording");
                    mRecordStatus = RECORD_STOP;
                }
            }
        };
    }

    /**
     * Synchronized so concurrent first calls build only one instance; the application argument is
     * used only on the first call and ignored afterwards.
     */
    public synchronized static LeaveMessageHelper getInstance(final Application application) {
        if (mLeaveMessageHelper == null) {
            mLeaveMessageHelper = new LeaveMessageHelper(application);
        }
        return mLeaveMessageHelper;
    }

    /**
     * Uploads the item's local voice file to cloud storage, then saves the message through REST.
     * Messages in order on success: MSG_UPLOADING, MSG_UPLOAD_SUCCESS, then
     * MSG_SAVE_MESSAGE_SUCCESS or MSG_SAVE_MESSAGE_FAIL. Any step that fails posts one failure
     * message and removes the job.
     */
    public void uploadLeaveMessage(final LeaveMessageItem leaveMessageItem, final Handler handler) {
        final ExecuteItem executeItem = new ExecuteItem();
        executeItem.item = leaveMessageItem;
        executeItem.handler = handler;
        executeItem.port = -1;
        executeItem.session = -1;
        executeItem.audioEngine = null;
        final String messageId = leaveMessageItem.getMessageId();
        // Registering before the task is submitted makes a second call for the same id fail at
        // once with MSG_MESSAGE_EXECUTING instead of starting a parallel upload.
        synchronized (mExecuteItemMap) {
            if (mExecuteItemMap.containsKey(messageId)) {
                LogUtil.infoLog(TAG, "uploadLeaveMessage: alreadly has " + messageId);
                sendMessage(executeItem.handler, MSG_MESSAGE_EXECUTING, 0, executeItem.item);
                return;
            }
            mExecuteItemMap.put(messageId, executeItem);
        }
        Runnable task = new Runnable() {
            @Override
            public final void run() {
                LogUtil.infoLog(TAG, "uploadLeaveMessage " + messageId + ": Thread start!");
                final ExecuteItem executeItem;
                // The entry is read again because disableAllLeaveMessage may have cleared the map
                // before the pool ran this task; in that case the task quits silently.
                synchronized (mExecuteItemMap) {
                    executeItem = mExecuteItemMap.get(messageId);
                    if (executeItem == null) {
                        LogUtil.infoLog(TAG, "uploadLeaveMessage " + messageId + ": Thread exist!");
                        LogUtil.infoLog(TAG, "uploadLeaveMessage: not have " + messageId);
                        return;
                    }
                }
                if (ConnectionDetector.isNetworkUnavailable(mContext)) {
                    LogUtil.infoLog(TAG, "uploadLeaveMessage " + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    sendMessage(executeItem.handler, MSG_NO_NETWORK_FAIL, 1, executeItem.item);
                    return;
                }
                File localVoiceFile = null;
                if (executeItem.item != null) {
                    final String filePath = executeItem.item.localFilePath;
                    if (filePath != null) {
                        LogUtil.infoLog(TAG, "uploadLeaveMessage localFilePath:" + filePath);
                        localVoiceFile = new File(filePath);
                    }
                }
                // A missing path or file reports MSG_UPLOAD_FAIL with 400017.
                if (localVoiceFile == null || !localVoiceFile.exists()) {
                    LogUtil.infoLog(TAG, "uploadLeaveMessage " + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    sendMessage(executeItem.handler, MSG_UPLOAD_FAIL, 400017, executeItem.item);
                    return;
                }

                FileInputStream fileInputStream = null;
                try {
                    fileInputStream = new FileInputStream(localVoiceFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                if (fileInputStream == null) {
                    LogUtil.infoLog(TAG, "uploadLeaveMessage " + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    sendMessage(executeItem.handler, MSG_UPLOAD_FAIL, 400017, executeItem.item);
                    return;
                }
                // running is set before the session exists, so a stop request from this point on
                // ends the read loop at its next check.
                executeItem.running = true;
                sendMessage(executeItem.handler, MSG_UPLOADING, 0, executeItem.item);
                int session = mCASClient.createSession(mCASClientCallback);
                if (session == -1) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    executeItem.running = false;
                    LogUtil.infoLog(TAG, "uploadLeaveMessage " + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    // CAS failures add 380000 to the client's last error, so an error of 12 is
                    // reported as 380012.
                    sendMessage(executeItem.handler, MSG_UPLOAD_FAIL, mCASClient.getLastError() + 380000, executeItem.item);
                    return;
                }

                executeItem.session = session;
                // Uploads use the upload server from CasClientManager, not the per-item URL that
                // downloads resolve through getCloudServer.
                ST_SERVER_INFO cloudServer = CasClientManager.getInstance().getUploadServerInfo();
                ST_CLOUDFILE_INFO cloudFileInfo = new ST_CLOUDFILE_INFO();
                cloudFileInfo.szAuthorization = "";
                cloudFileInfo.szClientSession = "hik$shipin7#1#USK#" + mVideoGoNetSDK.language;
                cloudFileInfo.szFileID = executeItem.item.getMessageId();
                cloudFileInfo.iFrontType = 2;
                // The cloud file id is the message id and the file name is the device serial
                // followed by "_1".
                cloudFileInfo.szFileName = executeItem.item.getDeviceSerial() + "_" + 1;
                cloudFileInfo.iFileType = 5;
                cloudFileInfo.szTimestamp = "";
                // isCancel becomes true only when the whole file was read to end of file, and it
                // alone decides whether success is reported.
                boolean isCancel = false;
                if (executeItem.running) {
                    boolean ret = mCASClient.cloudUploadStart(executeItem.session, cloudServer, cloudFileInfo);
                    if (ret) {
                        byte[] data = new byte[4096];
                        // Sends the file in 4096-byte chunks until end of file, a send failure, a
                        // read error, or an external stop clears running.
                        while (executeItem.running) {
                            try {
                                int len = fileInputStream.read(data, 0, 4096);
                                // A send failure reports at once and leaves isCancel false, so no
                                // success message follows.
                                if (len > 0) {
                                    ret = mCASClient.cloudInputData(executeItem.session, data, len);
                                    if (!ret) {
                                        executeItem.running = false;
                                        sendMessage(executeItem.handler, MSG_UPLOAD_FAIL, mCASClient.getLastError() + 380000, executeItem.item);
                                    }
                                } else {
                                    executeItem.running = false;
                                    isCancel = true;
                                }
                            } catch (IOException e) {
                                // A read error reports 400018.
                                executeItem.running = false;
                                sendMessage(executeItem.handler, MSG_UPLOAD_FAIL, 400018, executeItem.item);
                                e.printStackTrace();
                            }
                        }

                        // A failing stop turns a complete read into a failure, so success is only
                        // reported when the server accepted the end of the upload.
                        if (executeItem.session != -1) {
                            ret = mCASClient.cloudUploadStop(executeItem.session);
                            if (!ret) {
                                sendMessage(executeItem.handler, MSG_UPLOAD_FAIL, mCASClient.getLastError() + 380000, executeItem.item);
                                isCancel = false;
                            }
                        }
                    } else {
                        executeItem.running = false;
                        sendMessage(executeItem.handler, MSG_UPLOAD_FAIL, mCASClient.getLastError() + 380000, executeItem.item);
                    }
                }
                // Removing the entry before the session is destroyed makes any callback still
                // arriving for this session find no job and return.
                synchronized (mExecuteItemMap) {
                    mExecuteItemMap.remove(messageId);
                }

                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (executeItem.session != -1) {
                    mCASClient.destroySession(executeItem.session);
                    executeItem.session = -1;
                }

                // The REST save runs only after a successful upload. Its failure carries the REST
                // code in arg1 and a Bundle with resultCode and resultDes.
                if (isCancel) {
                    sendMessage(executeItem.handler, MSG_UPLOAD_SUCCESS, 0, executeItem.item);
                    try {
                        mVideoGoNetSDK.saveLeaveMessage(executeItem.item);
                        sendMessage(executeItem.handler, MSG_SAVE_MESSAGE_SUCCESS, 0, executeItem.item);
                        LogUtil.infoLog(TAG, "uploadLeaveMessage " + messageId + ": saveLeaveMessage SUCCESS");
                    } catch (VideoGoNetSDKException e) {
                        final Bundle data = new Bundle();
                        data.putInt("resultCode", e.getErrorCode());
                        data.putString("resultDes", e.getResultDes());
                        sendMessage(executeItem.handler, MSG_SAVE_MESSAGE_FAIL, e.getErrorCode(), executeItem.item, data);
                        LogUtil.infoLog(TAG, "uploadLeaveMessage " + messageId + ": saveLeaveMessage FAIL");
                    }
                }
                LogUtil.infoLog(TAG, "uploadLeaveMessage " + messageId + ": Thread exist!");
            }
        };
        LogUtil.infoLog(TAG, "executorService.submit ret:" + mExecutorService.submit(task));
    }

    /**
     * Builds the cloud replay request shared by all three download jobs. Content type 1 maps to
     * file type 5, the same type used when uploading, and any other content type maps to 4. Times
     * and tokens are left empty.
     */
    private ST_CLOUDREPLAY_INFO createCloudReplayInfo(LeaveMessageItem item) {
        ST_CLOUDREPLAY_INFO replayInfo = new ST_CLOUDREPLAY_INFO();
        replayInfo.szAuthorization = "";
        replayInfo.szFileID = item.getMessageId();
        replayInfo.szOffsetTime = "";
        replayInfo.iFrontType = 2;
        replayInfo.szBeginTime = "";
        replayInfo.szEndTime = "";
        replayInfo.szCamera = item.getDeviceSerial();
        replayInfo.szClientSession = "hik$shipin7#1#USK#" + mVideoGoNetSDK.language;
        replayInfo.iFileType = item.getContentType() == 1 ? 5 : 4;
        replayInfo.iStreamType = 0;
        replayInfo.szTicketToken = "";
        return replayInfo;
    }

    /**
     * Resolves a "host:port" string into server info. A string that does not split into exactly
     * two parts gives null. A host that is not an IP address is resolved to one, and a non-numeric
     * port leaves nServerPort at its default. An empty URL falls back to CasClientManager's cloud
     * server, refreshing its cache once more when IP or port are missing. The result may be null.
     */
    private ST_SERVER_INFO getCloudServer(String cloudServerUrl) {
        ST_SERVER_INFO cloudServer = null;
        if (!TextUtils.isEmpty(cloudServerUrl)) {
            String[] ip_port = cloudServerUrl.split(":");
            if (ip_port.length == 2) {
                cloudServer = new ST_SERVER_INFO();
                if (!Utils.isIpAddress(ip_port[0])) {
                    String ip = ConnectionDetector.getIpAddress(ip_port[0]);
                    cloudServer.szServerIP = ip;
                } else {
                    cloudServer.szServerIP = ip_port[0];
                }
                if (Utils.isNumeric(ip_port[1])) {
                    cloudServer.nServerPort = Integer.parseInt(ip_port[1]);
                }
            }
        } else {
            try {
                // Failures of the refresh are only printed; the check below then decides whether
                // to retry.
                CasClientManager.getInstance().updateServerInfo();
                cloudServer = CasClientManager.getInstance().getCloudServerInfo();
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
            }
            if (cloudServer == null
                    || TextUtils.isEmpty(cloudServer.szServerIP)
                    || cloudServer.nServerPort == 0) {
                // Clearing before updating forces a fresh fetch instead of reusing the cached
                // entry that proved incomplete.
                try {
                    CasClientManager.getInstance().clearServerInfo();
                    CasClientManager.getInstance().updateServerInfo();
                    cloudServer = CasClientManager.getInstance().getCloudServerInfo();
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                }
            }
        }
        return cloudServer;
    }

    /**
     * Downloads an item to LeaveMessage/<messageId> through a CAS cloud download session. The data
     * arrives through mCASClientCallback, which writes it to executeItem.outputStream. On
     * completion the file is renamed with a '#' prefix and localFilePath is updated. Messages:
     * MSG_DOWNLOADING, then MSG_DOWNLOAD_SUCCESS from the callback or one failure code.
     */
    public void downloadLeaveMessage(final LeaveMessageItem leaveMessageItem, final Handler handler) {
        final ExecuteItem executeItem = new ExecuteItem();
        executeItem.item = leaveMessageItem;
        executeItem.handler = handler;
        executeItem.port = -1;
        executeItem.session = -1;
        executeItem.streamConvertHandle = -1;
        executeItem.audioEngine = null;
        executeItem.downloaded = false;
        final String messageId = leaveMessageItem.getMessageId();
        synchronized (mExecuteItemMap) {
            if (mExecuteItemMap.containsKey(messageId)) {
                LogUtil.infoLog(TAG, "downloadLeaveMessage: alreadly has " + messageId);
                sendMessage(executeItem.handler, MSG_MESSAGE_EXECUTING, 0, executeItem.item);
                return;
            }
            mExecuteItemMap.put(messageId, executeItem);
        }

        Runnable task = new Runnable() {
            @Override
            public final void run() {
                LogUtil.infoLog(TAG, "downloadLeaveMessage " + messageId + ": Thread start!");
                final ExecuteItem executeItem;
                synchronized (mExecuteItemMap) {
                    executeItem = mExecuteItemMap.get(messageId);
                    if (executeItem == null) {
                        LogUtil.infoLog(TAG, "downloadLeaveMessage " + messageId + ": Thread exist!");
                        LogUtil.infoLog(TAG, "downloadLeaveMessage: not have " + messageId);
                        return;
                    }
                }
                // An unmounted card reports MSG_UNMOUNTED_FAIL before the network is even checked,
                // since the download always goes to the card path.
                if (!Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    LogUtil.infoLog(TAG, "downloadLeaveMessage " + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    sendMessage(executeItem.handler, MSG_UNMOUNTED_FAIL, 0, executeItem.item);
                } else if (ConnectionDetector.isNetworkUnavailable(mContext)) {
                    LogUtil.infoLog(TAG, "downloadLeaveMessage " + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    sendMessage(executeItem.handler, MSG_NO_NETWORK_FAIL, 0, executeItem.item);
                } else {
                    File leaveVideoFile = null;
                    if (executeItem.item != null) {
                        // Data is written under the bare message id while downloading; only a
                        // finished download is renamed to the '#' name, so a '#' file is always
                        // complete.
                        final String filePath = mSDcardPicturePath + "/LeaveMessage/" + executeItem.item.getMessageId();
                        leaveVideoFile = new File(filePath);
                    }
                    if (leaveVideoFile == null) {
                        LogUtil.infoLog(TAG, "downloadLeaveMessage " + messageId + ": Thread exist!");
                        synchronized (mExecuteItemMap) {
                            mExecuteItemMap.remove(messageId);
                        }
                        sendMessage(executeItem.handler, MSG_DOWNLOAD_FAIL, 400017, executeItem.item);
                        return;
                    }
                    // Folder creation failure reports 400007.
                    File infoPath = new File(leaveVideoFile.getParent());
                    if (!infoPath.exists()) {
                        boolean result = false;
                        try {
                            result = infoPath.mkdirs();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!result) {
                            LogUtil.infoLog(TAG, "RecordLeaveVoiceThread: create file folder fail");
                            LogUtil.infoLog(TAG, "downloadLeaveMessage " + messageId + ": Thread exist!");
                            synchronized (mExecuteItemMap) {
                                mExecuteItemMap.remove(messageId);
                            }
                            sendMessage(executeItem.handler, MSG_DOWNLOAD_FAIL, 400007, executeItem.item);
                            return;
                        }
                    }

                    FileOutputStream fileOutputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(leaveVideoFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (fileOutputStream == null) {
                        LogUtil.infoLog(TAG, "downloadLeaveMessage " + messageId + ": Thread exist!");
                        synchronized (mExecuteItemMap) {
                            mExecuteItemMap.remove(messageId);
                        }
                        sendMessage(executeItem.handler, MSG_DOWNLOAD_FAIL, 400017, executeItem.item);
                        return;
                    }
                    // The stream is attached to the job before the session starts, because the
                    // callback writes to it as soon as data arrives.
                    executeItem.outputStream = fileOutputStream;
                    executeItem.running = true;
                    sendMessage(executeItem.handler, MSG_DOWNLOADING, 0, executeItem.item);
                    int session = mCASClient.createSession(mCASClientCallback);
                    if (session == -1) {
                        try {
                            executeItem.outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        LogUtil.infoLog(TAG, "downloadLeaveMessage " + messageId + ": Thread exist!");
                        executeItem.running = false;
                        synchronized (mExecuteItemMap) {
                            mExecuteItemMap.remove(messageId);
                        }
                        sendMessage(executeItem.handler, MSG_DOWNLOAD_FAIL, mCASClient.getLastError() + 380000, executeItem.item);
                        return;
                    }

                    executeItem.session = session;
                    final ST_SERVER_INFO cloudServer = getCloudServer(executeItem.item.getCloudServerUrl());
                    final ST_CLOUDREPLAY_INFO replayInfo = createCloudReplayInfo(executeItem.item);

                    // The task only waits here; the callback clears running on end of stream or
                    // error, and stop calls clear it from outside. The loop polls every 200 ms.
                    if (executeItem.running) {
                        boolean ret = mCASClient.cloudDownloadStart(executeItem.session, cloudServer, replayInfo);
                        if (ret) {
                            while (executeItem.running) {
                                try {
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            executeItem.running = false;
                            sendMessage(executeItem.handler, MSG_DOWNLOAD_FAIL, mCASClient.getLastError() + 380000, executeItem.item);
                        }
                    }
                    // The entry is removed before the stream is closed, so a late data callback
                    // finds no job and does not write to a closed stream.
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }

                    try {
                        if (executeItem.outputStream != null) {
                            executeItem.outputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A finished download for id "abc" is renamed from LeaveMessage/abc to
                    // LeaveMessage/#abc. localFilePath is updated before the rename and is kept
                    // even when the rename fails, which is only logged.
                    if (executeItem.downloaded) {
                        final String filePath = mSDcardPicturePath + "/LeaveMessage/#" + executeItem.item.getMessageId();
                        executeItem.item.localFilePath = filePath;
                        boolean result;
                        result = leaveVideoFile.renameTo(new File(filePath));
                        if (!result) {
                            LogUtil.errorLog(TAG, "leaveVideoFile.renameTo fail");
                        }
                    }

                    // Stopping and destroying the session comes last, after the file is closed and
                    // renamed.
                    if (executeItem.session != -1) {
                        mCASClient.cloudDownloadStop(executeItem.session);
                        mCASClient.destroySession(executeItem.session);
                        executeItem.session = -1;
                    }
                    LogUtil.infoLog(TAG, "downloadLeaveMessage " + messageId + ": Thread exist!");
                }
            }
        };
        LogUtil.infoLog(TAG, "executorService.submit ret:" + mExecutorService.submit(task));
    }

    /**
     * Stops every registered job and forgets it: running is cleared and the handler is dropped so
     * later sendMessage calls for these jobs become no-ops, then the map is emptied. Tasks not yet
     * started find no entry and quit; running tasks leave their loops and clean up without
     * reporting.
     */
    public void disableAllLeaveMessage() {
        LogUtil.infoLog(TAG, "stopAllLeaveMessage");
        synchronized (mExecuteItemMap) {
            Iterator<Map.Entry<String, ExecuteItem>> it = mExecuteItemMap.entrySet().iterator();
            ExecuteItem executeItem;
            if (it != null) {
                while (it.hasNext()) {
                    executeItem = it.next().getValue();
                    if (executeItem != null) {
                        executeItem.running = false;
                        if (executeItem.handler != null) {
                            executeItem.handler.removeMessages(0);
                            executeItem.handler = null;
                        }
                    }
                }
            }
            mExecuteItemMap.clear();
        }
    }

    /**
     * Linear scan under the map lock; returns the first job whose session equals the handle, or
     * null after logging.
     */
    private ExecuteItem getExecuteItemByHandle(int handle) {
        synchronized (mExecuteItemMap) {
            Iterator<Map.Entry<String, ExecuteItem>> it = mExecuteItemMap.entrySet().iterator();
            ExecuteItem executeItem;
            if (it != null) {
                while (it.hasNext()) {
                    executeItem = it.next().getValue();
                    if (executeItem != null && executeItem.session == handle) {
                        return executeItem;
                    }
                }
            }
        }
        LogUtil.infoLog(TAG, "getExecuteItemByHandle: not have " + handle);
        return null;
    }

    /**
     * Same scan as getExecuteItemByHandle but matching the player port; used by the player
     * callbacks, which only know the port.
     */
    private ExecuteItem getExecuteItemByPort(int port) {
        synchronized (mExecuteItemMap) {
            Iterator<Map.Entry<String, ExecuteItem>> it = mExecuteItemMap.entrySet().iterator();
            ExecuteItem executeItem;
            if (it != null) {
                while (it.hasNext()) {
                    executeItem = it.next().getValue();
                    if (executeItem != null && executeItem.port == port) {
                        return executeItem;
                    }
                }
            }
        }
        LogUtil.infoLog(TAG, "getExecuteItemByPort: not have " + port);
        return null;
    }

    /**
     * Fetches the first page of leave messages for a serial on a new thread, after refreshing the
     * unread count, and stores the result in the local LeaveMessageUtils cache. Only one list
     * request may run at a time; a null serial or a request already in flight is answered at once
     * with MSG_GET_LIST_FAIL and arg1 0.
     */
    public void getLeaveMessageList(final String serial, final int pageSize, Handler handler) {
        if (serial != null && mGetListThread == null) {
            Runnable task = new Runnable() {
                @Override
                public final void run() {
                    LogUtil.infoLog(TAG, "getLeaveMessageList: Thread start!");
                    if (!ConnectionDetector.isNetworkAvailable(mContext)) {
                        LogUtil.infoLog(TAG, "getLeaveMessageList: Thread exist!");
                        // No network reports 400012 and clears the gate so a new request can
                        // start.
                        sendMessage(mGetListHandler, MSG_GET_LIST_FAIL, 400012, null);
                        mGetListThread = null;
                        mGetListHandler = null;
                    } else {
                        try {
                            // A failure of the unread-count refresh is only printed and does not
                            // stop the list request.
                            MessageController.getInstance().refreshUnreadCount(mContext);
                        } catch (VideoGoNetSDKException e) {
                            e.printStackTrace();
                        }
                        try {
                            // The request asks for 10 items starting at offset 0.
                            List<LeaveMessageItem> localList = mVideoGoNetSDK.getLeaveMessageList(serial, 10, 0);
                            if (localList.size() > 0) {
                                // An empty serial means the full list, so the local cache is
                                // cleared before the new items are added; a non-empty serial only
                                // adds to it. An empty result leaves the cache unchanged.
                                if (serial.isEmpty()) {
                                    mLeaveMessageManager.clearLeaveMessages();
                                }
                                mLeaveMessageManager.addLeaveMessages(localList);
                                sendMessage(mGetListHandler, MSG_GET_LIST_SUCCESS, 0, localList);
                            } else {
                                sendMessage(mGetListHandler, MSG_GET_LIST_SUCCESS, 0, localList);
                            }
                        } catch (VideoGoNetSDKException e) {
                            int errorCode = e.getErrorCode();
                            if (errorCode == 99998) {
                                sendMessage(mGetListHandler, MSG_GET_LIST_NO_DATA, 0, null);
                            } else {
                                sendMessage(mGetListHandler, MSG_GET_LIST_FAIL, errorCode, e.getResultDes());
                            }
                        }
                        // Clearing both fields reopens the gate for both list methods.
                        mGetListThread = null;
                        mGetListHandler = null;
                        LogUtil.infoLog(TAG, "getLeaveMessageList: Thread exist!");
                    }
                }
            };
            // The handler is stored before start so the task reads the right handler.
            mGetListThread = new Thread(task);
            mGetListHandler = handler;
            mGetListThread.start();
        } else {
            sendMessage(handler, MSG_GET_LIST_FAIL, 0, null);
        }
    }

    /**
     * Pages leave messages for a serial backwards from lastTime on the pool. Every reply carries
     * index in arg2 so the caller can match replies to requests. It shares the mGetListHandler
     * gate with getLeaveMessageList, so either request blocks the other.
     */
    public void getLeaveMessageListBySerial(final String serial, final String lastTime, final int pageSize, final int index, Handler handler) {
        if (lastTime != null && mGetListHandler == null) {
            Runnable task = new Runnable() {
                @Override
                public final void run() {
                    LogUtil.infoLog(TAG, "getLeaveMessageList: Thread start!");
                    if (!ConnectionDetector.isNetworkAvailable(mContext)) {
                        LogUtil.infoLog(TAG, "getLeaveMessageList: Thread exist!");
                        // No network reports 400012 with the caller's index and reopens the gate.
                        sendMessage(mGetListHandler, MSG_GET_LIST_FAIL, 400012, index, null);
                        mGetListHandler = null;
                    } else {
                        try {
                            GetLeavesBySerialInfo requestInfo = new GetLeavesBySerialInfo();
                            requestInfo.setSerial(serial);
                            requestInfo.setLastTime(lastTime);
                            // Fixed query settings: 10 items per page and 0 for query, sender and
                            // message type.
                            requestInfo.setPageSize(10);
                            requestInfo.setQueryType(0);
                            requestInfo.setSenderType(0);
                            requestInfo.setLeaveMessageType(0);
                            // Direct form POST; the response parser returns the page, which may be
                            // null.
                            LeavesMsgBySerialInfo temp = (LeavesMsgBySerialInfo) mVideoGoNetSDK.client.postForm(
                                    new GetLeavesBySerialReq().buidParams(requestInfo),
                                    "/api/message/leaves/getBySerial", new GetLeavesBySerialResp());
                            List<LeaveMessageItem> leaveMessageLis = new ArrayList<LeaveMessageItem>();
                            // Each server item is converted with
                            // RestApiManager.toLeaveMessageItem; a null page leaves the list empty
                            // and gives MSG_GET_LIST_NO_DATA.
                            if (temp != null) {
                                List<LeaveItem> leaveList = temp.getLeaveItemList();
                                for (int i = 0; i < leaveList.size(); i++) {
                                    LeaveItem leaveItem = leaveList.get(i);
                                    LeaveMessageItem leaveMessageItem = RestApiManager.toLeaveMessageItem(leaveItem);
                                    leaveMessageLis.add(leaveMessageItem);
                                }
                            }
                            if (leaveMessageLis.size() > 0) {
                                sendMessage(mGetListHandler, MSG_GET_LIST_SUCCESS, 0, index, leaveMessageLis);
                            } else {
                                sendMessage(mGetListHandler, MSG_GET_LIST_NO_DATA, 0, index, null);
                            }
                        } catch (VideoGoNetSDKException e) {
                            int errorCode = e.getErrorCode();
                            // Error 99998 is treated as an empty page; other errors report the
                            // REST code in arg1 and the description string in obj.
                            if (errorCode == 99998) {
                                sendMessage(mGetListHandler, MSG_GET_LIST_NO_DATA, 0, index, null);
                            } else {
                                sendMessage(mGetListHandler, MSG_GET_LIST_FAIL, errorCode, index, e.getResultDes());
                            }
                        }
                        mGetListHandler = null;
                        LogUtil.infoLog(TAG, "getLeaveMessageList: Thread exist!");
                    }
                }
            };
            // The handler must be set before submit, since the task reads the field and not a
            // captured copy.
            mGetListHandler = handler;
            LogUtil.infoLog(TAG, "executorService.submit ret:" + mExecutorService.submit(task));
        } else {
            sendMessage(handler, MSG_GET_LIST_FAIL, 0, index, null);
        }
    }

    /**
     * Deletes the direct children of the folder on a new thread; no status message is sent.
     * mClearFolderThread is cleared when the thread finishes.
     */
    public void clearFolder(final String folderPath) {
        Runnable task = new Runnable() {
            @Override
            public final void run() {
                LogUtil.infoLog(TAG, "clearFolder: Thread start!");
                LogUtil.infoLog(TAG, "clearFolder: " + folderPath);
                deleteAllFiles(folderPath);
                mClearFolderThread = null;
                LogUtil.infoLog(TAG, "clearFolder: Thread exist!");
            }
        };
        mClearFolderThread = new Thread(task);
        mClearFolderThread.start();
    }

    /**
     * Marks a message read on the server, refreshes the unread count, sets status 1 on the cached
     * copy, and broadcasts the LEAVE_MESSAGE_READ action with the message id. The job is not
     * registered in mExecuteItemMap, so it can run alongside other jobs for the same id.
     */
    public void setLeaveMessageAlreadyRead(LeaveMessageItem leaveMessageItem, final Handler handler) {
        final ExecuteItem executeItem = new ExecuteItem();
        executeItem.item = leaveMessageItem;
        executeItem.handler = handler;
        executeItem.port = -1;
        executeItem.session = -1;
        executeItem.audioEngine = null;
        Runnable task = new Runnable() {
            @Override
            public final void run() {
                final String messageId = executeItem.item.getMessageId();
                LogUtil.infoLog(TAG, "setLeaveMessageAlreadyRead " + messageId + ": Thread start!");
                if (ConnectionDetector.isNetworkUnavailable(mContext)) {
                    LogUtil.infoLog(TAG, "setLeaveMessageAlreadyRead " + messageId + ": Thread exist!");
                    sendMessage(executeItem.handler, MSG_NO_NETWORK_FAIL, 0, executeItem.item);
                } else {
                    try {
                        mVideoGoNetSDK.setLeaveMessageRead(messageId);
                        MessageController.getInstance().updateUnreadCount();
                        LeaveMessageItem leaveMessage = mLeaveMessageManager.getLeaveMessage(messageId);
                        if (leaveMessage != null) {
                            leaveMessage.setStatus(1);
                        }
                        Intent intent = new Intent();
                        intent.setAction("com.vedeogo.action.LEAVE_MESSAGE_READ_ACTION");
                        intent.putExtra("messageId", messageId);
                        mContext.sendBroadcast(intent);
                        // The success message is sent only after the broadcast; any REST failure
                        // in the chain skips the local update and the broadcast.
                        sendMessage(executeItem.handler, MSG_SET_READ_SUCCESS, 0, executeItem.item);
                    } catch (VideoGoNetSDKException e) {
                        final Bundle data = new Bundle();
                        data.putInt("resultCode", e.getErrorCode());
                        data.putString("resultDes", e.getResultDes());
                        sendMessage(executeItem.handler, MSG_SET_READ_FAIL, e.getErrorCode(), executeItem.item, data);
                    }
                    LogUtil.infoLog(TAG, "setLeaveMessageAlreadyRead " + messageId + ": Thread exist!");
                }
            }
        };

        LogUtil.infoLog(TAG, "executorService.submit ret:" + mExecutorService.submit(task));
    }

    /**
     * Saves the message record through REST on the pool without touching mExecuteItemMap; the
     * failure reply carries a Bundle with resultCode and resultDes.
     */
    public void saveLeaveMessage(LeaveMessageItem leaveMessageItem, final Handler handler) {
        final ExecuteItem executeItem = new ExecuteItem();
        executeItem.item = leaveMessageItem;
        executeItem.handler = handler;
        executeItem.port = -1;
        executeItem.session = -1;
        executeItem.audioEngine = null;
        Runnable task = new Runnable() {
            @Override
            public final void run() {
                final String messageId = executeItem.item.getMessageId();
                LogUtil.infoLog(TAG, "saveLeaveMessage " + messageId + ": Thread start!");
                if (ConnectionDetector.isNetworkUnavailable(mContext)) {
                    LogUtil.infoLog(TAG, "saveLeaveMessage " + messageId + ": Thread exist!");
                    sendMessage(executeItem.handler, MSG_NO_NETWORK_FAIL, 0, executeItem.item);
                } else {
                    try {
                        mVideoGoNetSDK.saveLeaveMessage(executeItem.item);
                        sendMessage(executeItem.handler, MSG_SAVE_MESSAGE_SUCCESS, 0, executeItem.item);
                    } catch (VideoGoNetSDKException e) {
                        final Bundle data = new Bundle();
                        data.putInt("resultCode", e.getErrorCode());
                        data.putString("resultDes", e.getResultDes());
                        sendMessage(executeItem.handler, MSG_SAVE_MESSAGE_FAIL, e.getErrorCode(), executeItem.item, data);
                    }
                    LogUtil.infoLog(TAG, "saveLeaveMessage " + messageId + ": Thread exist!");
                }
            }
        };

        LogUtil.infoLog(TAG, "executorService.submit ret:" + mExecutorService.submit(task));
    }

    /**
     * Deletes a message on the server, then from the local cache and from disk, and broadcasts the
     * LEAVE_MESSAGE_DELETE action. Any job already running for the id is stopped first.
     */
    public void deleteLeaveMessage(LeaveMessageItem leaveMessageItem, final Handler handler) {
        final ExecuteItem executeItem = new ExecuteItem();
        executeItem.item = leaveMessageItem;
        executeItem.handler = handler;
        executeItem.port = -1;
        executeItem.session = -1;
        executeItem.audioEngine = null;
        final String messageId = leaveMessageItem.getMessageId();
        Runnable task = new Runnable() {
            @Override
            public final void run() {
                LogUtil.infoLog(TAG, "deleteLeaveMessage" + messageId + ": Thread start!");
                ExecuteItem other;
                synchronized (mExecuteItemMap) {
                    other = mExecuteItemMap.get(messageId);
                }
                // Asks the running job to stop, then polls every 200 ms until its task has removed
                // the entry, so the delete never overlaps a download or playback of the same
                // message.
                while (other != null) {
                    LogUtil.infoLog(TAG, "deleteLeaveMessage: alreadly has " + messageId);
                    other.running = false;
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    synchronized (mExecuteItemMap) {
                        other = mExecuteItemMap.get(messageId);
                    }
                }
                mExecuteItemMap.put(messageId, executeItem);
                // No network reports MSG_NO_NETWORK_FAIL and removes the entry just added.
                if (ConnectionDetector.isNetworkUnavailable(mContext)) {
                    LogUtil.infoLog(TAG, "deleteLeaveMessage" + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    sendMessage(executeItem.handler, MSG_NO_NETWORK_FAIL, 0, executeItem.item);
                } else {
                    try {
                        List<String> messageIdList = new ArrayList<String>();
                        messageIdList.add(messageId);
                        mVideoGoNetSDK.deleteLeaveMessages(messageIdList);
                    } catch (VideoGoNetSDKException e) {
                        LogUtil.infoLog(TAG, "deleteLeaveMessage" + messageId + ": Thread exist!");
                        synchronized (mExecuteItemMap) {
                            mExecuteItemMap.remove(messageId);
                        }
                        final Bundle data = new Bundle();
                        data.putInt("resultCode", e.getErrorCode());
                        data.putString("resultDes", e.getResultDes());
                        sendMessage(executeItem.handler, MSG_DELETE_MESSAGE_FAIL, e.getErrorCode(), executeItem.item, data);
                        return;
                    }
                    // Only an item still unread (status 0) changes the unread count, so only then
                    // is it refreshed.
                    if (executeItem.item != null && executeItem.item.getStatus() == 0) {
                        MessageController.getInstance().updateUnreadCount();
                    }
                    mLeaveMessageManager.deleteLeaveMessage(messageId);
                    Intent intent = new Intent();
                    intent.putExtra("messageId", messageId);
                    intent.setAction("com.vedeogo.action.LEAVE_MESSAGE_DELETE_ACTION");
                    mContext.sendBroadcast(intent);

                    // The local copy is deleted only after the server delete succeeds; a failed
                    // file delete is logged and still ends in MSG_DELETE_MESSAGE_SUCCESS.
                    File filePath = null;
                    if (executeItem.item != null) {
                        final String localFilePath = executeItem.item.localFilePath;
                        if (localFilePath != null) {
                            filePath = new File(localFilePath);
                        }
                    }
                    if (filePath != null && filePath.exists()) {
                        boolean flag = filePath.delete();
                        if (!flag) {
                            LogUtil.infoLog(TAG, "deleteLeaveMessage: delete file fail");
                        }
                    }
                    LogUtil.infoLog(TAG, "deleteLeaveMessage" + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    sendMessage(executeItem.handler, MSG_DELETE_MESSAGE_SUCCESS, 0, executeItem.item);
                }
            }
        };
        LogUtil.infoLog(TAG, "executorService.submit ret:" + mExecutorService.submit(task));
    }

    /**
     * Streams a voice message from the cloud straight into a new AudioEngine without saving it.
     * The CAS callback feeds each payload to executeItem.audioEngine, and end of stream clears
     * running. Replies: MSG_DOWNLOADING, MSG_PLAY_STREAM_START, then MSG_PLAY_STREAM_DONE or
     * MSG_DOWNLOAD_FAIL.
     */
    public void downloadAndPlayLeaveVoice(final LeaveMessageItem leaveMessageItem, final Handler handler) {
        final ExecuteItem executeItem = new ExecuteItem();
        executeItem.item = leaveMessageItem;
        executeItem.handler = handler;
        executeItem.port = -1;
        executeItem.session = -1;
        executeItem.streamConvertHandle = -1;
        executeItem.audioEngine = null;
        executeItem.outputStream = null;
        final String messageId = leaveMessageItem.getMessageId();
        synchronized (mExecuteItemMap) {
            if (mExecuteItemMap.containsKey(messageId)) {
                LogUtil.infoLog(TAG, "downloadAndPlayLeaveVoice: alreadly has " + messageId);
                sendMessage(executeItem.handler, MSG_MESSAGE_EXECUTING, 0, executeItem.item);
                return;
            }
            mExecuteItemMap.put(messageId, executeItem);
        }
        // Stops other voice jobs. The new entry is also marked stopped, which does no harm because
        // the task sets running to true again before streaming.
        stopAllPlayLeave(1);
        Runnable task = new Runnable() {
            @Override
            public final void run() {
                LogUtil.infoLog(TAG, "downloadAndPlayLeaveVoice " + messageId + ": Thread start!");
                final ExecuteItem executeItem;
                synchronized (mExecuteItemMap) {
                    executeItem = mExecuteItemMap.get(messageId);
                    if (executeItem == null) {
                        LogUtil.infoLog(TAG, "downloadAndPlayLeaveVoice " + messageId + ": Thread exist!");
                        LogUtil.infoLog(TAG, "downloadAndPlayLeaveVoice: not have " + messageId);
                        return;
                    }
                }
                if (ConnectionDetector.isNetworkUnavailable(mContext)) {
                    LogUtil.infoLog(TAG, "downloadAndPlayLeaveVoice " + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    sendMessage(executeItem.handler, MSG_NO_NETWORK_FAIL, 0, executeItem.item);
                } else {
                    boolean hasException = false;
                    int errorCode = 0;
                    executeItem.running = true;
                    sendMessage(executeItem.handler, MSG_DOWNLOADING, 0, executeItem.item);
                    int session = mCASClient.createSession(mCASClientCallback);
                    if (session == -1) {
                        LogUtil.infoLog(TAG, "downloadAndPlayLeaveVoice " + messageId + ": Thread exist!");
                        executeItem.running = false;
                        synchronized (mExecuteItemMap) {
                            mExecuteItemMap.remove(messageId);
                        }
                        sendMessage(executeItem.handler, MSG_DOWNLOAD_FAIL, mCASClient.getLastError() + 380000, executeItem.item);
                        return;
                    }

                    executeItem.session = session;
                    final ST_SERVER_INFO cloudServer = getCloudServer(executeItem.item.getCloudServerUrl());
                    final ST_CLOUDREPLAY_INFO replayInfo = createCloudReplayInfo(executeItem.item);

                    boolean ret;
                    // The engine must be open, configured and have its callbacks set before
                    // startPlay, and it must exist before the download starts, since the first
                    // payload callback uses it.
                    executeItem.audioEngine = new AudioEngine(1);
                    executeItem.audioEngine.open();
                    executeItem.audioEngine.setAudioParam(mAudioCodecParam, 2);
                    executeItem.audioEngine.setAudioCallBack(mPlayDataCallBack, 1);
                    executeItem.audioEngine.setAudioCallBack(mErrorInfoCallBack, 4);
                    if (executeItem.running) {
                        // Both must succeed. If startPlay fails, cloudDownloadStart is not called
                        // and the reported code still comes from CAS getLastError.
                        ret = executeItem.audioEngine.startPlay() == 0 && mCASClient.cloudDownloadStart(executeItem.session, cloudServer, replayInfo);
                        if (ret) {
                            sendMessage(executeItem.handler, MSG_PLAY_STREAM_START, 0, executeItem.item);
                            executeItem.playedCount = 0;
                            // Ends when the end-of-stream or error callback, stopPlayLeave,
                            // stopAllPlayLeave or disableAllLeaveMessage clears running.
                            while (executeItem.running) {
                                try {
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            executeItem.audioEngine.stopPlay();
                            executeItem.audioEngine.close();
                            executeItem.audioEngine = null;
                        } else {
                            executeItem.running = false;
                            hasException = true;
                            errorCode = mCASClient.getLastError() + 380000;
                        }
                    }
                    // Closes an engine that was opened but never played, such as when the session
                    // was stopped before startPlay.
                    if (executeItem.audioEngine != null) {
                        executeItem.audioEngine.close();
                        executeItem.audioEngine = null;
                    }
                    // The outcome is sent before the entry is removed, so a caller reacting to
                    // MSG_PLAY_STREAM_DONE may still see the id in messageIsInExecuteItemMap for a
                    // moment.
                    sendMessage(executeItem.handler, hasException ? MSG_DOWNLOAD_FAIL : MSG_PLAY_STREAM_DONE, hasException ? errorCode : 0, executeItem.item);
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    if (executeItem.session != -1) {
                        mCASClient.cloudDownloadStop(executeItem.session);
                        mCASClient.destroySession(executeItem.session);
                        executeItem.session = -1;
                    }
                    LogUtil.infoLog(TAG, "downloadAndPlayLeaveVoice " + messageId + ": Thread exist!");
                }
            }
        };
        LogUtil.infoLog(TAG, "executorService.submit ret:" + mExecutorService.submit(task));
    }

    /**
     * Plays the local voice file at localFilePath through a new AudioEngine, reading it in
     * 4096-byte chunks. Other voice jobs are stopped first. Replies: MSG_PLAY_FILE_START, then
     * MSG_PLAY_FILE_DONE or a failure code; a missing file gives MSG_PLAY_FILE_NOT_EXIST and an
     * unopenable one MSG_PLAY_FILE_OPEN_FAIL.
     */
    public void startPlayLeaveVoice(LeaveMessageItem leaveMessageItem, final Handler handler) {
        final ExecuteItem executeItem = new ExecuteItem();
        executeItem.item = leaveMessageItem;
        executeItem.handler = handler;
        executeItem.port = -1;
        executeItem.session = -1;
        executeItem.audioEngine = null;
        final String messageId = leaveMessageItem.getMessageId();
        synchronized (mExecuteItemMap) {
            if (mExecuteItemMap.containsKey(messageId)) {
                LogUtil.infoLog(TAG, "startPlayLeaveVoice: alreadly has " + messageId);
                sendMessage(executeItem.handler, MSG_MESSAGE_EXECUTING, 0, executeItem.item);
                return;
            }
            mExecuteItemMap.put(messageId, executeItem);
        }

        stopAllPlayLeave(1);
        // playStatus 1 is set on the caller's thread, before the task runs.
        executeItem.item.playStatus = 1;
        Runnable task = new Runnable() {
            @Override
            public final void run() {
                LogUtil.infoLog(TAG, "startPlayLeaveVoice " + messageId + ": Thread start!");
                final ExecuteItem executeItem;
                synchronized (mExecuteItemMap) {
                    executeItem = mExecuteItemMap.get(messageId);
                    if (executeItem == null) {
                        LogUtil.infoLog(TAG, "startPlayLeaveVoice: not have " + messageId);
                        LogUtil.infoLog(TAG, "startPlayLeaveVoice " + messageId + ": Thread exist!");
                        return;
                    }
                }
                FileInputStream fileInputStream = null;
                File file = null;
                if (executeItem.item != null) {
                    final String filePath = executeItem.item.localFilePath;
                    if (filePath != null) {
                        file = new File(filePath);
                    }
                }
                if (file == null || !file.exists()) {
                    LogUtil.infoLog(TAG, "startPlayLeaveVoice: file not exist");
                    LogUtil.infoLog(TAG, "startPlayLeaveVoice " + messageId + ":Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    sendMessage(executeItem.handler, MSG_PLAY_FILE_NOT_EXIST, 0, executeItem.item);
                    return;
                }

                try {
                    fileInputStream = new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                if (fileInputStream == null) {
                    LogUtil.infoLog(TAG, "startPlayLeaveVoice: open file fail");
                    LogUtil.infoLog(TAG, "startPlayLeaveVoice " + messageId + ":Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    sendMessage(executeItem.handler, MSG_PLAY_FILE_OPEN_FAIL, 0, executeItem.item);
                    return;
                }

                executeItem.audioEngine = new AudioEngine(1);
                executeItem.audioEngine.open();
                executeItem.audioEngine.setAudioParam(mAudioCodecParam, 2);
                executeItem.audioEngine.setAudioCallBack(mPlayDataCallBack, 1);
                executeItem.audioEngine.setAudioCallBack(mErrorInfoCallBack, 4);

                boolean bSuccess = true;
                boolean ret;
                executeItem.running = true;
                if (executeItem.running) {
                    ret = executeItem.audioEngine.startPlay() == 0;
                    if (ret) {
                        byte[] data = new byte[4096];
                        int error = 0;
                        int len;
                        sendMessage(executeItem.handler, MSG_PLAY_FILE_START, 0, executeItem.item);
                        executeItem.playedCount = 0;
                        while (executeItem.running) {
                            try {
                                // End of file clears running to leave the loop; a stop request
                                // from outside does the same and ends playback early.
                                len = fileInputStream.read(data, 0, 4096);
                                if (len > 0) {
                                    // A nonzero inputData result is logged and playback continues
                                    // with the next chunk.
                                    ret = executeItem.audioEngine.inputData(data, len) != 0;
                                    if (ret) {
                                        LogUtil.infoLog(TAG, "startPlayLeaveVoice processRemoteVoiceData fail");
                                    }
                                    ++executeItem.playedCount;
                                } else {
                                    executeItem.running = false;
                                }
                            } catch (IOException e) {
                                // A read error ends playback and makes the final message
                                // MSG_PLAY_FILE_READ_FAIL instead of MSG_PLAY_FILE_DONE.
                                executeItem.running = false;
                                bSuccess = false;
                                error = MSG_PLAY_FILE_READ_FAIL;
                                e.printStackTrace();
                            }
                        }
                        // A 200 ms pause lets the engine play out the last buffered chunk before
                        // stopPlay.
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        executeItem.audioEngine.stopPlay();
                        executeItem.audioEngine.close();
                        executeItem.audioEngine = null;
                        try {
                            fileInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (executeItem.audioEngine != null) {
                            executeItem.audioEngine.close();
                            executeItem.audioEngine = null;
                        }
                        // what is MSG_PLAY_FILE_DONE on success, otherwise the code kept in error,
                        // which is MSG_PLAY_FILE_READ_FAIL.
                        sendMessage(executeItem.handler, bSuccess ? MSG_PLAY_FILE_DONE : error, 0, executeItem.item);
                        LogUtil.infoLog(TAG, "startPlayLeaveVoice " + messageId + ":Thread exited!");
                        synchronized (mExecuteItemMap) {
                            mExecuteItemMap.remove(messageId);
                        }
                    } else {
                        // If the engine cannot start, the reply is MSG_PLAY_FILE_READ_FAIL.
                        executeItem.running = false;
                        LogUtil.infoLog(TAG, "startPlayLeaveVoice: startPlay fail");
                        try {
                            fileInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (executeItem.audioEngine != null) {
                            executeItem.audioEngine.close();
                            executeItem.audioEngine = null;
                        }
                        sendMessage(executeItem.handler, MSG_PLAY_FILE_READ_FAIL, 0, executeItem.item);
                        LogUtil.infoLog(TAG, "startPlayLeaveVoice " + messageId + ":Thread exited!");
                        synchronized (mExecuteItemMap) {
                            mExecuteItemMap.remove(messageId);
                        }
                    }
                }
            }
        };
        LogUtil.infoLog(TAG, "executorService.submit ret:" + mExecutorService.submit(task));
    }

    /**
     * Stops one job by clearing running and detaches its surface from the player window. It
     * returns without waiting; the job's task does the cleanup and sends its own final message.
     */
    public void stopPlayLeave(String messageId) {
        LogUtil.infoLog(TAG, "stopPlayLeaveVoice start");
        final ExecuteItem executeItem;
        synchronized (mExecuteItemMap) {
            executeItem = mExecuteItemMap.get(messageId);
        }
        if(executeItem == null) {
            LogUtil.infoLog(TAG, "setPlaySurface: not have " + messageId);
            return;
        }
        if (executeItem != null && executeItem.item != null) {
            executeItem.running = false;
            if (executeItem.surface != null) {
                LogUtil.infoLog(TAG, "stopPlayLeave: setVideoWindow start");
                executeItem.surface = null;
                // The window is only reset when a player port exists; for voice jobs port stays -1
                // and only the flag matters.
                if (mPlaySDK != null && executeItem.port != -1) {
                    boolean ret = mPlaySDK.setVideoWindow(executeItem.port, 0, null);
                    if (!ret) {
                        LogUtil.infoLog(TAG, "stopAllPlayLeave: setVideoWindow fail");
                    }
                }
            }
        }
        LogUtil.infoLog(TAG, "stopPlayLeaveVoice end");
    }

    /**
     * Streams a video message from the cloud into the player on a surface supplied later through
     * setPlaySurface. Steps: optionally refresh the item's info, resolve the decryption key, prune
     * the cache, wait for the surface, then run a CAS replay session whose callbacks open and feed
     * the player. Ends with MSG_PLAY_STREAM_DONE or MSG_DOWNLOAD_FAIL, or an earlier failure code.
     */
    public void downloadAndPlayLeaveVideo(LeaveMessageItem leaveMessageItem, String secretKey, final Handler handler) {
        final ExecuteItem executeItem = new ExecuteItem();
        executeItem.item = leaveMessageItem;
        executeItem.handler = handler;
        executeItem.port = -1;
        executeItem.session = -1;
        executeItem.surface = null;
        executeItem.secretKey = secretKey;
        executeItem.downloaded = false;
        executeItem.streamConvertHandle = -1;
        executeItem.audioEngine = null;
        executeItem.displayed = false;
        final String messageId = leaveMessageItem.getMessageId();
        synchronized (mExecuteItemMap) {
            if (mExecuteItemMap.containsKey(messageId)) {
                LogUtil.infoLog(TAG, "downloadAndPlayLeaveVideo: alreadly has " + messageId);
                sendMessage(executeItem.handler, MSG_MESSAGE_EXECUTING, 0, executeItem.item);
                return;
            }
            mExecuteItemMap.put(messageId, executeItem);
        }
        executeItem.item.playStatus = 1;
        Runnable task = new Runnable() {
            @Override
            public final void run() {
                LogUtil.infoLog(TAG, "downloadAndPlayLeaveVideo " + messageId + ": Thread start!");
                final ExecuteItem executeItem;
                synchronized (mExecuteItemMap) {
                    executeItem = mExecuteItemMap.get(messageId);
                    if (executeItem == null) {
                        LogUtil.infoLog(TAG, "downloadAndPlayLeaveVideo " + messageId + ": Thread exist!");
                        LogUtil.infoLog(TAG, "downloadAndPlayLeaveVideo: not have " + messageId);
                        return;
                    }
                    if (executeItem.item == null) {
                        LogUtil.infoLog(TAG, "downloadAndPlayLeaveVideo" + messageId + ": Thread exist!");
                        LogUtil.infoLog(TAG, "downloadAndPlayLeaveVideo: leaveMessageItem is null");
                        synchronized (mExecuteItemMap) {
                            mExecuteItemMap.remove(messageId);
                        }
                        return;
                    }
                }
                if (ConnectionDetector.isNetworkUnavailable(mContext)) {
                    LogUtil.infoLog(TAG, "downloadAndPlayLeaveVideo " + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    sendMessage(executeItem.handler, MSG_NO_NETWORK_FAIL, 0, executeItem.item);
                } else {
                    boolean isSuccess = true;
                    int errorCode = 0;
                    boolean itemFind = false;
                    // For an item with localStatus 8, the full record is fetched from the server
                    // first. It is copied into the existing item, localStatus becomes 4, and
                    // MSG_GET_MESSAGE_INFO_SUCCESS is sent; an unmatched or failed lookup ends the
                    // job with MSG_GET_MESSAGE_INFO_FAIL.
                    if (executeItem.item.localStatus == 8) {
                        try {
                            GetSingleMsg singleMsg = new GetSingleMsg();
                            singleMsg.setMessageId(messageId);
                            LeaveItem leaveItem = (LeaveItem) mVideoGoNetSDK.client.postForm(
                                    new GetSingleMsgReq().buidParams(singleMsg),
                                    "/api/message/leave/get", new GetSingleMsgResp());
                            List<LeaveMessageItem> localList = new ArrayList<LeaveMessageItem>();
                            if (leaveItem != null) {
                                localList.add(RestApiManager.toLeaveMessageItem(leaveItem));
                            }
                            for (int i = 0, size = localList.size(); i < size; i++) {
                                LeaveMessageItem item = localList.get(i);
                                // The id comparison ignores case.
                                if (item.getMessageId().equalsIgnoreCase(messageId)) {
                                    itemFind = true;
                                    executeItem.item.copy(item);
                                    executeItem.item.localStatus = 4;
                                    sendMessage(executeItem.handler, MSG_GET_MESSAGE_INFO_SUCCESS, 0, executeItem.item);
                                    break;
                                }
                            }
                            if (!itemFind) {
                                LogUtil.infoLog(TAG, "downloadAndPlayLeaveVideo " + messageId + ": Thread exist!");
                                synchronized (mExecuteItemMap) {
                                    mExecuteItemMap.remove(messageId);
                                }
                                sendMessage(executeItem.handler, MSG_GET_MESSAGE_INFO_FAIL, 0, executeItem.item);
                                return;
                            }
                        } catch (VideoGoNetSDKException e) {
                            LogUtil.infoLog(TAG, "downloadAndPlayLeaveVideo " + messageId + ": Thread exist!");
                            synchronized (mExecuteItemMap) {
                                mExecuteItemMap.remove(messageId);
                            }
                            final Bundle data = new Bundle();
                            data.putInt("resultCode", e.getErrorCode());
                            data.putString("resultDes", e.getResultDes());
                            sendMessage(executeItem.handler, MSG_GET_MESSAGE_INFO_FAIL, e.getErrorCode(), executeItem.item, data);
                            return;
                        }
                    }

                    // strRev holds a check value: a candidate key is accepted when MD5 applied
                    // twice to it equals strRev. The caller's key is tried first, then the
                    // device's encrypt password, then its encryptKey; when both device values
                    // match, encryptKey is used because it is checked last.
                    String realSerceKey = null;
                    if (executeItem.item.getStrRev() != null && !executeItem.item.getStrRev().isEmpty()) {
                        String check = executeItem.item.getStrRev();
                        if ((executeItem.secretKey != null) && check.equals(MD5Util.getMD5String(MD5Util.getMD5String(executeItem.secretKey)))) {
                            realSerceKey = executeItem.secretKey;
                        }
                        if (realSerceKey == null) {
                            DeviceInfoEx tempDeviceInfo = DeviceManager2.getInstance().getDeviceBySerial(executeItem.item.getDeviceSerial());
                            // verify key
                            if ((tempDeviceInfo != null) && check.equals(MD5Util.getMD5String(MD5Util.getMD5String(tempDeviceInfo.getEncryptPassword())))) {
                                realSerceKey = tempDeviceInfo.getEncryptPassword();
                            }

                            if ((tempDeviceInfo != null) && check.equals(MD5Util.getMD5String(MD5Util.getMD5String(tempDeviceInfo.encryptKey)))) {
                                realSerceKey = tempDeviceInfo.encryptKey;
                            }
                        }
                        if (realSerceKey == null) {
                            LogUtil.infoLog(TAG, "downloadAndPlayLeaveVideo " + messageId + ": Thread exist!");
                            synchronized (mExecuteItemMap) {
                                mExecuteItemMap.remove(messageId);
                            }
                            sendMessage(executeItem.handler, MSG_ENCRYPT_PASSWORD_ERROR, 0, executeItem.item);
                            return;
                        } else {
                            executeItem.secretKey = realSerceKey;
                        }
                    } else {
                        executeItem.secretKey = null;
                    }

                    // Frees cache space before streaming. If the result is false, the folder step
                    // is skipped and streaming still goes ahead.
                    if (hasEnoughFreeSpaceOnSd(mSDcardPicturePath + "/LeaveMessage")) {
                        final String filePath = mSDcardPicturePath + "/LeaveMessage/" + executeItem.item.getMessageId();
                        File leaveVideoFile = new File(filePath);
                        File leaveVideoFolder = new File(leaveVideoFile.getParent());
                        if (!leaveVideoFolder.exists()) {
                            boolean result = false;
                            try {
                                result = leaveVideoFolder.mkdirs();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (!result) {
                                LogUtil.infoLog(TAG, "downloadAndPlayLeaveVideo " + messageId + ": Thread exist!");
                                LogUtil.infoLog(TAG, "RecordLeaveVoiceThread: create file folder fail");
                                synchronized (mExecuteItemMap) {
                                    mExecuteItemMap.remove(messageId);
                                }
                                sendMessage(executeItem.handler, MSG_DOWNLOAD_FAIL, 0, executeItem.item);
                                return;
                            }
                        }
                    }
                    // ready stays false for streamed playback; startPlayLeaveVideo sets it to true
                    // for file playback.
                    executeItem.ready = false;
                    executeItem.running = true;
                    // The player needs a surface, so the task polls every 100 ms until
                    // setPlaySurface supplies one. A stop during this wait ends the job with
                    // MSG_PLAY_STREAM_DONE without opening a session.
                    while (executeItem.running && executeItem.surface == null) {
                        LogUtil.infoLog(TAG, "downloadAndPlayLeaveVideo " + messageId + ": playSurface is null");
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }
                    if (!executeItem.running) {
                        sendMessage(executeItem.handler, MSG_PLAY_STREAM_DONE, 0, executeItem.item);
                        LogUtil.infoLog(TAG, "downloadAndPlayLeaveVideo " + messageId + ": Thread exist!");
                        synchronized (mExecuteItemMap) {
                            mExecuteItemMap.remove(messageId);
                        }
                    } else {
                        if (executeItem.running) {
                            int session = mCASClient.createSession(mCASClientCallback);
                            // The error is read right after createSession so it describes that
                            // call if the session is -1.
                            int error = mCASClient.getLastError() + 380000;
                            if (session == -1) {
                                executeItem.running = false;
                                closePlayer(executeItem, false);
                                LogUtil.infoLog(TAG, "downloadAndPlayLeaveVideo " + messageId + ": Thread exist!");
                                synchronized (mExecuteItemMap) {
                                    mExecuteItemMap.remove(messageId);
                                }
                                sendMessage(executeItem.handler, MSG_DOWNLOAD_FAIL, error, executeItem.item);
                                return;
                            }
                            executeItem.session = session;
                            final ST_SERVER_INFO cloudServer = getCloudServer(executeItem.item.getCloudServerUrl());
                            final ST_CLOUDREPLAY_INFO replayInfo = createCloudReplayInfo(executeItem.item);
                            // Only the replay session is started here; the callback opens the
                            // player when the stream header arrives and feeds it the payload after
                            // that.
                            boolean ret = mCASClient.cloudReplayStart(executeItem.session, cloudServer, replayInfo);
                            int error1 = mCASClient.getLastError() + 380000;
                            if (ret) {
                                sendMessage(executeItem.handler, MSG_DOWNLOADING, 0, executeItem.item);
                                while (executeItem.running) {
                                    try {
                                        Thread.sleep(200);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    // Once the callback marks the download finished, the CAS
                                    // session is stopped and destroyed at once, but the loop keeps
                                    // going until the player's end callback clears running, so
                                    // buffered video still plays to the end.
                                    if (executeItem.downloaded && executeItem.session != -1) {
                                        mCASClient.playbackStop(executeItem.session);
                                        mCASClient.destroySession(executeItem.session);
                                        executeItem.session = -1;
                                    }
                                }
                                // Reached when running was cleared before the stream finished,
                                // such as after a stop request.
                                if (executeItem.session != -1) {
                                    mCASClient.playbackStop(executeItem.session);
                                    mCASClient.destroySession(executeItem.session);
                                    executeItem.session = -1;
                                }
                            } else {
                                executeItem.running = false;
                                isSuccess = false;
                                errorCode = error1;
                            }
                        }
                        // The player is closed as a stream (bPlayBack false), matching how
                        // openPlayerStream opened it.
                        closeStreamConvert(executeItem);
                        closePlayer(executeItem, false);
                        // After a complete stream, an existing LeaveMessage/<id> file is renamed
                        // to LeaveMessage/#<id> and localFilePath points to it, the same naming
                        // downloadLeaveMessage uses for finished files.
                        if (executeItem.downloaded) {
                            final String filePath = mSDcardPicturePath + "/LeaveMessage/" + executeItem.item.getMessageId();
                            File leaveVideoFile = new File(filePath);
                            if(leaveVideoFile != null && leaveVideoFile.exists()) {
                                final String newFilePath = mSDcardPicturePath + "/LeaveMessage/#" + executeItem.item.getMessageId();
                                executeItem.item.localFilePath = newFilePath;
                                boolean result = leaveVideoFile.renameTo(new File(newFilePath));
                                if (!result) {
                                    LogUtil.errorLog(TAG, "leaveVideoFile.renameTo fail");
                                }
                            }
                        }
                        if (executeItem.session != -1) {
                            mCASClient.destroySession(executeItem.session);
                            executeItem.session = -1;
                        }
                        sendMessage(executeItem.handler, isSuccess ? MSG_PLAY_STREAM_DONE
                                : MSG_DOWNLOAD_FAIL, isSuccess ? 0 : errorCode,
                                executeItem.item);
                        LogUtil.infoLog(TAG, "downloadAndPlayLeaveVideo " + messageId + ": Thread exist!");
                        synchronized (mExecuteItemMap) {
                            mExecuteItemMap.remove(messageId);
                        }
                    }
                }
            }
        };
        LogUtil.infoLog(TAG, "executorService.submit ret:" + mExecutorService.submit(task));
    }

    /**
     * Plays a downloaded video file at localFilePath through the player once a surface has been
     * supplied with setPlaySurface. The player's end-of-file callback clears running, which ends
     * the job with MSG_PLAY_FILE_DONE. If the player cannot open or play the file, the file is
     * deleted and the item's localStatus is set to 4.
     */
    public void startPlayLeaveVideo(LeaveMessageItem leaveMessageItem, final Handler handler) {
        final ExecuteItem executeItem = new ExecuteItem();
        executeItem.item = leaveMessageItem;
        executeItem.handler = handler;
        executeItem.port = -1;
        executeItem.session = -1;
        executeItem.surface = null;
        executeItem.audioEngine = null;
        final String messageId = leaveMessageItem.getMessageId();
        synchronized (mExecuteItemMap) {
            if (mExecuteItemMap.containsKey(messageId)) {
                LogUtil.infoLog(TAG, "startPlayLeaveVideo: alreadly has " + messageId);
                sendMessage(executeItem.handler, MSG_MESSAGE_EXECUTING, 0, executeItem.item);
                return;
            }
            mExecuteItemMap.put(messageId, executeItem);
        }
        executeItem.item.playStatus = 1;
        Runnable task = new Runnable() {
            @Override
            public final void run() {
                LogUtil.infoLog(TAG, "startPlayLeaveVideo " + messageId + ": Thread start!");
                final ExecuteItem executeItem;
                synchronized (mExecuteItemMap) {
                    executeItem = mExecuteItemMap.get(messageId);
                    if (executeItem == null) {
                        LogUtil.infoLog(TAG, "startPlayLeaveVideo: not have " + messageId);
                        LogUtil.infoLog(TAG, "startPlayLeaveVideo " + messageId + ": Thread exist!");
                        return;
                    }
                }
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    LogUtil.infoLog(TAG, "startPlayLeaveVideo " + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    sendMessage(executeItem.handler, MSG_UNMOUNTED_FAIL, 0, executeItem.item);
                    return;
                }
                File file = null;
                String filePath = null;
                if (executeItem.item != null) {
                    filePath = executeItem.item.localFilePath;
                    if (filePath != null) {
                        file = new File(filePath);
                    }
                }
                if (file == null || !file.exists()) {
                    LogUtil.infoLog(TAG, "startPlayLeaveVideo: file not exist");
                    LogUtil.infoLog(TAG, "startPlayLeaveVideo " + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    sendMessage(executeItem.handler, MSG_PLAY_FILE_NOT_EXIST, 0, executeItem.item);
                    return;
                }

                // ready is set for file playback, unlike streamed playback, before the surface
                // wait starts.
                executeItem.ready = true;
                executeItem.running = true;
                while (executeItem.running && executeItem.surface == null) {
                    LogUtil.infoLog(TAG, "startPlayLeaveVideo " + messageId + ": playSurface is null");
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }

                if (!executeItem.running) {
                    sendMessage(executeItem.handler, MSG_PLAY_FILE_DONE, 0, executeItem.item);
                    LogUtil.infoLog(TAG, "startPlayLeaveVideo " + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                } else {
                    // A port of -1 means the player has no free port, reported as 329998.
                    int port = mPlaySDK.getPort();
                    if (-1 == port) {
                        LogUtil.infoLog(TAG, "startPlayLeaveVideo " + messageId + ": Thread exist!");
                        sendMessage(executeItem.handler, MSG_OPEN_PLAYER_FAIL, 329998, executeItem.item);
                        executeItem.running = false;
                        synchronized (mExecuteItemMap) {
                            mExecuteItemMap.remove(messageId);
                        }
                        return;
                    } else {
                        executeItem.port = port;
                    }
                    boolean ret = true;
                    // The steps run in order and the chain stops at the first failure: end-of-file
                    // callback, then open the file, then start play on the surface. Sound failure
                    // is only logged.
                    ret = ret && mPlaySDK.setFileEndCB(executeItem.port, mPlayerPlayEndCB);
                    ret = ret && mPlaySDK.openFile(executeItem.port, filePath);
                    ret = ret && mPlaySDK.play(executeItem.port, executeItem.surface);
                    if (ret) {
                        boolean retSound = mPlaySDK.playSound(executeItem.port);
                        if (!retSound) {
                            LogUtil.infoLog(TAG, "startPlayLeaveVideo: playSound fail:"
                                            + mPlaySDK.getLastError(executeItem.port));
                        }
                        sendMessage(executeItem.handler, MSG_PLAY_FILE_START, 0, executeItem.item);
                        // Ends when the end-of-file callback or a stop call clears running; the
                        // player is then closed as a file (bPlayBack true).
                        while (executeItem.running) {
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        closePlayer(executeItem, true);
                        sendMessage(executeItem.handler, MSG_PLAY_FILE_DONE, 0, executeItem.item);
                        LogUtil.infoLog(TAG, "startPlayLeaveVideo " + messageId + ": Thread exist!");
                        synchronized (mExecuteItemMap) {
                            mExecuteItemMap.remove(messageId);
                        }
                    } else {
                        LogUtil.infoLog(TAG, "startPlayLeaveVideo " + messageId + ": Thread exist!");
                        // A file the player cannot open is deleted and the item is marked with
                        // localStatus 4.
                        boolean result = file.delete();
                        if (!result) {
                            LogUtil.infoLog(TAG, "startPlayLeaveVideo: delete file fail");
                        }
                        executeItem.item.localStatus = 4;
                        sendMessage(executeItem.handler, MSG_OPEN_PLAYER_FAIL, 320000 + mPlaySDK.getLastError(executeItem.port), executeItem.item);
                        executeItem.running = false;
                        closePlayer(executeItem, true);
                        synchronized (mExecuteItemMap) {
                            mExecuteItemMap.remove(messageId);
                        }
                    }
                }
            }
        };
        LogUtil.infoLog(TAG, "executorService.submit ret:" + mExecutorService.submit(task));
    }

    /**
     * Opens the player in stream mode from the header bytes. It needs a surface and returns false
     * without a port when there is none. On success it posts MSG_PLAY_STREAM_START. The port is
     * stored on the job before any later step can fail, so the caller can read the player's last
     * error.
     */
    private boolean openPlayerStream(ExecuteItem executeItem, byte[] data, int len) {
        boolean isSuccess = false;
        if (mPlaySDK != null && executeItem.surface != null) {
            int port;
            port = mPlaySDK.getPort();

            if (-1 == port) {
                return false;
            } else {
                executeItem.port = port;
            }
            if (executeItem.secretKey != null) {
                // The key is passed as raw bytes with its length in bits; a 16-character key gives
                // 16 * 8 = 128.
                byte[] data2 = executeItem.secretKey.getBytes();
                LogUtil.debugLog(TAG, "downloadAndPlayLeaveVideo PlaySDK.setSecretKey");
                if (!mPlaySDK.setSecretKey(executeItem.port, 1, data2,
                        data2.length * 8)) {
                    closePlayer(executeItem, true);
                    return false;
                }
            }
            boolean ret = true;
            // Mode, open, display callback and play run in that order, and the chain stops at the
            // first failure; the display callback has to be set before play so the first frame is
            // reported.
            ret = ret && mPlaySDK.setStreamOpenMode(executeItem.port, 1);
            ret = ret && mPlaySDK.openStream(executeItem.port, data, len, PLAYBUF_SIZE);
            ret = ret && mPlaySDK.setDisplayCB(executeItem.port, mPlayerDisplayCB);
            ret = ret && mPlaySDK.play(executeItem.port, executeItem.surface);
            if (ret) {
                boolean retSound = mPlaySDK.playSound(executeItem.port);
                if (!retSound) {
                    LogUtil.infoLog(TAG, "downloadAndPlayLeaveVideo: playSound fail:" + mPlaySDK.getLastError(executeItem.port));
                }
                sendMessage(executeItem.handler, MSG_PLAY_STREAM_START, 0, executeItem.item);
                isSuccess = true;
            } else {
                closePlayer(executeItem, true);
            }
        }
        return isSuccess;
    }

    /**
     * Returns true only when external storage is mounted and streamConvertHandle is not -1; with a
     * handle of -1 it logs and returns false.
     */
    public boolean openStreamConvert(ExecuteItem executeItem, byte[] data, int len) {
        boolean bSuccess = false;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String convertFilePath = mSDcardPicturePath + "/LeaveMessage/"
                    + executeItem.item.getMessageId();
            if(-1 == executeItem.streamConvertHandle) {
                if(-1 == executeItem.streamConvertHandle) {
                    LogUtil.debugLog(TAG, "StreamConvert Create failed!");
                    return false;
                }
                if(executeItem.secretKey != null) {
                    executeItem.secretKey.getBytes();
                }
            }
            bSuccess = true;
        }
        return bSuccess;
    }

    private boolean closeStreamConvert(ExecuteItem executeItem) {
        boolean ret = false;
        return ret;
    }

    /**
     * Stops the player on the job's port and releases it, closing it as a file when bPlayBack is
     * true and as a stream otherwise. Nothing is done when the port is -1. The return value is
     * false in every case.
     */
    private boolean closePlayer(ExecuteItem executeItem, boolean bPlayBack) {
        if(executeItem != null && executeItem.item != null) {
            LogUtil.infoLog(TAG, "closePlayer: " + executeItem.item.getMessageId());
        }
        if(executeItem != null && executeItem.port != -1 && mPlaySDK != null) {
            boolean ret;
            LogUtil.infoLog(TAG, "closePlayer start:" + bPlayBack + ", playSurface:" + executeItem.surface);
            mPlaySDK.stop(executeItem.port);
            if(bPlayBack) {
                ret = mPlaySDK.closeFile(executeItem.port);
            } else {
                ret = mPlaySDK.closeStream(executeItem.port);
            }
            ret = mPlaySDK.freePort(executeItem.port);
            LogUtil.infoLog(TAG, "closePlayer end:" + ret);
        }
        return false;
    }

    /**
     * Resumes both halves of a streamed job: the player (pause flag 0) when a port exists and the
     * CAS playback when a session exists. The player is resumed first; a player failure throws
     * PlaySDKException with 320000 + error, for example 320005, before CAS is touched.
     */
    public void resumePlyer(ExecuteItem executeItem) throws PlaySDKException, CASClientSDKException {
        boolean ret;
        if (mPlaySDK != null && executeItem.port != -1) {
            ret = mPlaySDK.pause(executeItem.port, 0);
            if (!ret) {
                int errorCode = 320000 + mPlaySDK.getLastError(executeItem.port);
                throw new PlaySDKException("player call resume method fail", errorCode);
            }
        }
        if (executeItem.session != -1) {
            ret = mCASClient.playbackResume(executeItem.session);
            if (!ret) {
                int errorCode = 380000 + mCASClient.getLastError();
                LogUtil.errorLog(TAG, "mCASClient resume fail:" + errorCode);
                throw new CASClientSDKException("mCASClient resume failed!", errorCode);
            }
        }
    }

    /**
     * Resumes a paused video on the pool. Only a running job whose playStatus is 3 is resumed; any
     * other playStatus gets MSG_PLAY_RESUME_FAIL with arg1 0, and a missing or stopped job gets no
     * reply. playStatus itself is left unchanged.
     */
    public void resumeLeaveVideo(final String messageId) {
        Runnable pauseTask = new Runnable() {
            @Override
            public final void run() {
                LogUtil.infoLog(TAG, "resumeLeaveVideo: " + messageId);
                final ExecuteItem executeItem;
                synchronized (mExecuteItemMap) {
                    executeItem = mExecuteItemMap.get(messageId);
                }
                if (executeItem == null) {
                    LogUtil.infoLog(TAG, "pausePlyer: not have " + messageId);
                } else if (!executeItem.running) {
                    LogUtil.infoLog(TAG, "pausePlyer:has stop " + messageId);
                } else if (executeItem.item.playStatus != 3) {
                    sendMessage(executeItem.handler, MSG_PLAY_RESUME_FAIL, 0, executeItem.item);
                } else {
                    try {
                        resumePlyer(executeItem);
                        sendMessage(executeItem.handler, MSG_PLAY_RESUME_SUCCESS, 0, executeItem.item);
                    } catch (BaseException e) {
                        sendMessage(executeItem.handler, MSG_PLAY_RESUME_FAIL, e.getErrorCode(), executeItem.item);
                    }
                }
            }
        };
        LogUtil.infoLog(TAG, "pauseTask executorService.submit ret:" + mExecutorService.submit(pauseTask));
    }

    /**
     * Pauses the player (pause flag 1) and then the CAS playback. A CAS failure throws
     * CASClientSDKException with 380000 + error after the player is already paused.
     */
    public void pausePlay(ExecuteItem executeItem) throws PlaySDKException, CASClientSDKException {
        boolean ret;
        if (mPlaySDK != null && executeItem.port != -1) {
            ret = mPlaySDK.pause(executeItem.port, 1);
            if (!ret) {
                int errorCode = 320000 + mPlaySDK.getLastError(executeItem.port);
                throw new PlaySDKException("player call pause method fail", errorCode);
            }
        }
        if (executeItem.session != -1) {
            ret = mCASClient.playbackPause(executeItem.session);
            if (!ret) {
                int errorCode = 380000 + mCASClient.getLastError();
                LogUtil.errorLog(TAG, "mCASClient pause fail:" + errorCode);
                throw new CASClientSDKException("mCASClient pause failed!", errorCode);
            }
        }
    }

    /**
     * Pauses a video on the pool. Only a running job whose playStatus is 2 is paused; other states
     * get MSG_PLAY_PAUSE_FAIL with arg1 0, and missing or stopped jobs get no reply. playStatus is
     * left unchanged.
     */
    public void pauseLeaveVideo(final String messageId) {
        Runnable pauseTask = new Runnable() {
            @Override
            public final void run() {
                LogUtil.infoLog(TAG, "pauseLeaveVideo: " + messageId);
                final ExecuteItem executeItem;
                synchronized (mExecuteItemMap) {
                    executeItem = mExecuteItemMap.get(messageId);
                }
                if (executeItem == null) {
                    LogUtil.infoLog(TAG, "pausePlyer: not have " + messageId);
                } else if (!executeItem.running) {
                    LogUtil.infoLog(TAG, "pausePlyer:has stop " + messageId);
                } else if (executeItem.item.playStatus != 2) {
                    sendMessage(executeItem.handler, MSG_PLAY_PAUSE_FAIL, 0, executeItem.item);
                } else {
                    try {
                        pausePlay(executeItem);
                        sendMessage(executeItem.handler, MSG_PLAY_PAUSE_SUCCESS, 0, executeItem.item);
                    } catch (BaseException e) {
                        sendMessage(executeItem.handler, MSG_PLAY_PAUSE_FAIL, e.getErrorCode(), executeItem.item);
                    }
                }
            }
        };

        LogUtil.infoLog(TAG, "pauseTask executorService.submit ret:" + mExecutorService.submit(pauseTask));
    }

    /**
     * Stops jobs by content type: 0 stops every type and also stops player sound, and any other
     * value stops only items whose content type equals it. Items with localStatus 1, which
     * RecordVoiceThread gives to newly recorded clips, are never stopped. Each stopped job's
     * surface is detached, and its task finishes on its own.
     */
    public void stopAllPlayLeave(int type) {
        LogUtil.infoLog(TAG, "stopPlayLeaveVoice start");
        if (mPlaySDK != null && type == 0) {
            mPlaySDK.stopSound();
        }
        synchronized (mExecuteItemMap) {
            Iterator<Map.Entry<String, ExecuteItem>> it = mExecuteItemMap.entrySet().iterator();
            ExecuteItem executeItem;
            if (it != null) {
                while (it.hasNext()) {
                    executeItem = it.next().getValue();
                    if (executeItem != null && executeItem.item != null
                            && executeItem.item.localStatus != 1
                            && (type == 0 || type == executeItem.item.getContentType())) {
                        executeItem.running = false;
                        if (executeItem.surface != null) {
                            executeItem.surface = null;
                            LogUtil.infoLog(TAG, "stopAllPlayLeave: setVideoWindow start");
                            if (mPlaySDK != null && executeItem.port != -1) {
                                boolean ret = mPlaySDK.setVideoWindow(executeItem.port, 0, null);
                                if (!ret) {
                                    LogUtil.infoLog(TAG, "stopAllPlayLeave: setVideoWindow fail");
                                }
                            }
                        }
                    }
                }
            }
        }
        LogUtil.infoLog(TAG, "stopPlayLeaveVoice end");
    }

    /**
     * Reads the on-screen time of the current frame. Calendar months start at 0, so the player's
     * month is reduced by 1. The result is null when there is no player, no job, no port or the
     * read fails.
     */
    public Calendar getOSDTime(String messageId) {
        Calendar calendar = null;
        if (mPlaySDK != null) {
            final ExecuteItem executeItem;
            synchronized (mExecuteItemMap) {
                executeItem = mExecuteItemMap.get(messageId);
            }
            if (executeItem != null && executeItem.port != -1) {
                Player.MPSystemTime time = new Player.MPSystemTime();
                if (mPlaySDK.getSystemTime(executeItem.port, time)) {
                    calendar = new GregorianCalendar();
                    calendar.set(time.year, time.month - 1, time.day, time.hour, time.min, time.sec);
                }
            } else {
                LogUtil.infoLog(TAG, "getOSDTime: not have " + messageId);
            }
        }
        return calendar;
    }

    /**
     * Unlike getOSDTime, this returns the time object whenever a port exists, even if the player
     * failed to fill it.
     */
    public Player.MPSystemTime getCurrentPlayTime(String messageId) {
        Player.MPSystemTime time = null;
        if (mPlaySDK != null) {
            final ExecuteItem executeItem;
            synchronized (mExecuteItemMap) {
                executeItem = mExecuteItemMap.get(messageId);
            }
            if (executeItem != null && executeItem.port != -1) {
                time = new Player.MPSystemTime();
                mPlaySDK.getSystemTime(executeItem.port, time);
            } else {
                LogUtil.infoLog(TAG, "getCurrentPlayTime: not have " + messageId);
            }
        }
        return time;
    }

    /**
     * Attaches or replaces the surface of a registered job, and binds it to the player window at
     * once when a port is already open. Setting a non-null surface releases the wait loops in the
     * two video tasks. The result is false when there is no player or the id is not registered.
     */
    public boolean setPlaySurface(String messageId, SurfaceHolder holder) {
        boolean ret = false;
        if (mPlaySDK != null) {
            LogUtil.infoLog(TAG, "setPlaySurface: " + messageId + ", holder:" + holder);
            boolean result;
            final ExecuteItem executeItem;
            synchronized (mExecuteItemMap) {
                executeItem = mExecuteItemMap.get(messageId);
            }
            if(executeItem == null) {
                LogUtil.infoLog(TAG, "setPlaySurface: not have " + messageId);
                return false;
            }
            if (executeItem.surface != holder) {
                LogUtil.infoLog(TAG, "setPlaySurface: setVideoWindow start");
                if (executeItem.port != -1) {
                    result = mPlaySDK.setVideoWindow(executeItem.port, 0, holder);
                    if (!result) {
                        LogUtil.infoLog(TAG, "setPlaySurface: setVideoWindow fail");
                    }
                }
                executeItem.surface = holder;
            }
            ret = true;
        }
        return ret;
    }

    /**
     * Total file length from the player, or -1 when there is no player, job or port.
     */
    public long getFileTime(String messageId) {
        long time = -1;
        if (mPlaySDK != null) {
            final ExecuteItem executeItem;
            synchronized (mExecuteItemMap) {
                executeItem = mExecuteItemMap.get(messageId);
            }
            if (executeItem != null && executeItem.port != -1) {
                time = mPlaySDK.getFileTime(executeItem.port);
            } else {
                LogUtil.infoLog(TAG, "getFileTime: not have " + messageId);
            }
        }
        return time;
    }

    /**
     * Played time from the player, or -1 when no port is open.
     */
    public int getPlayTime(String messageId) {
        int time = -1;
        if (mPlaySDK != null) {
            final ExecuteItem executeItem;
            synchronized (mExecuteItemMap) {
                executeItem = mExecuteItemMap.get(messageId);
            }
            if (executeItem != null && executeItem.port != -1) {
                time = mPlaySDK.getPlayedTime(executeItem.port);
            } else {
                LogUtil.infoLog(TAG, "getPlayTime: not have " + messageId);
            }
        }
        return time;
    }

    /**
     * Bytes still waiting in the player's source buffer, or -1 when no port is open.
     */
    public int getSourceBufferRemain(String messageId) {
        int remain = -1;
        if (mPlaySDK != null) {
            final ExecuteItem executeItem;
            synchronized (mExecuteItemMap) {
                executeItem = mExecuteItemMap.get(messageId);
            }
            if (executeItem != null && executeItem.port != -1) {
                remain = mPlaySDK.getSourceBufferRemain(executeItem.port);
            } else {
                LogUtil.infoLog(TAG, "getSourceBufferRemain: not have " + messageId);
            }
        }
        return remain;
    }

    /**
     * Height divided by width of the current video, such as 720 / 1280 = 0.5625; 0.75 is returned
     * when there is no port or the size cannot be read.
     */
    public double getVideoRatio(String messageId) {
        double ratio = 0.75;
        if (mPlaySDK != null) {
            final ExecuteItem executeItem;
            synchronized (mExecuteItemMap) {
                executeItem = mExecuteItemMap.get(messageId);
            }
            if (executeItem != null && executeItem.port != -1) {
                Player.MPInteger videoWidth = new Player.MPInteger();
                Player.MPInteger videoHeight = new Player.MPInteger();
                if (!mPlaySDK.getPictureSize(executeItem.port, videoWidth, videoHeight)) {
                    LogUtil.infoLog(TAG, "play sdk get Video Ratio, error code:" + (mPlaySDK.getLastError(executeItem.port) + 320000));
                } else {
                    ratio = (double) videoHeight.value / videoWidth.value;
                }
            } else {
                LogUtil.infoLog(TAG, "getPlayTime: not have " + messageId);
            }
        }
        return ratio;
    }

    public boolean messageIsInExecuteItemMap(String messageId) {
        synchronized (mExecuteItemMap) {
            return mExecuteItemMap.containsKey(messageId);
        }
    }

    public void shutDownExecutorService() {
        if (mExecutorService != null) {
            mExecutorService.shutdown();
            mExecutorService = null;
        }
    }

    /**
     * Keeps the cache folder within limits and reports whether the card has more than 10 MiB free.
     * A missing folder returns true at once without checking free space. When the folder holds
     * over 30 MiB or free space is under 10 MiB, the oldest 40% of its files, plus one, are
     * deleted before free space is measured again. An unmounted card gives false.
     */
    public boolean hasEnoughFreeSpaceOnSd(String filePath) {
        boolean available = false;
        String sdState = Environment.getExternalStorageState();
        if (sdState.equals(Environment.MEDIA_MOUNTED)) {
            File sdcardFileArr[] = new File(filePath).listFiles();
            if (sdcardFileArr == null) {
                return true;
            }
            int dirFileSpaceSize = 0;
            for (int i = 0; i < sdcardFileArr.length; i++) {
                dirFileSpaceSize += sdcardFileArr[i].length();
            }
            LogUtil.infoLog(TAG, "hasEnoughFreeSpaceOnSd dirFileSpaceSize:" + dirFileSpaceSize);
            if (dirFileSpaceSize > MAX_CACHE_SIZE || StorageUtils.getSdFreeSpace() < SD_FREE_SPACE_CACHE_SIZE) {
                // Number of files to delete; 10 files give (int)(0.4 * 10 + 1) = 5 and 3 files
                // give (int)2.2 = 2.
                int removeFactor = (int) ((0.4 * sdcardFileArr.length) + 1); // 删除40%
                // Oldest first, so the loop deletes the least recently modified files; only the
                // last delete result is logged.
                Arrays.sort(sdcardFileArr, new FileTimeComparator());
                boolean deleteRet = false;
                for (int i = 0; i < removeFactor && i < sdcardFileArr.length; i++) {
                    deleteRet = sdcardFileArr[i].delete();
                }
                LogUtil.infoLog(TAG, "hasEnoughFreeSpaceOnSd file.delete ret:" + deleteRet);
            }

            long freeSpaceOnSd = StorageUtils.getSdFreeSpace();

            LogUtil.infoLog(TAG, "hasEnoughFreeSpaceOnSd freeSpaceOnSd:" + freeSpaceOnSd);
            if (freeSpaceOnSd > SD_FREE_SPACE_CACHE_SIZE) {
                available = true;
            }
        }
        return available;
    }

    /**
     * Deletes each direct entry of the folder; a failed delete is logged and the next entry is
     * tried.
     */
    private void deleteAllFiles(String filePath) {
        File leaveVoiceFolder = new File(filePath);
        if (leaveVoiceFolder.exists()) {
            File files[] = leaveVoiceFolder.listFiles();
            if (files != null) {
                int len = files.length;
                boolean result = false;
                LogUtil.infoLog(TAG, "clearFolder files.length:" + len);
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        result = files[i].delete();
                        if (!result) {
                            LogUtil.infoLog(TAG, "delete " + files[i].getName() + " fail");
                            continue;
                        }
                    }
                }
            }
        }
    }

    /**
     * Computes a 0 to 100 loudness value for a buffer of 16-bit samples and stores it in the
     * two-slot ring. mean is the average squared sample, converted with 10 * natural log of mean
     * over a fixed reference plus 100, then clamped. The index wraps to 0 only when it has reached
     * VOICE_MAX_NUM before writing, and the new count of written slots is returned.
     */
    public int setVoiceData(byte[] pcmData, int bufferSize) {
        final int dataCount = bufferSize / 2;
        double mean = 0;
        double volume;
        int index = VOICE_MAX_NUM;
        for (int i = 0; i < dataCount; i++) {
            // Two bytes per sample; an odd trailing byte is ignored because dataCount rounds down.
            final short data = ByteUtil.bytesToShort(pcmData, i * 2);
            mean += (double) data * data / dataCount;
        }
        volume = 10 * Math.log(mean / 1.070792704E9)
                + 100;
        volume = Math.min(Math.max(volume, 0), 100);
        if (mVoiceIndex == index) {
            mVoiceIndex = 0;
        }
        mVoiceValue[mVoiceIndex] = (int) volume;
        ++mVoiceIndex;
        LogUtil.infoLog(TAG, "buffer size: " + bufferSize + "; addPcmData: " + mVoiceIndex + ", "
                + volume);
        return mVoiceIndex;
    }

    /**
     * Averages the slots written since the last wrap, so slots [40, 60] with mVoiceIndex 2 give
     * 50; right after a wrap only the first slot counts. With no playback data yet it returns 0.
     */
    public int getVolumeHeight() {
        int sum = 0;
        if (mVoiceIndex != 0) {
            for (int i = 0; i < mVoiceIndex; i++) {
                sum += mVoiceValue[i];
            }

            sum /= mVoiceIndex;
        }
        return sum;
    }

    /**
     * Starts a recording thread only when the recorder is idle (RECORD_EXIT) and no thread exists;
     * otherwise it returns false and changes nothing. Status and settings are stored before the
     * thread starts, and a file left open from an earlier take is closed first.
     */
    public boolean startRecordLeaveVoice(DeviceInfoEx deviceInfo, boolean reportProgress, Handler handler) {
        boolean ret = false;
        if (mRecordStatus == RECORD_EXIT && mRecordLeaveVoiceThread == null) {
            LogUtil.infoLog(TAG, "startRecordLeaveVoice");
            ret = true;
            if(mOutVoicemailFile != null) {
                try {
                    mOutVoicemailFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mOutVoicemailFile = null;
            }
            mRecordStatus = RECORD_START;
            mReportRecordProgress = reportProgress;
            mRecordLeaveVoiceThread = new RecordVoiceThread();
            mDeviceInfoEx = deviceInfo;
            mRecordHandler = handler;
            mRecordLeaveVoiceThread.start();
        }
        return ret;
    }

    /**
     * Stop and cancel only act on a running recording; they set the status and return at once, and
     * RecordVoiceThread does the rest.
     */
    public void stopRecordLeaveVoice() {
        if ((mRecordStatus == RECORD_START) && (mRecordLeaveVoiceThread != null)) {
            LogUtil.infoLog(TAG, "stopRecordLeaveVoice");
            mRecordStatus = RECORD_STOP;
        }
    }

    /**
     * RECORD_CANCEL makes RecordVoiceThread delete the recorded file instead of handing it over.
     */
    public void cancelRecordLeaveVoice() {
        if ((mRecordStatus == RECORD_START) && (mRecordLeaveVoiceThread != null)) {
            LogUtil.infoLog(TAG, "cancelRecordLeaveVoice");
            mRecordStatus = RECORD_CANCEL;
        }
    }

    /**
     * Records one voice clip into LeaveVoice/RecordVoiceData through mAudioEngine. It waits until
     * mRecordStatus leaves RECORD_START, then deletes, rejects or renames the file. On every path
     * it ends by setting RECORD_EXIT and clearing mRecordLeaveVoiceThread, which allows the next
     * recording.
     */
    final class RecordVoiceThread extends Thread {
        @Override
        public final void run() {
            final String filePath = mSDcardPicturePath + "/LeaveVoice/RecordVoiceData";
            File voicemailFile = new File(filePath);
            boolean result = voicemailFile.exists();
            // A leftover file from an earlier take is removed first so the new take starts empty.
            if (result) {
                result = voicemailFile.delete();
                if (!result) {
                    LogUtil.infoLog(TAG, "RecordLeaveVoiceThread: oicemailFile.delete fail");
                }
            }
            File leaveVoiceFolder = new File(voicemailFile.getParent());
            if (!leaveVoiceFolder.exists()) {
                result = false;
                try {
                    result = leaveVoiceFolder.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!result) {
                    LogUtil.infoLog(TAG, "RecordLeaveVoiceThread: create file folder fail");
                    mRecordStatus = RECORD_EXIT;
                    mRecordLeaveVoiceThread = null;
                    sendMessage(mRecordHandler, MSG_RECORD_FILE_CREATE_FAIL, 0, null);
                    return;
                }
            }
            // The record callback starts writing once this field is set, so it must be assigned
            // before startRecord.
            try {
                mOutVoicemailFile = new FileOutputStream(voicemailFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (mOutVoicemailFile == null) {
                LogUtil.infoLog(TAG, "RecordLeaveVoiceThread: create file fail");
                mRecordStatus = RECORD_EXIT;
                mRecordLeaveVoiceThread = null;
                sendMessage(mRecordHandler, MSG_RECORD_FILE_CREATE_FAIL, 0, null);
                return;
            }

            // The recorder is configured with param mode 1 and gets the record callback (type 2)
            // that writes the file and the capture callback (type 3) that measures duration.
            mAudioEngine.open();
            mAudioEngine.setAudioParam(mAudioCodecParam, 1);
            mAudioEngine.setAudioCallBack(mRecordDataCallBack,
                    2);
            mAudioEngine.setAudioCallBack(mCaptureDataCallBack,
                    3);
            // Nonzero default used when startRecord throws IllegalStateException, so that case
            // also takes the failure branch below.
            int errorCode = -2147483632;
            try {
                errorCode = mAudioEngine.startRecord();
            } catch (IllegalStateException e) {
                errorCode = -2147483632;
            }

            // On a failed start the engine and file are closed and the recorder returns to idle
            // before MSG_RECORD_START_FAIL is sent.
            if (errorCode != 0) {
                mAudioEngine.close();
                LogUtil.infoLog(TAG, "RecordLeaveVoiceThread: startRecord fail");
                try {
                    mOutVoicemailFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mOutVoicemailFile = null;
                mRecordStatus = RECORD_EXIT;
                mRecordLeaveVoiceThread = null;
                sendMessage(mRecordHandler, MSG_RECORD_START_FAIL, 0, null);
                return;
            }

            // The counter is reset right after recording starts, so each take is timed from zero.
            mRecordedBufferLen = 0;
            // Polls every 100 ms until stop, cancel, a write error or the 20-second capture limit
            // changes the status.
            while (mRecordStatus == RECORD_START) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            long duringTime;
            int stopRet = mAudioEngine.stopRecord();
            if (stopRet != 0) {
                LogUtil.infoLog(TAG, "RecordLeaveVoiceThread: stopRecord fail");
            }
            mAudioEngine.close();
            if (mOutVoicemailFile != null) {
                try {
                    mOutVoicemailFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mOutVoicemailFile = null;
            }
            // A cancelled take is deleted and no message is sent.
            if (mRecordStatus == RECORD_CANCEL) {
                result = voicemailFile.delete();
                if (!result) {
                    LogUtil.infoLog(TAG, "RecordLeaveVoiceThread: voicemailFile.delete fail");
                }
            } else if ((duringTime = mRecordedBufferLen / 32000) <= 0) {
                result = voicemailFile.delete();
                if (!result) {
                    LogUtil.infoLog(TAG, "RecordLeaveVoiceThread: voicemailFile.delete fail");
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                sendMessage(mRecordHandler, MSG_RECORD_TIME_TOO_SHORT, 0, null);
            } else {
                // The kept file gets a random UUID as its name and message id, in LeaveVoice on
                // the card when it is mounted, otherwise under the app's internal files folder.
                String targetPath;
                String unique_id = UUID.randomUUID().toString();
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    targetPath = mSDcardPicturePath + "/LeaveVoice/" + unique_id;
                } else {
                    targetPath = mContext.getFilesDir().getAbsolutePath() + "/LeaveVoice/"
                            + unique_id;
                }
                // A failed rename reports MSG_RECORD_FILE_CREATE_FAIL and returns the recorder to
                // idle.
                boolean ret = voicemailFile.renameTo(new File(targetPath));
                if (!ret) {
                    mRecordStatus = RECORD_EXIT;
                    mRecordLeaveVoiceThread = null;
                    sendMessage(mRecordHandler, MSG_RECORD_FILE_CREATE_FAIL, 0, null);
                    return;
                }
                // Builds the new local voice item: localStatus 1, which stopAllPlayLeave never
                // stops, content type 1, sender type 5, whole-second duration, the device from
                // startRecordLeaveVoice and the current time as createTime. It is handed to the
                // caller in MSG_RECORD_VOICE_DONE, ready for uploadLeaveMessage.
                LeaveMessageItem leaveMessageItem = new LeaveMessageItem();
                leaveMessageItem.setMessageId(unique_id);
                leaveMessageItem.setDeviceSerial(mDeviceInfoEx.getDeviceSerial());
                leaveMessageItem.setDeviceName(mDeviceInfoEx.getDeviceName());
                leaveMessageItem.setDuration((int) duringTime);
                leaveMessageItem.localStatus = 1;
                leaveMessageItem.setContentType(1);
                leaveMessageItem.localFilePath = targetPath;
                leaveMessageItem.setSenderType(5);
                leaveMessageItem.setSenderName(LocalInfoManager.getInstance().getUserName());
                Calendar calendar = Calendar.getInstance();
                final long nowTime = System.currentTimeMillis();
                calendar.setTimeInMillis(nowTime);
                leaveMessageItem.setCreateTime((String) DateFormat.format(
                        LeaveMessageHelper.DAY_FORMAT, calendar));
                sendMessage(mRecordHandler, MSG_RECORD_VOICE_DONE, 0, leaveMessageItem);
            }
            LogUtil.infoLog(TAG, "RecordLeaveVoiceThread: Thread exited!");
            mRecordStatus = RECORD_EXIT;
            mRecordLeaveVoiceThread = null;
        }
    }

    /**
     * Reports a device operation and its result on the background pool; a null device is ignored
     * and nothing is sent back.
     */
    public static void reportDeviceOperationInfo(final DeviceInfoEx device, final int deviceOp, final int result) {
        if (device != null) {
            ThreadManager.getBackgroundPool().execute(new Runnable() {
                @Override
                public final void run() {
                    final DeviceControl deviceControl = DeviceControl.getInstance();
                    deviceControl.reportDeviceOperation(device, deviceOp, result);
                }
            });
        }
    }

    /**
     * Shorter forms of sendMessage fill index with 0 and bundle with null.
     */
    private void sendMessage(Handler handler, int status, int error, Object obj) {
        sendMessage(handler, status, error, 0, obj);
    }

    private void sendMessage(Handler handler, int status, int error, int index, Object obj) {
        sendMessage(handler, status, error, index, obj, null);
    }

    private void sendMessage(Handler handler, int status, int error, Object obj, Bundle bundle) {
        sendMessage(handler, status, error, 0, obj, bundle);
    }

    /**
     * Packs the status into what, the error into arg1 and the index into arg2, with the payload
     * object and optional Bundle. A null handler makes the call a no-op, which is how jobs whose
     * handler was cleared by disableAllLeaveMessage stay silent.
     */
    private void sendMessage(Handler handler, int status, int error, int index, Object obj, Bundle bundle) {
        if (handler != null) {
            final Message msg = handler.obtainMessage();
            msg.what = status;
            msg.arg1 = error;
            msg.arg2 = index;
            msg.obj = obj;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }
}
