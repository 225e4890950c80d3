/*
 * Pairs a zone's configuration answer with its status answer; either field may be null.
 */
package com.videogo.pre.model.device.alarmhost.axiom;

import com.videogo.pre.http.bean.isapi.ZoneConfigResp;
import com.videogo.pre.http.bean.isapi.ZoneStatusResp;

public class ZoneStatusInfo {

    public ZoneConfigResp config;
    public ZoneStatusResp status;
}
