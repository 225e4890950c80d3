/*
 * Reply whose single logInfo field holds the DoorAlarmInfo result.
 */
package com.videogo.pre.http.bean.device.transmission.entraceguard;

import com.videogo.pre.model.device.entracedoor.DoorAlarmInfo;

public class GetDoorAlarmListResp {

    public DoorAlarmInfo logInfo;
}
