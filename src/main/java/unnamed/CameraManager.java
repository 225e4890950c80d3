/*
 * Shared registry of cameras, kept in addedCameras, and camera groups, kept in cameraGroups;
 * lookups and changes to addedCameras lock that list. getAddedCameras does not read addedCameras
 * but collects cameras from the device list of DeviceManager2. Adding cameras merges by serial and
 * channel and then saves connection info through CameraConnectionRepository. Removing a channel or
 * group removes the matching cameras and deletes their connection info. In both removal paths, if
 * a device is left with only its channel 0 camera, that camera is removed too.
 */
package unnamed;

import android.text.TextUtils;

import com.videogo.camera.CameraGroupEx;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.pre.model.camera.CameraConnectionInfo;

import java.util.ArrayList;
import java.util.List;

public final class CameraManager {
    /**
     * Created lazily inside the class-locked getInstance, so only one manager is built.
     */
    private static CameraManager instance = null;
    /**
     * 摄像机信息列表
     */
    public List<CameraInfoEx> addedCameras = null;
    /**
     * 摄像机分组列表
     */
    public List<CameraGroupEx> cameraGroups = null;

    /**
     * 设备管理类
     */
    private DeviceManager2 deviceManager = null;

    /**
     * 实例化
     */
    public static synchronized CameraManager getInstance() {

        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    private CameraManager() {
        addedCameras = new ArrayList<CameraInfoEx>();
        cameraGroups = new ArrayList<CameraGroupEx>();
        // The DeviceManager2 singleton is cached here and used by getAddedCameras and
        // removeDeviceChannel.
        deviceManager = DeviceManager2.getInstance();
    }

    /**
     * Same as getAddedCameras(true).
     */
    public List<CameraInfoEx> getAllAddedCameras() {
        return getAddedCameras(true);
    }

    /**
     * Builds a new list from each device's getCameraList(isSync) in device order, skipping devices
     * that return null; addedCameras is not read.
     */
    public List<CameraInfoEx> getAddedCameras(boolean isSync) {
        List<CameraInfoEx> addedCameraList = new ArrayList<CameraInfoEx>();

        List<DeviceInfoEx> deviceList = deviceManager.getDeviceList();
        List<CameraInfoEx> tmpList = null;
        for (DeviceInfoEx d : deviceList) {
            tmpList = d.getCameraList(isSync);
            if (tmpList != null) {
                addedCameraList.addAll(tmpList);
            }
        }

        AndroidpnLog.logDebug("CameraSize", "getAddedCameraList size:" + addedCameraList.size());
        return addedCameraList;
    }

    /**
     * Adds one to the count of the camera on that serial and channel; if findCamera finds nothing,
     * nothing changes.
     */
    public void increaseCameraCount(String CameraId, int channelNo) {
        CameraInfoEx camera = findCamera(CameraId, channelNo);
        if (camera == null) {
            return;
        }
        camera.setCount(camera.getCount() + 1);
    }

    /**
     * A null serial gives an empty list. writeDeviceList only turns on the SCP_AXIOM check and
     * does not write anything.
     */
    public List<CameraInfoEx> getAddedCamerasBySerial(String deviceSerial,
                                                      boolean writeDeviceList) {
        List<CameraInfoEx> cameraList = new ArrayList<CameraInfoEx>();
        if (deviceSerial == null) {
            AndroidpnLog.logError("CameraManager", "getAddedCameraList, deviceSerial is null");
            return cameraList;
        }
        if (writeDeviceList) {
            DeviceInfoEx dInfo = DeviceManager2.getInstance()
                    .getDeviceBySerial(deviceSerial);

            // An axiom device gives an empty list. An unknown serial (dInfo is null) goes on to
            // the normal scan.
            if (dInfo != null && dInfo.getDeviceModel() == DeviceModel.SCP_AXIOM) {
                AndroidpnLog.logError("CameraManager",
                        "getAddedCameraList, device is axiom");
                return cameraList;
            }
        }

        synchronized (addedCameras) {
            int cameraCount = addedCameras.size();
            for (int i = 0; i < cameraCount; i++) {
                CameraInfoEx camera = addedCameras.get(i);
                // Matches the serial case-insensitively and keeps the order of addedCameras.
                if (camera.getDeviceSerial().equalsIgnoreCase(deviceSerial)) {
                    cameraList.add(camera);
                }
            }
        }
        return cameraList;
    }

    /**
     * 清除摄像机的计数
     */
    public void resetCameraCounts() {

        // Sets the count of every camera to 0, calling setCount only where the count is not
        // already zero.
        synchronized (addedCameras) {
            int cameraCount = addedCameras.size();
            for (int i = 0; i < cameraCount; i++) {
                CameraInfoEx camera = addedCameras.get(i);
                if (camera.getCount() != 0) {
                    camera.setCount(0);
                }
            }
        }
    }

    public void addAddedCameras(List<CameraInfoEx> addedCameraList) {
        // A null input list is logged and ignored, and nothing is saved.
        if (addedCameraList == null) {
            AndroidpnLog.logError("CameraManager", "addAddedCameraList, cameraList is null");
            return;
        }
        // Each camera is merged through addAddedCamera; only those appended as new are logged.
        for (CameraInfoEx camera : addedCameraList) {
            if (addAddedCamera(camera))
                AndroidpnLog.logInfo("CameraManager", "addAddedCameraList new:" + camera.getDeviceSerial());
        }

        AndroidpnLog.logDebug("CameraSize", "addAddedCameraList size:" + addedCameras.size());

        // 执行保存连接信息
        List<CameraConnectionInfo> cameraConnections = new ArrayList<>();
        // Connection records are built from the whole input list, whatever addAddedCamera returned
        // for each camera. A camera qualifies only with a channel above 0, connection info present
        // and no exclusion. An empty result is still passed to saveConnectionInfos.
        for (CameraInfoEx camera : addedCameraList) {
            if (camera.getChannelNo() > 0 && camera.hasConnectionInfo() && !camera.isConnectionExcluded())
                cameraConnections.add(new CameraConnectionInfo(camera));
        }
        CameraConnectionRepository.saveConnectionInfos(cameraConnections).local();
    }

    /**
     * Returns true only when the camera was appended as a new entry. Returns false for a null
     * camera, while debugMode is set, or when an existing entry was updated instead.
     */
    public boolean addAddedCamera(CameraInfoEx camera) {
        if (camera == null) {
            AndroidpnLog.logError("CameraManager", "addAddedCamera, camInfoEx is null");
            return false;
        }
        // While LocalInfoManager's debugMode is set, no camera is added or updated.
        if (LocalInfoManager.getInstance().debugMode) {
            AndroidpnLog.logError("CameraManager", "addAddedCamera, isLogouting");
            return false;
        }
        synchronized (addedCameras) {
            int addCount = addedCameras.size();
            boolean matched = false;
            for (int i = 0; i < addCount; i++) {
                CameraInfoEx cam = addedCameras.get(i);
                // Cameras match on channel number and case-insensitive serial. On a match, the
                // existing object is updated in place from the new one, so references to the list
                // entry stay valid, and the new object is not stored.
                if (cam.getChannelNo() == camera.getChannelNo()
                        && cam.getDeviceSerial().equalsIgnoreCase(
                        camera.getDeviceSerial())) {
                    matched = true;
                    cam.update(camera);
                    break;
                }
            }
            if (!matched) {
                addedCameras.add(camera);
                return true;
            }
        }
        return false;
    }

    //删除通道
    public void removeDeviceChannel(String deviceSerial, int channelNo) {
        if (deviceSerial == null) {
            AndroidpnLog.logError("CameraManager",
                    "deleteAddedCamera, deviceSerial is null");
            return;
        }

        // The channel is deleted from the device model first, when the device is known, and then
        // from addedCameras.
        DeviceInfoEx dev = deviceManager.getDeviceBySerial(deviceSerial);

        if (dev != null) {
            dev.deleteChannel(channelNo);
        }
        CameraInfoEx oneDefaultCamera = null;
        synchronized (addedCameras) {
            int normalChannelCount = 0;
            for (int i = 0; i < addedCameras.size(); i++) {
                CameraInfoEx cam = addedCameras.get(i);
                // Unlike the other lookups in this class, this serial match is case-sensitive.
                if (TextUtils.equals(cam.getDeviceSerial(), deviceSerial)) {
                    if (cam.getChannelNo() == channelNo) {
                        // The index is stepped back after this removal, so the element that
                        // shifts into slot i is still examined. The loop stops early when the
                        // device has at most one channel.
                        addedCameras.remove(i);
                        i--;
                        if (dev != null && dev.getChannelCount() <= 1) {
                            break;
                        }
                    } else {
                        // Counts the device's cameras that are kept, remembering the one on
                        // channel 0 if there is one.
                        normalChannelCount++;
                        if (cam.getChannelNo() == 0) {
                            oneDefaultCamera = cam;
                        }
                    }
                }
            }
            // If the only camera left for the device is the channel 0 camera, it is removed too.
            // For example, a device with channels 0 and 1 that loses channel 1 leaves a count of 1
            // with channel 0 found, so channel 0 is removed and the device has no cameras left.
            if (normalChannelCount == 1 && oneDefaultCamera != null) {
                addedCameras.remove(oneDefaultCamera);
            }
        }

        // The connection record for this serial and channel is deleted locally even when no device
        // or camera matched.
        CameraConnectionRepository.deleteConnectionInfo(deviceSerial, channelNo).local();
    }

    /**
     * Passing GROUP_MULTI_SCREEN makes removeCameraFromGroup remove every camera of the device,
     * and then all of the device's connection records are deleted.
     */
    public void removeCameraEverywhere(String deviceSerial) {
        removeCameraFromGroup(deviceSerial, CameraGroupEx.GROUP_MULTI_SCREEN);

        CameraConnectionRepository.deleteConnectionInfos(deviceSerial).local();
    }

    /**
     * A null serial is logged and nothing changes, and no connection records are deleted either.
     */
    public void removeCameraFromGroup(String deviceSerial, int cameraGroupID) {
        if (deviceSerial == null) {
            AndroidpnLog.logError("CameraManager", "deleteAddedCamera, cameraID is null");
            return;
        }

        CameraInfoEx oneDefaultCamera = null;
        synchronized (addedCameras) {
            int normalChannelCount = 0;
            int addedCamerasSize = addedCameras.size();
            for (int i = 0; i < addedCamerasSize; i++) {
                CameraInfoEx cam = addedCameras.get(i);
                if (cam.getDeviceSerial().equalsIgnoreCase(deviceSerial)) {
                    // GROUP_MULTI_SCREEN matches every camera of the device; any other id matches
                    // only cameras whose groupId equals it.
                    if (cameraGroupID == CameraGroupEx.GROUP_MULTI_SCREEN
                            || cam.groupId == cameraGroupID) {

                        addedCameras.remove(i);
                        // i and the size are stepped back together so the element that shifted
                        // into slot i is still checked.
                        i--;
                        addedCamerasSize--;
                    } else {
                        ++normalChannelCount;
                        if (cam.getChannelNo() == 0) {
                            oneDefaultCamera = cam;
                        }
                    }
                }
            }
            // Same rule as in removeDeviceChannel: a device left with only its channel 0 camera
            // loses that camera too.
            if (normalChannelCount == 1 && oneDefaultCamera != null) {
                addedCameras.remove(oneDefaultCamera);
            }
        }

        // All connection records of the serial are deleted, whichever group the removed cameras
        // belonged to.
        CameraConnectionRepository.deleteConnectionInfos(deviceSerial).local();
    }

    /**
     * Returns the first camera with a case-insensitive serial match and the same channel, or null.
     */
    public CameraInfoEx findCamera(String deviceSerial, int channelNo) {
        if (deviceSerial == null) {
            AndroidpnLog.logError("CameraManager", "deviceSerial is null");
            return null;
        }
        CameraInfoEx cameraInfoEx = null;
        synchronized (addedCameras) {
            int addedCameraCount = addedCameras.size();
            for (int i = 0; i < addedCameraCount; i++) {
                cameraInfoEx = addedCameras.get(i);
                if (cameraInfoEx.getDeviceSerial().equalsIgnoreCase(deviceSerial)
                        && cameraInfoEx.getChannelNo() == channelNo) {
                    return cameraInfoEx;
                }
            }
        }

        // cameraInfoEx still holds the last scanned camera, so this error is logged only when
        // addedCameras was empty and not when cameras exist but none match.
        if (cameraInfoEx == null)
            AndroidpnLog.logError("CameraManager", "not find, deviceSerial:"
                    + deviceSerial + ", channelNo:" + channelNo);
        return null;
    }

    /**
     * Returns the first camera of the device, on any channel, matched case-insensitively, or null.
     */
    public CameraInfoEx findCameraBySerial(String deviceSerial) {
        if (deviceSerial == null) {
            AndroidpnLog.logError("CameraManager", "deviceSerial is null");
            return null;
        }

        CameraInfoEx cameraInfoEx = null;
        synchronized (addedCameras) {
            int addedCameraCount = addedCameras.size();
            for (int i = 0; i < addedCameraCount; i++) {
                cameraInfoEx = addedCameras.get(i);
                if (cameraInfoEx.getDeviceSerial().equalsIgnoreCase(deviceSerial)) {
                    return cameraInfoEx;
                }
            }
        }
        // As in findCamera, this log fires only when addedCameras was empty.
        if (cameraInfoEx == null)
            AndroidpnLog.logError("CameraManager", "not find, deviceSerial:" + deviceSerial);
        return null;
    }

    /**
     * Get the cameraInfoEx by cameraID
     */
    public CameraInfoEx findCameraById(String cameraID) {
        // A null id is logged and gives null; otherwise the id is matched case-insensitively
        // against getCameraId.
        if (cameraID == null) {
            AndroidpnLog.logError("CameraManager", "cameraID is null");
            return null;
        }
        synchronized (addedCameras) {
            int addedCameraCount = addedCameras.size();
            for (int i = 0; i < addedCameraCount; i++) {
                CameraInfoEx cameraInfoEx = addedCameras.get(i);
                if (cameraInfoEx.getCameraId()
                        .equalsIgnoreCase(cameraID)) {
                    return cameraInfoEx;
                }
            }
        }
        return null;
    }

    public List<CameraGroupEx> getCameraGroups() {
        synchronized (cameraGroups) {
            // A copy is taken under the lock so callers can iterate without holding it; the group
            // objects in the copy are the same shared ones.
            return new ArrayList<>(cameraGroups);
        }
    }

    /**
     * To get the camera groupInfoEx by groupID
     */
    public CameraGroupEx findCameraGroupById(int groupID) {
        // Returns the first group with the given id as the shared object, or null.
        synchronized (cameraGroups) {
            for (CameraGroupEx info : cameraGroups) {
                if (info.getId() == groupID) {
                    return info;
                }
            }
        }
        return null;
    }
}
