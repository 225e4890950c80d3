/*
 * A plain holder that pairs a linkage type with whether it is enabled.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.model;

import com.videogo.pre.http.bean.isapi.constant.LinkageType;

public class RelayTypeInfo {
    public LinkageType type;
    public boolean enabled;
}
