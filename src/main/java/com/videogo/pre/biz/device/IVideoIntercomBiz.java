/*
 * Declares intercom settings as Observables. Audio encoding and doorbell voice are set per channel
 * but read back per device as response beans.
 */
package com.videogo.pre.biz.device;

import com.videogo.pre.http.bean.device.transmission.GetBeelVoiceResp;
import com.videogo.pre.http.bean.device.transmission.QueryAlogrithmConfigResp;

import rx.Observable;

/**
 * The four-argument unlock adds a type that chooses remote (0) or key (1) unlocking; the
 * three-argument form sends no type.
 */
public interface IVideoIntercomBiz {

    /**
     * 音频编码
     */
    Observable<Void> setConfigAlgorithm(String deviceSerial, int channelNo, String code, String codeStr);

    /**
     * 查询音频编码
     */
    Observable<QueryAlogrithmConfigResp> getConfigAlgorithm(String deviceSerial);

    /**
     * 门铃声音设置
     */
    Observable<Void> setBeelVoice(String deviceSerial, int channelNo, int bellVoice);

    /**
     * 查询门铃声音
     */
    Observable<GetBeelVoiceResp> getBeelVoice(String deviceSerial);



    /**
     * 可视对讲开锁
     */
    Observable<Void> unlock(int channelNo, String deviceSerial, int lockNo);

    /**
     * 可视对讲开锁
     * @param type : 开锁方式，门禁可选  0:远程通过  1:按键开锁
     */
    Observable<Void> unlock(int channelNo, String deviceSerial, int lockNo, int type);
}
