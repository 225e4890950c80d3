/*
 * Groups camera items, device items, a JSON object of keys and a stop flag. The accessors return
 * and store the same references without copying, so a caller that changes a returned list changes
 * this object too.
 */
package com.videogo.restful.bean.resp;

import java.util.List;
import org.json.JSONObject;

public class CamerasAndDevices {

    private List<CameraItem> cameraItemList;
    private List<DeviceItem> deviceItemList;
    private JSONObject keys;
    /**
     * Stays false until setStop is called.
     */
    private boolean stop;

    public List<CameraItem> getCameraItemList() {
        return cameraItemList;
    }

    public void setCameraItemList(List<CameraItem> cameraItemList) {
        this.cameraItemList = cameraItemList;
    }

    public List<DeviceItem> getDeviceItemList() {
        return deviceItemList;
    }

    public void setDeviceItemList(List<DeviceItem> deviceItemList) {
        this.deviceItemList = deviceItemList;
    }

    public JSONObject getKeys() {
        return keys;
    }

    public void setKeys(JSONObject keys) {
        this.keys = keys;
    }

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }
}
