package com.videogo.pre.http.bean.config;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.config.GrayConfig;
import java.util.Map;

public class GrayConfigResp extends BaseRespV3 {

    /** The gray configuration of each asked type, keyed by the type's number. */
    public Map<String, GrayConfig> grayConfigInfos;
}
