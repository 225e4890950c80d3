package com.videogo.pre.biz.areaSupport;

import rx.Observable;

/**
 * 地区对能力支持判断
 */
public interface IAreaSupportAbilityBiz {

    /**
     * 是否支持设备解绑
     */
    Observable<Boolean> isSupportUnbindDevice();


}
