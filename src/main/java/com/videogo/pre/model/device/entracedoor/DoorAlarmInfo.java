package com.videogo.pre.model.device.entracedoor;

import java.util.List;

public class DoorAlarmInfo {

    public List<DoorAlarmDataInfo> logDataList;
}
