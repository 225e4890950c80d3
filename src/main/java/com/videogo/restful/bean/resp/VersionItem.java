/*
 * Describes one firmware package entry. It holds the model, md5, download url and version, plus an
 * interim set of md5, url and version, a description, an int size, a version17 string and a gray
 * flag. Every field has a ReportKey name equal to the field name, and a plain getter and setter
 * that store and return the value as given, with no checks.
 */
package com.videogo.restful.bean.resp;

import unnamed.ReportKey;

@ReportKey
public class VersionItem {
    @ReportKey("model")
    private String model; // 设备型号
    @ReportKey("md5")
    private String md5;
    @ReportKey("url")
    private String url; //升级包地址
    @ReportKey("version")
    private String version;

    /**
     * These three fields form a second md5, url and version set alongside the main set above.
     * Nothing here links them to the main set or validates them.
     */
    @ReportKey("interimMd5")
    private String interimMd5; //"md5值"
    @ReportKey("interimUrl")
    private String interimUrl;//"升级地址"
    @ReportKey("interimVersion")
    private String interimVersion;//过渡版本号
    @ReportKey("desc")
    private String desc;
    @ReportKey("size")
    private int size;
    @ReportKey("version17")
    private String version17;
    @ReportKey("isGray")
    private boolean isGray;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getInterimMd5() {
        return interimMd5;
    }

    public void setInterimMd5(String interimMd5) {
        this.interimMd5 = interimMd5;
    }

    public String getInterimUrl() {
        return interimUrl;
    }

    public void setInterimUrl(String interimUrl) {
        this.interimUrl = interimUrl;
    }

    public String getInterimVersion() {
        return interimVersion;
    }

    public void setInterimVersion(String interimVersion) {
        this.interimVersion = interimVersion;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getVersion17() {
        return version17;
    }

    public void setVersion17(String version17) {
        this.version17 = version17;
    }

    /**
     * The boolean field isGray is read through isGray() but written through setGray, so only the
     * setter drops the "is" prefix.
     */
    public boolean isGray() {
        return isGray;
    }

    public void setGray(boolean gray) {
        isGray = gray;
    }
}
