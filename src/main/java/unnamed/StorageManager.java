/*
 * Singleton that reads a device's storage status in two ways. queryStoragesByPpv connects through
 * the access server with the PPV client, reads a comma-separated status string and disconnects.
 * queryStorages asks the CAS client and caches the device's operation code, retrying with a fresh
 * code when the cached one is rejected. Both build Storage entries in reverse order, set
 * formatRate only for status '3', and write the joined status strings back to the device.
 */
package unnamed;

import com.hik.CASClient.CASClient;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.hik.CASClient.ST_STORAGE_STATUS;
import com.hik.ppvclient.PPVClient;
import com.hik.ppvclient.ProgressNotifyCallBack;
import com.hik.ppvclient.ST_ACCESS_SERVER_INFO;
import com.hik.ppvclient.ST_DISKSTATUS;
import com.videogo.device.DeviceInfoEx;
import com.videogo.devicemgt.storage.Storage;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.InnerException;
import com.videogo.exception.PPVClientException;
import com.videogo.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public final class StorageManager implements ProgressNotifyCallBack {

    private static StorageManager instance;
    public RestApiManager apiManager = null;
    /** 底层封装的ppv库 */
    private PPVClient ppvClient = null;
    /**
     * Captured once in the constructor, like the PPV client and session value.
     */
    public CASClient casClient = null;
    public String sessionId = null;

    private StorageManager() {
        apiManager = RestApiManager.getInstance();
        ppvClient = AppManager.getInstance().ppvClient;
        casClient = AppManager.getInstance().casClient;
        sessionId = LocalInfoManager.getInstance().getHardwareCode();
    }

    public static StorageManager getInstance() {
        if (instance == null) {
            instance = new StorageManager();
        }
        return instance;
    }

    /**
     * An unknown serial gives a null device, and the connect step then throws InnerException
     * 400001.
     */
    public final List<Storage> queryStoragesByPpv(String serial, String storagePrefix) throws InnerException, PPVClientException {
        // 定义查询设备存储信息命令下发协议结构体对象
        final ST_DISKSTATUS stDiskStatus = new ST_DISKSTATUS();
        DeviceInfoEx deivceInfoEx = DeviceManager2.getInstance().getDeviceBySerial(serial);

        connectAndGetDiskStatus(deivceInfoEx, stDiskStatus);

        List<Storage> count = new ArrayList<Storage>();
        // Zero disks gives an empty list and leaves the device's stored status unchanged.
        if (stDiskStatus.iDiskNum > 0) {
            StringBuffer mStrStorageStatus = new StringBuffer();
            // 设备存储信息
            String[] szStorageStatus = stDiskStatus.sDiskStatus.split(",");
            // When the number of comma-separated parts differs from the disk count, the list stays
            // empty and nothing is stored. For example, "1,3" with 2 disks gives prefix2 (status
            // '3', with format rate) then prefix1, and stores "13".
            if (szStorageStatus.length == stDiskStatus.iDiskNum) {
                for (int i = 0; i < stDiskStatus.iDiskNum; i++) {
                    Storage storage = new Storage();
                    storage.status = szStorageStatus[i].charAt(0);
                    // Names are numbered by position, starting at 1.
                    storage.name = storagePrefix + String.valueOf(i + 1);
                    if (storage.status == '3') {
                        storage.formatRate = stDiskStatus.iFormatRate;
                    }
                    // Inserting at index 0 reverses the order, so the last disk comes first.
                    count.add(0, storage);
                    mStrStorageStatus.append(szStorageStatus[i]);
                }
            }
            // 记录当前的存储器状态
            if (mStrStorageStatus.length() > 0) {
                deivceInfoEx.setStorageStatus(mStrStorageStatus.toString());
            }
        }
        return count;
    }

    /**
     * Registered as the progress callback when connecting, but does nothing.
     */
    @Override
    public final void onProgressNotifyCallBack(int finish, int duration, byte[] data) {
    }

    /**
     * Fills the given status object in place. A null device throws InnerException 400001.
     */
    private void connectAndGetDiskStatus(DeviceInfoEx deviceInfoEx, ST_DISKSTATUS disStatus) throws InnerException, PPVClientException {
        if (deviceInfoEx != null) {
            // 检查底层对象库是否可用
            if (ppvClient == null) {
                throw new PPVClientException("initialize() PPVClient handle is null!", 350001);
            }

            // 定义连接设备命令下发协议结构体对象
            ST_ACCESS_SERVER_INFO st_access_server_info = new ST_ACCESS_SERVER_INFO();

            // 填充接入服务器信息
            st_access_server_info.szAcessServerIP = deviceInfoEx.getAccessServerIp();
            st_access_server_info.nAcessServerPort = deviceInfoEx.getAccessServerPort();
            st_access_server_info.szUserName = deviceInfoEx.getUserName();
            st_access_server_info.szUserPwd = deviceInfoEx.getPassword();

            // 连接设备
            int hPPV = ppvClient.PPVConnectDeviceByACS(deviceInfoEx.getDeviceSerial(), st_access_server_info, this, 10, 0);
            if (hPPV == -1) {
                throw new PPVClientException("PPVClient PPVConnectDeviceByACS failed!", 350003);
            }

            // 获取存储空间
            boolean isSucceed = ppvClient.PPVGetDiskStatus(hPPV, disStatus);

            // 断开设备
            ppvClient.PPVDisConnectDevice(hPPV);

            // The handle has already been released at this point, whether the disk read succeeded
            // or not.
            if (!isSucceed) {
                throw new PPVClientException("PPVClient PPVGetDiskStatus failed!", 350007);
            }

        } else {
            throw new InnerException("device list eques null", 400001);
        }
    }

    /**
     * 查询设备的存储器状态
     * 
     * @param szDevSerial
     *            设备序列号
     * @param storagePrefix
     *            存储器名称前缀
     * @return 存储器列表
     * @throws InnerException
     * @throws CASClientSDKException
     */
    public final List<Storage> queryStorages(String szDevSerial, String storagePrefix) throws InnerException, CASClientSDKException {
        if (szDevSerial == null) {
            throw new InnerException("input param null", 400001);
        }
        DeviceInfoEx deivceInfoEx = DeviceManager2.getInstance().getDeviceBySerial(szDevSerial);
        if (deivceInfoEx == null) {
            throw new InnerException("input param error", 400002);
        }
        // 构造服务器信息
        ST_SERVER_INFO stServerInfo = new ST_SERVER_INFO();
        stServerInfo.szServerIP = deivceInfoEx.getCasIp();
        stServerInfo.nServerPort = deivceInfoEx.getCasPort();
        List<ST_STORAGE_STATUS> storagesList = null;

        // Up to four rounds. A failed code fetch or a stale-code error moves to the next round;
        // only on the last round does it throw.
        for (int i = 0; i <= 3; i++) {
            int errorCode = 0;
            // 获取设备操作码
            if (deivceInfoEx.operationCode == null || deivceInfoEx.operationCode.isEmpty()) {
                String[] serial = new String[] { szDevSerial };
                List<ST_DEV_INFO> stDevInfo = new ArrayList<ST_DEV_INFO>();
                // 获取操作码
                casClient.getDevOperationCodeEx(stServerInfo, apiManager.language, sessionId, serial, 1, stDevInfo);
                if (stDevInfo.size() == 0) {
                    errorCode = casClient.getLastError() + 380000;
                }
                if (errorCode == 0) {
                    deivceInfoEx.setOperationCode(stDevInfo.get(0).szOperationCode);
                    deivceInfoEx.setEncryptKey(stDevInfo.get(0).szKey);
                    deivceInfoEx.encryptType = stDevInfo.get(0).enEncryptType;
                }
            }
            if (errorCode != 0) {
                if (i < 3)
                    continue;
                else
                    throw new CASClientSDKException("getDevOperationCode null", errorCode);
            } else {
                ST_DEV_INFO devInfo = new ST_DEV_INFO();
                devInfo.szDevSerial = szDevSerial;
                devInfo.szOperationCode = deivceInfoEx.operationCode;
                devInfo.szKey = deivceInfoEx.encryptKey;
                devInfo.enEncryptType = deivceInfoEx.encryptType;
                // A fresh list for each attempt, so entries from a failed call are not kept.
                storagesList = new ArrayList<ST_STORAGE_STATUS>();
                AndroidpnLog.error("StorageCtrl", "SessionId:" + apiManager.language + ",stServerInfo:" + JsonUtils.toJson(stServerInfo) + ",stDevInfo:"
                        + devInfo.szDevSerial + ",storagesList:" + JsonUtils.toJson(storagesList));
                boolean succes = casClient.getDevStorageStatus(apiManager.language, stServerInfo, devInfo, storagesList, true);
                if (succes)
                    break;
                else {
                    errorCode = casClient.getLastError() + 380000;
                    // Clearing the cached code makes the next round fetch it again.
                    if (errorCode == 380042 || errorCode == 380003) {
                        // 操作码有误 或者 不存在,需要重新去获取
                        deivceInfoEx.setOperationCode(null);
                        deivceInfoEx.setEncryptKey(null);
                        if (i >= 3) {
                            throw new CASClientSDKException("getDevOperationCode null", errorCode);
                        }
                    } else {
                        // Any other error throws at once, on any round.
                        throw new CASClientSDKException("getDevStorageStatus fail", errorCode);
                    }
                }
            }
        }
        int getDevStorageStatus = 0;
        if (storagesList != null) {
            getDevStorageStatus = storagesList.size();
        }
        // An empty result throws even though the call reported success.
        if (getDevStorageStatus != 0) {
            List<Storage> storages = new ArrayList<Storage>();
            StringBuffer storageBuffer = new StringBuffer();
            Storage storage = null;
            ST_STORAGE_STATUS stStorageStatus = null;
            String storageStatus = null;
            for (int i = 0; i < getDevStorageStatus; i++) {
                stStorageStatus = storagesList.get(i);
                storageStatus = stStorageStatus.szStatus;
                // Entries with an empty status are skipped, so they add nothing to the list or the
                // stored status.
                if (storageStatus.length() > 0) {
                    storage = new Storage();
                    storage.status = storageStatus.charAt(0);
                    // Unlike the PPV path, the name uses the index the device reports, not the
                    // position.
                    storage.name = storagePrefix + stStorageStatus.szStorageIndex;
                    if (storage.status == '3') {
                        storage.formatRate = stStorageStatus.nFormatingRate;
                    }
                    storage.capacity = stStorageStatus.nCapacity;
                    storage.index = stStorageStatus.szStorageIndex;
                    storage.type = stStorageStatus.szStorageType;
                    // Inserting at index 0 reverses the device's order.
                    storages.add(0, storage);
                    storageBuffer.append(storageStatus);
                }
            }

            // 记录当前的存储器状态
            if (storageBuffer.length() > 0) {
                deivceInfoEx.setStorageStatus(storageBuffer.toString());
            }
            return storages;
        } else {
            throw new CASClientSDKException("getDevStorageStatus null", casClient.getLastError() + 380000);
        }
    }

}
