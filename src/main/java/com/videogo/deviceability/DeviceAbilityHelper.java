/*
 * Loads a device's and a channel's abilities through the device SDK and works out the stream
 * settings the channel currently uses. loadAbility fetches the software/hardware abilities, the
 * recording resolutions and the PTZ ability, skipping parts already present. It then matches the
 * channel's stream parameters against the resolutions to fill deviceCompress, and once per camera
 * creates a StreamConfig whose callbacks query the device on demand. applyCompress stores a user
 * choice in mainConvertStreamPara, which the next loadAbility prefers over subConvertStreamPara.
 * Request failures are printed and skipped, so later steps use whatever was loaded.
 */
package com.videogo.deviceability;

import android.text.TextUtils;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_COMPRESSIONCFG_V30;
import com.hikvision.netsdk.NET_DVR_COMPRESSION_COND;
import com.hikvision.netsdk.NET_DVR_COND;
import com.mobile.streamconfig.IGetVideoAbility;
import com.mobile.streamconfig.ILoadCompressInfo;
import com.mobile.streamconfig.IVideoEncodeChanged;
import com.mobile.streamconfig.StreamConfig;
import com.videogo.camera.CameraAbility;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.ChannelAbility;
import com.videogo.device.DeviceAbility;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.PTZAbility;
import com.videogo.exception.HCNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.ThreadManager;

import unnamed.AndroidpnLog;
import unnamed.IdName;
import unnamed.LocalInfoManager;

public class DeviceAbilityHelper {

    /**
     * A failure of the type-17 request propagates, but the type-5 request only adds extraInfo and
     * its failure is ignored. A null first result is returned as null.
     */
    private static PTZAbility getPtzAbility(int loginId, int channelNo) throws HCNetSDKException {
        PTZAbility ptzAbility;
        // If the XML cannot be built the bytes are null, and the request is sent with a condition
        // length of 0.
        byte[] conditionBytes = DeviceAbilityRequest.buildPtzAbilityRequest(channelNo);
        String result = DeviceAbilityRequest.requestDeviceAbility(loginId,
                conditionBytes, 17);
        ptzAbility = DeviceAbilityXMLAnalysis.parsePTZAbilityXml(result);

        try {
            result = DeviceAbilityRequest.requestDeviceAbility(
                    loginId, null, 5);
            PTZAbility tmpPtzAbility = DeviceAbilityXMLAnalysis.parsePTZAbilityXml(result);
            // Only extraInfo is taken from the second reply.
            if (tmpPtzAbility != null && ptzAbility != null) {
                ptzAbility.extraInfo = tmpPtzAbility.extraInfo;
            }
        } catch (HCNetSDKException e) {
            e.printStackTrace();
        }
        return ptzAbility;
    }

