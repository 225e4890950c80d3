/*
 * Runs a voice talk session with one device through EZVoiceTalk. load creates the session,
 * registers it with AppManager under the device serial and starts it. setLoading forwards the
 * push-button state, setVisible opens or closes the microphone, and stop ends the session, logs
 * its statistics as one group and releases it. Session errors go to handleTalkFail, which may
 * refresh connection tokens on a pool thread and restart the session, or else posts message 114
 * with the error code to the handler. After refresh sets aborted, load, setVisible, setLoading and
 * restarts do nothing.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import com.oblatix.ezvizlog.OblatixLog;
import com.oblatix.player.EZVoiceTalk;
import com.oblatix.stream.InitParam;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.exception.EZStreamClientException;
import com.videogo.exception.InnerException;
import com.videogo.report.voicetalk.VoiceTalkInfo;
import com.videogo.report.voicetalk.VoiceTalkReportInfo;
import com.videogo.util.JsonUtils;
import com.videogo.util.ThreadManager;

import java.util.List;

public final class VoiceTalkController implements DeviceViewCallback {

    private static final String TAG = "MediaTalk";

    private Context context = null;

    private static boolean debugEnabled = false;
    private AppManager talkManager = null;
    private DeviceManager2 settings = null;
    private CameraInfoEx cameraInfo = null;
    private DeviceInfoEx deviceInfo = null;
    /**
     * The last press state sent to the session. It is applied in load and changed only through
     * setLoading, for devices with support_talk 3.
     */
    private boolean pressed = false;
    private Handler handler = null;
    private AudioManager audioManager;

    /** Set when voice talk is aborted */
    private boolean aborted = false;
    /**
     * Non-null from load until stop. load refuses to create a second session while it is set.
     */
    private EZVoiceTalk voiceTalk = null;
    /** Whether already retried with tokens */
    private boolean tokenRetried = false;

    private VoiceTalkReportInfo reportInfo;

    public VoiceTalkController(Context context) {
        this.context = context;
        audioManager = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
        talkManager = AppManager.getInstance();
        settings = DeviceManager2.getInstance();
        reportInfo = new VoiceTalkReportInfo();
        if (deviceInfo != null) {
            reportInfo.serialNumber = deviceInfo.getDeviceSerial();
        }
    }

    @Override
    public void updateDeviceInfo(CameraInfoEx cam, DeviceInfoEx dev) {
        cameraInfo = cam;
        deviceInfo = dev;
    }

    @Override
    public void setHandler(Handler msg) {
        handler = msg;
    }

    @Override
    public void refresh() {
        AndroidpnLog.logInfo(TAG, "setAbort");
        aborted = true;
    }

    @Override
    public synchronized void stop() {
        if (voiceTalk == null) {
            return;
        }

        voiceTalk.stopVoiceTalk();

        talkManager.setVoiceTalk(voiceTalk, null);

        // deviceInfo is non-null here, because load refuses to create voiceTalk without it.
        // Statistics are grouped into the log only for a device not played over the network SDK.
        if (!deviceInfo.isNetSdkDevice()) {
            if (voiceTalk.getStatistics() != null) {
                String rootStaticJson = voiceTalk.getStatistics().getRootStaticJson();
                AndroidpnLog.logDebug(TAG, "rootStaticJson:" + rootStaticJson);
                reportInfo.extraInfo = rootStaticJson;
                List<String> allSubStatisticeJsons = voiceTalk.getStatistics()
                        .getAllSubStatisticeJson();
                AndroidpnLog.logDebug(TAG, "allSubStatisticeJsons:" + allSubStatisticeJsons);
                if (allSubStatisticeJsons != null) {
                    for (String subJson : allSubStatisticeJsons) {
                        VoiceTalkInfo talkInfo = new VoiceTalkInfo();
                        talkInfo.content = subJson;
                        reportInfo.talkInfos.add(talkInfo);
                    }
                }
                // first entry is the common info, followed by one entry per playback
                String[] infos = new String[reportInfo.talkInfos.size() + 1];
                String commonInfo = reportInfo.buildJson(reportInfo.extraInfo);
                AndroidpnLog.logDebug(VoiceTalkReportInfo.logTag, "\u5bf9\u8bb2\u516c\u5171\u4fe1\u606f:" + commonInfo);
                // With two talkInfos entries the array has 3 slots, and the play entries fill
                // slots 1 and 2.
                infos[0] = commonInfo;
                for (int index = 0; index < reportInfo.talkInfos.size(); index++) {
                    VoiceTalkInfo talkInfo = reportInfo.talkInfos.get(index);
                    String playInfo = talkInfo.buildJson(talkInfo.content);
                    AndroidpnLog.logDebug(VoiceTalkReportInfo.logTag, "\u5bf9\u8bb2\u64ad\u653e\u4fe1\u606f:" + playInfo);
                    infos[index + 1] = playInfo;
                }
                OblatixLog.group(infos);
            }
        }

        voiceTalk.release();
        voiceTalk = null;
    }

    @Override
    public void setVisible(boolean visible) {
        if (voiceTalk == null || aborted) {
            return;
        }

        if (visible) {
            voiceTalk.openVoiceTalkMicrophone();
            AndroidpnLog.logInfo(TAG, "openVoiceTalkMicrophone");
        } else {
            voiceTalk.closeVoiceTalkMicrophone();
            AndroidpnLog.logInfo(TAG, "closeVoiceTalkMicrophone");
        }
    }

    @Override
    public void setLoading(boolean pressed) {
        if (deviceInfo == null || voiceTalk == null || aborted) {
            return;
        }

        if (deviceInfo.getSupportInt("support_talk") == 3
                && this.pressed != pressed) {
            this.pressed = pressed;
            voiceTalk.updateVoiceTalkButtonPressStatus(this.pressed);
        }
        AndroidpnLog.logInfo(TAG, "setVoiceTalkStatus isPressed:" + this.pressed);
    }

    @Override
    public synchronized void load() throws BaseException {
        if (deviceInfo == null || voiceTalk != null) {
            throw new InnerException("player is null", 400001);
        }

        if (aborted) {
            return;
        }

        if (talkManager.isVoiceTalking(deviceInfo.getDeviceSerial())) {
            throw new InnerException("startVoiceTalk isVoiceTalking", 400025);
        }

        InitParam dataSource = deviceInfo.getInitParam(cameraInfo, 0, 15);

        voiceTalk = new EZVoiceTalk(talkManager.getEZStreamClientManager(), dataSource);

        if (deviceInfo.getSupportInt("support_talk") == 3) {
            voiceTalk.updateVoiceTalkButtonPressStatus(pressed);
        }

        voiceTalk.setOnVoiceTalkListener(voiceTalkListener);
        AndroidpnLog.logDebug(TAG, "setDataSource:" + JsonUtils.toJson(dataSource));
        this.talkManager.setVoiceTalk(voiceTalk, deviceInfo.getDeviceSerial());

        // The flag passed is true for a "VIS" device type or a device with support_talk 1. A
        // non-zero return becomes an EZStreamClientException with the converted code.
        int ret = voiceTalk
                .startVoiceTalk(
                        audioManager,
                        deviceInfo != null && "VIS".equals(deviceInfo.deviceType)
                                || deviceInfo.getSupportInt("support_talk") == 1, null);

        if (ret != 0) {
            throw new EZStreamClientException("startVoiceTalk fail:" + ret,
                    EZStreamClientException.convertErrorCode(ret));
        }
        AndroidpnLog.logDebug(TAG, deviceInfo.getDeviceSerial() + " startVoiceTalk");
    }

    /**
     * Runs on the shared thread pool. With a non-empty pre-connect list, it hands those tokens to
     * the stream client and, when retryTalk is set and a session exists, restarts it, posting any
     * error code. An empty list posts 260008.
     */
    private void retryWithTokens(final boolean retryTalk) {
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                if (aborted) {
                    return;
                }

                List<String> list = P2PConnectManager.getInstance().getPreConnectList();
                if (list.size() > 0) {
                    talkManager.getEZStreamClientManager().setTokens(list.toArray(new String[list.size()]));
                    if (retryTalk && voiceTalk != null) {
                        try {
                            restartTalk();
                        } catch (BaseException e) {
                            sendResultMessage(e.getErrorCode());
                        }
                    }
                } else {
                    sendResultMessage(260008);
                }
            }
        });
    }

    /**
     * Restarts the same session with the same flag as load, synchronized with load and stop.
     */
    private synchronized void restartTalk() throws BaseException {
        if (voiceTalk == null || aborted) {
            return;
        }

        voiceTalk.stopVoiceTalk();

        int ret = voiceTalk
                .startVoiceTalk(
                        audioManager,
                        deviceInfo != null && "VIS".equals(deviceInfo.deviceType)
                                || deviceInfo.getSupportInt("support_talk") == 1, null);

        if (ret != 0) {
            throw new EZStreamClientException("startVoiceTalk fail:" + ret,
                    EZStreamClientException.convertErrorCode(ret));
        }
    }

    private EZVoiceTalk.OnVoiceTalkListener voiceTalkListener = new EZVoiceTalk.OnVoiceTalkListener() {

        @Override
        public void onNeedToken(EZVoiceTalk player) {
            retryWithTokens(false);
        }

        @Override
        public boolean onError(EZVoiceTalk player, int detailErrorCode) {
            AndroidpnLog.logDebug(TAG, "onError detailErrorCode:" + detailErrorCode);
            handleTalkFail(EZStreamClientException.convertErrorCode(detailErrorCode));
            return true;
        }
    };

    /**
     * Posts what 114 with the error code in arg1. Without a handler, the code is only logged.
     */
    private void sendResultMessage(int errorCode) {
        if (handler == null) {
            AndroidpnLog.logError(TAG,
                    "sendMessage mHandler is null:114");
            return;
        }

        Message msg = handler.obtainMessage();
        msg.what = 114;
        msg.arg1 = errorCode;
        msg.arg2 = 0;
        handler.sendMessage(msg);
    }

    private void handleTalkFail(int errorCode) {
        AndroidpnLog.logDebug(TAG, "handleTalkFail:" + errorCode);

        // The first time, 361017 and 260007 trigger one restart with fresh tokens and no report;
        // after that they are reported. 260008 starts a restart with fresh tokens and is also
        // reported at once through default. Any other code is only reported.
        switch (errorCode) {
            case 361017:
            case 260007:
                // retried once with fresh tokens before the failure is reported
                if (!tokenRetried) {
                    retryWithTokens(true);
                    tokenRetried = true;
                    break;
                }
                sendResultMessage(errorCode);
                break;
            case 260008:
                retryWithTokens(true);
            default:
                sendResultMessage(errorCode);
                break;
        }
    }
}
