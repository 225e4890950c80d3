/*
 * BaseResp reply holding a DeviceItem and a list of CameraItem entries behind getters and setters.
 * The setters keep the objects passed in, and the getters return those same objects rather than
 * copies.
 */
package com.videogo.pre.http.bean.share;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.restful.bean.resp.CameraItem;
import com.videogo.restful.bean.resp.DeviceItem;
import java.util.List;

public class ShareReceiveResp extends BaseResp {

    private List<CameraItem> cameraInfos;
    private DeviceItem deviceInfo;

    public List<CameraItem> getCameraInfos() {
        return cameraInfos;
    }

    public void setCameraInfos(List<CameraItem> cameraInfos) {
        this.cameraInfos = cameraInfos;
    }

    public DeviceItem getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceItem deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
