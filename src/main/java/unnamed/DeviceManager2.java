/*
 * Keeps the process-wide list of devices in mDeviceList and merges device lists from the server
 * into it, matching entries by serial without regard to case. Every structural change to that list
 * happens while holding the list's own monitor, and readers get a copy through getDeviceList. Each
 * merge also saves connection records to DeviceConnectionRepository and schedules pre-play or
 * logout work on the ThreadManager default pool, so that work finishes after the call returns.
 * Separately, CASClient probes whether a device answers on its LAN or public address, and a
 * short-lived PPVClient connection checks a device password.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.hik.CASClient.CASClient;
import com.hik.CASClient.ST_DEV_BASIC_INFO;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.hik.ppvclient.PPVClient;
import com.hik.ppvclient.ProgressNotifyCallBack;
import com.hik.ppvclient.ST_ACCESS_SERVER_INFO;
import com.videogo.camera.CameraInfoEx;
import com.videogo.cameralist.CameraUtil;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.PPVClientException;
import com.videogo.pre.model.device.DeviceConnectionInfo;
import com.videogo.restful.bean.resp.DeviceModelConfig;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DeviceManager2 {

    private static DeviceManager2 instance;

    /**
     * Read only by getDeviceFromCache; it is separate from mDeviceList and starts out null.
     */
    public List<DeviceInfoEx> deviceList;
    /**
     * Master device list. Its own monitor guards every structural change, and findInsertIndex
     * reads it only from inside that lock.
     */
    private List<DeviceInfoEx> mDeviceList;
    private AppManager clientManager;
    /**
     * Taken from clientManager on the first password check and kept after that.
     */
    private PPVClient ppvClient;
    private Context context;
    private CASClient casClient;
    private Map<String, DeviceModelConfig> modelConfigMap;
    private DevicePicManager picManager;

    private DeviceManager2() {
        this.deviceList = null;
        this.mDeviceList = null;
        this.ppvClient = null;
        this.context = null;
        this.casClient = null;
        this.clientManager = null;
        
        // The null assignments above are overwritten here. The context and CAS client references
        // are captured once from the LocalInfoManager and AppManager singletons, so this instance
        // does not see later reassignments of those fields.
        this.mDeviceList = new ArrayList<>();
        this.context = LocalInfoManager.getInstance().context;
        this.clientManager = AppManager.getInstance();
        this.casClient = this.clientManager.casClient;
        this.modelConfigMap = new HashMap<>();
        this.picManager = DevicePicManager.getInstance();
    }

    /**
     * Lazy singleton; because the method is synchronized, only one instance is built even when
     * several threads call it first.
     */
    public static synchronized DeviceManager2 getInstance() {
        if (instance == null) {
            instance = new DeviceManager2();
        }
        return instance;
    }

    /**
     * Matches on trimmed serials without regard to case, so " ab12 " finds a stored "AB12". The
     * first match in a snapshot of the list wins, and a null or empty serial returns null.
     */
    public final DeviceInfoEx getDeviceBySerial(String deviceSN) {
        if (TextUtils.isEmpty(deviceSN)) {
            return null;
        }

        deviceSN = deviceSN.trim();
        List<DeviceInfoEx> deviceList = this.getDeviceList();
        for (int i = 0; i < deviceList.size(); ++i) {
            if (deviceList.get(i).getDeviceSerial().trim().equalsIgnoreCase(deviceSN)) {
                return deviceList.get(i);
            }
        }
        return null;
    }

    /**
     * Utils.isEmpty screens the serial before the lookup; when it rejects the serial, this returns null.
     */
    public final DeviceInfoEx findDeviceBySerial(String deviceSN) {
        DeviceInfoEx device = null;
        boolean isValidSN = !Utils.isEmpty(deviceSN);
        if (isValidSN) {
            device = this.getDeviceBySerial(deviceSN);
        }
        return device;
    }

    /**
     * Logs out each device in a snapshot on the calling thread; an exception from one device is
     * printed and the loop goes on to the rest.
     */
    public final void disconnectAll() {
        List<DeviceInfoEx> deviceList = this.getDeviceList();
        for (DeviceInfoEx device : deviceList) {
            try {
                device.logoutDevice();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reconciles the stored list with the full list from the server. Stored devices whose serial
     * is absent are removed, the rest are merged, and the removed ones are disconnected afterwards
     * in the background. For example, with [A, B, C] stored and [B, D] given, A and C are removed,
     * the stored B takes the new B's fields, and D is inserted. activeDevices must not be null,
     * and nothing changes while debugMode is set.
     */
    public final void setDeviceList(List<DeviceInfoEx> activeDevices) {
        if (LocalInfoManager.getInstance().debugMode) {
            AndroidpnLog.logError("DeviceManager", "setDeviceList, isLogouting");
            return;
        }

        AndroidpnLog.logDebug("DeviceManager", activeDevices.size() + "get from service deviceList");
        ArrayList<DeviceInfoEx> deletedDevices = new ArrayList<>();

        AndroidpnLog.logDebug("DeviceManager", "setDeviceList");
        synchronized (this.mDeviceList) {
            // Serials are trimmed on both sides here, while insertDevice compares them untrimmed.
            for (int i = 0; i < this.mDeviceList.size(); ++i) {
                DeviceInfoEx oldDevice = this.mDeviceList.get(i);
                
                boolean found = false;
                for (int j = 0; j < activeDevices.size(); ++j) {
                    if (activeDevices.get(j).getDeviceSerial().trim().equalsIgnoreCase(oldDevice.getDeviceSerial().trim())) {
                        found = true;
                        break;
                    }
                    
                }

                if (!found) {
                    AndroidpnLog.logDebug("DeviceManager", oldDevice.getDeviceSerial() + "remove-serial");
                    this.mDeviceList.remove(oldDevice);
                    // Steps back because remove shifted the next element into slot i; without
                    // this, the element after each removed one would be skipped.
                    --i;
                    deletedDevices.add(oldDevice);
                }
            }
        }

        // Sorted insertion is used only if some devices survived the removal; into an emptied list
        // the new devices are appended in server order. Passing true for isPush makes
        // addDeviceList purge deleted connection records before saving.
        this.addDeviceList(activeDevices, this.mDeviceList.size() > 0, true);
        
        // Cleanup of the removed devices is scheduled after the merge and outside the list lock.
        if (deletedDevices.size() > 0) {
            this.clearDeviceConnections(deletedDevices, true);
        }
    }

    /**
     * Returns at once. A pool thread first clears pre-connections when asked and then logs every
     * device out, so callers cannot assume the devices are disconnected yet.
     */
    public final void clearDeviceConnections(List<DeviceInfoEx> devices, boolean clearPreConnections) {
        AndroidpnLog.logDebug("DeviceManager", "clearDeviceListConnect");
        ThreadManager.getDefaultPool().execute(new Runnable() {
            public void run() {
                if (clearPreConnections) {
                    AndroidpnLog.logDebug("DeviceManager", "clearP2PPreRealPlay");
                    DeviceManager2.clearPreconnects(devices);
                }

                AndroidpnLog.logDebug("DeviceManager", "logoutAllOldDevice");
                DeviceManager2.disconnectDevices(devices);
            }
        });
    }

    /**
     * Appends without sorting and without purging stored connection records.
     */
    @Deprecated
    public final void addDevices(List<DeviceInfoEx> activeDevices) {
        this.addDeviceList(activeDevices, false, false);
    }

    @Deprecated
    public final void addDeviceList(List<DeviceInfoEx> devicesList, boolean isSortAdd, boolean isPush) {
        if (devicesList == null) {
            AndroidpnLog.logError("DeviceManager", "addDeviceList, deviceList is null");
            return;
        }

        Iterator<DeviceInfoEx> iterator = devicesList.iterator();
        DeviceInfoEx device;
        while (iterator.hasNext()) {
            device = iterator.next();

            // For a device that is already stored, its fields were copied into the stored object,
            // so the stored object, not the incoming one, gets the pre-play refresh.
            if (insertDevice(device, isSortAdd)) {
                AndroidpnLog.logInfo("DeviceManager", "addDeviceList new:" + device.getDeviceSerial());
                this.updatePreRealPlay(device);
                continue;
            }

            AndroidpnLog.logInfo("DeviceManager", "addDeviceList copy:" + device.getDeviceSerial());
            this.updatePreRealPlay(this.getDeviceBySerial(device.getDeviceSerial()));
        }

        // Only push-driven updates purge the records of deleted devices, and the purge runs before
        // the save below.
        if (isPush) {
            DeviceConnectionRepository.purgeDeletedDeviceConnectionInfos().local();
        }

        List<DeviceConnectionInfo> connectionInfos = new ArrayList<DeviceConnectionInfo>();
        iterator = devicesList.iterator();
        while (iterator.hasNext()) {
            device = iterator.next();
            String devModel = device.getModel();
            // Devices of model "evbeza" and offline devices get no connection record; records are
            // built from the incoming objects, not from the stored ones.
            if (!"evbeza".equals(devModel) && device.isOnline()) {
                connectionInfos.add(new DeviceConnectionInfo(device));
            }
        }

        // All collected records are saved in one call, even when none were collected.
        DeviceConnectionRepository.saveDeviceConnectionInfos(connectionInfos).local();
    }

    /**
     * Refreshes pre-play state; skipped for null devices and devices with no channel.
     */
    private void updatePreRealPlay(DeviceInfoEx dev) {
        if (dev == null) {
            return;
        }

        if (dev.getChannelCount() == 0) {
            return;
        }

        final DeviceInfoEx device = dev;

        // When a cached record still matches the device, the pre-play flags are restored
        // synchronously and no background work is scheduled.
        DeviceConnectionInfo connectionInfo = (DeviceConnectionInfo) DeviceConnectionRepository.getDeviceConnectionInfo(device.getDeviceSerial()).local();
        if (connectionInfo != null && connectionInfo.compare(device)) {
            DeviceInfoEx cachedDevice = connectionInfo.getDeviceInfoEx();
            device.setPreconnectPlayType(cachedDevice.preconnectPlayType);
            device.setPreRealPlayed(cachedDevice.preRealPlayed);
            device.p2pPreconnected = cachedDevice.p2pPreconnected;
            device.preconnected = cachedDevice.preconnected;
            return;
        }

        // Otherwise the decision runs on a pool thread in this order: offline cleanup, retry of an
        // unfinished pre-play, skip when a player already exists, and otherwise a fresh start.
        ThreadManager.getDefaultPool().execute(new Runnable() {
            
            public void run() {
                PreRealPlayManager preRealPlayManager = PreRealPlayManager.getInstance((Application) LocalInfoManager.getInstance().context);
                CameraListController controller = CameraListController.getInstance();

                AndroidpnLog.logDebug("DeviceManager", device.getDeviceSerial() + " updatePreRealPlay isPreRealPlayed:" + device.preRealPlayed + ",isOnline:" + device.isOnline());
                // For an offline device that was pre-played or still has a player manager, only
                // the pre-connection is cleared.
                if (!device.isOnline() && (device.preRealPlayed || preRealPlayManager.hasRealPlayerManager(device.getDeviceSerial()))) {
                    device.clearPreconnect();
                    return;
                }

                // Pre-played but not pre-connected: pre-play is retried only if allowed and a
                // usable camera is chosen, with the played flag reset first.
                if (device.preRealPlayed && !device.preconnectSuccess) {
                    if (preRealPlayManager.isPreRealPlayEnabled(device.getDeviceSerial())) {
                        CameraInfoEx camera = PreRealPlayManager.selectPreRealPlayCamera(device);
                        if (camera != null && device.checkPreP2PRealPlay(camera)) {
                            AndroidpnLog.logDebug("DeviceManager", device.getDeviceSerial() + "/" + camera.getChannelNo() + " checkPreP2PRealPlay true");
                            device.setPreRealPlayed(false);
                            controller.startPreRealPlay(device, true);
                        } else {
                            AndroidpnLog.logDebug("DeviceManager", device.getDeviceSerial() + " checkPreP2PRealPlay false");
                        }
                    }
                    return;
                }

                // A device that already has a player manager is left as it is.
                if (preRealPlayManager.hasRealPlayerManager(device.getDeviceSerial())) {
                    AndroidpnLog.logDebug("DeviceManager", device.getDeviceSerial() + " updatePreRealPlay isPreRealPlaying");
                    return;
                }

                // Fresh start: old pre-connection state is cleared before pre-play begins.
                device.clearPreconnect();
                controller.startPreRealPlay(device, true);
            }
        });
    }

    /**
     * Returns a copy so callers can iterate while other threads change mDeviceList; the copy is
     * taken under the list lock.
     */
    public final List<DeviceInfoEx> getDeviceList() {
        synchronized (this.mDeviceList) {
            return new ArrayList(this.mDeviceList);
        }
    }

    /**
     * Single-device form of addDeviceList. It merges the device, refreshes pre-play on the stored
     * object, and saves a connection record when the device is online and not of model "evbeza".
     * No purge is done.
     */
    public final void addDeviceInfo(DeviceInfoEx device, boolean isSort) {
        if (insertDevice(device, isSort)) {
            AndroidpnLog.logInfo("DeviceManager", "addDeviceInfo new:" + device.getDeviceSerial());
            this.updatePreRealPlay(device);
        } else {
            AndroidpnLog.logInfo("DeviceManager", "addDeviceList copy:" + device.getDeviceSerial());
            this.updatePreRealPlay(this.getDeviceBySerial(device.getDeviceSerial()));
        }

        String devModel = device.getModel();
        if (!"evbeza".equals(devModel) && device.isOnline()) {
            DeviceConnectionRepository.saveDeviceConnectionInfo(new DeviceConnectionInfo(device)).local();
        }
    }

    /**
     * Returns true only when the device was added as a new entry. It returns false for null input,
     * while debugMode is set, or when a stored device has the same untrimmed serial ignoring case.
     * In that last case copyFrom updates the stored object in place, so references to it held
     * elsewhere see the new fields.
     */
    private boolean insertDevice(DeviceInfoEx deviceInfo, boolean isSort) {
        if (deviceInfo == null) {
            AndroidpnLog.logError("DeviceManager", "addDevice, devInfoEx is null");
            return false;
        }
        if (LocalInfoManager.getInstance().debugMode) {
            AndroidpnLog.logError("DeviceManager", "addDevice, isLogouting");
            return false;
        }

        AndroidpnLog.logDebug("DeviceManager", "addDevice");
        boolean isNew = true;
        synchronized (this.mDeviceList) {
            int listSize = this.mDeviceList.size();
            for (int i = 0; i < listSize; ++i) {
                DeviceInfoEx device = this.mDeviceList.get(i);
                if (device.getDeviceSerial().equalsIgnoreCase(deviceInfo.getDeviceSerial())) {
                    device.copyFrom(deviceInfo);
                    AndroidpnLog.logDebug("DeviceManager", this.mDeviceList.size() + " copy-size");
                    isNew = false;
                    break;
                }
            }
            
            if (isNew) {
                AndroidpnLog.logDebug("DeviceManager", this.mDeviceList.size() + " add-size");
                if (isSort) {
                    // findInsertIndex reads mDeviceList, so it is called inside the same lock to
                    // keep the index valid until the add.
                    this.mDeviceList.add(this.findInsertIndex(deviceInfo), deviceInfo);
                } else {
                    this.mDeviceList.add(deviceInfo);
                }
            }
            
        }
        return isNew;
    }

    // Position before the first device of a later type group with the same online state
    private int findInsertIndex(DeviceInfoEx deviceInfoEx) {
        // An offline type 1 goes first, and an online type 1 goes before the first online device.
        // Types 2 to 5 skip lower-numbered types and devices with a different online state.
        // Example: inserting an online type 3 into [type 1 offline, type 2 online, type 3 online]
        // skips indexes 0 and 1 and returns 2.
        int deviceType = CameraUtil.getDeviceType(deviceInfoEx);
        boolean isOnline = deviceInfoEx.isOnline();
        switch (deviceType) {
            case 1:
                if (!isOnline) {
                    return 0;
                }
                for (int index = 0; index < this.mDeviceList.size(); ++index) {
                    if (this.mDeviceList.get(index).isOnline()) {
                        return index;
                    }
                    // Reaching the last element without a match yields the end position, the same
                    // result as the fallback below.
                    if (index == this.mDeviceList.size() - 1) {
                        return index + 1;
                    }
                }
                break;
            case 2:
                for (int index = 0; index < this.mDeviceList.size(); ++index) {
                    if (CameraUtil.getDeviceType(this.mDeviceList.get(index)) != 1 && isOnline == this.mDeviceList.get(index).isOnline()) {
                        return index;
                    }
                    if (index == this.mDeviceList.size() - 1) {
                        return index + 1;
                    }
                }
                break;
            case 3:
                for (int index = 0; index < this.mDeviceList.size(); ++index) {
                    int mDeviceType = CameraUtil.getDeviceType(this.mDeviceList.get(index));
                    if (mDeviceType != 1 && mDeviceType != 2 && isOnline == this.mDeviceList.get(index).isOnline()) {
                        return index;
                    }
                    if (index == this.mDeviceList.size() - 1) {
                        return index + 1;
                    }
                }
                break;
            case 4:
                for (int index = 0; index < this.mDeviceList.size(); ++index) {
                    int mDeviceType = CameraUtil.getDeviceType(this.mDeviceList.get(index));
                    if (mDeviceType != 1 && mDeviceType != 2 && mDeviceType != 3 && isOnline == this.mDeviceList.get(index).isOnline()) {
                        return index;
                    }
                    if (index == this.mDeviceList.size() - 1) {
                        return index + 1;
                    }
                }
                break;
            case 5:
                for (int index = 0; index < this.mDeviceList.size(); ++index) {
                    int mDeviceType = CameraUtil.getDeviceType(this.mDeviceList.get(index));
                    if (mDeviceType != 1 && mDeviceType != 2 && mDeviceType != 3 && mDeviceType != 4 && isOnline == this.mDeviceList.get(index).isOnline()) {
                        return index;
                    }
                    if (index == this.mDeviceList.size() - 1) {
                        return index + 1;
                    }
                }
                break;
            default:
                break;
        }
        // Types outside 1 to 5 and any empty list append at the end.
        if (this.mDeviceList == null) {
            return 0;
        }
        return this.mDeviceList.size();        
    }

    /**
     * Removes the first stored device whose serial matches ignoring case, then disconnects it in
     * the background. A null serial is logged and ignored.
     */
    public final void deleteDevice(String deviceSN) {
        if (deviceSN == null) {
            AndroidpnLog.logError("DeviceManager", "deleteDevice, deviceSN is null");
            
            return;
        }

        AndroidpnLog.logDebug("DeviceManager", "deleteDevice");
        
        synchronized (this.mDeviceList) {
            int deviceCount = this.mDeviceList.size();
            for (int i = 0; i < deviceCount; ++i) {
                DeviceInfoEx deviceInfo = this.mDeviceList.get(i);
                if (!deviceInfo.getDeviceSerial().equalsIgnoreCase(deviceSN)) continue;

                // The removed object's credentials are blanked before it is handed to the async
                // disconnect.
                deviceInfo.setPassword("");
                deviceInfo.setEncryptKey("");
                
                // Removing by index and breaking at once keeps the loop from reading past the
                // shortened list.
                this.mDeviceList.remove(i);
                AndroidpnLog.logDebug("DeviceManager", " order 删除设备 id  =".concat(String.valueOf(deviceSN)));
                
                // Scheduled from inside the lock, but the logout runs later on a pool thread.
                this.clearDeviceConnect(deviceInfo);
                
                AndroidpnLog.logDebug("DeviceManager", this.mDeviceList.size() + "-size");
                break;
            }
        }
        
        // The stored connection record is deleted even when no device matched.
        DeviceConnectionRepository.deleteDeviceConnectionInfo(deviceSN).local();
    }

    /**
     * On a pool thread, logs out first and then clears the pre-connection, even if logout threw.
     * clearDeviceConnections uses the opposite order.
     */
    private void clearDeviceConnect(DeviceInfoEx deviceInfoEx) {
        AndroidpnLog.logDebug("DeviceManager", "clearDeviceConnect");
        ThreadManager.getDefaultPool().execute(new Runnable(){
            
            public void run() {
                DeviceInfoEx d = deviceInfoEx;
                if (d != null) {
                    try {
                        d.logoutDevice();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    d.clearPreconnect();
                }
            }
        });
    }

    /**
     * The snapshot handed to the cleanup is taken before the list is cleared, so clearing does not
     * empty it. isTurnOff decides whether pre-connections are cleared as well as the devices
     * logged out.
     */
    public final void clearAllDevices(boolean isTurnOff) {
        List dl = this.getDeviceList();
        this.clearDeviceConnections(dl, isTurnOff);
        AndroidpnLog.logDebug("DeviceManager", "mDeviceList.clear");

        synchronized (this.mDeviceList) {
            this.mDeviceList.clear();
            return;
        }
    }

    /**
     * Answers from the message store's message count, not from the device list.
     */
    public static boolean hasDevices(Context context) {
        return PyroMessageStore.getInstance(context).readMessages().size() != 0;
    }

    /**
     * Works on a snapshot, but clearPreconnect changes the shared device objects themselves.
     */
    public final void clearStreamPlayType() {
        List<DeviceInfoEx> deviceList = getDeviceList();
        AndroidpnLog.logDebug("DeviceManager", "clearDeviceStreamPlayType:" + deviceList.size());
        int listSize = deviceList.size();
        for (int i = 0; i < listSize; ++i) {
            DeviceInfoEx deviceinfo = deviceList.get(i);
            // Pre-plays still in flight (pre-played, not yet pre-connected) keep their stream state;
            // every other device is cleared.
            if (deviceinfo.preRealPlayed && !deviceinfo.preconnectSuccess) continue;
            deviceinfo.clearPreconnect();
        }
    }

    /**
     * Opens a temporary ACS connection, checks the password, then always disconnects before
     * throwing. A null or local device returns without checking (the ACS connection can't check
     * a local device's password); a null password fails with
     * the same code as a wrong password.
     */
    public final void validateDevicePassword(DeviceInfoEx deviceinfo, String password) throws PPVClientException {
        if (deviceinfo == null || deviceinfo.isLocalDevice()) {
            return;
        }
        if (password == null) {
            throw new PPVClientException("PPVClient PPVRealPlayStart failed!", 350008);
        }

        if (this.ppvClient == null) {
            this.ppvClient = this.clientManager.ppvClient;
        }

        // The connection authenticates with the password already stored on the device; the
        // candidate password is only checked afterwards through PPVValidatePwd.
        ST_ACCESS_SERVER_INFO access_server_info = new ST_ACCESS_SERVER_INFO();
        access_server_info.szAcessServerIP = deviceinfo.getAccessServerIp();
        access_server_info.nAcessServerPort = deviceinfo.getAccessServerPort();
        access_server_info.szUserName = deviceinfo.getUserName();
        access_server_info.szUserPwd = deviceinfo.getPassword();
        int hnd = this.ppvClient.PPVConnectDeviceByACS(deviceinfo.getDeviceSerial(), access_server_info, new ProgressNotifyCallBack(){
            
            public void onProgressNotifyCallBack(int finish, int duration, byte[] data) {
            }
        }, 10, 0);
        // A handle of -1 means the connection failed, reported as 350003 so it differs from the
        // wrong-password code 350008.
        if (-1 == hnd) {
            throw new PPVClientException("PPVClient PPVConnectDeviceByACS failed!", 350003);
        }
        // The candidate password is passed as both password arguments.
        boolean isPasswordValid = this.ppvClient.PPVValidatePwd(hnd, password, password);
        this.ppvClient.PPVDisConnectDevice(hnd);
        if (!isPasswordValid) {
            throw new PPVClientException("PPVClient PPVRealPlayStart failed!", 350008);
        }
    }

    /**
     * Returns true only when the device answers on its LAN address with its own serial. It needs a
     * CAS client, a non-empty local IP and a nonzero local command port, and otherwise returns
     * false. A missing operation code or key is first fetched from the CAS server and stored on
     * the device; if either is still missing, the result is false.
     */
    public final boolean checkLanConnection(DeviceInfoEx deviceinfo) {
        if (casClient != null && !TextUtils.isEmpty((CharSequence)deviceinfo.getLocalIp()) && deviceinfo.getLocalCmdPort() != 0) {
            ST_SERVER_INFO server_info = new ST_SERVER_INFO();
            // server_info first targets the CAS server to fetch codes, then is reused for the
            // device's LAN address.
            server_info.szServerIP = deviceinfo.getCasIp();
            server_info.nServerPort = deviceinfo.getCasPort();

            if (deviceinfo.operationCode == null || deviceinfo.encryptKey == null) {
                ArrayList<ST_DEV_INFO> dev_info_list = new ArrayList<ST_DEV_INFO>();
                String language = RestApiManager.getInstance().language;
                String guid = LocalInfoManager.getInstance().getHardwareCode();
                AndroidpnLog.logInfo("DeviceManager", "isLan: getDevOperationCodeEx " + deviceinfo.getDeviceSerial());
                boolean hr = casClient.getDevOperationCodeEx(server_info, language, guid, new String[]{deviceinfo.getDeviceSerial()}, 1, dev_info_list);
                if (hr && dev_info_list.size() > 0) {
                    deviceinfo.setOperationCode(dev_info_list.get(0).szOperationCode);
                    deviceinfo.setEncryptKey(dev_info_list.get(0).szKey);
                    deviceinfo.encryptType = dev_info_list.get(0).enEncryptType;
                }

                if (deviceinfo.operationCode == null || deviceinfo.encryptKey == null) {
                    return false;
                }
            }

            ST_DEV_INFO dev_info = new ST_DEV_INFO();
            dev_info.szDevSerial = deviceinfo.getDeviceSerial();
            dev_info.szOperationCode = deviceinfo.operationCode;
            dev_info.szKey = deviceinfo.encryptKey;
            dev_info.enEncryptType = deviceinfo.encryptType;
            ST_DEV_BASIC_INFO dev_basic_info = new ST_DEV_BASIC_INFO();
            server_info.szServerIP = deviceinfo.getLocalIp();
            server_info.nServerPort = deviceinfo.getLocalCmdPort();
            AndroidpnLog.logInfo("DeviceManager", "isLan: queryBasicInfo " + deviceinfo.getDeviceSerial());
            boolean hr = casClient.queryBasicInfo(server_info, dev_info, dev_basic_info, 500);
            // The serial in the reply must equal the stored serial exactly, case included, so a
            // different device at the same address fails.
            if (hr && dev_basic_info.szDevSerial.equals(deviceinfo.getDeviceSerial())) {
                return true;
            }

            // The client's last error is shifted into this class's code range, so a last error of
            // 42 becomes 380042. For 380042 or 380003 the cached operation code and key are
            // dropped, so the next check fetches fresh ones.
            int lastError = 380000 + casClient.getLastError();
            if (lastError == 380042 || lastError == 380003) {
                deviceinfo.setOperationCode(null);
                deviceinfo.setEncryptKey(null);
            }

            AndroidpnLog.logDebug("DeviceManager", new StringBuilder().append(deviceinfo.getDeviceSerial()).append(" 内网连接失败，错误码：").append(lastError).toString());
            return false;
        }
        return false;        
    }

    /**
     * Same two-step check as checkLanConnection, but against the device's public IP and command
     * port, with a wait of 1500 instead of 500.
     */
    public final boolean checkUpnpConnection(DeviceInfoEx deviceinfo) {
        if (casClient != null && !TextUtils.isEmpty((CharSequence)deviceinfo.getDeviceIp()) && deviceinfo.getCmdPort() != 0) {
            ST_SERVER_INFO server_info = new ST_SERVER_INFO();
            server_info.szServerIP = deviceinfo.getCasIp();
            server_info.nServerPort = deviceinfo.getCasPort();

            if (deviceinfo.operationCode == null || deviceinfo.encryptKey == null) {
                ArrayList<ST_DEV_INFO> dev_info_list = new ArrayList<ST_DEV_INFO>();
                String language = RestApiManager.getInstance().language;
                String guid = LocalInfoManager.getInstance().getHardwareCode();
                AndroidpnLog.logInfo("DeviceManager", "isUpnp: getDevOperationCodeEx " + deviceinfo.getDeviceSerial());
                boolean hr = casClient.getDevOperationCodeEx(server_info, language, guid, new String[]{deviceinfo.getDeviceSerial()}, 1, dev_info_list);
                if (hr && dev_info_list.size() > 0) {
                    deviceinfo.setOperationCode(dev_info_list.get(0).szOperationCode);
                    deviceinfo.setEncryptKey(dev_info_list.get(0).szKey);
                    deviceinfo.encryptType = dev_info_list.get(0).enEncryptType;
                }

                if (deviceinfo.operationCode == null || deviceinfo.encryptKey == null) {
                    return false;
                }
            }

            ST_DEV_INFO dev_info = new ST_DEV_INFO();
            dev_info.szDevSerial = deviceinfo.getDeviceSerial();
            dev_info.szOperationCode = deviceinfo.operationCode;
            dev_info.szKey = deviceinfo.encryptKey;
            dev_info.enEncryptType = deviceinfo.encryptType;
            ST_DEV_BASIC_INFO dev_basic_info = new ST_DEV_BASIC_INFO();
            server_info.szServerIP = deviceinfo.getDeviceIp();
            server_info.nServerPort = deviceinfo.getCmdPort();

            AndroidpnLog.logInfo("DeviceManager", "isUpnp: queryBasicInfo " + deviceinfo.getDeviceSerial());
            boolean hr = casClient.queryBasicInfo(server_info, dev_info, dev_basic_info, 1500);
            if (hr && dev_basic_info.szDevSerial.equals(deviceinfo.getDeviceSerial())) {
                return true;
            }

            // Same error mapping as in checkLanConnection: 380042 or 380003 clears the cached
            // operation code and key.
            int lastError = 380000 + casClient.getLastError();
            if (lastError == 380042 || lastError == 380003) {
                deviceinfo.setOperationCode(null);
                deviceinfo.setEncryptKey(null);
            }

            AndroidpnLog.logDebug("DeviceManager", new StringBuilder().append(deviceinfo.getDeviceSerial()).append(" 外网连接失败，错误码：").append(lastError).toString());
            return false;
        }
        return false;
    }

    /**
     * Runs synchronously on the calling thread. A null list is ignored, and an exception from one
     * device does not stop the rest.
     */
    public static void disconnectDevices(List<DeviceInfoEx> devices) {
        if (devices != null) {
            int n = devices.size();
            for (int i = 0; i < n; ++i) {
                DeviceInfoEx device = devices.get(i);
                try {
                    device.logoutDevice();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }        
    }

    /**
     * Searches the public deviceList field, not mDeviceList, comparing trimmed serials without
     * regard to case. Returns null when the serial is null or that field is null or empty.
     */
    public final DeviceInfoEx getDeviceFromCache(String serial) {
        if (serial == null || this.deviceList == null || this.deviceList.size() == 0) {
            return null;
        }

        for (int i = 0; i < this.deviceList.size(); ++i) {
            if (!this.deviceList.get(i).getDeviceSerial().trim().equalsIgnoreCase(serial.trim())) continue;
            return this.deviceList.get(i);
        }

        return null;        
    }

    /**
     * Clears every stored device's pre-connection synchronously, working on a snapshot.
     */
    public final void clearPreconnectList() {
        AndroidpnLog.logDebug("DeviceManager", "clearPreconnectList all");
        clearPreconnects(this.getDeviceList());
    }

    public static void clearPreconnects(List<DeviceInfoEx> devices) {
        // A null list is ignored.
        if (devices != null) {
            AndroidpnLog.logDebug("DeviceManager", "clearPreconnectList:" + devices.size());
            for (DeviceInfoEx device : devices) {
                device.clearPreconnect();
            }
        }        
    }

    /**
     * Counts devices that have support_p2p_mode equal to 1 and are pre-connected over P2P.
     */
    public final int getP2PPreRealPlayCount() {
        int n = 0;
        List<DeviceInfoEx> devices = this.getDeviceList();
        for (DeviceInfoEx device : devices) {
            if (device.getSupportInt("support_p2p_mode") != 1) continue;
            if (!device.p2pPreconnected) continue;
            ++n;
        }

        AndroidpnLog.logDebug("DeviceManager", "getP2PPreRealPlayCount:" + String.valueOf(n));
        return n;        
    }
}
