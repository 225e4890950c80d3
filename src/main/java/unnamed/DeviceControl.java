/*
 * Lazily created singleton that carries out device operations in two ways. Server-side changes
 * (unbind, rename, encryption, switches, detector modes, arming plans) go through the shared REST
 * manager or the static server client. Direct device commands go through the CAS client. The CAS
 * methods share one pattern: fetch the device's operation code, key and encryption type, cache
 * them on the DeviceInfoEx, and send the command. On error 380042 or 380003 they clear the cached
 * code so the next round fetches a new one. Error codes are the client's last error plus 380000.
 */
package unnamed;

import com.hik.CASClient.CASClient;
import com.hik.CASClient.ST_DEV_DEFENCE_INFO;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_DISPLAY_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.oblatix.ezvizlog.OblatixLog;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceSafeModePlan;
import com.videogo.devicemgt.RelatedDeviceInfoCtrl;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.InnerException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.req.BaseDevInfo;
import com.videogo.restful.bean.req.ConfigSafeMode;
import com.videogo.restful.bean.req.DetectorModeConfig;
import com.videogo.restful.bean.req.StatusSwitch;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.devicemgr.ConfigDetectorModeReq;
import com.videogo.restful.model.devicemgr.ConfigDetectorModeResp;
import com.videogo.restful.model.devicemgr.ConfigSafeModeReq;
import com.videogo.restful.model.devicemgr.ConfigSafeModeResp;
import com.videogo.restful.model.devicemgr.QuerySafeModeReq;
import com.videogo.restful.model.devicemgr.QuerySafeModeResp;
import com.videogo.restful.model.devicemgr.SwitchStatusReq;
import com.videogo.restful.model.devicemgr.SwitchStatusResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public final class DeviceControl {

    /**
     * Set by the first getInstance call and returned by every later call.
     */
    private static DeviceControl instance;
    public RestApiManager apiManager = null;
    /**
     * Holds the local hardware code, read once in the constructor and sent as the session value in
     * REST and CAS calls.
     */
    public String sessionId = null;
    public LocalInfoManager localInfo = null;
    public CASClient casClient = null;
    @SuppressWarnings("unused")
    private String cachedSerial = null;

    /**
     * Reads the CAS client and the hardware code only once, so later changes in AppManager or
     * LocalInfoManager do not reach this instance.
     */
    private DeviceControl() {
        apiManager = RestApiManager.getInstance();
        casClient = AppManager.getInstance().casClient;
        sessionId = LocalInfoManager.getInstance().getHardwareCode();
        localInfo = LocalInfoManager.getInstance();
    }

    public static DeviceControl getInstance() {
        if (instance == null) {
            instance = new DeviceControl();
        }
        return instance;
    }

    /**
     * Has the same effect as unbindDevice, to which it delegates.
     */
    public final void disableDevice(String serial) throws VideoGoNetSDKException {
        unbindDevice(serial);
    }

    /**
     * Deletes the device on the server with flag 0, then clears its captures, cameras and local
     * device entry. If the server call throws, none of the local state is removed.
     */
    public final void unbindDevice(String serial) throws VideoGoNetSDKException {
        apiManager.deleteDevice(serial, sessionId, 0);
        CaptureManager.getInstance();
        CaptureManager.deleteOldCaptures(serial);
        CameraManager.getInstance().removeCameraEverywhere(serial);
        DeviceManager2.getInstance().deleteDevice(serial);
    }

    /**
     * Matches unbindDevice step for step except for the flag 1 passed to the server delete.
     */
    public final void rebindDevice(String serial) throws VideoGoNetSDKException {
        apiManager.deleteDevice(serial, sessionId, 1);
        CaptureManager.getInstance();
        CaptureManager.deleteOldCaptures(serial);
        CameraManager.getInstance().removeCameraEverywhere(serial);
        DeviceManager2.getInstance().deleteDevice(serial);
    }

    /**
     * Renames on the server first, so a thrown exception leaves the local name unchanged. A device
     * missing from the local list is renamed only on the server.
     */
    public final void updateDeviceName(String serial, String name) throws VideoGoNetSDKException {
        apiManager.updateDeviceName(serial, name);
        DeviceInfoEx d = DeviceManager2.getInstance().getDeviceBySerial(serial);
        if (d != null) {
            d.setDeviceName(name);
            List<CameraInfoEx> cameras = d.getCameraList();
            // Cameras take the device name only when the feature value is 0. With any other value,
            // camera names stay as they were.
            if (d.getFeatureSupport("support_related_device") == 0) {
                if (cameras != null) {
                    for (int i = 0; i < cameras.size(); i++)
                        cameras.get(i).setDeviceName(name);
                }
            }
        }
    }

    /**
     * Passes the values through unchanged, adding the stored hardware code as the session value.
     */
    public final void setDeviceParam(String serial, int function, String parsm, String safePassword) throws VideoGoNetSDKException {
        apiManager.updateDeviceEncrypt(serial, function, parsm, sessionId, safePassword);
    }

    /**
     * Reports what an operation on a device (14: a leave message) gave, in the app's event log.
     */
    public final void reportDeviceOperation(DeviceInfoEx deviceInfo, int operation, int result) {
        // The device must be non-null. Operation and result are logged as decimal strings, so
        // operation 14 with result 0 is sent as "14" and "0".
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("deviceSerial", deviceInfo.getDeviceSerial());
        properties.put("operation", String.valueOf(operation));
        properties.put("result", String.valueOf(result));
        OblatixLog.log("app_device_operation", properties);
    }

    /**
     * 设置设备开关状态
     * 
     * @param szDevSerial
     * @param unenable
     * @param type
     * @throws VideoGoNetSDKException
     */
    public static void switchStatus(String szDevSerial, int unenable, int type) throws VideoGoNetSDKException {
        // The unenable value goes unchanged into setEnable. The response object is never read, so
        // failure shows only as the thrown exception.
        StatusSwitch ss = new StatusSwitch();
        ss.setDeviceSerial(szDevSerial);
        ss.setEnable(unenable);
        ss.setType(type);
        ServerApiClient.getInstance().postForm(new SwitchStatusReq().buidParams(ss), "/api/device/switchStatus", new SwitchStatusResp());
    }

    /**
     * 设置设备指定通道的开关状态
     * 
     * @param szDevSerial
     * @param unenable
     * @param type
     * @param channelNo
     * @throws VideoGoNetSDKException
     */
    public static void switchStatusWithChannel(String szDevSerial, int unenable, int type, int channelNo) throws VideoGoNetSDKException {
        // Builds the same request as switchStatus with the channel number added, and posts it to
        // the same endpoint.
        StatusSwitch ss = new StatusSwitch();
        ss.setDeviceSerial(szDevSerial);
        ss.setEnable(unenable);
        ss.setType(type);
        ss.setChannel(channelNo);
        ServerApiClient.getInstance().postForm(new SwitchStatusReq().buidParams(ss), "/api/device/switchStatus", new SwitchStatusResp());
    }

    /**
     * 设置探测器的防区模式
     * 
     * @param szDevSerial
     *            （父设备序列号）
     * @param szSubSerial
     *            （探测器序列号）
     * @param safeMode
     *            （防区模式）
     * @param operation
     *            （操作类型）
     * @throws VideoGoNetSDKException
     */
    public static void configDetectorMode(String szDevSerial, String szSubSerial, int safeMode, int operation) throws VideoGoNetSDKException {
        // The parent serial and the detector serial travel in one request, together with the mode
        // and operation values as given.
        DetectorModeConfig dmc = new DetectorModeConfig();
        dmc.setDeviceSerial(szDevSerial);
        dmc.setDetectorSerial(szSubSerial);
        dmc.setSafeMode(safeMode);
        dmc.setOper(operation);
        ServerApiClient.getInstance().postForm(new ConfigDetectorModeReq().buidParams(dmc), "/api/deviceSafeMode/configDetectorMode",
                new ConfigDetectorModeResp());
    }

    /**
     * 查询设备布撤防计划
     * 
     * @param szDevSerial
     *            （设备序列号）
     * @throws VideoGoNetSDKException
     */
    public static List<DeviceSafeModePlan> querySafeModePlans(String szDevSerial) throws VideoGoNetSDKException {
        BaseDevInfo dmc = new BaseDevInfo();
        dmc.setDeviceSerial(szDevSerial);
        // The cast is unchecked: at runtime only the List type is checked, so a wrong element type
        // would fail later, when an item is read.
        return (List<DeviceSafeModePlan>) ServerApiClient.getInstance().postForm(new QuerySafeModeReq().buidParams(dmc),
                "/api/deviceSafeMode/querySafeMode", new QuerySafeModeResp());
    }

    /**
     * 配置设备布放撤防计划
     * 
     * @param szDevSerial
     *            （父设备序列号）
     * @param plans
     *            （撤布防计划表）
     * @throws VideoGoNetSDKException
     */
    public static void configSafeMode(String szDevSerial, List<DeviceSafeModePlan> plans) throws VideoGoNetSDKException {
        // A null or empty plan list is still posted, as the literal JSON array "[]", rather than
        // skipped.
        String safeModePlans = "[]";
        if (plans != null && plans.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (DeviceSafeModePlan plan : plans) {
                // Each plan is serialized by reflection and added in list order, so the posted
                // array keeps the caller's plan order.
                jsonArray.put(ReflectionUtils.toJson(plan));
            }
            safeModePlans = jsonArray.toString();
        }
        ConfigSafeMode csm = new ConfigSafeMode();
        csm.setDeviceSerial(szDevSerial);
        csm.setSafeModePlan(safeModePlans);
        ServerApiClient.getInstance().postForm(new ConfigSafeModeReq().buidParams(csm), "/api/deviceSafeMode/configSafeMode",
                new ConfigSafeModeResp());
    }

    /**
     * 
     * 向设备发送操作命令
     * 
     * @param deviceInfo
     * @param camera
     * @param szCommand
     * @throws CASClientSDKException
     */
    public final void displayControl(DeviceInfoEx deviceInfo, CameraInfoEx camera, String szCommand) throws CASClientSDKException {
        // Keeps the last CAS error plus 380000, so the exception thrown on the final round carries
        // the most recent failure code.
        int errorCode = 0;
        if (deviceInfo == null || camera == null) {
            // Null input or a missing CAS client returns silently, without sending anything or
            // throwing.
            return;
        }
        if (casClient == null) {
            return;
        }
        String language = apiManager.language;
        // Allows up to four rounds (i from 0 to 3). A failed command on rounds 0 to 2 always
        // retries, whatever the error. Only a failure on round 3 throws.
        for (int i = 0; i <= 3; i++) {
            // A new list for each round, so entries from an earlier operation-code fetch are not
            // read again.
            List<ST_DEV_INFO> stDevInfo = new ArrayList<ST_DEV_INFO>();
            ST_SERVER_INFO stServerInfo = new ST_SERVER_INFO();
            // Starts from the CAS address, which the operation-code fetch needs. The address may
            // be switched to a direct one before the command is sent.
            stServerInfo.szServerIP = deviceInfo.getCasIp();
            stServerInfo.nServerPort = deviceInfo.getCasPort();
            // Re-fetched when either the code or the key is missing, with up to three attempts. If
            // all three fail, it throws at once without using the remaining outer rounds.
            if (deviceInfo.operationCode == null || deviceInfo.encryptKey == null) {
                for (int j = 0; j < 3; j++) {
                    // 获取设备操作码
                    boolean succes = casClient.getDevOperationCodeEx(stServerInfo, language, sessionId, new String[] { deviceInfo.getDeviceSerial() }, 1, stDevInfo);
                    // Updated after every attempt. For example, a last error of 3 becomes 380003.
                    errorCode = casClient.getLastError() + 380000;
                    if (succes && stDevInfo.size() > 0) {
                        deviceInfo.setOperationCode(stDevInfo.get(0).szOperationCode);
                        deviceInfo.setEncryptKey(stDevInfo.get(0).szKey);
                        deviceInfo.encryptType = stDevInfo.get(0).enEncryptType;
                        break;
                    }
                }
                if (deviceInfo.operationCode == null || deviceInfo.encryptKey == null)
                    throw new CASClientSDKException("getDevOperationCode null", errorCode);
            }
            // Copies the cached credentials, which are present here because the check above has
            // either filled them or thrown.
            ST_DEV_INFO devInfo = new ST_DEV_INFO();
            devInfo.szDevSerial = deviceInfo.getDeviceSerial();
            devInfo.szOperationCode = deviceInfo.operationCode;
            devInfo.szKey = deviceInfo.encryptKey;
            devInfo.enEncryptType = deviceInfo.encryptType;
            boolean bUseIP = true;
            // 构造参数
            if (deviceInfo.getLocalNetStatus() == 1) {
                stServerInfo.szServerIP = deviceInfo.getLocalIp();
                stServerInfo.nServerPort = deviceInfo.getLocalPort();
                bUseIP = false;
            } else if (deviceInfo.getExternalNetStatus() == 1) {
                stServerInfo.szServerIP = deviceInfo.getExternalIp();
                stServerInfo.nServerPort = deviceInfo.getExternalPort();
                bUseIP = false;
            }
            ST_DISPLAY_INFO displayInfo = new ST_DISPLAY_INFO();
            displayInfo.szCommand = szCommand;
            displayInfo.iChannel = camera.getChannelNo();
            displayInfo.szRes = "";
            // The channel comes from the camera, and the command string is sent as given.
            boolean succes = casClient.displayCtrl(language, stServerInfo, devInfo, displayInfo, bUseIP);
            errorCode = casClient.getLastError() + 380000;
            if (succes)
                break;
            else {
                // Clearing the code and key makes the check at the top of the next round fetch
                // them again.
                if (errorCode == 380042 || errorCode == 380003) {
                    // 操作码有误 或者 不存在,需要重新去获取
                    deviceInfo.setOperationCode(null);
                    deviceInfo.setEncryptKey(null);
                    // Both branches throw the same way on the last round. They differ only in
                    // whether the cached credentials are dropped first.
                    if (i >= 3) {
                        throw new CASClientSDKException("displayCtrl null", errorCode);
                    }
                } else {
                    if (i >= 3) {
                        throw new CASClientSDKException("displayCtrl null", errorCode);
                    }
                }
            }
        }
    }

    /**
     * Returns 0 on success, otherwise the CAS error plus 380000. A second attempt is made only
     * when the first fails with 380042 or 380003. Any other error stops after one attempt.
     */
    public final int addDetector(DeviceInfoEx deviceInfoEx, String mProbeSeries, String mProbeType, String mProbeSubType, String mProbeVeryCode) {
        int errorCoder = 0;
        int count = 0;
        do {
            count++;
            // 构造设备信息
            ST_SERVER_INFO stServerInfo = buildServerInfo(deviceInfoEx);
            ST_DEV_INFO devInfo = buildDevInfo(deviceInfoEx);
            AndroidpnLog.logDebug("DeviceInfoCtrl", "addDetector session = " + apiManager.language + ",ip = " + stServerInfo.szServerIP + ",port = "
                    + stServerInfo.nServerPort + ",mProbeSeries =" + mProbeSeries + ",mProbeType" + mProbeType + ",mProbeSubType" + mProbeSubType
                    + ",mProbeVeryCode=" + mProbeVeryCode);
            // 添加探测器
            boolean succes = casClient.addDetector(apiManager.language, stServerInfo, devInfo, mProbeSeries, 0, mProbeType, mProbeSubType, mProbeVeryCode,
                    true);
            // For example, a last error of 42 becomes 380042, one of the two codes that trigger a
            // retry.
            errorCoder = 380000 + casClient.getLastError();
            if (succes) {
                // Reset so the return value means success, whatever the last error holds.
                errorCoder = 0;
                break;
            } else {
                AndroidpnLog.logError("DeviceInfoCtrl", "addDetector errorCode = " + errorCoder);
                if (errorCoder == 380042 || errorCoder == 380003) {
                    // 操作码有误 或者 不存在,需要重新去获取
                    AndroidpnLog.logError("DeviceInfoCtrl", "addDetector 重新获取操作码....");
                    // The cleared code is fetched again by buildServerInfo on the second pass.
                    deviceInfoEx.setOperationCode(null);
                    deviceInfoEx.setEncryptKey(null);
                } else {
                    break;
                }
            }
        } while (count < 2);
        // Runs only after success: it waits 500 ms, then refreshes the device's peripheral list.
        // Exceptions from either step are printed and swallowed, so the return value stays 0.
        if (errorCoder == 0) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            try {
                RelatedDeviceInfoCtrl.getPeripherals(deviceInfoEx.getDeviceSerial());
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
            }
        }
        return errorCoder;
    }

    /**
     * Copies the cached credential fields as they are, which may be null if no fetch has
     * succeeded.
     */
    public static ST_DEV_INFO buildDevInfo(DeviceInfoEx deviceInfoEx) {
        ST_DEV_INFO devInfo = new ST_DEV_INFO();
        devInfo.szDevSerial = deviceInfoEx.getDeviceSerial();
        devInfo.szOperationCode = deviceInfoEx.operationCode;
        devInfo.szKey = deviceInfoEx.encryptKey;
        devInfo.enEncryptType = deviceInfoEx.encryptType;
        return devInfo;
    }

    /**
     * Always returns the device's CAS address. As a side effect it fetches and caches the
     * operation code, key and type when the code is null or empty. A failed fetch is only logged
     * and leaves those fields unchanged.
     */
    public final ST_SERVER_INFO buildServerInfo(DeviceInfoEx deviceInfo) {
        ST_SERVER_INFO stServerInfo = new ST_SERVER_INFO();
        stServerInfo.szServerIP = deviceInfo.getCasIp();
        stServerInfo.nServerPort = deviceInfo.getCasPort();
        // 没有操作码时先获取
        if (deviceInfo.operationCode == null || deviceInfo.operationCode.isEmpty()) {
            String[] serials = new String[] { deviceInfo.getDeviceSerial() };
            List<ST_DEV_INFO> stDevInfo = new ArrayList<ST_DEV_INFO>();
            int errorCode = 0;
            // 获取操作码
            boolean succes = casClient.getDevOperationCodeEx(stServerInfo, apiManager.language, LocalInfoManager.getInstance().getHardwareCode(), serials,
                    1, stDevInfo);
            if (!succes) {
                errorCode = casClient.getLastError() + 380000;
                AndroidpnLog.logError("DeviceInfoCtrl", "关联传感器取得设备操作码失败  errorCode = " + errorCode);
            }
            // A call that reports success but returns no entries is also treated as a failure, so
            // the list is not read.
            if (errorCode == 0 && stDevInfo.size() == 0) {
                // 操作码返回数量为0
                errorCode = casClient.getLastError() + 380000;
                AndroidpnLog.logError("DeviceInfoCtrl", "关联传感器取设备操作码失败  errorCode = " + errorCode);
            }
            if (errorCode == 0) {
                deviceInfo.setOperationCode(stDevInfo.get(0).szOperationCode);
                deviceInfo.setEncryptKey(stDevInfo.get(0).szKey);
                deviceInfo.encryptType = stDevInfo.get(0).enEncryptType;
            }
        }
        return stServerInfo;
    }

    /**
     * 设置布防撤防
     * 
     * @param devSerial
     *            设备序列号
     * @param channelNo
     *            通道号
     * @param content
     *            防护类型
     * @param type
     *            布撤防状态
     * @throws InnerException
     * @throws CASClientSDKException
     */
    public final void setDefence(String devSerial, int channelNo, String content, int type) throws InnerException, CASClientSDKException {
        // A null serial gives 400001, and a serial not in the local device list gives 400002.
        if (devSerial == null) {
            throw new InnerException("input param null", 400001);
        }
        DeviceInfoEx deviceInfoEx = DeviceManager2.getInstance().getDeviceBySerial(devSerial);
        if (deviceInfoEx == null) {
            throw new InnerException("input param error", 400002);
        }
        ST_SERVER_INFO stServerInfo = new ST_SERVER_INFO();
        stServerInfo.szServerIP = deviceInfoEx.getCasIp();
        stServerInfo.nServerPort = deviceInfoEx.getCasPort();

        // One defence entry with actor "V". The count of 1 passed to devDefence below must match
        // this array's length.
        ST_DEV_DEFENCE_INFO[] stDefenceInfo = new ST_DEV_DEFENCE_INFO[1];
        stDefenceInfo[0] = new ST_DEV_DEFENCE_INFO();
        stDefenceInfo[0].szDefenceType = content;
        stDefenceInfo[0].iDefenceStatus = type;
        stDefenceInfo[0].szDefenceActor = "V";
        stDefenceInfo[0].iChannel = channelNo;
        // Up to four rounds. Unlike displayControl, a failed operation-code fetch here moves on to
        // the next round instead of throwing at once.
        for (int i = 0; i <= 3; i++) {
            int errorCode = 0;
            // 获取设备操作码
            if (deviceInfoEx.operationCode == null || deviceInfoEx.operationCode.isEmpty()) {
                String[] serial = new String[] { devSerial };
                List<ST_DEV_INFO> stDevInfo = new ArrayList<ST_DEV_INFO>();
                // 获取操作码
                boolean succer = casClient.getDevOperationCodeEx(stServerInfo, apiManager.language, sessionId, serial, 1, stDevInfo);
                if (!succer) {
                    errorCode = casClient.getLastError() + 380000;
                }
                // Checked even when the fetch already failed. The error is set either way, so the
                // list is read only when it has at least one entry.
                if (stDevInfo.size() == 0) {
                    errorCode = casClient.getLastError() + 380000;
                }
                if (errorCode == 0) {
                    deviceInfoEx.setOperationCode(stDevInfo.get(0).szOperationCode);
                    deviceInfoEx.setEncryptKey(stDevInfo.get(0).szKey);
                    deviceInfoEx.encryptType = stDevInfo.get(0).enEncryptType;
                }
            }
            if (errorCode != 0) {
                if (i < 3)
                    continue;
                else
                    throw new CASClientSDKException("getDevOperationCode null", errorCode);
            } else {
                ST_DEV_INFO devInfo = new ST_DEV_INFO();
                devInfo.szDevSerial = devSerial;
                devInfo.szOperationCode = deviceInfoEx.operationCode;
                devInfo.szKey = deviceInfoEx.encryptKey;
                devInfo.enEncryptType = deviceInfoEx.encryptType;
                // Always sent to the CAS address: no local or external address is tried here.
                boolean succes = casClient.devDefence(apiManager.language, stServerInfo, devInfo, stDefenceInfo, 1, true);
                if (succes)
                    break;
                else {
                    errorCode = casClient.getLastError() + 380000;
                    // Only the two stale-code errors lead to a retry with a fresh code. Any other
                    // error throws at once, on any round.
                    if (errorCode == 380042 || errorCode == 380003) {
                        // 操作码有误 或者 不存在,需要重新去获取
                        deviceInfoEx.setOperationCode(null);
                        deviceInfoEx.setEncryptKey(null);
                        // On the last round a stale-code error is thrown rather than retried.
                        if (i >= 3) {
                            throw new CASClientSDKException("getDevOperationCode null", errorCode);
                        }
                    } else {
                        throw new CASClientSDKException("devDefense fail", errorCode);
                    }
                }
            }
        }
    }
}
