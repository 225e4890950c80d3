/*
 * Sends video intercom commands to a device. Unlock and the bell voice get and set go through
 * DeviceApi.transmit with a JSON request bean, and the reply's data string is decoded into a
 * response whose rc field must be 1 for success. Any other rc becomes a VideoIntercomException
 * holding that code. The algorithm config calls use dedicated DeviceApi endpoints instead and do
 * not check rc here. Each method creates its own DeviceApi from the domain Retrofit instance, so
 * the class holds no state.
 */
package com.videogo.pre.biz.device.impl;

import com.videogo.exception.VideoIntercomException;
import com.videogo.pre.biz.device.IVideoIntercomBiz;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.device.TransmissionResp;
import com.videogo.pre.http.bean.device.transmission.GetBeelVoiceReq;
import com.videogo.pre.http.bean.device.transmission.GetBeelVoiceResp;
import com.videogo.pre.http.bean.device.transmission.QueryAlogrithmConfigResp;
import com.videogo.pre.http.bean.device.transmission.SetBeelVoiceReq;
import com.videogo.pre.http.bean.device.transmission.SetBeelVoiceResp;
import com.videogo.pre.http.bean.device.transmission.UnlockReq;
import com.videogo.pre.http.bean.device.transmission.UnlockResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.util.JsonUtils;

import unnamed.LoginModeHelper;
import unnamed.TypedPreference;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

class VideoIntercomBiz implements IVideoIntercomBiz {

    /**
     * Delegates with lockId 0, so callers that do not name a lock send the same request as the
     * four-argument form with lock 0.
     */
    @Override
    public Observable<Void> unlock(int srcId, String deviceId, int channel) {
        return unlock(srcId, deviceId, channel, 0);
    }

    /**
     * Builds an unlock request for the given source, channel and lock, with a user type derived
     * from the stored login type. It completes after one null emission when the device answers
     * with rc 1.
     */
    @Override
    public Observable<Void> unlock(int srcId, final String deviceId, int channel, int lockId) {
        DeviceApi deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);

        // The stored USER_TYPE value is shifted down by one before sending, so a stored 1 goes out
        // as 0 and a stored 2 as 1.
        int userType = TypedPreference.USER_TYPE.getValue() - 1;

        // special login mode always unlocks as user type 0
        if (LoginModeHelper.isSpecialLogin()) {
            userType = 0;
        }

        UnlockReq unlockReq = new UnlockReq();
        unlockReq.srcId = srcId;
        unlockReq.channel = channel;
        unlockReq.userType = userType;
        unlockReq.lockId = lockId;

        return deviceApi.transmit(deviceId, JsonUtils.toJson(unlockReq))
                .map(new Func1<TransmissionResp, UnlockResp>() {
                    @Override
                    public UnlockResp call(TransmissionResp transmissionResp) {
                        return JsonUtils.fromJson(transmissionResp.data, UnlockResp.class);
                    }
                }).flatMap(new Func1<UnlockResp, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(final UnlockResp unlockResp) {
                        return Observable.create(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                // rc 1 is the only success code. Any other value, including 0,
                                // ends the stream with VideoIntercomException(rc) and emits
                                // nothing.
                                if (unlockResp.rc == 1) {
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new VideoIntercomException(unlockResp.rc));
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Sends a GetBeelVoiceReq with no fields set here. On rc 1 it emits the whole decoded
     * response, so callers read the voice settings from its fields directly.
     */
    @Override
    public Observable<GetBeelVoiceResp> getBeelVoice(String deviceId) {
        DeviceApi deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);
        GetBeelVoiceReq getBeelVoiceReq = new GetBeelVoiceReq();
        return deviceApi.transmit(deviceId, JsonUtils.toJson(getBeelVoiceReq)).map(new Func1<TransmissionResp, GetBeelVoiceResp>() {
            @Override
            public GetBeelVoiceResp call(TransmissionResp transmissionResp) {
                return JsonUtils.fromJson(transmissionResp.data, GetBeelVoiceResp.class);
            }
        }).flatMap(new Func1<GetBeelVoiceResp, Observable<GetBeelVoiceResp>>() {
            @Override
            public Observable<GetBeelVoiceResp> call(final GetBeelVoiceResp getBeelVoiceResp) {
                return Observable.create(new Observable.OnSubscribe<GetBeelVoiceResp>() {
                    @Override
                    public void call(Subscriber<? super GetBeelVoiceResp> subscriber) {
                        if (getBeelVoiceResp.rc == 1) {
                            subscriber.onNext(getBeelVoiceResp);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new VideoIntercomException(getBeelVoiceResp.rc));
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends type and value unchanged in a SetBeelVoiceReq. rc 1 completes after one null emission,
     * and any other code fails with VideoIntercomException.
     */
    @Override
    public Observable<Void> setBeelVoice(String deviceId, int type, int value) {
        DeviceApi deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);

        SetBeelVoiceReq setBeelVoiceReq = new SetBeelVoiceReq();
        setBeelVoiceReq.type = type;
        setBeelVoiceReq.value = value;
        return deviceApi.transmit(deviceId, JsonUtils.toJson(setBeelVoiceReq)).map(new Func1<TransmissionResp, SetBeelVoiceResp>() {
            @Override
            public SetBeelVoiceResp call(TransmissionResp transmissionResp) {
                return JsonUtils.fromJson(transmissionResp.data, SetBeelVoiceResp.class);
            }
        }).flatMap(new Func1<SetBeelVoiceResp, Observable<Void>>() {
            @Override
            public Observable<Void> call(final SetBeelVoiceResp setBeelVoiceResp) {
                return Observable.create(new Observable.OnSubscribe<Void>() {
                    @Override
                    public void call(Subscriber<? super Void> subscriber) {
                        if (setBeelVoiceResp.rc == 1) {
                            subscriber.onNext(null);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new VideoIntercomException(setBeelVoiceResp.rc));
                        }
                    }
                });
            }
        });
    }

    /**
     * Passes the channel, pilotLamp and screenAdjustMode values to the setConfigAlgorithm endpoint
     * and maps any BaseResp reply to a null emission. Errors from the call pass through unchanged.
     */
    @Override
    public Observable<Void> setConfigAlgorithm(String deviceId, int videoChannelId, String pilotLamp, String screenAdjustMode) {
        return RetrofitFactory.getDomainRetrofit().create(DeviceApi.class).setConfigAlgorithm(deviceId, videoChannelId, pilotLamp, screenAdjustMode)
                .map(new Func1<BaseResp, Void>() {
                    @Override
                    public Void call(BaseResp queryAlogrithmConfigResp) {
                        return null;
                    }
                });
    }

    /**
     * Returns the getConfigAlgorithm endpoint's Observable directly, with no rc check or mapping,
     * so callers receive the raw QueryAlogrithmConfigResp.
     */
    @Override
    public Observable<QueryAlogrithmConfigResp> getConfigAlgorithm(String deviceId) {
        return RetrofitFactory.getDomainRetrofit().create(DeviceApi.class).getConfigAlgorithm(deviceId);
    }
}
