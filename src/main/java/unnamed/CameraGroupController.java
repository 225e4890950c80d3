/*
 * Resets all cached camera-group loading state. For each group held by CameraManager it drops the
 * worker thread and marks every device serial in the group as no longer loading or executing, with
 * error code 400031. It then empties the serial list, resets the loading and refresh flags, sets
 * the load state to GROUP_ROOT and wakes a thread waiting on the group's lock. Afterwards the
 * tracked group IDs are reset and the manager's group list is emptied.
 */
package unnamed;

import com.videogo.camera.CameraGroupEx;
import com.videogo.device.DeviceInfoEx;

import java.util.ArrayList;
import java.util.List;

public final class CameraGroupController {

    private static CameraGroupController instance;

    private RestApiManager cameraData = null;

    private CameraManager groupManager = null;

    private DeviceManager2 deviceManager = null;

    private Thread executeThread = null;

    /**
     * IDs of groups tracked for execution; the list is also its own lock, and clearExecuteGroups
     * is the only shown code that reads or empties it.
     */
    private List<Integer> executeGroupIds = null;

    private CameraGroupController() {
        cameraData = RestApiManager.getInstance();
        groupManager = CameraManager.getInstance();
        deviceManager = DeviceManager2.getInstance();
        executeGroupIds = new ArrayList<>();
    }

    public static CameraGroupController getInstance() {
        if (instance == null) {
            instance = new CameraGroupController();
        }
        return instance;
    }

    public final synchronized void clearAll() {
        final String TAG = "CameraGroupEx";
        for (CameraGroupEx group : groupManager.getCameraGroups()) {
            group.workerThread = null;
            AndroidpnLog.logDebug(TAG, group.getId() + " clearExecuteDevice size:" + group.serialNumbers.size());
            // The serial list stays locked while it is walked and cleared, so other code that
            // locks it cannot change it mid-loop.
            synchronized (group.serialNumbers) {
                for (String serial : group.serialNumbers) {
                    DeviceInfoEx deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(serial);
                    if (deviceInfo != null) {
                        deviceInfo.setGroupCameraLoadState(group.getId(), false, 400031);
                        deviceInfo.setExecuting(false);
                        deviceInfo.loadErrorCode = 400031;
                    }
                }
                group.serialNumbers.clear();
            }
            group.isLoading = false;
            group.refreshCount = 0;

            int newPageStatus = CameraGroupEx.GROUP_ROOT;
            AndroidpnLog.logDebug(TAG, group.getId() + " setPageStatus pageStatus:" + group.loadState + " to " + newPageStatus);
            // loadState is written under group.lock, and notify wakes one thread blocked on that
            // lock so it can see GROUP_ROOT.
            synchronized (group.lock) {
                group.loadState = newPageStatus;
                group.lock.notify();
            }

            group.isRefreshing = false;
            AndroidpnLog.logDebug(TAG, "clearCacheData");
        }

        // Runs while groupManager.cameraGroups still holds the groups, before the final clear
        // below.
        clearExecuteGroups();

        synchronized (groupManager.cameraGroups) {
            groupManager.cameraGroups.clear();
        }
    }

    /**
     * For each tracked ID still found by the manager, clears isDirty and sets pageIndex to 400032,
     * then empties the ID list; IDs with no matching group are just dropped.
     */
    private void clearExecuteGroups() {

        executeThread = null;

        AndroidpnLog.logDebug("CameraGroupListHelper", "clearExecuteGroup size:" + executeGroupIds.size());
        synchronized (executeGroupIds) {
            for (Integer groupId : executeGroupIds) {
                CameraGroupEx group = groupManager.findCameraGroupById(groupId);
                if (group != null) {
                    group.isDirty = false;
                    group.pageIndex = 400032;
                }
            }
            executeGroupIds.clear();
        }
    }

}
