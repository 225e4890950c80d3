package com.videogo.pre.http.bean.config;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.config.GrayConfig;
import java.util.List;

public class GrayConfigResp extends BaseRespV3 {

    public List<GrayConfig> grayConfigInfos;
}
