/*
 * Holds a user record of ten plain fields, each tagged by a ReportKey of the same name, with one
 * getter and one setter per field. Times stay raw Strings, and sizes and day counts are longs. No
 * method parses, converts or checks any value.
 */
package com.videogo.restful.bean.resp;

import unnamed.ReportKey;

public class HikCloudUser {

    @ReportKey(value = "coverType")
    private int coverType;
    /**
     * Stored as the raw String it was set to; no date format is applied or checked, and it reads
     * null until set.
     */
    @ReportKey(value = "createTime")
    private String createTime;
    @ReportKey(value = "expireTime")
    private String expireTime;
    /**
     * Kept as a long, like totalSize and usedSize, so values above Integer.MAX_VALUE (2147483647)
     * fit without overflow.
     */
    @ReportKey(value = "totalDays")
    private long totalDays;
    @ReportKey(value = "totalSize")
    private long totalSize;
    @ReportKey(value = "updateTime")
    private String updateTime;
    /**
     * Nothing ties usedSize to totalSize, so a used value larger than the total is stored as
     * given.
     */
    @ReportKey(value = "usedSize")
    private long usedSize;
    @ReportKey(value = "userEnable")
    private int userEnable;
    @ReportKey(value = "userId")
    private String userId;
    @ReportKey(value = "userName")
    private String userName;

    public int getCoverType() {
        return coverType;
    }

    public void setCoverType(int coverType) {
        this.coverType = coverType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public long getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(long totalDays) {
        this.totalDays = totalDays;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public long getUsedSize() {
        return usedSize;
    }

    public void setUsedSize(long usedSize) {
        this.usedSize = usedSize;
    }

    public int getUserEnable() {
        return userEnable;
    }

    public void setUserEnable(int userEnable) {
        this.userEnable = userEnable;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