    public static void loadAbility(final DeviceInfoEx deviceInfo,
            final CameraInfoEx cameraInfo) {
        // With a null argument nothing is loaded or changed.
        if (deviceInfo == null || cameraInfo == null) {
            return;
        }

        // Without a network connection, nothing is loaded and deviceCompress keeps its previous
        // values.
        if (!ConnectionDetector.isNetworkAvailable(LocalInfoManager.getInstance().context)) {
            return;
        }

        // 解析设备能力集——设备的压缩、拼控等等能力
        DeviceAbility deviceAbility;
        // The ability object is created on the first call and reused afterwards, so its loaded
        // flags carry over between calls.
        if (deviceInfo.deviceAbility == null) {
            deviceAbility = new DeviceAbility();
            deviceInfo.deviceAbility = deviceAbility;
        } else {
            deviceAbility = deviceInfo.deviceAbility;
        }
        try {
            if (deviceInfo.deviceAbility != null
                    && deviceInfo.deviceAbility.softHardwareLoaded) {
                // 已经解析过软硬件能力集
            } else {
                // The type-1 request is made only while softHardwareLoaded is false.
                String devAbilityInfo = DeviceAbilityRequest.requestDeviceAbility(
                        deviceInfo.loginId, null, 1);
                DeviceAbilityXMLAnalysis.analysisSoftHardWareAbility(deviceInfo.deviceAbility,
                        devAbilityInfo);
            }
        } catch (HCNetSDKException e) {
            e.printStackTrace();
        }

        // The resolutions are requested again on each call until a parse returns a non-null array;
        // a failure leaves the flag false so a later call retries.
        if (!deviceAbility.resolutionsLoaded) {
            ConvertResolution[] convertResolutions = null;

            try {
                // 解析硬编码能力集
                byte[] conditionBytes = DeviceAbilityRequest.buildRecordAbilityRequest();
                String result = DeviceAbilityRequest.requestDeviceAbility(
                        deviceInfo.loginId, conditionBytes, 17);
                // 解析可用的码流参数配置信息
                convertResolutions = DeviceAbilityXMLAnalysis.parsePlayConvertXml(result);
            } catch (HCNetSDKException e) {
                e.printStackTrace();
            }
            if (convertResolutions == null) {
                deviceAbility.resolutionsLoaded = false;
            } else {
                deviceAbility.resolutionsLoaded = true;
                deviceAbility.setResolutions(convertResolutions);
            }
        }
        CameraAbility cameraAbility;
        if (cameraInfo.cameraAbility == null) {
            cameraAbility = new CameraAbility();
            cameraInfo.cameraAbility = cameraAbility;
        } else {
            cameraAbility = cameraInfo.cameraAbility;
        }
        // Retried on later calls while the PTZ ability is still null, whether getPtzAbility
        // returned null or threw.
        if (cameraAbility.ptzAbility == null) {
            try {
                cameraAbility.ptzAbility = getPtzAbility(deviceInfo.loginId, cameraInfo.getChannelNo());
            } catch (HCNetSDKException e) {
                e.printStackTrace();
            }
        }
        
        /** 初始化通道的码流信息 */
        if (deviceAbility != null && cameraAbility != null) {
            ConvertResolution[] deviceResolutions = deviceAbility.getResolutions();
            // Without resolutions, the compress setup is skipped and configured keeps its previous
            // value.
            if (deviceResolutions != null) {
                ConvertDeviceCompress deviceCompress = deviceAbility.deviceCompress;
                // While no user choice exists, the sub parameters are rebuilt on every call from
                // the first resolution, its first frame rate and, if a bitrate list exists, its
                // first bitrate; element 0 of resolutions and frame rates must exist.
                if (cameraAbility.mainConvertStreamPara == null) {
                    if (deviceResolutions[0].bitrates != null) {
                        cameraAbility.subConvertStreamPara = new ConvertStreamPara(
                                deviceResolutions[0].index, deviceResolutions[0].frameRates[0].index,
                                deviceResolutions[0].bitrates[0].index);
                    } else {
                        cameraAbility.subConvertStreamPara = new ConvertStreamPara();
                        cameraAbility.subConvertStreamPara.resolutionId = deviceResolutions[0].index;
                        cameraAbility.subConvertStreamPara.frameRateId = deviceResolutions[0].frameRates[0].index;
                    }
                }
                ConvertStreamPara convertStreamPara;
                // The user choice in the main parameters wins over the defaults.
                if (cameraAbility.mainConvertStreamPara != null) {
                    convertStreamPara = cameraAbility.mainConvertStreamPara;
                } else {
                    convertStreamPara = cameraAbility.subConvertStreamPara;
                }
                
                /** 设置通道的分辨率信息 */
                int resolutionId = convertStreamPara.resolutionId;
                // deviceCompress is cleared first, so a resolution chosen by an earlier call
                // is replaced by this lookup.
                deviceCompress.resolution = null;
                for (ConvertResolution res : deviceAbility.getResolutions()) {
                    if (res.index == resolutionId) {
                        deviceCompress.resolution = res;
                        convertStreamPara.resolutionId = res.index;
                        break;
                    }
                }
                // An unmatched id falls back to the first resolution, but convertStreamPara keeps
                // the unmatched id. For example, resolutionId 99 selects element 0 and stays 99.
                if (deviceCompress.resolution == null) {
                    deviceCompress.resolution = deviceAbility.getResolutions()[0];
                }
                /** 设置通道的帧率信息 */
                deviceCompress.frameRate = null;
                int frameRateId = convertStreamPara.frameRateId;
                // Only the chosen resolution's frame rates are searched, so an id valid only for
                // another resolution falls back to this one's first frame rate.
                for (IdName fps : deviceCompress.resolution.frameRates) {
                    if (fps.index == frameRateId) {
                        deviceCompress.frameRate = fps;
                        convertStreamPara.frameRateId = fps.index;
                        break;
                    }
                }
                if (deviceCompress.frameRate == null) {
                    deviceCompress.frameRate = deviceCompress.resolution.frameRates[0];
                }
                /** 设置通道的编码码率信息 */
                deviceCompress.bitrate = null;
                int bitrateIndex = convertStreamPara.bitrateIndex;
                // A resolution without a bitrate list skips the search and goes straight to the
                // fallback below.
                if (deviceCompress.resolution.bitrates != null) {
                    for (ConvertBitrate bitrate : deviceCompress.resolution.bitrates) {
                        if (bitrate.index == bitrateIndex) {
                            deviceCompress.bitrate = bitrate;
                            convertStreamPara.bitrateIndex = bitrate.index;
                            break;
                        }
                    }
                }
                // The fallback label is built from the raw value: the top bit is masked off and
                // the rest divided by 1024. For example, 0x80000800 gives 2048, so kbps is 2 and
                // the label "2K", while the index stays unmasked; 5000 gives "4K".
                if (deviceCompress.bitrate == null) {
                    int unsignedBitratetIndex = (0x7fffffff & bitrateIndex);
                    int bitrateK = unsignedBitratetIndex / 1024;
                    String bitrateText = bitrateK + "K";
                    deviceCompress.bitrate = new ConvertBitrate(bitrateIndex, bitrateK, bitrateText);
                }
                // Set only after resolution, frame rate and bitrate have all been assigned.
                deviceCompress.configured = true;
            }
        }

        final int loginId = deviceInfo.loginId;
        if (cameraInfo != null && cameraInfo.cameraAbility != null) {
            final CameraAbility cameraAbilityRef = cameraInfo.cameraAbility;
            if (cameraAbilityRef.streamConfig == null) {
                // Counts calls made while streamConfig is null; only the call that raises the
                // count to 1 creates it, so later calls never build a second one, even if creation
                // returned null.
                cameraAbilityRef.abilityFlags++;
                if (1 == cameraAbilityRef.abilityFlags) {
                    AndroidpnLog.logInfo("DeviceAbilityHelper",
                            "DeviceAbilityHelper \u521b\u5efaStreamConfig");
                    cameraAbilityRef.streamConfig = StreamConfig
                            .createStreamConfigInstance(cameraInfo.getChannelNo(),
                                    new IGetVideoAbility() {
                                        @Override
                                        public String GetVideoAbilityImpl(int arg0) {
                                            String result = null;
                                            try {
                                                byte[] command = DeviceAbilityRequest
                                                        .buildCompressInfoRequest(cameraInfo
                                                                .getChannelNo());
                                                result = DeviceAbilityRequest
                                                        .requestDeviceAbility(loginId, command,
                                                        8);
                                            } catch (HCNetSDKException e) {
                                                e.printStackTrace();
                                            }
                                            if (!TextUtils.isEmpty(result)) {
                                                // A non-empty reply sets isHidden first, and the
                                                // background task checks that flag before copying
                                                // resolutions; channelAbility must be non-null.
                                                cameraAbilityRef.channelAbility.isHidden = true;
                                                ThreadManager.getBackgroundPool().execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if(cameraAbilityRef == null){
                                                            return;
                                                        }
                                                        StreamConfig cameraStreamConfig = cameraAbilityRef.streamConfig;
                                                        ChannelAbility channelAbility = cameraAbilityRef.channelAbility;
                                                        // Marks the config for an ability reload, then
                                                        // copies stream 0's resolutions into the primary
                                                        // list and stream 1's into the secondary list.
                                                        cameraStreamConfig.setNeedtoUpdateAbility();
                                                        cameraStreamConfig.isSupportSubStream();
                                                        if (cameraAbilityRef.channelAbility.isHidden) {
                                                            channelAbility.setResolutions(cameraStreamConfig
                                                                    .getSupportedResolutions(0));
                                                            channelAbility.setSecondaryResolutions(cameraStreamConfig
                                                                    .getSupportedResolutions(1));
                                                            channelAbility.supported = cameraStreamConfig
                                                                    .isSupportSubStream();
                                                        }
                                                    }
                                                });
                                            }
                                            return result;
                                        }
                                    },

                                    new ILoadCompressInfo() {

                                        // Ignores both parameters and reads config 1040 for the
                                        // camera's channel; returns 1 on success and -1 on
                                        // failure.
                                        public int loadStreamInfo(int channelNo,
                                                NET_DVR_COMPRESSION_COND slotInfo, int arg2) {
                                            NET_DVR_COMPRESSIONCFG_V30 config = new NET_DVR_COMPRESSIONCFG_V30();
                                            int result = -1;
                                            if (HCNetSDK.getInstance().NET_DVR_GetDVRConfig(loginId,
                                                    1040, cameraInfo.getChannelNo(), config)) {
                                                result = 1;
                                            }
                                            return result;
                                        }

                                        // This overload always reports failure with -1.
                                        public int loadStreamInfo(int arg0, NET_DVR_COND arg1) {
                                            return -1;
                                        }
                                    },

                                    new IVideoEncodeChanged() {
                                        // Ignores channelId and uses the camera's channel; returns
                                        // byVideoEncType of the normal high record parameters, or
                                        // -1 if the read fails.
                                        public int getVideoEncodeType(int channelId) {
                                            CameraInfoEx channelInfo = cameraInfo;
                                            int channelNumber = channelInfo.getChannelNo();
                                            NET_DVR_COMPRESSIONCFG_V30 compression = new NET_DVR_COMPRESSIONCFG_V30();
                                            HCNetSDK hcNetSDK = HCNetSDK.getInstance();
                                            if (hcNetSDK.NET_DVR_GetDVRConfig(loginId,
                                                    1040, channelNumber,
                                                    compression)) {
                                                // 0-私有264, 2-标准264, 3-ASF
                                                return compression.struNormHighRecordPara.byVideoEncType;
                                            }
                                            return -1;
                                        }

                                    });
                }
            }
        }
    }

    /**
     * Returns false only when the camera or its ability is missing. A null compress clears the
     * main parameters so the next loadAbility falls back to the sub defaults; otherwise the three
     * indices are stored. deviceCompress changes only at the next loadAbility.
     */
    public static boolean applyCompress(CameraInfoEx cameraInfo, ShowChannelCompress compress) {
        if (cameraInfo != null && cameraInfo.cameraAbility != null) {
            CameraAbility cameraAbility = cameraInfo.cameraAbility;
            if (compress == null) {
                cameraAbility.mainConvertStreamPara = null;
            } else {
                if (cameraAbility.mainConvertStreamPara == null) {
                    cameraAbility.mainConvertStreamPara = new ConvertStreamPara();
                }
                cameraAbility.mainConvertStreamPara.resolutionId = compress.getResolutionIndex();
                cameraAbility.mainConvertStreamPara.frameRateId = compress.getFrameRateIndex();
                cameraAbility.mainConvertStreamPara.bitrateIndex = compress.getBitrateIndex();
            }
            return true;
        }
        return false;
    }
}
