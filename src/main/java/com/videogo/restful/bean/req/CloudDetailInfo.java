/*
 * A request naming a device, through BaseDevInfo, and the fileIds string.
 */
package com.videogo.restful.bean.req;

public class CloudDetailInfo extends BaseDevInfo {

    private String fileIds;

    public String getFileIds() {
        return fileIds;
    }

    public void setFileIds(String fileIds) {
        this.fileIds = fileIds;
    }
}
