package com.videogo.pre.model.device.entracedoor;

import java.util.List;

public class DoorAlarmInfo {

    /** "true" when the device answered the search */
    public String responseStatus;

    public List<DoorAlarmDataInfo> logDataList;

    public String getResponseStatus() {
        return responseStatus;
    }
}
