/*
 * Bundles an upgrade response: a list of per-device version entries, FTP details, an int flag for
 * whether an upgrade is needed, and one VersionItem for the upgrade packet. Each field carries a
 * ReportKey name and is reached through plain getters and setters that store and return references
 * as given.
 */
package com.videogo.restful.bean.resp;

import java.util.List;

import unnamed.ReportKey;

@ReportKey
public class UpgradeData {

    @ReportKey("deviceVersions")
    private List<VersionItem> deviceVersions;
    @ReportKey("ftpInfo")
    private FtpInfo ftpInfo;
    @ReportKey("isNeedUpgrade")
    private int isNeedUpgrade;
    @ReportKey("upgradePacketInfo")
    private VersionItem upgradePacketInfo;

    /**
     * The deviceVersions field is read and written through the VersionItems accessor pair, whose
     * name differs from both the field and its ReportKey.
     */
    public List<VersionItem> getVersionItems() {
        return deviceVersions;
    }

    public void setVersionItems(List<VersionItem> deviceVersions) {
        this.deviceVersions = deviceVersions;
    }

    public FtpInfo getFtpinfo() {
        return ftpInfo;
    }

    public void setFtpinfo(FtpInfo ftpInfo) {
        this.ftpInfo = ftpInfo;
    }

    public int getIsNeedUpgrade() {
        return isNeedUpgrade;
    }

    public void setIsNeedUpgrade(int isNeedUpgrade) {
        this.isNeedUpgrade = isNeedUpgrade;
    }

    public VersionItem getUpgradePacketInfo() {
        return upgradePacketInfo;
    }

    public void setUpgradePacketInfo(VersionItem upgradePacketInfo) {
        this.upgradePacketInfo = upgradePacketInfo;
    }
}
