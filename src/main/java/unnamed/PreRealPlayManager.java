/*
 * Starts and stops background preview streams, keyed by device serial, for devices that support
 * P2P mode. startPreRealPlay picks a camera with selectPreRealPlayCamera, registers one
 * ActiveStream for the serial and hands it to RealPlayerHelper. stopPreRealPlay finishes the
 * stream's statistics, stops it and unregisters it. startCachePreRealPlay does the same on a pool
 * thread, working from locally stored connection records. Two side maps hold one preview media
 * player per serial, released when it is replaced, and a per-serial flag for whether the last
 * preview succeeded, which defaults to true.
 */
package unnamed;

import android.app.Application;
import android.text.TextUtils;

import com.oblatix.jna.EZStreamSDKJNA;
import com.oblatix.player.EZMediaPlayer;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.model.camera.CameraConnectionInfo;
import com.videogo.pre.model.device.DeviceConnectionInfo;
import com.videogo.pre.model.device.EZStreamDeviceInfo;
import com.videogo.realplay.RealPlayerHelper;
import com.videogo.util.CollectionUtil;
import com.videogo.util.ThreadManager;

import java.util.HashMap;
import java.util.List;

/**
 * 预览助手类
 */
public final class PreRealPlayManager {

    private static PreRealPlayManager instance;

    private Application application = null;

    private RealPlayerHelper realPlayerHelper = null;

    private DeviceManager2 networkState = null;

    /**
     * sn-预览助手管理
     */
    private HashMap<String, ActiveStream> realPlayerManagers = null;

    /**
     * 预览播放器
     */
    private HashMap<String, EZMediaPlayer> preMediaPlayers = null;

    /**
     * 上一次预览是否成功
     */
    private HashMap<String, Boolean> cacheSuccessFlags = null;

    /**
     * All three maps are created here, so they are never null once the instance exists.
     */
    private PreRealPlayManager(Application application) {
        this.application = application;
        realPlayerHelper = RealPlayerHelper.getInstance(this.application);
        networkState = DeviceManager2.getInstance();

        realPlayerManagers = new HashMap<String, ActiveStream>();
        preMediaPlayers = new HashMap<String, EZMediaPlayer>();
        cacheSuccessFlags = new HashMap<String, Boolean>();
    }

    /**
     * The application passed on any call after the first is ignored, because the instance is built
     * only once.
     */
    public static synchronized PreRealPlayManager getInstance(Application application) {
        if (instance == null) {
            instance = new PreRealPlayManager(application);
        }

        return instance;
    }

    /**
     * Plain map read with no lock of its own; the start and stop paths call it while holding the
     * instance lock, and hasRealPlayerManager calls it without one.
     */
    private ActiveStream getRealPlayerManager(String sn) {
        return realPlayerManagers.get(sn);
    }

    public boolean hasRealPlayerManager(String sn) {
        // A null or empty serial returns false without touching the map.
        if(TextUtils.isEmpty(sn)){
            return false;
        }
        return getRealPlayerManager(sn) != null;
    }

    /**
     * Returns null, not the existing entry, when the serial already has a stream. Callers treat
     * null as "already running" and stop there, which keeps at most one ActiveStream per serial.
     */
    private ActiveStream createRealPlayerManager(String sn) {
        ActiveStream realPlayerManagerTemp = realPlayerManagers.get(sn);
        if (realPlayerManagerTemp != null) {
            return null;
        }

        realPlayerManagerTemp = new ActiveStream(application);
        realPlayerManagers.put(sn, realPlayerManagerTemp);
        AndroidpnLog.logDebug("PreRealPlayHelper", sn + " createPreRealPlayMgr:" + realPlayerManagers.size());
        return realPlayerManagerTemp;
    }

    public void setPreMediaPlayer(final String sn, EZMediaPlayer preMediaPlayer) {
        // Locks on the map itself rather than on the instance, so player swaps do not wait on
        // start or stop.
        synchronized (preMediaPlayers) {
            // The previous player for the serial is released before the new one is stored; passing
            // null only releases and removes the old one.
            EZMediaPlayer remove = preMediaPlayers.remove(sn);
            if (remove != null) {
                remove.release();
                AndroidpnLog.logDebug("PreRealPlayHelper", sn + " setPreMediaPlayer remove:" + preMediaPlayers.size());
            }
            if (preMediaPlayer != null) {
                preMediaPlayers.put(sn, preMediaPlayer);
                AndroidpnLog.logDebug("PreRealPlayHelper", sn + " setPreMediaPlayer put:" + preMediaPlayers.size());
            }
        }
    }

