/*
 * Loads the device and camera list in pages. reloadAllCameras stops any running load, resets both
 * page counters and fetches own pages one by one, continuing each next page on a thread pool.
 * After the last own page, finishMyList prunes alarm logs and starts shared pages; the last shared
 * page runs finishShareList, which drops old devices that no page returned. pageStatus is checked
 * between steps, so a stop request ends the chain at the next checkpoint. Devices with more than
 * one camera are queued in pendingDeviceIds, and one background thread loads their channels in
 * order. Progress is posted as EventBus events.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.CameraDoneEvent;
import com.videogo.eventbus.MultiCameraDoneEvent;
import com.videogo.eventbus.UpdateDeviceDoneEvent;
import com.videogo.eventbus.UpdateDeviceListEvent;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ThreadManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class CameraListHelper {

    private static CameraListHelper instance;

    private RestApiManager cameraData = null;

    private CameraManager cameraGroupManager = null;

    private DeviceManager2 deviceManager = null;

    /** 0: 停止, 1: 加载中, 10: 请求停止 */
    private int pageStatus = 0;

    /**
     * Number of own pages fetched so far, also the index of the next page requested. While it is
     * 0, mergeWithOldDevices backs up the current device list.
     */
    private int myPageCount = 0;

    /**
     * Set only by finishMyList after the last own page; cleared by reloadAllCameras and
     * clearLoadState.
     */
    private boolean myDone = false;

    /**
     * Number of shared pages fetched, also the next shared page index; continueShareLoad checks
     * whether it is 1.
     */
    private int sharePageCount = 0;

    private boolean shareDone = false;

    /**
     * Non-null while the channel loader thread runs. Its loop exits once this is set to null, as
     * clearLoadState does.
     */
    Thread loadThread = null;

    /**
     * Serials of devices waiting for channel loading; the head is processed first and the list is
     * its own lock.
     */
    List<String> pendingDeviceIds = null;

    private Object lock = new Object();

    private CameraListHelper() {
        cameraData = RestApiManager.getInstance();
        cameraGroupManager = CameraManager.getInstance();
        deviceManager = DeviceManager2.getInstance();
        pendingDeviceIds = new ArrayList<>();
    }

    public static CameraListHelper getInstance() {
        if (instance == null) {
            instance = new CameraListHelper();
        }
        return instance;
    }

    private void setPageStatus(final int status) {
        final String TAG = "CameraListHelper";
        AndroidpnLog.logDebug(TAG, "setPageStatus pageStatus:" + pageStatus + " to " + status);
        pageStatus = status;
    }

    /**
     * Spins without sleeping while pageStatus is nonzero. Turning 1 into 10 asks the running load
     * to stop, and the load sets 0 at its next checkpoint or when the shared list finishes. The
     * myDone and shareDone checks only choose what to log.
     */
    public final synchronized void waitForStop() {
        final String TAG = "CameraListHelper";
        while (pageStatus != 0) {
            if (pageStatus == 1) {
                pageStatus = 10;
            }
            if (!myDone) {
                AndroidpnLog.logDebug(TAG, "stopStartPage wait stop, myPgeSize:" + myPageCount);
                continue;
            }
            if (!shareDone) {
                AndroidpnLog.logDebug(TAG, "stopStartPage wait stop, sharePgeSize:" + sharePageCount);
            }
        }
    }

    /**
     * If the first own page throws, all four counters and flags are restored, so loadMoreCameras
     * continues from where it was. Example: myDone true with myPageCount 3 goes back to true and
     * 3. Only the first page is guarded here, because later pages run on pool threads.
     */
    public final synchronized void reloadAllCameras() throws VideoGoNetSDKException {
        final String TAG = "CameraListHelper";
        AndroidpnLog.logDebug(TAG, "getAllCameraList: my " + myPageCount + ", share " + sharePageCount);

        waitForStop();

        boolean oldMySucc = myDone;
        int oldMyPgNo = myPageCount;

        myDone = false;
        myPageCount = 0;

        boolean oldShareSucc = shareDone;
        int oldSharePgNo = sharePageCount;

        shareDone = false;
        sharePageCount = 0;

        // Must be 1 before loading starts, because submitMultiCameraLoad starts the channel thread
        // only in that state.
        setPageStatus(1); /** 启动加载 */

        try {
            loadMyCameraList(false);
        } catch (VideoGoNetSDKException e) {
            /** 异常, 恢复原来的状态 */
            myDone = oldMySucc;
            myPageCount = oldMyPgNo;
            shareDone = oldShareSucc;
            sharePageCount = oldSharePgNo;
            setPageStatus(0);
            notifyLoadState();
            throw e;
        }
    }

    private void waitForCameraLoad() {
        /** 等待至少一个设备的通道获取完毕 */
        if (!isLoadFinished()) {
            // Polls every 200 ms until the queue size differs from its starting size, which
            // happens when at least one queued device finishes or another is queued. It returns at
            // once when everything is already finished.
            int startSize = pendingDeviceIds.size();
            final String TAG = "CameraListHelper";
            while (startSize == pendingDeviceIds.size()) {
                AndroidpnLog.logDebug(TAG, "waitMultiCameraDone wait camera done");
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final synchronized void loadMoreCameras() throws VideoGoNetSDKException {
        final String TAG = "CameraListHelper";

        AndroidpnLog.logDebug(TAG, "getMoreCameraList: my " + myPageCount + ", share " + sharePageCount);
        // Once both lists are complete there is no page left to fetch, so the call only waits for
        // a queued device's channels.
        if (isAllLoaded()) {
            /* 所有分页已加载，等待设备的通道信息加载 */
            waitForCameraLoad();
            return;
        }
        /* 正在加载时不重复加载 */
        if (pageStatus != 0) {
            // Nonzero means a load is running or stopping, so no second chain is started.
            return;
        }

        // Own pages are fetched one at a time (justGetDevice true). Shared pages are fetched only
        // after own pages are done, and a shared load may continue on its own.
        if (!myDone) {
            setPageStatus(1);
            try {
                loadMyCameraList(true);
            } catch (VideoGoNetSDKException e) {
                setPageStatus(0);
                notifyLoadState();
                throw e;
            }
            return;
        }
        if (!shareDone) {
            setPageStatus(1);
            try {
                loadShareCameraList();
            } catch (VideoGoNetSDKException e) {
                setPageStatus(0);
                notifyLoadState();
                throw e;
            }
        }
    }

    private List<DeviceInfoEx> mergeWithOldDevices(List<DeviceInfoEx> newDevices) {
        // On the first own page, the current devices are copied into deviceManager.deviceList as a
        // backup and the manager is emptied. Later pages match against that backup.
        if (myPageCount == 0) {/* 首次获取列表时，备份当前的设备列表 */
            List<DeviceInfoEx> deviceInfoExList = deviceManager.getDeviceList();
            deviceManager.deviceList = new ArrayList<>(deviceInfoExList);
            deviceManager.clearAllDevices(false);
        }
        List<DeviceInfoEx> oldDevices = deviceManager.deviceList;
        // With no backup, or an empty one, the incoming devices are returned unchanged.
        if (oldDevices != null && oldDevices.size() > 0) {
            List<DeviceInfoEx> newDeviceList = new ArrayList<>();
            for (DeviceInfoEx deviceInfo : newDevices) {
                // A device already cached reuses the old object, refreshed with copyFrom and
                // removed from the backup. After all pages, the backup holds only devices that no
                // page returned. Old devices with at most one camera lose their cached cameras
                // here.
                final DeviceInfoEx oldDevice = deviceManager.getDeviceFromCache(deviceInfo.getDeviceSerial());
                if (oldDevice != null) {
                    if (oldDevice.getCameraNum() <= 1) {
                        oldDevice.clearCameraCache();
                        cameraGroupManager.removeCameraEverywhere(oldDevice.getDeviceSerial());
                    }
                    oldDevice.copyFrom(deviceInfo);
                    oldDevices.remove(oldDevice);
                    deviceInfo = oldDevice;
                }
                newDeviceList.add(deviceInfo);
            }

            newDevices = newDeviceList;
        }
        return newDevices;
    }

    private void finishMyList() {
        final String TAG = "CameraListHelper";

        // Marks own pages done before the shared load starts, so later loadMoreCameras calls go to
        // shared pages.
        myDone = true;
        AndroidpnLog.logDebug(TAG, "分页获取设备完成");
        AlarmLogManager alarmLogManager = AlarmLogManager.getInstance();
        int deviceIndex;
        Context context = LocalInfoManager.getInstance().context;
        boolean isChanged = false;
        if (alarmLogManager.messageLogs.size() > 0) {
            for (deviceIndex = 0; deviceIndex < alarmLogManager.messageLogs.size(); deviceIndex++) {
                /** 查找指定通道, 没有找到摄像机，该摄像机已被删除 */
                if (CameraManager.getInstance().findCamera(alarmLogManager.messageLogs.get(deviceIndex).deviceSerial, alarmLogManager.messageLogs.get(deviceIndex).channelNo) == null) {
                    // Alarm entries whose camera no longer exists are removed. The index steps
                    // back so the element that shifts into this slot is also checked; removing
                    // index 2 makes index 2 the next one examined.
                    alarmLogManager.messageLogs.remove(deviceIndex);
                    --deviceIndex;
                    isChanged = true;
                }
            }
        }
        if (alarmLogManager.recentLogs.size() > 0) {
            for (deviceIndex = 0; deviceIndex < alarmLogManager.recentLogs.size(); deviceIndex++) {
                /** 查找指定通道, 没有找到摄像机，该摄像机已被删除 */
                if (CameraManager.getInstance().findCamera(alarmLogManager.recentLogs.get(deviceIndex).deviceSerial, alarmLogManager.recentLogs.get(deviceIndex).channelNo) == null) {
                    alarmLogManager.recentLogs.remove(deviceIndex);
                    --deviceIndex;
                    isChanged = true;
                }
            }
        }
        // The broadcast is sent only when some entry was removed and a context is available.
        if (context != null && isChanged) {
            Intent intent = new Intent();
            intent.setAction("com.vedeogo.action.NOTIFIER_ALARM_LIST_CHANGE_ACTION");
            context.sendBroadcast(intent);
        }
        EventBus.getDefault().post(new UpdateDeviceListEvent());
        try {
            // Shared loading starts on the same thread. On failure, the status is reset but
            // shareDone stays false, so loadMoreCameras can retry shared pages.
            loadShareCameraList(); /** 启动分享列表 */
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
            notifyLoadState();
            setPageStatus(0);
        }
    }

    /**
     * 加载自己的设备分页
     */
    private void loadMyCameraList(final boolean justGetDevice) throws VideoGoNetSDKException {
        // Fetches own page myPageCount and checks for a stop request before the request, after it
        // and after storing the results. A stop that is caught before the counter advances leaves
        // the same page to be fetched again.
        final String TAG = "CameraListHelper";
        AndroidpnLog.logDebug(TAG, "getMyCameraList:" + myPageCount);

        if (pageStatus == 10) {
            setPageStatus(0);
            AndroidpnLog.logDebug(TAG, "getMyCameraList restart1:" + myPageCount);
            return;
        }

        /*
        1。先获取摄像机和设备
        2。把摄像机分配到各自的设备
         */
        ArrayList<CameraInfoEx> cameras = new ArrayList<>();
        ArrayList<DeviceInfoEx> devices = new ArrayList<>();
        final boolean isLastPage = cameraData.getCamerasAndDevices("", myPageCount, cameras, devices);
        CameraListController.assignCamerasToDevices(cameras, devices);

        // Results fetched while a stop was requested are discarded, and the page is not counted.
        if (pageStatus == 10) {
            setPageStatus(0);
            AndroidpnLog.logDebug(TAG, "getMyCameraList restart2:" + myPageCount);
            return;
        }

        List<DeviceInfoEx> addedDevices = mergeWithOldDevices(devices);

        cameraGroupManager.addAddedCameras(cameras);
        // The last argument is true only for the first page.
        deviceManager.addDeviceList(addedDevices, false, myPageCount == 0);

        List<String> serials = new ArrayList<>();
        for (DeviceInfoEx device : addedDevices) {
            serials.add(device.getDeviceSerial());
            DeviceUpdateManager.getInstance().checkUpdate(device);
        }
        if (serials.size() > 0) {
            // Server info for all of this page's devices is requested in one call.
            P2PInfoRepository.loadServerInfos(serials).asyncRemote(null);
        }

        submitMultiCameraLoad(addedDevices);

        // The counter advances only after the page's devices and cameras are stored and their
        // channel loads are queued.
        myPageCount++;
        AndroidpnLog.logDebug(TAG, "getMyCameraList get:" + myPageCount);

        if (pageStatus == 10) {
            setPageStatus(0);
            AndroidpnLog.logDebug(TAG, "getMyCameraList restart3:" + myPageCount);
            return;
        }

        if (isLastPage) {// 最后一页
            finishMyList();
            return;
        }

        // A single-page request returns to idle and posts UpdateDeviceDoneEvent(true), meaning
        // more pages remain.
        if (justGetDevice) /* 只获取一页时，停止加载 */ {
            setPageStatus(0);
            EventBus.getDefault().post(new UpdateDeviceDoneEvent(true));
            return;
        }

        // 开启下一页设备的获取
        ThreadManager.getPool().execute(new Runnable() {
            // The next page runs on a pool thread, so the caller returns after one page. Failures
            // there reset the status and notify listeners instead of propagating.
            @Override
            public void run() {
                try {
                    EventBus.getDefault().post(new UpdateDeviceListEvent());
                    loadMyCameraList(false);
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                    setPageStatus(0);
                    notifyLoadState();
                }
            }
        });
    }

    private void continueShareLoad(final List<DeviceInfoEx> addedDevices) throws VideoGoNetSDKException {
        // When only the first shared page has been fetched and it gave fewer than 10 devices, the
        // second page is fetched on this thread and its errors propagate. Example: a first page
        // with 4 devices fetches page 1 immediately. Any other case continues on the pool.
        if (sharePageCount == 1 && addedDevices.size() < 10) {
            try {
                EventBus.getDefault().post(new UpdateDeviceListEvent());
                loadShareCameraList();
            } catch (VideoGoNetSDKException e) {
                notifyLoadState();
                setPageStatus(0);
                throw e;
            }
            return;
        }
        // 开启下一页设备的获取
        ThreadManager.getPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    EventBus.getDefault().post(new UpdateDeviceListEvent());
                    loadShareCameraList();
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                    setPageStatus(0);
                    notifyLoadState();
                }
            }
        });
    }

    private void finishShareList() {
        // deviceManager.deviceList now holds only old devices that no own or shared page returned.
        DeviceManager2.clearPreconnects(deviceManager.deviceList);
        DeviceManager2.disconnectDevices(deviceManager.deviceList);

        final String TAG = "DeviceManager";
        if (deviceManager.deviceList != null) {
            /**
             * 清理不在新列表中的旧设备
             */
            synchronized (deviceManager) {
                for (DeviceInfoEx deviceInfo : deviceManager.deviceList) {
                    // Among those leftovers, devices with more than one camera lose their cached
                    // cameras here, since mergeWithOldDevices only cleared single-camera ones it
                    // matched.
                    if (deviceInfo.getCameraNum() > 1) {
                        deviceInfo.clearCameraCache();
                        CameraManager.getInstance().removeCameraEverywhere(deviceInfo.getDeviceSerial());
                    }
                }
                deviceManager.clearDeviceConnections(new ArrayList<>(deviceManager.deviceList), true);
                AndroidpnLog.logDebug(TAG, "mOldDeviceList.clear");
                deviceManager.deviceList.clear();
                // Nulled so no leftover backup carries over; the next reload makes a fresh backup
                // when myPageCount is 0.
                deviceManager.deviceList = null;
            }
        }
        // shareDone is set before notifyLoadState, so it posts UpdateDeviceDoneEvent(false) and,
        // when the queue is empty, CameraDoneEvent.
        shareDone = true;
        setPageStatus(0);
        AndroidpnLog.logDebug("CameraListHelper", "分页获取分享设备完成");
        notifyLoadState();
    }

    /**
     * 加载分享的设备分页
     */
    private void loadShareCameraList() throws VideoGoNetSDKException {
        // Uses the same three stop checkpoints as loadMyCameraList, indexed by sharePageCount.
        final String TAG = "CameraListHelper";

        AndroidpnLog.logDebug(TAG, "getShareCameraList:" + sharePageCount);

        if (pageStatus == 10) {
            setPageStatus(0);
            AndroidpnLog.logDebug(TAG, "getShareCameraList restart1:" + sharePageCount);
            return;
        }

        ArrayList<CameraInfoEx> cameras = new ArrayList<>();
        List<DeviceInfoEx> addedDevices = new ArrayList<>();
        final boolean isLastPage = cameraData.getShareCamerasAndDevices(sharePageCount, cameras, addedDevices);
        CameraListController.assignCamerasToDevices(cameras, addedDevices);

        if (pageStatus == 10) {
            setPageStatus(0);
            AndroidpnLog.logDebug(TAG, "getShareCameraList restart2:" + sharePageCount);
            return;
        }
        addedDevices = mergeWithOldDevices(addedDevices);

        for (int i = 0; i < addedDevices.size(); i++) {
            DeviceInfoEx deviceInfo = addedDevices.get(i);
            // Each shared device is flagged and has all its cameras removed from the manager
            // before this page's cameras are added back, so only the page's cameras remain for it.
            deviceInfo.setShared(true);
            CameraManager.getInstance().removeCameraEverywhere(deviceInfo.getDeviceSerial());
        }
        cameraGroupManager.addAddedCameras(cameras);
        deviceManager.addDevices(addedDevices);
        submitMultiCameraLoad(addedDevices);

        sharePageCount++;
        AndroidpnLog.logDebug(TAG, "getShareCameraList get:" + sharePageCount);

        if (pageStatus == 10) {
            setPageStatus(0);
            AndroidpnLog.logDebug(TAG, "getShareCameraList restart3:" + sharePageCount);
            return;
        }

        if (isLastPage) {// 最后一页
            finishShareList();
        } else {
            continueShareLoad(addedDevices);
        }
    }

    /**
     * 提交获取多摄像头
     */
    private void submitMultiCameraLoad(List<DeviceInfoEx> deviceInfoList) {
        // Queues devices with more than one camera, skipping any serial already queued (ignoring
        // case). A queued device is marked loading, cameraLoadStatus 2 and executing. The loader
        // thread starts only if none is running and pageStatus is 1; otherwise queued devices wait
        // for a later call.
        final String TAG = "CameraListHelper";
        for (DeviceInfoEx deviceInfo : deviceInfoList) {
            if (deviceInfo == null || deviceInfo.getCameraNum() <= 1) {
                continue;
            }

            /**
             * 判断设备是否已在等待列表中
             */
            boolean isExist = false;
            synchronized (pendingDeviceIds) {
                for (String deviceId : pendingDeviceIds) {
                    if (deviceId.equalsIgnoreCase(deviceInfo.getDeviceSerial())) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    deviceInfo.setCameraLoadState(true, 0);
                    deviceInfo.cameraLoadStatus = 2;
                    deviceInfo.setExecuting(true);
                    pendingDeviceIds.add(deviceInfo.getDeviceSerial());
                    AndroidpnLog.logDebug(TAG, "submitGetMultiCameraInfoList submit deviceID:" + deviceInfo.getDeviceSerial() + ", size:" + pendingDeviceIds.size());
                }
            }
        }

        if (pendingDeviceIds.size() > 0 && loadThread == null) {
            if (pageStatus == 1) {
                loadThread = new Thread() {
                    @Override
                    public void run() {
                        // Checking loadThread each round lets clearLoadState stop the loop after
                        // the current device.
                        while (loadThread != null) {
                            String deviceId;
                            // The channel fetch runs while holding the queue lock, so
                            // submitMultiCameraLoad and clearLoadState block until the current
                            // device is done.
                            synchronized (pendingDeviceIds) {
                                if (pendingDeviceIds.size() == 0) {
                                    break;
                                }
                                deviceId = pendingDeviceIds.get(0);
                                DeviceInfoEx deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceId);
                                if (deviceInfo == null) {
                                    // A device no longer known to the manager is dropped without
                                    // an event.
                                    pendingDeviceIds.remove(0);
                                    continue;
                                }

                                try {
                                    CameraListController.loadCamerasForDevice(deviceInfo);
                                } catch (VideoGoNetSDKException e) {
                                    e.printStackTrace();
                                }
                                // The head is removed only after its channels load, so
                                // waitForCameraLoad sees the size drop once that device is ready.
                                if (pendingDeviceIds.size() != 0) {
                                    pendingDeviceIds.remove(0);
                                }
                                // Posted even when the load threw, so listeners learn the device
                                // left the queue.
                                EventBus.getDefault().post(new MultiCameraDoneEvent(deviceId));
                                AndroidpnLog.logDebug(TAG, "updateCameraAndDeviceList getMultiCameraInfoList:" + deviceId);
                            }
                        }
                        if (isLoadFinished()) {
                            EventBus.getDefault().post(new CameraDoneEvent((byte) 0));
                        }
                        loadThread = null;
                    }
                };
                loadThread.start();
            }
        }
    }

    public final synchronized void clearLoadState() {

        // The loader exits after its current device. Queued devices are marked not loading with
        // error code 400031, the queue is emptied, and paging restarts from page 0 when idle. The
        // device backup is left untouched.
        loadThread = null;

        final String TAG = "CameraListHelper";
        AndroidpnLog.logDebug(TAG, "clearExecuteDevice size:" + pendingDeviceIds.size());
        synchronized (pendingDeviceIds) {
            for (String deviceId : pendingDeviceIds) {
                DeviceInfoEx deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceId);
                if (deviceInfo != null) {
                    deviceInfo.setCameraLoadState(false, 400031);
                    deviceInfo.setExecuting(false);
                    deviceInfo.loadErrorCode = 400031;
                }
            }
            pendingDeviceIds.clear();
        }

        myDone = false;
        myPageCount = 0;

        shareDone = false;
        sharePageCount = 0;

        setPageStatus(0);

        AndroidpnLog.logDebug(TAG, "clearCacheData");
    }

    private boolean isAllLoaded() {
        // True once both own and shared pages are done, even while channel loads are still queued.
        return myDone && shareDone;
    }

    /**
     * 所有分页及设备的通道都加载完成
     */
    public final boolean isLoadFinished() {
        // Also requires an empty channel queue.
        return myDone && shareDone && pendingDeviceIds.size() == 0;
    }

    /**
     * 发送加载状态事件
     */
    final void notifyLoadState() {
        // The event's flag is true while pages remain. CameraDoneEvent is posted as well once
        // channel loading is also finished.
        EventBus.getDefault().post(new UpdateDeviceDoneEvent(!isAllLoaded()));
        if (isLoadFinished()) {
            EventBus.getDefault().post(new CameraDoneEvent((byte) 0));
        }
    }
}
