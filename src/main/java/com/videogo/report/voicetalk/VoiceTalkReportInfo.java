/*
 * Report holder for a talkback session. Only systemName, clientType, clnver and sn carry ReportKey
 * and reach the buildJson output, and sn appears only once it is set. extraInfo and talkInfos are
 * never emitted.
 */
package com.videogo.report.voicetalk;

import com.videogo.report.ReportInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.LocalInfoManager;
import unnamed.ReportKey;

public class VoiceTalkReportInfo extends ReportInfo {
    public static final String logTag = VoiceTalkReportInfo.class.getSimpleName() ;

    @ReportKey(value = "systemName")
    public String systemName = "app_video_talkback_main";
    @ReportKey(value = "clientType")
    public int clientType = 323;
    @ReportKey(value = "clnver")
    public String clientVersion = LocalInfoManager.getInstance().versionName;
    @ReportKey(value = "sn")
    public String serialNumber ;

    public String extraInfo;

    public List<VoiceTalkInfo> talkInfos = new ArrayList<VoiceTalkInfo>();

}
