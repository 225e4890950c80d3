/*
 * Response bean exposing one int id, tagged "id", with a getter but no setter.
 */
package com.videogo.restful.bean.resp;

import unnamed.ReportKey;

public class CameraGroup {

    @ReportKey(value = "id")
    private int id;

    public int getId() {
        return id;
    }
}
