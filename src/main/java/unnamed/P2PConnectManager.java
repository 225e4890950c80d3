/*
 * Holds one process-wide stream client for device preconnection and reacts to its callbacks. init
 * creates the client once and registers a global listener. That listener stores device server
 * addresses, retries failed preconnections on a background pool, records preconnect results and
 * device keys on DeviceInfoEx objects from DeviceManager2, logs statistics as JSON, and ends the
 * process after a long stay in the background. The reverse-server, NAT-type and P2P-config methods
 * use clientManager, so init must run first, and each guards its work with a boolean flag so that
 * repeated calls do nothing. Play tokens are read and cleared through TokenRepository.
 */
package unnamed;

import android.app.Application;
import android.os.Process;
import android.text.TextUtils;

import com.oblatix.ezvizlog.OblatixLog;
import com.oblatix.jna.EZStreamSDKJNA;
import com.oblatix.stream.EZStreamClientManager;
import com.oblatix.stream.SystemTransform;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.model.config.P2PConfigInfo;
import com.videogo.pre.model.config.P2PSecret;
import com.videogo.pre.model.config.PlayToken;
import com.videogo.pre.model.device.DeviceConnectionInfo;
import com.videogo.pre.model.device.EZStreamDeviceInfo;
import com.videogo.pre.model.device.P2PInfo;
import com.videogo.pre.model.device.P2PServerInfo;
import com.videogo.report.DirectPreConnectInfo;
import com.videogo.report.NetCheckPingInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class P2PConnectManager {
    public static final String TAG = "aqi";
    private static P2PConnectManager instance;
    /**
     * Null until init runs. Because init returns at once when this is set, only the first init
     * call creates a client.
     */
    public EZStreamClientManager clientManager;
    /**
     * 反向直连服务端是否已开启
     */
    public boolean reverseServerStarted = false;
    private Application application;
    private EZStreamClientManager.OnGlobalListener globalListener;

    private P2PConnectManager() {
    }

    /**
     * 单例
     */
    public static P2PConnectManager getInstance() {
        // The second check inside the lock stops two threads that both saw null from each creating
        // an instance.
        if (instance == null) {
            synchronized (P2PConnectManager.class) {
                if (instance == null) {
                    instance = new P2PConnectManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     */
    public synchronized void init(Application application) {
        if (clientManager != null) {
            return;
        }
        this.application = application;
        clientManager = EZStreamClientManager.create(this.application, null,
                EZStreamClientManager.EZ_NETSDK_KEY_PROJECT.EZ_NETSDK_KEY_DEFAULT);
        clientManager.setOptimizeTimeout(true);
        clientManager.setLogPrintEnable(false);

        AndroidpnLog.logDebug(TAG, "EZStreamClientManager version:" + clientManager.getVersion());
        AndroidpnLog.logDebug(TAG, "SystemTransform version:" + SystemTransform.getVersion());

        globalListener = new EZStreamClientManager.OnGlobalListener() {
            @Override
            public void onP2PPreConnectStatistics(String szUUID, String szInfo) {
                // Statistics without info are dropped. The UUID and the info are combined into
                // JSON by ClientReportInfo before logging.
                if (szInfo == null) {
                    return;
                }
                AndroidpnLog.logDebug(TAG, "onP2PPreConnectStatistics:" + szInfo);
                String info = new ClientReportInfo(szUUID).buildJson(szInfo);
                AndroidpnLog.logDebug(TAG, "P2P预连接信息:" + info);
                OblatixLog.log(info);
            }

            @Override
            public void onDirectPreConnectStatistics(String szUUID, String szInfo) {
                // Unlike the P2P statistics callback, this one has no null check on szInfo and
                // passes it straight to DirectPreConnectInfo.
                AndroidpnLog.logDebug(TAG, "onDirectPreConnectStatistics:" + szInfo);
                String info = new DirectPreConnectInfo().buildJson(szInfo);
                AndroidpnLog.logDebug(TAG, "直连检测信息:" + info);
                OblatixLog.log(info);
            }

            @Override
            public void onEvent(final String deviceSerial, int eventType, final String data) {
                AndroidpnLog.debug(TAG, deviceSerial + " onP2PPreconnectStatus eventType:" + eventType);
                // Only event types 19100, 19002 to 19004 and 11 are acted on. Any other type is
                // just logged.
                switch (eventType) {
                    case 19100:
                        // 保存P2P服务器地址列表
                        DeviceInfoEx deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceSerial);
                        // An empty serial or payload, or a serial that DeviceManager2 does not
                        // know, leaves the stored server list untouched.
                        if (!TextUtils.isEmpty(deviceSerial) && !TextUtils.isEmpty(data) && deviceInfo != null) {
                            // Entries are split on any character that cannot belong to a host or
                            // port, then each element is split on ':'; an element without a port
                            // throws at ipPort[1] and is only logged and skipped.
                            String[] msgs = data.split("[^\\w.:-]+");
                            if (msgs.length > 0) {
                                P2PInfo rec = new P2PInfo();
                                rec.setDeviceSerial(deviceSerial);
                                List<P2PServerInfo> sInfos = new ArrayList<>();
                                for (String msg : msgs) {
                                    try {
                                        String[] ipPort = msg.split(":");
                                        P2PServerInfo pSInfo = new P2PServerInfo();
                                        pSInfo.setIp(ipPort[0]);
                                        pSInfo.setPort(Integer.valueOf(ipPort[1]));
                                        sInfos.add(pSInfo);
                                    } catch (Exception e) {
                                        AndroidpnLog.warnThrowable(TAG, e);
                                    }
                                }
                                if (sInfos.size() > 0) {
                                    deviceInfo.p2pServerInfos = sInfos;
                                    rec.setServerInfos(sInfos);
                                    P2PInfoRepository.saveServerInfo(rec).local();
                                }
                            }
                        }
                        break;
                    case 19002:
                    case 19003:
                    case 19004:
                        // 预连接失败，失败次数未满10次时重新预连接
                    {
                        ThreadManager.getBackgroundPool().submit(new Runnable() {
                            @Override
                            public void run() {
                                DeviceInfoEx deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceSerial);
                                if (deviceInfo != null) {
                                    // The count is read and raised on the background pool, not on
                                    // the callback thread. A device at 8 moves to 9 and
                                    // preconnects again, while one at 9 reaches 10 and gets no
                                    // further retry.
                                    int preconnectErrNum = deviceInfo.preconnectErrorCount + 1;
                                    deviceInfo.setPreconnectErrorCount(preconnectErrNum, false);
                                    if (preconnectErrNum < 10) {
                                        CameraListController.getInstance().startPreRealPlay(deviceInfo, true);
                                    }
                                }
                            }
                        });
                    }
                    break;
                    case 11:
                        /** vtduServer */
                        AndroidpnLog.debug("VTDU_CACHE", "set > " + deviceSerial + "=" + data);
                        // The raw payload is cached under the device serial with no parsing or
                        // empty check.
                        PreferenceKeys.vtduCacheKey.put(deviceSerial, data);
                        break;
                }
            }

            @Override
            public void onData(int dataType) {
                // backgroundStartTime, declared at the end of the class, is a timer driven only by
                // these callbacks, with zero meaning nothing is being timed. A callback while the
                // app is in the background and no time is recorded stores the current time. A
                // callback in the foreground clears it. A later background callback more than
                // 300000 ms after the stored time kills the process. For example, with a time
                // stored at 0 s, a callback at 290 s does nothing and one at 301 s kills.
                if (backgroundStartTime != 0 && Utils.isAppForeground()) {
                    backgroundStartTime = 0;
                    return;
                }

                if (backgroundStartTime == 0 && !Utils.isAppForeground()) {
                    backgroundStartTime = System.currentTimeMillis();
                    return;
                }

                // 应用在后台超过5分钟则结束进程
                if (backgroundStartTime > 0 && System.currentTimeMillis() - backgroundStartTime > 300000 && !Utils
                        .isAppForeground()) {
                    Process.killProcess(Process.myPid());
                }
            }

            @Override
            public void onPreconnectResult(String szDevSerial, int clientType, boolean isSuccess) {
                AndroidpnLog.logDebug(TAG, "onPreconnectResult szDevSerial:" + szDevSerial + ", clientType:" + clientType + ", isSuccess:" + isSuccess);

                int playType = PlayerControl.convertPlayType(clientType);
                // Failed results are ignored unless the converted play type is 5, so a success of
                // any type, or a failure of type 5, gets recorded.
                if (!isSuccess && playType != 5) {
                    return;
                }
                DeviceInfoEx deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(szDevSerial);
                if (deviceInfo == null) {
                    // Falls back to DeviceConnectionInfo when DeviceManager2 does not know the
                    // serial.
                    deviceInfo = DeviceConnectionInfo.getDeviceInfoEx(szDevSerial);
                }
                if (deviceInfo != null) {
                    AndroidpnLog.logInfo(TAG, szDevSerial + " onPreconnectResult client type:" + playType);
                    // Only play type 6 sets p2pPreconnected. Every recorded result sets the play
                    // type, the preconnected flag and the success flag, and stops the device's
                    // pre-real-play.
                    if (playType == 6) {
                        deviceInfo.p2pPreconnected = true;
                        AndroidpnLog.logDebug(TAG, szDevSerial + " onPreconnectResult getP2PPreRealPlayCount:" + DeviceManager2
                                .getInstance().getP2PPreRealPlayCount());
                    }
                    deviceInfo.setPreconnectPlayType(playType);
                    deviceInfo.setPreconnected(true);
                    deviceInfo.preconnectSuccess = isSuccess;
                    PreRealPlayManager.getInstance(application).stopPreRealPlay(deviceInfo);
                }
            }

            @Override
            public void onGlobalEventStatistics(int eventType, String data) {
                AndroidpnLog.logDebug(TAG, eventType + " onGlobalEventStatistics:" + data);
                // Only event type 1 is turned into a ping report. Other global events are only
                // logged.
                if (eventType == 1) {
                    String info = new NetCheckPingInfo().buildJson(data);
                    AndroidpnLog.logDebug(TAG, "网络检测信息:" + info);
                    OblatixLog.log(info);
                }
            }

            @Override
            public void onDevInfoUpdated(String szDevSerial, EZStreamSDKJNA.EZ_DEV_INFO pDevInfo) {
                // trim strips every character up to U+0020 from both ends, which includes NUL
                // padding left in the native struct's arrays.
                String operationCode = new String(pDevInfo.szOperationCode).trim();
                String secretKey = new String(pDevInfo.szKey).trim();
                AndroidpnLog.logDebug(TAG, "onDevInfoUpdated szDevSerial:" + szDevSerial + " operationCode:" + operationCode);
                DeviceInfoEx deviceInfoEx = DeviceManager2.getInstance().getDeviceBySerial(szDevSerial);
                // The code, key and encryption type are applied and persisted only when
                // DeviceManager2 knows the serial. Otherwise the update is dropped.
                if (deviceInfoEx != null) {
                    deviceInfoEx.setOperationCode(operationCode);
                    deviceInfoEx.setEncryptKey(secretKey);
                    deviceInfoEx.encryptType = pDevInfo.iEncryptType;
                    DeviceConnectionRepository.updateEzStreamDeviceInfo(szDevSerial, new EZStreamDeviceInfo(pDevInfo)).local();
                }
            }
        };
        clientManager.setGlobalListener(globalListener);
    }

    /**
     * 释放
     */
    public synchronized void release() {
        // clientManager is left non-null here, so a later init call returns without creating a new
        // client.
        if (clientManager != null) {
            clientManager.release();
        }
    }

    /**
     * 开启反向直连服务端
     */
    public synchronized void startReverseServer() {
        // Starts the server only when a client exists and ConnectionDetector reports connection
        // type 3. Otherwise it returns without touching the flag.
        if (clientManager == null || ConnectionDetector.getConnectionType(application) != 3) {
            return;
        }
        if (!reverseServerStarted) {
            int startResult = clientManager.startServerOfReverseDirect(null, 0, 0);
            // A nonzero result leaves reverseServerStarted false, so the next call tries again.
            if (startResult != 0) {
                AndroidpnLog.debug(TAG, "startServerOfReverseDirect fail");
                return;
            }
            AndroidpnLog.debug(TAG, "startServerOfReverseDirect success");
            reverseServerStarted = true;
        }
    }

    /**
     * 关闭反向直连服务端
     */
    public synchronized void stopReverseServer() {
        if (clientManager == null) {
            return;
        }
        // The flag keeps stop from reaching the native call when no server was started, and
        // clearing it lets a later start run.
        if (reverseServerStarted) {
            AndroidpnLog.logInfo(TAG, "stopServerOfReverseDirect");
            clientManager.stopServerOfReverseDirect();
            reverseServerStarted = false;
        }
    }

    /**
     * NatType是否已设置
     */
    public boolean natTypeSet = false;

    /**
     * 设置NatType
     */
    public final void setNatType(int natType) {
        // Only the first call takes effect, whatever its value, and later values are ignored.
        // clientManager is used without a null check, so init must have run first.
        if (!natTypeSet) {
            natTypeSet = true;
            AndroidpnLog.debug(TAG, "setP2PNatType natType=" + natType);
            clientManager.setP2PPublicParam(natType);
        }
    }

    /**
     * P2P配置信息是否已设置
     */
    public boolean p2pConfigSet = false;

    /**
     * 设置P2P配置信息
     */
    public final boolean applyP2PConfig() {
        if (!p2pConfigSet) {
            P2PConfigInfo configInfo = (P2PConfigInfo) ConfigRepository.getP2PConfigInfo().local();
            // The stored config is rejected when it is missing, has no secret, or has a positive
            // expire time, read as seconds, that falls within the next hour. For example, with now
            // at 1,000,000 s and expireTime 1,003,000 s, now plus 3600 s exceeds it, so false is
            // returned and the flag stays clear for a retry. An expire time of zero or less is
            // never treated as expired.
            if (configInfo == null || configInfo.getSecret() == null
                    || (configInfo.getSecret().getExpireTime() > 0
                    && System.currentTimeMillis() + (60 * 60 * 1000) > configInfo.getSecret().getExpireTime() * 1000L)) {
                AndroidpnLog.debug(TAG, "setP2PConfigInfo empty or invalid");
                return false;
            }
            AndroidpnLog.debug(TAG, "setP2PConfigInfo configInfo");

            // The flag is set before parsing, so any later call returns true at once without
            // reading the config again.
            p2pConfigSet = true;
            short[] currentSecretValueArray = new short[32];
            P2PSecret p2PSecretInfo = configInfo.getSecret();
            String secretData = p2PSecretInfo.getData();
            // The first and last characters are dropped, the rest is split on commas, and at most
            // 32 values are parsed into shorts, leaving unfilled slots zero. For example "[5, 7]"
            // gives 5 and 7 followed by 30 zeros. A value outside the short range throws
            // NumberFormatException.
            secretData = secretData.substring(1, secretData.length() - 1);
            String[] secretValues = secretData.split(",");
            for (int i = 0; i < secretValues.length && i < 32; i++) {
                currentSecretValueArray[i] = Short.parseShort(secretValues[i].trim());
            }
            // The native result is only logged, and true is returned whatever it is.
            int result = clientManager.setP2PV3ConfigInfo(currentSecretValueArray, p2PSecretInfo.getSaltIndex(), p2PSecretInfo.getVersion());
            AndroidpnLog.debug(TAG, "setP2PConfigInfo setP2PV3ConfigInfo:" + result);
        }
        return true;
    }

    public synchronized List<String> getPreConnectList() {
        List<String> preConnectList = new ArrayList<String>();
        try {
            // A VideoGoNetSDKException from fetchTokens is logged, and the empty list created
            // above is returned instead.
            preConnectList = TokenRepository.fetchTokens().get();
        } catch (VideoGoNetSDKException e) {
            AndroidpnLog.warnThrowable(TAG, e);
        }
        return preConnectList;
    }

    /**
     * Drops the stored play tokens (the ones getPreConnectList hands out); the next account fetches
     * its own.
     */
    public synchronized void clearTokens() {
        // The PlayToken table is truncated in one transaction. Any Throwable rolls it back, and
        // the session is released in every case through finally.
        UserEncryptDbDataSource source = new UserEncryptDbDataSource(TokenRepository.getInstance());
        source.initDbSession();
        source.getDbSession().beginTransaction();
        try {
            source.getDbSession().dao(PlayToken.class).truncate();
            source.getDbSession().commit();
        } catch (Throwable e) {
            source.getDbSession().rollback();
            AndroidpnLog.warnThrowable(TAG, e);
        } finally {
            source.getDbSession().release();
        }
    }

    /**
     * 后台启动时间
     */
    private long backgroundStartTime = 0;
}
