/*
 * BaseResp reply carrying one int count, which stays 0 unless set.
 */
package com.videogo.pre.http.bean.share;

import com.videogo.pre.http.bean.BaseResp;

public class ShareCountResp extends BaseResp {

    public int count;
}
