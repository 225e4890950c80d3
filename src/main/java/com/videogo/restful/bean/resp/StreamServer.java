/*
 * Describes one stream server entry: a cloud type, a type, a load value, an index, four ports and
 * a list of ISP info entries. All of them are plain fields with getters and setters under
 * ReportKeys of the same names. The ports come as four separate ints, internal and external for
 * command and for data, and nothing here chooses between them.
 */
package com.videogo.restful.bean.resp;

import java.util.List;
import unnamed.ReportKey;

public class StreamServer {

    @ReportKey(value = "cloudType")
    private int cloudType;
    /**
     * Ports are ints with no range check, so values outside 0 to 65535 are stored as given.
     */
    @ReportKey(value = "externalCmdPort")
    private int externalCmdPort;
    @ReportKey(value = "externalDataPort")
    private int externalDataPort;
    /**
     * The index is a String, not a number, so ordering by it compares text; for example "10" sorts
     * before "9".
     */
    @ReportKey(value = "index")
    private String index;
    @ReportKey(value = "internalCmdPort")
    private int internalCmdPort;
    @ReportKey(value = "internalDataPort")
    private int internalDataPort;
    @ReportKey(value = "loading")
    private int loading;
    @ReportKey(value = "type")
    private int type;
    /**
     * Null until set; the getter hands back the stored list itself, not a copy.
     */
    @ReportKey(value = "ispInfos")
    private List<IspInfo> ispInfos;

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public int getExternalCmdPort() {
        return externalCmdPort;
    }

    public void setExternalCmdPort(int externalCmdPort) {
        this.externalCmdPort = externalCmdPort;
    }

    public int getExternalDataPort() {
        return externalDataPort;
    }

    public void setExternalDataPort(int externalDataPort) {
        this.externalDataPort = externalDataPort;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public int getInternalCmdPort() {
        return internalCmdPort;
    }

    public void setInternalCmdPort(int internalCmdPort) {
        this.internalCmdPort = internalCmdPort;
    }

    public int getInternalDataPort() {
        return internalDataPort;
    }

    public void setInternalDataPort(int internalDataPort) {
        this.internalDataPort = internalDataPort;
    }

    public int getLoading() {
        return loading;
    }

    public void setLoading(int loading) {
        this.loading = loading;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<IspInfo> getIspInfos() {
        return ispInfos;
    }

    public void setIspInfos(List<IspInfo> ispInfos) {
        this.ispInfos = ispInfos;
    }
}
