/*
 * Response holder pairing a list of CameraItem with one DeviceItem; each field carries a
 * @ReportKey whose value equals the field name. The setters store the given references without
 * copying them.
 */
package com.videogo.restful.bean.resp;

import java.util.List;
import unnamed.ReportKey;

public class AddData {

    @ReportKey(value = "cameraItems")
    private List<CameraItem> cameraItems;
    @ReportKey(value = "deviceItem")
    private DeviceItem deviceItem;

    public List<CameraItem> getCameraItems() {
        return cameraItems;
    }

    public void setCameraItems(List<CameraItem> cameraItems) {
        this.cameraItems = cameraItems;
    }

    public DeviceItem getDeviceItem() {
        return deviceItem;
    }

    public void setDeviceItem(DeviceItem deviceItem) {
        this.deviceItem = deviceItem;
    }
}
