/*
 * Runs one two-way voice session with a device at a time, through a shared instance.
 * startVoiceTalk asks the device for its audio compression, rejects encodings it can't map, opens
 * an AudioEngine and starts playback, opens the network voice channel whose callback feeds
 * received audio into that engine, then registers a record callback that sends captured audio over
 * the channel and starts recording. stopVoiceTalk undoes these steps in reverse. started,
 * voiceHandle and audioEngine carry the session between these calls and the callbacks, and
 * failures leave their code in AppErrorManager as the last error.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

import com.hikvision.audio.AudioCodecParam;
import com.hikvision.audio.AudioEngine;
import com.hikvision.audio.AudioEngineCallBack;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_AUDIO_CHANNEL;
import com.hikvision.netsdk.NET_DVR_COMPRESSION_AUDIO;
import com.hikvision.netsdk.VoiceDataCallBack;
import com.elvoro.iVMS.app.CustomApplication;

import java.math.BigInteger;

public final class VoiceTalkManager {
    private static VoiceTalkManager instance = null;

    private boolean started = false;
    private int userId;

    AudioEngine audioEngine = null;

    private int voiceHandle = -1;

    /**
     * Added to ExceptionCallbackManager only when a session fully starts, and removed again in
     * stopVoiceTalk.
     */
    private ExceptionCallbackManager.ExceptionListener dispatcherListener = null;

    public interface Listener {
    }

    private Listener listener = null;

    private AudioManager audioManager;

    private VoiceTalkManager() {
        // Built once here, so the same listener object is added and removed in every session.
        dispatcherListener = new ExceptionCallbackManager.ExceptionListener() {
            @Override
            public void onException(int type, int errorCode, int handle) {
                if (listener != null && type == 32769) {
                    Listener l = listener;
                }
            }
        };
        audioManager = (AudioManager)CustomApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);

    }

    public static synchronized VoiceTalkManager getInstance() {
        if (null == instance) {
            instance = new VoiceTalkManager();
        }
        return instance;
    }

    /**
     * Returns true only when playback, the voice channel and recording are all running; streamType
     * picks which audio query is used and is checked again for encodings 5 and 7.
     */
    public final boolean startVoiceTalk(int userId, int channelNo, int streamType) {
        this.userId = userId;
        // A second start while a session is active fails with 5607 and leaves the running engine
        // and channel alone.
        if (started) {
            AppErrorManager.getInstance().setLastError(5607);
            return false;
        }
        NET_DVR_COMPRESSION_AUDIO compressionAudio = new NET_DVR_COMPRESSION_AUDIO();
        boolean result;
        // Stream type 0 uses the plain query; any other value asks about the given channel number
        // through the V50 call.
        if (0 == streamType) {
            result = HCNetSDK.getInstance().NET_DVR_GetCurrentAudioCompress(this.userId, compressionAudio);
        } else {
            NET_DVR_AUDIO_CHANNEL audioChannel = new NET_DVR_AUDIO_CHANNEL();
            audioChannel.dwChannelNum = channelNo;
            result = HCNetSDK.getInstance().NET_DVR_GetCurrentAudioCompress_V50(this.userId, audioChannel, compressionAudio);
        }


        if (!result) {
            AppErrorManager.getInstance().setLastError(HCNetSDK.getInstance().NET_DVR_GetLastError());
            return false;
        }


        boolean enc = false;
        // Any encoding outside these cases ends with error 5204. For example encoding 7 with
        // sampling code 3, bit-rate code 4 and stream type 0 passes, and fillCodecParam later
        // gives it 48000 Hz at 64000 bit/s.
        switch (compressionAudio.byAudioEncType) {
            case 0:
                enc = true;
                break;
            case 1:
                enc = true;
                break;
            case 2:
                enc = true;
                break;
            case 6:
                enc = true;
                break;
            case 5:
            case 7:
                // only supported when the sampling rate and bit rate codes are known
                if (1 != streamType
                        && compressionAudio.byAudioSamplingRate >= 0 && compressionAudio.byAudioSamplingRate <= 5
                        && compressionAudio.byAudioBitRate >= 0 && compressionAudio.byAudioBitRate <= 14) {
                    enc = true;
                }
                break;
            default:
                enc = false;
                break;
        }

        if (!enc) {
            AppErrorManager.getInstance().setLastError(5204);
            return false;
        }


        audioEngine = new AudioEngine(3);

        // A nonzero result from open aborts with that code stored as the last error.
        int sdkRet = audioEngine.open();
        if (!checkSdkResult(sdkRet)) {
            return false;
        }
        AndroidpnLog.logInfo("VoiceTalkManager", "VoiceTalkManager open AudioEngine errorCode: " + Integer.toHexString(sdkRet));

        // Playback starts before the voice channel opens, so audio handed over by the channel
        // callback reaches an engine that is already playing.
        boolean setRet = startAudioEngine(compressionAudio, 1);
        if (!setRet) {
            this.voiceHandle = -1;
            return false;
        }


        VoiceDataCallBack voiceDataCallBack = new VoiceDataCallBack() {
            @Override
            public void fVoiceDataCallBack(int voiceComHandle, byte[] bytes, int length, int type) {
                AndroidpnLog.logInfo("VoiceTalkManager", "VoiceTalkManager   fVoiceDataCallBack, length: " + length);

                // Received voice data goes straight to the engine; the null check covers a
                // callback that arrives with no engine set.
                if (audioEngine != null) {
                    audioEngine.inputData(bytes, length);
                }
            }
        };
        int currentUserId = this.userId;
        boolean voiceCall = false;
        // A handle of 0 or more means a channel is already open, so no second channel is started.
        if (voiceHandle >= 0) {
            AppErrorManager.getInstance().setLastError(5607);
        } else {
            voiceHandle = HCNetSDK.getInstance().NET_DVR_StartVoiceCom_MR_V30(currentUserId, channelNo, voiceDataCallBack);
            if (-1 == voiceHandle) {
                AppErrorManager.getInstance().setLastError(HCNetSDK.getInstance().NET_DVR_GetLastError());
            } else {
                voiceCall = true;
            }
        }

        // Only playback was started by this point, so only playback is stopped before failing.
        if (!voiceCall) {
            stopAudioEngine(1);
            return false;
        }

        AudioEngineCallBack.RecordDataCallBack recordDataCallBack = new AudioEngineCallBack.RecordDataCallBack() {
            @Override
            public void onRecordDataCallBack(byte[] bytes, int length) {
                AndroidpnLog.logInfo("VoiceTalkManager", "VoiceTalkManager   onRecordDataCallBack, length: " + length);
                // Captured audio goes out only while a channel handle is held; a failed send is
                // logged and the session keeps running.
                if (-1 != voiceHandle) {
                    boolean result = HCNetSDK.getInstance().NET_DVR_VoiceComSendData(voiceHandle, bytes, length);
                    if (!result) {
                        AndroidpnLog.logInfo("VoiceTalkManager", "NET_DVR_VoiceComSendData failed! SDK error: " + HCNetSDK.getInstance().NET_DVR_GetLastError());
                    }
                } else {
                    AndroidpnLog.logInfo("VoiceTalkManager", "startVoiceCom order error");
                }

            }
        };
        audioEngine.setAudioCallBack(recordDataCallBack, 2);

        // Recording starts last, after the record callback and the channel exist, so captured data
        // has a channel to go to.
        setRet = startAudioEngine(compressionAudio, 0);
        if (!setRet) {
            // The voice channel and playback are stopped and the engine is closed, and started
            // stays false.
            HCNetSDK.getInstance().NET_DVR_StopVoiceCom(voiceHandle);
            voiceHandle = -1;
            stopAudioEngine(1);
            audioEngine.close();
            return false;
        }

        // started becomes true only after every step succeeds, so stopVoiceTalk ignores a session
        // that failed part way.
        ExceptionCallbackManager.getInstance().addListener(dispatcherListener);
        started = true;

        return true;
    }

    public final void stopVoiceTalk() {
        if (started) {

            // Recording stops first so the record callback stops sending before the channel is
            // closed and its handle cleared; playback stops after the channel, then the engine is
            // closed.
            stopAudioEngine(0);
            if (voiceHandle >= 0) {
                HCNetSDK.getInstance().NET_DVR_StopVoiceCom(voiceHandle);
                voiceHandle = -1;
            }

            stopAudioEngine(1);
            audioEngine.close();

            // userId stays -1 until the next start assigns one.
            userId = -1;

            ExceptionCallbackManager.getInstance().removeListener(dispatcherListener);
            started = false;
        }
    }


    // type 0 starts recording (encoder), any other value starts playback (decoder)
    private boolean startAudioEngine(NET_DVR_COMPRESSION_AUDIO compressionAudio, int type) {
        // Without an engine there is nothing to configure, so 5607 is stored and false returned.
        if (audioEngine == null) {
            AppErrorManager.getInstance().setLastError(5607);
            return false;
        }
        boolean ret = false;
        AudioCodecParam audioCodecParam = new AudioCodecParam();

        // Both directions use the same codec settings, derived from the device's reported
        // compression.
        fillCodecParam(compressionAudio, audioCodecParam);

        int sdkRet;
        if (type == 0) {

            sdkRet = audioEngine.setAudioParam(audioCodecParam, 1);
            AndroidpnLog.logInfo("VoiceTalkManager", "VoiceTalkManager  setAudioParam  errorCode:  " + Integer.toHexString(sdkRet));

            // The parameters are checked before starting, so a rejected setting never starts
            // recording.
            ret = checkSdkResult(sdkRet);

            if (!ret) {
                return false;
            }


            sdkRet = audioEngine.startRecord();
            AndroidpnLog.logInfo("VoiceTalkManager", "VoiceTalkManager startRecord  errorCode: " + Integer.toHexString(sdkRet));

        } else {
            sdkRet = audioEngine.setAudioParam(audioCodecParam, 2);
            ret = checkSdkResult(sdkRet);
            if (!ret) {
                return false;
            }
            sdkRet = audioEngine.startPlay();
            AndroidpnLog.logInfo("VoiceTalkManager", "VoiceTalkManager startPlay  errorCode: " + Integer.toHexString(sdkRet));

        }

        // The result checked here is the one from startRecord or startPlay.
        ret = checkSdkResult(sdkRet);
        if (!ret) {
            return false;
        }

        return true;
    }


    /**
     * Zero means success; any other value is stored as the last error, and the BigInteger round
     * trip yields the same int, so -5 stays -5.
     */
    private static boolean checkSdkResult(int result) {
        if (0 != result) {
            AppErrorManager.getInstance().setLastError(new BigInteger(String.valueOf(result)).intValue());
            return false;
        }
        return true;
    }

    /**
     * Does nothing before an engine exists; type 0 stops recording and any other value stops
     * playback.
     */
    private synchronized void stopAudioEngine(int type) {
        if (audioEngine == null) {
            return;
        }
        if (type == 0) {
            audioEngine.stopRecord();
        } else {
            audioEngine.stopPlay();
        }
    }

    /**
     * Sets codec type, sample rate and bit rate from the device's encoding; an encoding outside
     * the cases leaves those three fields as constructed, while every encoding gets a bit width of
     * 2 and one channel.
     */
    private static void fillCodecParam(NET_DVR_COMPRESSION_AUDIO compressionAudio, AudioCodecParam audioCodecParam) {
        switch (compressionAudio.byAudioEncType) {
            case 0: {
                audioCodecParam.nCodecType = 3;
                audioCodecParam.nSampleRate = 16000;
                audioCodecParam.nBitRate = 16000;
            } break;
            case 1: {
                audioCodecParam.nCodecType = 2;
                audioCodecParam.nSampleRate = 8000;
                audioCodecParam.nBitRate = 64000;
            } break;
            case 2: {
                audioCodecParam.nCodecType = 1;
                audioCodecParam.nSampleRate = 8000;
                audioCodecParam.nBitRate = 64000;
            } break;

            // Encodings 5 and 7 differ only in codec type; both read their rates from the device's
            // codes through the two lookup tables.
            case 5: {
                audioCodecParam.nCodecType = 5;
                audioCodecParam.nSampleRate = sampleRateFromCode(compressionAudio.byAudioSamplingRate);
                audioCodecParam.nBitRate = bitRateFromCode(compressionAudio.byAudioBitRate);
                AndroidpnLog.logInfo("VoiceTalkManager", "VoiceTalkManagerMP2L2 param.nBitRate:" + audioCodecParam.nBitRate);
                AndroidpnLog.logInfo("VoiceTalkManager", "VoiceTalkManagerMP2L2 param.nSampleRate:" + audioCodecParam.nSampleRate);
            }break;

            case 6: {
                audioCodecParam.nCodecType = 4;
                audioCodecParam.nSampleRate = 8000;
                audioCodecParam.nBitRate = 16000;
            } break;

            case 7: {
                audioCodecParam.nCodecType = 6;
                audioCodecParam.nSampleRate = sampleRateFromCode(compressionAudio.byAudioSamplingRate);
                audioCodecParam.nBitRate = bitRateFromCode(compressionAudio.byAudioBitRate);
                AndroidpnLog.logInfo("VoiceTalkManager", "VoiceTalkManagerAAC param.nBitRate:" + audioCodecParam.nBitRate);
                AndroidpnLog.logInfo("VoiceTalkManager", "VoiceTalkManagerAAC param.nSampleRate:" + audioCodecParam.nSampleRate);
            } break;
            default:
                break;
        }

        audioCodecParam.nBitWidth = 2;
        audioCodecParam.nChannel = 1;

    }


    /**
     * Turns the device's bit-rate code into bits per second; codes 0 and 2 both give 16000, code 5
     * gives 128000, and any code outside 0 to 14 falls back to 16000.
     */
    private static int bitRateFromCode(int code) {
        switch (code) {
            case 0:
            case 2:
                return 16000;
            case 1:
                return 8000;
            case 3:
                return 32000;
            case 4:
                return 64000;
            case 5:
                return 128000;
            case 6:
                return 192000;
            case 7:
                return 40000;
            case 8:
                return 48000;
            case 9:
                return 56000;
            case 10:
                return 80000;
            case 11:
                return 96000;
            case 12:
                return 112000;
            case 13:
                return 144000;
            case 14:
                return 160000;
            default:
                return 16000;
        }
    }

    /**
     * Turns the sampling-rate code into Hz; codes 0 and 1 both give 16000, code 4 gives 44100, and
     * any code outside 0 to 5 falls back to 16000.
     */
    private static int sampleRateFromCode(int code) {
        switch (code) {
            case 0:
            case 1:
                return 16000;
            case 2:
                return 32000;
            case 3:
                return 48000;
            case 4:
                return 44100;
            case 5:
                return 8000;
            default:
                return 16000;
        }
    }
}
