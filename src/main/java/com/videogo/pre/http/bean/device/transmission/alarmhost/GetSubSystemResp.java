/*
 * Reply describing one subsystem: guard type, enable flags and an enable array, per-zone statuses,
 * entry, exit and maximum delays, and the subsystem count, beside an error code.
 */
package com.videogo.pre.http.bean.device.transmission.alarmhost;

import com.videogo.pre.model.device.alarmhost.ZoneStatus;
import java.util.List;

public class GetSubSystemResp {

    public int errCode;
    public List<Integer> enableArray;
    public int subsysIdx;
    public int guardType;
    public int zoneAddEnable;
    public List<ZoneStatus> zoneStatus;
    public int singleZoneEnable;
    public int extDevEnable;
    public int inDelayTime;
    public int outDelayTime;
    public int maxDelayTime;
    public int subsysNum;
}
