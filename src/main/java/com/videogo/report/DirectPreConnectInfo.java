/*
 * Report record that the ReportInfo JSON builder turns into a clientType and clnver pair; clnver
 * is read when the object is built.
 */
package com.videogo.report;

import unnamed.LocalInfoManager;
import unnamed.ReportKey;

/**
 * 直连预连接信息
 */
public class DirectPreConnectInfo extends ReportInfo {
    @ReportKey(value = "clientType")
    public int clientType = 323;
    @ReportKey(value = "clnver")
    public String clientVersion = LocalInfoManager.getInstance().versionName;

}