    /**
     * 设备上一次预览是否成功
     *
     * @param sn
     * @return
     */
    public boolean isPreRealPlayEnabled(String sn) {
        synchronized (cacheSuccessFlags) {
            Boolean aBoolean = cacheSuccessFlags.get(sn);
            // A serial with no recorded flag counts as enabled: an unknown serial returns true,
            // and only a stored false returns false.
            return aBoolean == null || aBoolean;
        }
    }

    /**
     * 设备预览结果设置是否可以预览
     *
     * @param sn
     * @param enabled
     */
    public void setPreRealPlayEnabled(final String sn, boolean enabled) {
        // Replaces any earlier flag for the serial under the same lock that readers use.
        synchronized (cacheSuccessFlags) {
            cacheSuccessFlags.remove(sn);
            cacheSuccessFlags.put(sn, enabled);
        }
    }

    /**
     * 选取预览的摄像头
     *
     * @param deviceInfoEx
     */
    public static CameraInfoEx selectPreRealPlayCamera(DeviceInfoEx deviceInfoEx) {
        // Only online cameras whose connection is not excluded are considered. For devices that
        // support related storage, the first camera whose channel number has a related device
        // wins; otherwise the last matching camera is used. All other devices take the first
        // matching camera. Returns null when there is no camera list or no camera qualifies.
        List<CameraInfoEx> cameraList = deviceInfoEx.getCameraList();
        // A null list returns null; an empty list also ends with null because preCamera is never
        // set.
        if (cameraList == null) {
            return null;
        }

        CameraInfoEx preCamera = null;
        // With related storage, online cameras on channels 1, 2 and 3, and a related device whose
        // belongNo is 2: channel 1 is kept, then channel 2 matches and breaks, so channel 2 is
        // returned. With no related match at all, channel 3 is returned.
        for (CameraInfoEx cameraInfoTemp : cameraList) {
            // G() read as isConnectionExcluded(): the cameras CameraManager keeps connection infos for
            if (cameraInfoTemp.isOnline() && !cameraInfoTemp.isConnectionExcluded()) {
                // 选择一个预览通道
                if (deviceInfoEx.getSupportInt("support_related_storage") == 1) {
                    // 支持关联存储的设备
                    int channelNo = cameraInfoTemp.getChannelNo();
                    DeviceInfoEx relatedDeviceInfoTemp = null;
                    // A null related-device list or null entries count as no match for this
                    // channel.
                    if (deviceInfoEx.relatedDeviceList != null) {
                        for (int i = 0; i < deviceInfoEx.relatedDeviceList.size(); i++) {
                            DeviceInfoEx relatedDeviceInfo = deviceInfoEx.relatedDeviceList.get(i);
                            if (relatedDeviceInfo != null && relatedDeviceInfo.belongNo == channelNo) {
                                relatedDeviceInfoTemp = relatedDeviceInfo;
                                break;
                            }
                        }
                    }

                    if (relatedDeviceInfoTemp != null) {
                        // 如果存在关联设备对应这个通道号,则预览这个摄像头
                        preCamera = cameraInfoTemp;
                        break;
                    } else {
                        // 否则取最后一个符合条件的摄像头
                        preCamera = cameraInfoTemp;
                    }
                } else {
                    // 其他设备取第一个符合条件的摄像头
                    preCamera = cameraInfoTemp;
                    break;
                }
            }
        }
        return preCamera;
    }

    /**
     * 启动预览
     *
     * @param deviceInfoEx
     */
    public synchronized void startPreRealPlay(DeviceInfoEx deviceInfoEx) {
        // Preview is skipped for a null or offline device, a device without P2P mode, one already
        // pre-played, or a sleeping one (bL()/aN read as support_p2p_mode/sleepStatus).
        if (deviceInfoEx == null || !deviceInfoEx.isOnline() || deviceInfoEx.getSupportInt("support_p2p_mode") != 1
                || deviceInfoEx.preRealPlayed || deviceInfoEx.sleepStatus == 1) {
            return;
        }

        // If no camera qualifies, nothing is started and no stream is registered.
        CameraInfoEx selectCamera = selectPreRealPlayCamera(deviceInfoEx);
        if (selectCamera == null) {
            return;
        }

        AndroidpnLog.logDebug("PreRealPlayHelper", "startPreRealPlay:" + deviceInfoEx.getDeviceSerial() + "/" + selectCamera.getChannelNo());

        // Registering before starting means a second call for the same serial does nothing until
        // stopPreRealPlay removes the entry.
        ActiveStream realPlayMgr = createRealPlayerManager(deviceInfoEx.getDeviceSerial());
        if (realPlayMgr == null) {
            AndroidpnLog.logDebug("PreRealPlayHelper", "startPreRealPlay realPlayerManager is exist:" + getRealPlayerManager(deviceInfoEx.getDeviceSerial()));
            return;
        }
        // The camera and device are attached to the stream before it is handed to
        // RealPlayerHelper.
        realPlayMgr.setPlayInfo(selectCamera, deviceInfoEx);
        AndroidpnLog.logDebug("PreRealPlayHelper", "startPreRealPlay realPlayerManager:" + realPlayMgr);
        realPlayerHelper.startPlay(realPlayMgr, null, true);
    }

