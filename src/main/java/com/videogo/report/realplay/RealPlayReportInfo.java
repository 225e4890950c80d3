/*
 * Gathers one live-preview session's report. The constructor snapshots environment data, the
 * record methods stamp upload-start, start and stop times at most once each, and addPlayInfos
 * queues raw JSON strings. buildReports turns these into JSON texts: the shared record at index 0,
 * then one per queued string. Only ReportKey fields become keys, so playInfos and commonInfo are
 * not emitted.
 */
package com.videogo.report.realplay;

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
 * 预览信息上报
 */
public class RealPlayReportInfo extends ReportInfo {
    public static final String logTag = RealPlayReportInfo.class.getSimpleName() ;
    @ReportKey(value = "systemName")
    public String systemName = "app_video_preview_master";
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
    @ReportKey(value = "dnt")
    public int deviceNetType;
    @ReportKey(value = "cn")
    public int channelNum;
    @ReportKey(value = "pm")
    public int playMode;
    @ReportKey(value = "vc")
    public int versionCode = -1;
    @ReportKey(value = "vl")
    public int videoLevel = 3;
    @ReportKey(value = "pw")
    public int playWay;
    @ReportKey(value = "isUserExit")
    public int userExitFlag = 1;
    @ReportKey(value = "netStatus")
    public int netStatus;
    @ReportKey(value = "cnt")
    public int count;

    @ReportKey(value = "time_zone")
    private String timeZone;

    @ReportKey(value = "start_t")
    private long startTime;
    @ReportKey(value = "start_u")
    private long startUploadTime;
    @ReportKey(value = "stop_t")
    private long stopTime;
    @ReportKey(value = "start_d")
    private String startDate;

    @ReportKey(value = "userId")
    private String userId;
    @ReportKey(value = "model")
    private String deviceModel;

    private List<RealPlayInfo> playInfos = new ArrayList<>();

    /**
     * Optional base JSON for the first report; annotated fields override any key with the same
     * name.
     */
    public String commonInfo;

    public RealPlayReportInfo() {
        LocalInfoManager localInfoManager = LocalInfoManager.getInstance();

        clientVersion = localInfoManager.versionName;
        hardwareCode = localInfoManager.getHardwareCode();

        Context context = localInfoManager.context;

        // Connection type 3 yields flag 0 and netType "0"; other types yield flag 1 and
        // ConnectionDetector's type name.
        networkFlag = ConnectionDetector.getConnectionType(context) == 3 ? 0 : 1;
        netType = networkFlag == 0 ? "0" : ConnectionDetector.getNetworkTypeName(context);

        ipAddress = AppManager.getInstance().ipAddress;
        isp = AppManager.getInstance().getIsp();
        count = AppManager.getInstance().getCount();

        // Standard-time short name with GMT swapped for UTC, e.g. GMT-05:00 becomes UTC-05:00;
        // startDate is today's date in local time.
        timeZone = TimeZone.getDefault().getDisplayName(
                false, TimeZone.SHORT);
        timeZone = timeZone.replaceAll("GMT", "UTC");
        startDate = EZDateFormat.format("yyyy-MM-dd",
                System.currentTimeMillis());

        userId = AppPreferences.userId.get();
        deviceModel = android.os.Build.MODEL;
    }

    /**
     * Stamps the current time on the first call only; later calls leave it unchanged.
     */
    public final void recordStartUpload() {
        if (startUploadTime != 0) {
            return;
        }

        startUploadTime = System.currentTimeMillis();
    }

    /**
     * Keeps the first nonzero value passed; a 0 argument leaves startTime unset so a later call
     * can still fill it.
     */
    public final void recordStartTime(long t) {
        if (startTime != 0) {
            return;
        }

        startTime = t;
    }

    public final void recordStopTime() {
        if (stopTime != 0) {
            return;
        }

        stopTime = System.currentTimeMillis();
    }

    /**
     * Wraps each string, null included, in its own RealPlayInfo; a null list is ignored.
     */
    public final void addPlayInfos(List<String> playInfos) {
        if (null == playInfos) {
            return;
        }

        for (String info : playInfos) {
            RealPlayInfo playInfo = new RealPlayInfo();
            playInfo.payload = info;
            this.playInfos.add(playInfo);
        }
    }

    /**
     * Array length is the queued count plus one, e.g. three strings give four reports. buildJson
     * uses the runtime class, so a subclass instance would emit only its own declared fields and
     * not those declared here.
     */
    public final String[] buildReports() {
        String[] reports = new String[playInfos.size() + 1];

        int i = 0;

        String cJson = buildJson(commonInfo) ;

        AndroidpnLog.logDebug(logTag,
                "预览公共信息:"+cJson);
        reports[i] = cJson;
        i++;

        for (; i < reports.length; ++i) {
            RealPlayInfo playInfo = playInfos.get(i - 1);
            String rJson = playInfo.buildJson(playInfo.payload);
            AndroidpnLog.logDebug(logTag,
                    "预览播放信息:"+rJson);

            reports[i] = rJson;
        }

        return reports;
    }

}
