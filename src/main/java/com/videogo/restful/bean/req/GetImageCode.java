/*
 * Request bean holding a single indexCode string on top of BaseInfo; the field is null until
 * setIndexCode is called.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

public class GetImageCode extends BaseInfo {

    private String indexCode;

    public String getIndexCode() {
        return indexCode;
    }

    public void setIndexCode(String indexCode) {
        this.indexCode = indexCode;
    }
}
