/*
 * BaseResp reply with a list of ShareDeviceInfo; convertShareDevice gives callers a list they can
 * iterate without a null check.
 */
package com.videogo.pre.http.bean.domain;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.model.domain.ShareDeviceInfo;
import java.util.ArrayList;
import java.util.List;

public class GetShareDeviceResp extends BaseResp {

    public List<ShareDeviceInfo> shareDevices;

    /**
     * The shared devices of this page, never null.
     */
    public List<ShareDeviceInfo> convertShareDevice() {
        // When shareDevices is null a new empty ArrayList is returned; otherwise the field itself,
        // so changes to that list show in this reply.
        return shareDevices != null ? shareDevices : new ArrayList<ShareDeviceInfo>();
    }
}
