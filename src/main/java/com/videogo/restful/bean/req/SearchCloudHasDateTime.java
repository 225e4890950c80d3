/*
 * Extends BaseDevInfo with a channel number, an int fileType and a searchDate string. The date is
 * kept as text and its format is not checked here; both ints default to 0.
 */
package com.videogo.restful.bean.req;

public class SearchCloudHasDateTime extends BaseDevInfo {

    private int channelNo;
    private int fileType;
    private String searchDate;

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getSearchDate() {
        return searchDate;
    }

    public void setSearchDate(String searchDate) {
        this.searchDate = searchDate;
    }
}
