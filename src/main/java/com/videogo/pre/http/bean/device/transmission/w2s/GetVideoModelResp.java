/*
 * BaseResp reply carrying one int, mode, which stays 0 unless set.
 */
package com.videogo.pre.http.bean.device.transmission.w2s;

import com.videogo.pre.http.bean.BaseResp;

public class GetVideoModelResp extends BaseResp {

    public int mode;
}