    /**
     * 结束预览
     *
     * @param deviceInfoEx
     */
    public synchronized void stopPreRealPlay(DeviceInfoEx deviceInfoEx) {
        // Only P2P-mode devices are handled, as in the start path; unlike the start path, offline
        // or sleeping devices are still stopped here.
        if (deviceInfoEx == null || deviceInfoEx.getSupportInt("support_p2p_mode") != 1) {
            return;
        }

        ActiveStream realPlayerManager = getRealPlayerManager(deviceInfoEx.getDeviceSerial());
        if (realPlayerManager != null) {
            // Statistics are finished before the report below reads the stream's fields and before
            // stopPlay runs.
            realPlayerManager.getStreamStatistics().finish();
            // The report lists serial/channel, the client and device network types and the stream
            // mode; it is empty when either the device or the camera info is missing.
            String cameraInfoTag = new StringBuilder("预操作报告：")
                    .append(realPlayerManager.deviceInfo != null && realPlayerManager.cameraInfo != null
                            ? realPlayerManager.deviceInfo.getDeviceSerial() + "/" + realPlayerManager.cameraInfo.getChannelNo()
                            + " 客户端和设备网络类型：" + realPlayerManager.clientNetwork.getNetworkType() + "|"
                            + realPlayerManager.deviceInfo.getNetType() + " 取流方式：" + realPlayerManager.getStreamMode() : "")
                    .toString();
            AndroidpnLog.logDebug("PreRealPlayHelper", cameraInfoTag);
            AndroidpnLog.logDebug("PreRealPlayHelper", "stopPreRealPlay:" + deviceInfoEx.getDeviceSerial() + " realPlayerManager:" + realPlayerManager);
            // The entry is removed only after stopPlay, so a new start for this serial is refused
            // until the stop has run.
            realPlayerHelper.stopPlay(realPlayerManager);

            String deviceSerial = deviceInfoEx.getDeviceSerial();
            realPlayerManagers.remove(deviceSerial);
            AndroidpnLog.logDebug("PreRealPlayHelper", deviceSerial + " removePreRealPlayMgr:" + realPlayerManagers.size());
        }
    }


