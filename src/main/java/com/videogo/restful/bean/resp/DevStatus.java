/*
 * Carries six int status values of a device as plain fields, each tagged with a ReportKey of its
 * own name and exposed through one getter and one setter. Nothing here is computed, combined or
 * checked.
 */
package com.videogo.restful.bean.resp;

import unnamed.ReportKey;

public class DevStatus {

    /**
     * Like the other five fields, an int that was never set reads 0, so a zero here cannot be told
     * apart from a field that no setter has touched.
     */
    @ReportKey(value = "defence")
    private int defence;
    @ReportKey(value = "diskStatus")
    private int diskStatus;
    @ReportKey(value = "onlineStatus")
    private int onlineStatus;
    @ReportKey(value = "privateStatus")
    private int privateStatus;
    @ReportKey(value = "upgradeStatus")
    private int upgradeStatus;
    @ReportKey(value = "upgradeProgress")
    private int upgradeProgress;

    public int getDefence() {
        return defence;
    }

    public void setDefence(int defence) {
        this.defence = defence;
    }

    public int getDiskStatus() {
        return diskStatus;
    }

    public void setDiskStatus(int diskStatus) {
        this.diskStatus = diskStatus;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public int getPrivateStatus() {
        return privateStatus;
    }

    public void setPrivateStatus(int privateStatus) {
        this.privateStatus = privateStatus;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public int getUpgradeProgress() {
        return upgradeProgress;
    }

    /**
     * Stores any int as given; nothing clamps the progress or checks it against upgradeStatus.
     */
    public void setUpgradeProgress(int upgradeProgress) {
        this.upgradeProgress = upgradeProgress;
    }
}
