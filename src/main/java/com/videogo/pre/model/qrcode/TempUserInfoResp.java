/*
 * Adds a public tempId string to whatever BaseResp already carries.
 */
package com.videogo.pre.model.qrcode;

import com.videogo.pre.http.bean.BaseResp;

public class TempUserInfoResp extends BaseResp {

    public String tempId;
}