    /**
     * 启动缓存的预览
     */
    public synchronized void startCachePreRealPlay() {
        // The work runs on a ThreadManager thread, so the synchronized keyword on this method
        // covers only the submission. The inner calls to stopPreRealPlay lock on their own, and
        // createRealPlayerManager and getRealPlayerManager here take the instance lock explicitly.
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                // The raw-list cast relies on the repository's local result holding
                // DeviceConnectionInfo elements; records marked deleted and devices without P2P
                // mode are skipped.
                List<DeviceConnectionInfo> list = (List<DeviceConnectionInfo>) (List) DeviceConnectionRepository.getAllDeviceConnectionInfos().local();
                for (DeviceConnectionInfo deviceConnectionInfo : list) {
                    if (!deviceConnectionInfo.isDelete()) {
                        DeviceInfoEx deviceInfoEx = deviceConnectionInfo.getDeviceInfoEx();
                        if (deviceInfoEx.getSupportInt("support_p2p_mode") != 1) {
                            continue;
                        }
                        // Devices whose preconnect succeeded are not restarted.
                        if (deviceInfoEx.preconnectSuccess) {
                            // 当前已经成功预览过
                            AndroidpnLog.logDebug("PreRealPlayHelper",
                                    "startCachePreRealPlay isPreRealPlaySuccess:" + deviceInfoEx.getDeviceSerial());
                            continue;
                        }

                        // 获取监控点列表，取最后一个
                        List<CameraConnectionInfo> cameraConnectionInfoList = (List<CameraConnectionInfo>) (List) CameraConnectionRepository.loadConnectionInfos(
                                deviceConnectionInfo.getDeviceSerial()).local();
                        CameraInfoEx selectCamera = null;
                        // Each record overwrites selectCamera, so the last stored connection
                        // record wins; an empty list leaves it null and the device is skipped.
                        for (CameraConnectionInfo cameraConnectionInfo : cameraConnectionInfoList) {
                            selectCamera = new CameraInfoEx();
                            selectCamera.setCameraId(cameraConnectionInfo.getCameraId());
                            selectCamera.setDeviceSerial(cameraConnectionInfo.getDeviceSerial());
                            selectCamera.setChannelNo(cameraConnectionInfo.getChannelNo());
                            selectCamera.forceStreamType = cameraConnectionInfo.getForceStreamType();
                            selectCamera.streamBizUrl = cameraConnectionInfo.getStreamBizUrl();
                            selectCamera.setVideoLevel(cameraConnectionInfo.getVideoLevel());
                            selectCamera.setCapability(cameraConnectionInfo.getCapability());
                        }

                        if (selectCamera != null) {
                            AndroidpnLog.logDebug("PreRealPlayHelper",
                                    "startCachePreRealPlay stop:" + deviceInfoEx.getDeviceSerial() + "/" + selectCamera.getChannelNo());
                            // Any running preview for the device is stopped first, so that
                            // createRealPlayerManager below finds no entry unless another start
                            // slipped in.
                            stopPreRealPlay(deviceInfoEx);

                            int operationCode = 0;
                            // operationCode becomes 1 only for P2P key version 3 or later, when the P2P
                            // config applies and the device has P2P servers (bI()/az() read as these).
                            if (deviceInfoEx.p2pKeyVersion > 2) {
                                if (P2PConnectManager.getInstance().applyP2PConfig()
                                        && !CollectionUtil.isEmpty(deviceInfoEx.p2pServerInfos)) {
                                    // 有直连地址时
                                    operationCode = 1;
                                }
                            }
                            EZStreamDeviceInfo ezStreamDeviceInfo = deviceConnectionInfo.getEzStreamDeviceInfo();
                            // With cached stream info, the device info is pushed into the stream
                            // SDK's cache and the preview then starts whether or not a user is
                            // logged in.
                            if (ezStreamDeviceInfo != null) {
                                // 有缓存的取流信息
                                AndroidpnLog.logDebug("PreRealPlayHelper",
                                        "startCachePreRealPlay cachedOperationCode:" + deviceInfoEx.getDeviceSerial() + "/" + selectCamera.getChannelNo());
                                EZStreamSDKJNA.sEZStreamSDKJNA.ezstream_updateDevInfoToCache(
                                        deviceConnectionInfo.getDeviceSerial(), ezStreamDeviceInfo.toEZDevInfoByReference());
                            } else {
                                // 无缓存的取流信息
                                if (operationCode == 0) {
                                    if (!LocalInfoManager.getInstance().isLoggedIn()) {
                                        // 未登录
                                        continue;
                                    }
                                }
                            }

                            AndroidpnLog.logDebug("PreRealPlayHelper",
                                    "startCachePreRealPlay start:" + deviceInfoEx.getDeviceSerial() + "/" + selectCamera.getChannelNo());
                            ActiveStream realPlayerManager;
                            // Locks the outer instance so that registration cannot interleave with
                            // the synchronized startPreRealPlay or stopPreRealPlay; the continue
                            // inside the block leaves the block and so releases the lock.
                            synchronized (PreRealPlayManager.this) {
                                realPlayerManager = createRealPlayerManager(deviceInfoEx.getDeviceSerial());
                                if (realPlayerManager == null) {
                                    AndroidpnLog.logDebug("PreRealPlayHelper", "startCachePreRealPlay realPlayerManager is exist:" + getRealPlayerManager(deviceInfoEx.getDeviceSerial()));
                                    continue;
                                }
                            }
                            // Attaching play info and starting playback happen outside the lock,
                            // after the serial is already registered.
                            realPlayerManager.setPlayInfo(selectCamera, deviceInfoEx);
                            AndroidpnLog.logDebug("PreRealPlayHelper", "startCachePreRealPlay realPlayerManager:" + realPlayerManager);
                            realPlayerHelper.startPlay(realPlayerManager, null, true);
                        }
                    }
                }
            }
        });
    }

}
