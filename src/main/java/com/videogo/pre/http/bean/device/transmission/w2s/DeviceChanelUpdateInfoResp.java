/*
 * BaseResp reply whose status field is a list of ChanelUpdateInfo entries, null until set.
 */
package com.videogo.pre.http.bean.device.transmission.w2s;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.model.device.ChanelUpdateInfo;
import java.util.List;

public class DeviceChanelUpdateInfoResp extends BaseResp {

    public List<ChanelUpdateInfo> status;
}
