/*
 * v3 response wrapping a ServerInfo under the systemConfigInfo field name.
 */
package com.videogo.pre.http.bean.config;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.config.ServerInfo;

public class ServerInfoResp extends BaseRespV3 {

    public ServerInfo systemConfigInfo;
}
