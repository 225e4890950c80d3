/*
 * BaseResp reply whose contact field holds one SmsRespInfo.
 */
package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.restful.bean.resp.SmsRespInfo;

public class GetVercodeForResetResp extends BaseResp {

    public SmsRespInfo contact;
}
