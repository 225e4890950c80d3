/*
 * Response bean for one device serial and channel, with twenty-five fields, each tagged by a
 * @ReportKey equal to its field name. Sizes mix types: totalSize is a long while usedSize and
 * lockedSize are doubles, so arithmetic across them widens to double. Times appear both as strings
 * (createTime, updateTime, expireTime, expireDate, firstFileDate) and as the long currentTime, and
 * this class converts none of them. Every accessor is a plain get or set with no checks.
 */
package com.videogo.restful.bean.resp;

import unnamed.ReportKey;

public class CloudDeviceInfo {

    /**
     * A long, unlike the int ids in AreaItem and CameraGroup, so values beyond Integer.MAX_VALUE
     * fit.
     */
    @ReportKey(value = "id")
    private long id;
    @ReportKey(value = "serial")
    private String serial;
    @ReportKey(value = "channelNo")
    private int channelNo;
    @ReportKey(value = "ownerId")
    private String ownerId;
    /**
     * Because usedSize is a double, totalSize - usedSize promotes to double; for example, 1024 -
     * 256.5 gives 767.5 rather than a truncated integer.
     */
    @ReportKey(value = "totalSize")
    private long totalSize;
    @ReportKey(value = "usedSize")
    private double usedSize;
    /**
     * A double kept separate from usedSize; nothing here checks that used plus locked stays within
     * totalSize.
     */
    @ReportKey(value = "lockedSize")
    private double lockedSize;
    /**
     * A plain int with no range check; it reads 0 until set.
     */
    @ReportKey(value = "totalDays")
    private int totalDays;
    @ReportKey(value = "coverType")
    private int coverType;
    /**
     * An int flag rather than a boolean, so any value is stored; it reads 0 until set.
     */
    @ReportKey(value = "enable")
    private int enable;
    @ReportKey(value = "createTime")
    private String createTime;
    @ReportKey(value = "updateTime")
    private String updateTime;
    /**
     * expireTime and expireDate are independent strings, so setting one does not update the other.
     */
    @ReportKey(value = "expireTime")
    private String expireTime;
    @ReportKey(value = "expireDate")
    private String expireDate;
    @ReportKey(value = "cloudType")
    private int cloudType;
    @ReportKey(value = "serviceType")
    private String serviceType;
    /**
     * recordPlan and recordPlanDisplay are stored separately, and nothing keeps the display string
     * in step with the plan.
     */
    @ReportKey(value = "recordPlan")
    private String recordPlan;
    @ReportKey(value = "recordPlanDisplay")
    private String recordPlanDisplay;
    @ReportKey(value = "status")
    private int status;
    /**
     * An int, unlike the string date fields around it, so no parsing is needed to compare two
     * values.
     */
    @ReportKey(value = "validDate")
    private int validDate;
    @ReportKey(value = "firstFileDate")
    private String firstFileDate;
    /**
     * Held as plain text; no UUID format check is made.
     */
    @ReportKey(value = "uuid")
    private String uuid;
    /**
     * The only time held as a long; unlike the string times, it can be compared or subtracted
     * numerically without parsing.
     */
    @ReportKey(value = "currentTime")
    private long currentTime;
    /**
     * freeCloud and tryCloud are separate int flags, each 0 until set, and nothing here prevents
     * both from being non-zero.
     */
    @ReportKey(value = "freeCloud")
    private int freeCloud;
    @ReportKey(value = "tryCloud")
    private int tryCloud;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public double getUsedSize() {
        return usedSize;
    }

    public void setUsedSize(double usedSize) {
        this.usedSize = usedSize;
    }

    public double getLockedSize() {
        return lockedSize;
    }

    public void setLockedSize(double lockedSize) {
        this.lockedSize = lockedSize;
    }

    public int getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    public int getCoverType() {
        return coverType;
    }

    public void setCoverType(int coverType) {
        this.coverType = coverType;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getRecordPlan() {
        return recordPlan;
    }

    public void setRecordPlan(String recordPlan) {
        this.recordPlan = recordPlan;
    }

    public String getRecordPlanDisplay() {
        return recordPlanDisplay;
    }

    public void setRecordPlanDisplay(String recordPlanDisplay) {
        this.recordPlanDisplay = recordPlanDisplay;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getValidDate() {
        return validDate;
    }

    public void setValidDate(int validDate) {
        this.validDate = validDate;
    }

    public String getFirstFileDate() {
        return firstFileDate;
    }

    public void setFirstFileDate(String firstFileDate) {
        this.firstFileDate = firstFileDate;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public int getFreeCloud() {
        return freeCloud;
    }

    public void setFreeCloud(int freeCloud) {
        this.freeCloud = freeCloud;
    }

    public int getTryCloud() {
        return tryCloud;
    }

    public void setTryCloud(int tryCloud) {
        this.tryCloud = tryCloud;
    }
}
