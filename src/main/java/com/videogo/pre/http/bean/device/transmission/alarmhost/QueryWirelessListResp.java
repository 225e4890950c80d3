/*
 * Reply listing wireless peripherals by kind, with remote controls, outputs, repeaters and sirens
 * each in its own list, beside an int error code. It has no base class.
 */
package com.videogo.pre.http.bean.device.transmission.alarmhost;

import com.videogo.pre.model.device.alarmhost.RemoteControlInfo;
import com.videogo.pre.model.device.alarmhost.WirelessOutputInfo;
import com.videogo.pre.model.device.alarmhost.WirelessRepeaterInfo;
import com.videogo.pre.model.device.alarmhost.WirelessSirenInfo;
import java.util.List;

public class QueryWirelessListResp {

    public int errCode;
    public List<RemoteControlInfo> remoteControlInfoList;
    public List<WirelessOutputInfo> wirelessOutputInfoList;
    public List<WirelessRepeaterInfo> wirelessRepeaterInfoList;
    public List<WirelessSirenInfo> wirelessSirenInfoList;
}
