package com.hikvision.hikconnect.pre.alarmhost.axiom.model;

import com.videogo.pre.http.bean.isapi.OutputCapInfo;
import com.videogo.pre.http.bean.isapi.constant.OutputStatus;
import com.videogo.pre.http.bean.isapi.OutputInfo;

import java.io.Serializable;

/**
 * One relay output of a wireless device: its settings, what the host lets be set on it, and
 * whether it is on.
 */
public class OutputItemInfo implements Serializable {
    public OutputInfo info;
    public OutputCapInfo capInfo;
    public OutputStatus status;
}
