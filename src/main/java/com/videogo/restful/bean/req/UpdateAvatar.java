/*
 * Request bean pairing a file name with a data string. The payload is held as a String, so any
 * binary content must already be encoded as text.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

public class UpdateAvatar extends BaseInfo {

    private String fileName;
    private String data;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
