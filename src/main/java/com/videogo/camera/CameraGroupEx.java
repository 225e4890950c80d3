/*
 * Extends the camera group bean with client-side state for loading, refreshing and paging, plus
 * the group ids used across the camera code. CameraMgtCtrl uses GROUP_MULTI_SCREEN for a built
 * channel 0 and GROUP_NONE for cameras or devices with no kept group.
 */
package com.videogo.camera;

import android.util.SparseArray;

import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.bean.resp.CameraGroup;
import com.videogo.restful.bean.resp.CameraGroupDefenceMode;

import java.util.ArrayList;
import java.util.List;

import unnamed.CameraManager;
import unnamed.RestApiManager;
import unnamed.DeviceManager2;

public class CameraGroupEx extends CameraGroup {

    /**
     * These ids are static fields that are not final. loadState copies GROUP_ROOT's value at the
     * moment each instance is constructed.
     */
    public static int GROUP_ROOT = 0;

    public static int GROUP_TYPE_ONE = 1;

    public static int GROUP_TYPE_TWO = 2;

    public static int GROUP_NONE = -1;

    public static int GROUP_MULTI_SCREEN = -2;

    public int loadState = GROUP_ROOT;

    public int refreshCount = 0;

    public boolean isLoading = false;

    public Thread workerThread = null;

    public List<String> serialNumbers = null;

    private RestApiManager deviceManager = null;

    private CameraManager cameraCache = null;

    private DeviceManager2 deviceCache = null;

    private CameraGroupDefenceMode defenceMode = null;

    public boolean isDirty = false;

    public int pageIndex = 0;

    public boolean isRefreshing = false;

    private boolean initialized = false;

    private List<DeviceInfoEx> deviceInfos = null;

    private SparseArray<String> nameMap = null;

    public Object lock = new Object();

    /**
     * Caches the three manager singletons and starts with an empty serial list and name map, so
     * those two are non-null after construction; the device info list and defence mode start as
     * null.
     */
    public CameraGroupEx() {
        deviceManager = RestApiManager.getInstance();
        cameraCache = CameraManager.getInstance();
        deviceCache = DeviceManager2.getInstance();
        serialNumbers = new ArrayList<String>();

        nameMap = new SparseArray<String>();
    }
}
