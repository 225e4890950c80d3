/*
 * v3 response carrying a VtmInfo under the streamServerConfig field name.
 */
package com.videogo.pre.http.bean.camera;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.camera.VtmInfo;

public class VtmInfoResp extends BaseRespV3 {

    public VtmInfo streamServerConfig;
}
