/*
 * Collects one playback session's report. The constructor snapshots environment data, the record
 * methods stamp start and stop times once each, and addPlayBackInfos queues raw JSON strings.
 * buildReports turns all of this into JSON texts: the shared record first, then one per queued
 * string. Only ReportKey fields become keys, so the list and commonInfo are not emitted.
 */
package com.videogo.report.playback;

import android.content.Context;

import com.videogo.report.ReportInfo;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.EZDateFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import unnamed.AndroidpnLog;
import unnamed.AppManager;
import unnamed.AppPreferences;
import unnamed.LocalInfoManager;
import unnamed.ReportKey;

/**
 * 回放信息上报
 *
 */

public class PlayBackReportInfo extends ReportInfo {

    private static final String logTag2 = PlayBackReportInfo.class.getSimpleName();
    
    @ReportKey(value = "systemName")
    public String systemName = "app_video_playback_master";
    @ReportKey(value = "clientType")
    public int clientType = 323;
    @ReportKey(value = "clnver")
    public String clientVersion;
    @ReportKey(value = "hc")
    public String hardwareCode = "";
    @ReportKey(value = "sn")
    public String serialNumber = "";
    @ReportKey(value = "netType")
    public String netType = "0";
    @ReportKey(value = "net")
    public int networkFlag;
    @ReportKey(value = "ip")
    public String ipAddress;
    @ReportKey(value = "isp")
    public int isp = 5;
    @ReportKey(value = "pbp")
    public int playbackProtocol;
    @ReportKey(value = "dnt")
    public int deviceNetType;
    @ReportKey(value = "cn")
    public int channelNum;
    @ReportKey(value = "pbm")
    public int playbackMode;
    @ReportKey(value = "vc")
    public int versionCode = -1;
    @ReportKey(value = "cnt")
    public int count;

    @ReportKey(value = "time_zone")
    private String timeZone;
    @ReportKey(value = "start_t")
    private long startTime;
    @ReportKey(value = "stop_t")
    private long stopTime;
    @ReportKey(value = "start_d")
    private String startDate;

    @ReportKey(value = "userId")
    private String userId;
    @ReportKey(value = "model")
    private String deviceModel;

    private List<PlayBackInfo> playbackInfos = new ArrayList<PlayBackInfo>();

    /**
     * Optional base JSON for the first report; an annotated field with the same name overrides its
     * key.
     */
    public String commonInfo;

    public PlayBackReportInfo() {
        LocalInfoManager lInfoManager = LocalInfoManager.getInstance();

        clientVersion = lInfoManager.versionName;
        hardwareCode = lInfoManager.getHardwareCode();

        Context context = lInfoManager.context;

        // Connection type 3 yields flag 0 and netType "0"; any other type yields flag 1 and
        // ConnectionDetector's type name.
        networkFlag = ConnectionDetector.getConnectionType(context) == 3 ? 0 : 1;
        netType = networkFlag == 0 ? "0" : ConnectionDetector.getNetworkTypeName(context);
        
        ipAddress = AppManager.getInstance().ipAddress;
        isp = AppManager.getInstance().getIsp();
        count = AppManager.getInstance().getCount();

        // Short standard-time name with GMT replaced by UTC, so a name such as GMT+08:00 becomes
        // UTC+08:00.
        timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        timeZone = timeZone.replaceAll(
                "GMT", "UTC");
        startDate = EZDateFormat.format(
                "yyyy-MM-dd", System.currentTimeMillis());
        
        userId = AppPreferences.userId.get();
        deviceModel = android.os.Build.MODEL;
    }

    /**
     * Only the first nonzero value is kept and later calls are ignored; a call with 0 leaves the
     * slot open for the next call.
     */
    public final void recordStartTime(long t) {
        if (startTime != 0) {
            return;
        }

        startTime = t;
    }

    /**
     * Stamps the current time once; repeated calls keep the first stop time.
     */
    public final void recordStopTime() {
        if (stopTime != 0) {
            return;
        }

        stopTime = System.currentTimeMillis();
    }

    /**
     * Each string, even a null one, becomes its own PlayBackInfo and so its own report entry; a
     * null list adds nothing.
     */
    public final void addPlayBackInfos(List<String> playbackInfos) {
        if (null == playbackInfos) {
            return;
        }

        for (String info : playbackInfos) {
            PlayBackInfo playbackInfo = new PlayBackInfo();
            playbackInfo.payload = info;
            this.playbackInfos.add(playbackInfo);
        }
    }

    /**
     * With two queued strings the result has three entries. Index 0 is this object's fields over
     * commonInfo, and indexes 1 and 2 are each payload plus clientType and clnver. Passing
     * PlayBackReportInfo.class means a subclass instance still emits only the fields declared
     * here.
     */
    public final String[] buildReports() {
        String[] reports = new String[playbackInfos.size() + 1];

        int i = 0;

        String cJson = buildJsonOf(commonInfo,
                PlayBackReportInfo.class);

        AndroidpnLog.logDebug(logTag2,
                "回放公共信息:"+cJson);
        reports[i] = cJson;
        i++;

        for (; i < reports.length; ++i) {
            PlayBackInfo info = playbackInfos.get(i - 1);
            String rJson = info.buildJsonOf(info.payload,
                    PlayBackInfo.class);
            AndroidpnLog.logDebug(logTag2,
                    "回放播放信息:"+rJson);

            reports[i] = rJson;
        }

        return reports;
    }

}
