/*
 * Per-entry preview record. buildReports uses payload as its base JSON and adds clientType and
 * clnver; payload has no key of its own.
 */
package com.videogo.report.realplay;

import com.videogo.report.ReportInfo;

import unnamed.LocalInfoManager;
import unnamed.ReportKey;

public class RealPlayInfo extends ReportInfo {
    @ReportKey(value = "clientType")
    public int clientType = 323;
    @ReportKey(value = "clnver")
    public String clientVersion = LocalInfoManager.getInstance().versionName;
    String payload;
}
