/*
 * BaseRespV3 reply carrying a list of CallingInfo entries in its data field.
 */
package com.videogo.pre.http.bean.message;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.message.CallingInfo;
import java.util.List;

public class CallingListResp extends BaseRespV3 {

    public List<CallingInfo> data;
}
