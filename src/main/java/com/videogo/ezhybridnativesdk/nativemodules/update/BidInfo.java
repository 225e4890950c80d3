package com.videogo.ezhybridnativesdk.nativemodules.update;

/**
 * The update check's answer for one bundle: flag 1 when a newer version can be downloaded from
 * url (a zip of the bundle directory, md5 its checksum).
 */
public class BidInfo {
    private String bid;
    private String version;
    private String url;
    private String md5;
    private int flag;
    private long expireTime;

    public String getBid() {
        return bid;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public int getFlag() {
        return flag;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    public String toString() {
        return "BidInfo{bid=" + bid + ", version=" + version + ", url=" + url + ", flag=" + flag
                + ", expireTime=" + expireTime + "}";
    }
}
