/*
 * BaseResp reply carrying one int, percent, which stays 0 unless set.
 */
package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseResp;

public class TransPercentResp extends BaseResp {

    public int percent;
}
