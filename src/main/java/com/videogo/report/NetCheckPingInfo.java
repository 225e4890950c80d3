/*
 * Network-check ping record that ReportInfo serializes with two keys, clientType and clnver,
 * captured at construction time.
 */
package com.videogo.report;

import unnamed.LocalInfoManager;
import unnamed.ReportKey;

/**
 * 网络监测ping
 */
public class NetCheckPingInfo extends ReportInfo {
    @ReportKey(value = "clientType")
    public int clientType = 323;
    @ReportKey(value = "clnver")
    public String clientVersion = LocalInfoManager.getInstance().versionName;
  
}
