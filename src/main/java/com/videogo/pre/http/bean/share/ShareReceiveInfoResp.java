/*
 * BaseResp reply with a list of ShareReceiveInfo entries and a boolean stop flag.
 */
package com.videogo.pre.http.bean.share;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.model.share.ShareReceiveInfo;
import java.util.List;

public class ShareReceiveInfoResp extends BaseResp {

    public List<ShareReceiveInfo> shareInfos;
    public boolean stop;
}
