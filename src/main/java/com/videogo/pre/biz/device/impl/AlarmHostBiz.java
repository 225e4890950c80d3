/*
 * Sends alarm-host commands through one device-transmission call and exposes each as an RxJava 1
 * Observable. Each operation fills a request bean, turns it into JSON with JsonUtils, passes it to
 * DeviceApi.transmit for the host's serial, and parses the reply's data string into a response
 * bean. An errCode of 0 becomes one emitted item followed by completion. Any other errCode ends
 * the stream with an AlarmHostException carrying that code. Write operations emit a single null
 * Void; reads emit the response bean, a new zone index, or a subsystem list built by
 * switchToSubSysList. setSubSystemStatus and setDefendType also post an UpdateCameraAdapterEvent
 * on the default EventBus after success.
 */
package com.videogo.pre.biz.device.impl;

import com.videogo.eventbus.UpdateCameraAdapterEvent;
import com.videogo.exception.AlarmHostException;
import com.videogo.pre.biz.device.IAlarmHostBiz;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.device.TransmissionResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.AddDefendAreaReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.AddDefendAreaResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.AddDefendIpcReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.DeleteDefendAreaReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDefendAreaDetailReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDefendAreaDetailResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDefendAreaTypeListReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDefendAreaTypeListResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDetectorTypeListReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDetectorTypeListResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetSubSystemReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetSubSystemResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetVoicePromotReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetVoicePyromotResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetVoiceStateReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetVoiceStateResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.SetByPassStateReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.SetDefendAreaTypeReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.SetDefendGuardReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.SetDefendGuardResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.SetDefendNameReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.SetDetectorTypeReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.SetInDelayTimeReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.SetOutDelayTimeReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.SetSubSystemStatusReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.SetSubSystemStatusResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.SetSystemDelayReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.SetVoicePyromotReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.SetVoiceStateReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.SubSystemDelAlarmReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.base.BaseAlarmHostResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.device.alarmhost.SubSystemInfo;
import com.videogo.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;

/**
 * Holds no fields, so nothing carries over between calls and the methods can run in any order.
 * Each method creates its own DeviceApi proxy from the domain Retrofit instance and keeps nothing
 * after it returns.
 */
public class AlarmHostBiz implements IAlarmHostBiz {
    /**
     * Asks the host for subsystem data and emits the whole subsystem list as one item. subsysIdx
     * goes into the request and is also handed to switchToSubSysList, where the value 0xff decides
     * whether the trailing process subsystem gets the detail fields.
     */
    @Override
    public Observable<List<SubSystemInfo>> getSubSystem(final String deviceSerial, final int subsysIdx) {
        // A new proxy is created on every call; none of the methods here caches it.
        DeviceApi deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);
        GetSubSystemReq req = new GetSubSystemReq();
        req.subsysIdx = subsysIdx;
        // The serial picks which device the transmission goes to, and the JSON string is the whole
        // command body. The flatMap turns the single transmission reply into either a result or an
        // AlarmHostException.
        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(req))
                .flatMap(new Func1<TransmissionResp, Observable<List<SubSystemInfo>>>() {
                    @Override
                    public Observable<List<SubSystemInfo>> call(TransmissionResp transmissionResp) {
                        // Observable.create lets success and the host-reported failure reach the
                        // same subscriber through onNext/onCompleted or onError. flatMap
                        // subscribes to it as soon as the reply arrives, so each reply yields one
                        // list or one error.
                        return Observable.create(new Observable.OnSubscribe<List<SubSystemInfo>>() {
                            @Override
                            public void call(Subscriber<? super List<SubSystemInfo>> subscriber) {
                                // transmissionResp.data carries the host's JSON reply. It is
                                // parsed here, when the inner observable is subscribed, rather
                                // than in flatMap's function as some methods below do.
                                GetSubSystemResp getSubSystemResp = JsonUtils.fromJson(transmissionResp.data, GetSubSystemResp.class);
                                // errCode 0 is the only value treated as success; every other
                                // value, known or not, takes the error path.
                                if (getSubSystemResp.errCode == 0) {
                                    // The list is built from the reply plus the caller's original
                                    // subsysIdx, not the index the host echoed back. Both are
                                    // needed to decide which entry receives details.
                                    subscriber.onNext(switchToSubSysList(getSubSystemResp, subsysIdx));
                                    subscriber.onCompleted();
                                    // Returning here stops onError from also firing after the
                                    // stream has completed.
                                    return;
                                }
                                // The error code is the only detail passed on; the rest of the
                                // parsed reply is dropped.
                                subscriber.onError(new AlarmHostException(getSubSystemResp.errCode));
                            }
                        });
                    }
                });

    }

    /**
     * Sends an operate value for one subsystem. On success it emits one null, completes, and then
     * broadcasts the arm type that the host reported so EventBus listeners for this device can
     * update.
     */
    @Override
    public Observable<Void> setSubSystemStatus(final String deviceSerial, int subsysIdx, int operate) {
        DeviceApi deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);
        SetSubSystemStatusReq req = new SetSubSystemStatusReq();
        req.operate = operate;
        req.subsysIdx = subsysIdx;
        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(req))
                .flatMap(new Func1<TransmissionResp, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(TransmissionResp transmissionResp) {
                        // Parsed eagerly in flatMap's function and captured as final so the inner
                        // callback can read both errCode and armType from the same object.
                        final SetSubSystemStatusResp baseAlarmHostResp = JsonUtils.fromJson(transmissionResp.data, SetSubSystemStatusResp.class);
                        return Observable.create(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                if (baseAlarmHostResp.errCode == 0) {
                                    // Void streams mark success with a single null item, so
                                    // subscribers must not dereference the value.
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                    // Posted only on errCode 0 and only after onCompleted has run;
                                    // a failed change posts nothing. armType comes from the host's
                                    // response, not from the operate argument, so listeners see
                                    // the state the host reports.
                                    EventBus.getDefault().post(new UpdateCameraAdapterEvent(deviceSerial, baseAlarmHostResp.armType));
                                    return;
                                }
                                // No event is posted on this path, so listeners keep whatever arm
                                // state they last received.
                                subscriber.onError(new AlarmHostException(baseAlarmHostResp.errCode));
                            }
                        });
                    }
                });
    }

    /**
     * Sends the alarm-clearing command for one subsystem by index. The reply carries only errCode,
     * so the base response type is enough and success emits one null.
     */
    @Override
    public Observable<Void> subSystemDelAlarm(String deviceSerial, int subsysIdx) {
        DeviceApi deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);
        SubSystemDelAlarmReq req = new SubSystemDelAlarmReq();
        req.subsysIdx = subsysIdx;
        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(req))
                .flatMap(new Func1<TransmissionResp, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(TransmissionResp transmissionResp) {
                        return Observable.create(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                // Parsing runs inside the subscription; since flatMap subscribes
                                // straight away, timing matches the eagerly parsed variants.
                                BaseAlarmHostResp baseAlarmHostResp = JsonUtils.fromJson(transmissionResp.data, BaseAlarmHostResp.class);
                                if (baseAlarmHostResp.errCode == 0) {
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                    return;
                                }
                                subscriber.onError(new AlarmHostException(baseAlarmHostResp.errCode));
                            }
                        });
                    }
                });
    }

    /**
     * Takes zoneIdx before the serial, the reverse of the other methods' order, so callers must
     * watch argument positions.
     */
    @Override
    public Observable<Void> deleteDefendArea(int zoneIdx, String deviceSerial) {
        DeviceApi deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);
        DeleteDefendAreaReq req = new DeleteDefendAreaReq();
        // The host serial is used twice: as the transmit target and again inside the request body
        // as serialNum.
        req.serialNum = deviceSerial;
        req.zoneIdx = zoneIdx;
        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(req))
                .flatMap(new Func1<TransmissionResp, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(TransmissionResp transmissionResp) {
                        // Only errCode is read, so the base response class is used and any extra
                        // reply fields are ignored.
                        final BaseAlarmHostResp baseAlarmHostResp = JsonUtils.fromJson(transmissionResp.data, BaseAlarmHostResp.class);
                        return Observable.create(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                if (baseAlarmHostResp.errCode == 0) {
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                    return;
                                }
                                subscriber.onError(new AlarmHostException(baseAlarmHostResp.errCode));
                            }
                        });
                    }
                });
    }

    /**
     * Emits the parsed response bean itself, so callers read zone details straight from
     * GetDefendAreaDetailResp, which is only delivered when errCode is already 0.
     */
    @Override
    public Observable<GetDefendAreaDetailResp> getDefendAreaDetail(final String serial, final int zoneIdx) {
        DeviceApi deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);
        GetDefendAreaDetailReq req = new GetDefendAreaDetailReq();
        req.zoneIdx = zoneIdx;
        return deviceApi.transmit(serial, JsonUtils.toJson(req))
                .flatMap(new Func1<TransmissionResp, Observable<GetDefendAreaDetailResp>>() {
                    @Override
                    public Observable<GetDefendAreaDetailResp> call(TransmissionResp transmissionResp) {
                        // Parsed once in flatMap's function and reused by the inner callback,
                        // which re-emits this same object on success.
                        final GetDefendAreaDetailResp getDefendAreaDetailResp = JsonUtils.fromJson(transmissionResp.data, GetDefendAreaDetailResp.class);
                        return Observable.create(new Observable.OnSubscribe<GetDefendAreaDetailResp>() {
                            @Override
                            public void call(Subscriber<? super GetDefendAreaDetailResp> subscriber) {
                                if (getDefendAreaDetailResp.errCode == 0) {
                                    subscriber.onNext(getDefendAreaDetailResp);
                                    subscriber.onCompleted();
                                    return;
                                }
                                subscriber.onError(new AlarmHostException(getDefendAreaDetailResp.errCode));
                            }
                        });
                    }
                });
    }

    /**
     * Renames one zone. zoneName is placed into the JSON body as given, and success only confirms
     * the host accepted the command; no new name is read back.
     */
    @Override
    public Observable<Void> setDefendName(String serial, int zoneIdx, String zoneName) {
        DeviceApi deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);
        SetDefendNameReq req = new SetDefendNameReq();
        req.zoneName = zoneName;
        req.zoneIdx = zoneIdx;
        return deviceApi.transmit(serial, JsonUtils.toJson(req))
                .flatMap(new Func1<TransmissionResp, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(TransmissionResp transmissionResp) {
                        return Observable.create(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                // The base response class suffices because the reply is checked
                                // for errCode alone.
                                BaseAlarmHostResp baseAlarmHostResp = JsonUtils.fromJson(transmissionResp.data, BaseAlarmHostResp.class);
                                if (baseAlarmHostResp.errCode == 0) {
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                    return;
                                }
                                subscriber.onError(new AlarmHostException(baseAlarmHostResp.errCode));
                            }
                        });
                    }
                });
    }

    /**
     * Sets the exit delay of a single zone. setSystemDelay sets both delays for a whole subsystem
     * in one request instead.
     */
    @Override
    public Observable<Void> setOutDelayTime(String deviceSerial, int zoneIdx, int outDelayTime) {
        DeviceApi deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);
        SetOutDelayTimeReq req = new SetOutDelayTimeReq();
        req.zoneIdx = zoneIdx;
        // The value goes into the body unchanged; any range limit is up to the host, which reports
        // a violation through errCode.
        req.outDelayTime = outDelayTime;
        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(req))
                .flatMap(new Func1<TransmissionResp, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(TransmissionResp transmissionResp) {
                        return Observable.create(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                BaseAlarmHostResp baseAlarmHostResp = JsonUtils.fromJson(transmissionResp.data, BaseAlarmHostResp.class);
                                if (baseAlarmHostResp.errCode == 0) {
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                    return;
                                }
                                subscriber.onError(new AlarmHostException(baseAlarmHostResp.errCode));
                            }
                        });
                    }
                });
    }

    /**
     * Entry-delay counterpart of setOutDelayTime, with the same zone addressing and
     * null-on-success result.
     */
    @Override
    public Observable<Void> setInDelayTime(String deviceSerial, int zoneIdx, int inDelayTime) {
        DeviceApi deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);
        SetInDelayTimeReq req = new SetInDelayTimeReq();
        req.zoneIdx = zoneIdx;
        // Only the entry delay is sent, so the zone's exit delay is left as it is unless the host
        // changes it itself.
        req.inDelayTime = inDelayTime;
        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(req))
                .flatMap(new Func1<TransmissionResp, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(TransmissionResp transmissionResp) {
                        return Observable.create(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                BaseAlarmHostResp baseAlarmHostResp = JsonUtils.fromJson(transmissionResp.data, BaseAlarmHostResp.class);
                                if (baseAlarmHostResp.errCode == 0) {
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                    return;
                                }
                                subscriber.onError(new AlarmHostException(baseAlarmHostResp.errCode));
                            }
                        });
                    }
                });
    }

    /**
     * Adds a zone to a subsystem. deviceSerial addresses the host, while serialNum in the body
     * names the device being added. The stream emits the zone index that the host returns.
     */
    @Override
    public Observable<Integer> addDefend(String deviceSerial, int subsysIdx, String serialNum) {
        DeviceApi deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);
        AddDefendAreaReq req = new AddDefendAreaReq();
        req.serialNum = serialNum;
        req.subsysIdx = subsysIdx;
        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(req))
                .flatMap(new Func1<TransmissionResp, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(TransmissionResp transmissionResp) {
                        return Observable.create(new Observable.OnSubscribe<Integer>() {
                            @Override
                            public void call(Subscriber<? super Integer> subscriber) {
                                // AddDefendAreaResp is needed instead of the base response because
                                // the assigned zoneIdx is read from it.
                                AddDefendAreaResp addDefendAreaResp = JsonUtils.fromJson(transmissionResp.data, AddDefendAreaResp.class);
                                if (addDefendAreaResp.errCode == 0) {
                                    // This index is the only value emitted; the rest of the
                                    // response is not passed on.
                                    subscriber.onNext(addDefendAreaResp.zoneIdx);
                                    subscriber.onCompleted();
                                    return;
                                }
                                subscriber.onError(new AlarmHostException(addDefendAreaResp.errCode));
                            }
                        });
                    }
                });
    }

    /**
     * Sends a single operate value to the host's voice setting. The result is a null Void, so
     * callers that need the new state read it back with getVoiceState.
     */
    @Override
    public Observable<Void> setVoiceState(String deviceSerial, int operate) {
        DeviceApi deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);
        SetVoiceStateReq req = new SetVoiceStateReq();
        req.operate = operate;
        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(req))
                .flatMap(new Func1<TransmissionResp, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(TransmissionResp transmissionResp) {
                        // Parsed before the inner observable is built and captured as final so the
                        // callback can read errCode.
                        final BaseAlarmHostResp baseAlarmHostResp = JsonUtils.fromJson(transmissionResp.data, BaseAlarmHostResp.class);
                        return Observable.create(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                if (baseAlarmHostResp.errCode == 0) {
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                    return;
                                }
                                subscriber.onError(new AlarmHostException(baseAlarmHostResp.errCode));
                            }
                        });
                    }
                });
    }

    /**
     * The request bean carries no fields set here. The parsed GetVoiceStateResp is emitted whole
     * once errCode is 0.
     */
    @Override
    public Observable<GetVoiceStateResp> getVoiceState(String deviceSerial) {
        DeviceApi deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);
        GetVoiceStateReq req = new GetVoiceStateReq();
        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(req))
                .flatMap(new Func1<TransmissionResp, Observable<GetVoiceStateResp>>() {
                    @Override
                    public Observable<GetVoiceStateResp> call(TransmissionResp transmissionResp) {
                        return Observable.create(new Observable.OnSubscribe<GetVoiceStateResp>() {
                            @Override
                            public void call(Subscriber<? super GetVoiceStateResp> subscriber) {
                                // Parsing is deferred into the subscription; a reply that does not
                                // match GetVoiceStateResp surfaces when the inner observable runs.
                                GetVoiceStateResp getVoiceStateResp = JsonUtils.fromJson(transmissionResp.data, GetVoiceStateResp.class);
                                if (getVoiceStateResp.errCode == 0) {
                                    subscriber.onNext(getVoiceStateResp);
                                    subscriber.onCompleted();
                                    return;
                                }
                                subscriber.onError(new AlarmHostException(getVoiceStateResp.errCode));
                            }
                        });
                    }
                });
    }

    /**
     * Reads the zone types the host offers and emits the whole response. A chosen value can then
     * be passed as the zoneType string of setDefendAreaType.
     */
    @Override
    public Observable<GetDefendAreaTypeListResp> getDefendTypeList(String deviceSerial) {
        DeviceApi deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);
        GetDefendAreaTypeListReq req = new GetDefendAreaTypeListReq();
        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(req))
                .flatMap(new Func1<TransmissionResp, Observable<GetDefendAreaTypeListResp>>() {
                    @Override
                    public Observable<GetDefendAreaTypeListResp> call(TransmissionResp transmissionResp) {
                        // Parsed once, up front, and shared with the callback through the final
                        // local.
                        final GetDefendAreaTypeListResp getDefendAreaTypeListResp = JsonUtils.fromJson(transmissionResp.data, GetDefendAreaTypeListResp.class);
                        return Observable.create(new Observable.OnSubscribe<GetDefendAreaTypeListResp>() {
                            @Override
                            public void call(Subscriber<? super GetDefendAreaTypeListResp> subscriber) {
                                if (getDefendAreaTypeListResp.errCode == 0) {
                                    subscriber.onNext(getDefendAreaTypeListResp);
                                    subscriber.onCompleted();
                                    return;

                                }
                                subscriber.onError(new AlarmHostException(getDefendAreaTypeListResp.errCode));
                            }
                        });
                    }
                });
    }

    /**
     * Reads the detector types the host offers and emits the whole response; setDetectorType takes
     * a detector type as a string.
     */
    @Override
    public Observable<GetDetectorTypeListResp> getDetectorTypeList(final String deviceSerial) {
        DeviceApi deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);
        GetDetectorTypeListReq req = new GetDetectorTypeListReq();
        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(req))
                .flatMap(new Func1<TransmissionResp, Observable<GetDetectorTypeListResp>>() {
                    @Override
                    public Observable<GetDetectorTypeListResp> call(TransmissionResp transmissionResp) {
                        // Same eager parse pattern: the bean is built when the transmission reply
                        // arrives and captured for the callback.
                        final GetDetectorTypeListResp getDetectorTypeListResp = JsonUtils.fromJson(transmissionResp.data, GetDetectorTypeListResp.class);
                        return Observable.create(new Observable.OnSubscribe<GetDetectorTypeListResp>() {
                            @Override
                            public void call(Subscriber<? super GetDetectorTypeListResp> subscriber) {
                                if (getDetectorTypeListResp.errCode == 0) {
                                    subscriber.onNext(getDetectorTypeListResp);
                                    subscriber.onCompleted();
                                    return;
                                }
                                subscriber.onError(new AlarmHostException(getDetectorTypeListResp.errCode));
                            }
                        });
                    }
                });
    }

    /**
     * Sets a zone's type by string, so a value from getDefendTypeList can be passed straight
     * through. Note the order: zoneType comes before zoneIdx.
     */
    @Override
    public Observable<Void> setDefendAreaType(String deviceSerial, String zoneType, int zoneIdx) {
        DeviceApi deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);
        SetDefendAreaTypeReq req = new SetDefendAreaTypeReq();
        req.zoneIdx = zoneIdx;
        req.zoneType = zoneType;
        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(req))
                .flatMap(new Func1<TransmissionResp, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(TransmissionResp transmissionResp) {
                        return Observable.create(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                // Success is read from errCode alone; the host returns no updated
                                // zone data.
                                BaseAlarmHostResp baseAlarmHostResp = JsonUtils.fromJson(transmissionResp.data, BaseAlarmHostResp.class);
                                if (baseAlarmHostResp.errCode == 0) {
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                    return;
                                }
                                subscriber.onError(new AlarmHostException(baseAlarmHostResp.errCode));
                            }
                        });
                    }
                });
    }

    /**
     * Sets a zone's detector type by string, with the type before the zone index in the argument
     * list.
     */
    @Override
    public Observable<Void> setDetectorType(final String deviceSerial, String detecType, int zoneIdx) {
        DeviceApi deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);
        SetDetectorTypeReq req = new SetDetectorTypeReq();
        req.detecType = detecType;
        req.zoneIdx = zoneIdx;
        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(req))
                .flatMap(new Func1<TransmissionResp, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(TransmissionResp transmissionResp) {
                        return Observable.create(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                // As with the other setters, a nonzero errCode becomes the
                                // stream's only signal, an AlarmHostException.
                                BaseAlarmHostResp baseAlarmHostResp = JsonUtils.fromJson(transmissionResp.data, BaseAlarmHostResp.class);
                                if (baseAlarmHostResp.errCode == 0) {
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                    return;
                                }
                                subscriber.onError(new AlarmHostException(baseAlarmHostResp.errCode));
                            }
                        });
                    }
                });
    }

    /**
     * Sends the bypass operate value for one zone. Unlike the arm-state setters, it posts no
     * EventBus event, so listeners learn of the change only through later reads.
     */
    @Override
    public Observable<Void> setByPassState(final String deviceSerial, int zoneIdx, int operate) {
        DeviceApi deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);

        SetByPassStateReq req = new SetByPassStateReq();
        req.operate = operate;
        req.zoneIdx = zoneIdx;
        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(req))
                .flatMap(new Func1<TransmissionResp, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(TransmissionResp transmissionResp) {
                        return Observable.create(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                // Only errCode is inspected; the host's view of the new bypass
                                // state is not read.
                                BaseAlarmHostResp baseAlarmHostResp = JsonUtils.fromJson(transmissionResp.data, BaseAlarmHostResp.class);
                                if (baseAlarmHostResp.errCode == 0) {
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                    return;
                                }
                                subscriber.onError(new AlarmHostException(baseAlarmHostResp.errCode));
                            }
                        });
                    }
                });
    }

    /**
     * Links a camera channel to a zone: chanSerialNum and chanIdx name the channel and zoneIdx the
     * target zone, all inside the body, while deviceSerial still addresses the host.
     */
    @Override
    public Observable<Void> addDefendIpc(final String deviceSerial, String chanSerialNum, int zoneIdx, int chanIdx) {
        DeviceApi deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);

        AddDefendIpcReq req = new AddDefendIpcReq();
        req.chanIdx = chanIdx;
        req.chanSerialNum = chanSerialNum;
        req.zoneIdx = zoneIdx;
        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(req))
                .flatMap(new Func1<TransmissionResp, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(TransmissionResp transmissionResp) {
                        return Observable.create(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                // The reply is read for errCode only, so nothing about the link is
                                // returned to the caller.
                                BaseAlarmHostResp baseAlarmHostResp = JsonUtils.fromJson(transmissionResp.data, BaseAlarmHostResp.class);
                                if (baseAlarmHostResp.errCode == 0) {
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                    return;
                                }
                                subscriber.onError(new AlarmHostException(baseAlarmHostResp.errCode));
                            }
                        });
                    }
                });
    }


    /**
     * Sets both entry and exit delay for a whole subsystem in one request, as opposed to the
     * per-zone setters above.
     */
    @Override
    public Observable<Void> setSystemDelay(String deviceSerial, int subsysIdx, int enterDelay, int exitDelay) {
        DeviceApi deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);

        SetSystemDelayReq req = new SetSystemDelayReq();
        req.subsysIdx = subsysIdx;
        req.enterDelay = enterDelay;
        // Both delays are always sent together, so changing one requires passing the current value
        // of the other.
        req.exitDelay = exitDelay;
        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(req))
                .flatMap(new Func1<TransmissionResp, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(TransmissionResp transmissionResp) {
                        return Observable.create(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                // A nonzero errCode fails the whole request; nothing here applies
                                // one delay without the other.
                                BaseAlarmHostResp baseAlarmHostResp = JsonUtils.fromJson(transmissionResp.data, BaseAlarmHostResp.class);
                                if (baseAlarmHostResp.errCode == 0) {
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                    return;
                                }
                                subscriber.onError(new AlarmHostException(baseAlarmHostResp.errCode));
                            }
                        });
                    }
                });
    }

    /**
     * Reads the voice prompt setting and emits the parsed GetVoicePyromotResp bean whole once
     * errCode is 0.
     */
    @Override
    public Observable<GetVoicePyromotResp> getVoicePromot(String deviceSerial) {
        DeviceApi deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);

        GetVoicePromotReq req = new GetVoicePromotReq();
        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(req))
                .flatMap(new Func1<TransmissionResp, Observable<GetVoicePyromotResp>>() {
                    @Override
                    public Observable<GetVoicePyromotResp> call(TransmissionResp transmissionResp) {
                        return Observable.create(new Observable.OnSubscribe<GetVoicePyromotResp>() {
                            @Override
                            public void call(Subscriber<? super GetVoicePyromotResp> subscriber) {
                                // The request and response class names differ in spelling and must
                                // be kept as they are so the imports resolve.
                                GetVoicePyromotResp getVoicePyromotResp = JsonUtils.fromJson(transmissionResp.data, GetVoicePyromotResp.class);
                                if (getVoicePyromotResp.errCode == 0) {
                                    subscriber.onNext(getVoicePyromotResp);
                                    subscriber.onCompleted();
                                    return;
                                }
                                subscriber.onError(new AlarmHostException(getVoicePyromotResp.errCode));
                            }
                        });
                    }
                });
    }

    /**
     * Writes the voice prompt setting with one operate value; the body uses SetVoicePyromotReq.
     */
    @Override
    public Observable<Void> setVoicePromot(String deviceSerial, int operate) {
        DeviceApi deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);

        SetVoicePyromotReq req = new SetVoicePyromotReq();
        req.operate = operate;
        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(req))
                .flatMap(new Func1<TransmissionResp, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(TransmissionResp transmissionResp) {
                        return Observable.create(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                // The base response class covers this reply, as only errCode is
                                // checked.
                                BaseAlarmHostResp baseAlarmHostResp = JsonUtils.fromJson(transmissionResp.data, BaseAlarmHostResp.class);
                                if (baseAlarmHostResp.errCode == 0) {
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                    return;
                                }
                                subscriber.onError(new AlarmHostException(baseAlarmHostResp.errCode));
                            }
                        });
                    }
                });
    }

    /**
     * Sets the guard type of one zone. Like setSubSystemStatus, it reports the resulting arm type
     * through UpdateCameraAdapterEvent after completion.
     */
    @Override
    public Observable<Void> setDefendType(final String deviceSerial, int zoneIdx, int guardeType) {
        DeviceApi deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);

        SetDefendGuardReq req = new SetDefendGuardReq();
        req.zoneIdx = zoneIdx;
        req.guardeType = guardeType;
        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(req))
                .flatMap(new Func1<TransmissionResp, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(TransmissionResp transmissionResp) {
                        return Observable.create(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                // SetDefendGuardResp is parsed instead of the base response
                                // because armType is read for the event below.
                                SetDefendGuardResp setDefendGuardResp = JsonUtils.fromJson(transmissionResp.data, SetDefendGuardResp.class);
                                if (setDefendGuardResp.errCode == 0) {
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                    // Posted after onCompleted and only on success; the arm type
                                    // is the one the host returns, which may differ from
                                    // guardeType.
                                    EventBus.getDefault().post(new UpdateCameraAdapterEvent(deviceSerial, setDefendGuardResp.armType));
                                    return;
                                }
                                subscriber.onError(new AlarmHostException(setDefendGuardResp.errCode));
                            }
                        });
                    }
                });
    }

    /**
     * Turns one host reply into one SubSystemInfo per enableArray element, numbered from 1 in
     * array order. Only the entry that matches the host's subsysIdx gets detail fields; the others
     * get guardType -1. The caller's subSysIdx is used only to decide whether the trailing process
     * entry is filled.
     */
    public List<SubSystemInfo> switchToSubSysList(GetSubSystemResp getSubSystemResp, int subSysIdx) {
        List<SubSystemInfo> subSystemInfoList = new ArrayList<SubSystemInfo>();
        // The length of enableArray sets the list size, not subsysNum; subsysNum is only used
        // below to detect one extra trailing entry.
        for (int i = 0; i < getSubSystemResp.enableArray.size(); i++) {
            SubSystemInfo info = new SubSystemInfo();
            // Positions are 0-based and subsystem numbers 1-based: with a host subsysIdx of 2,
            // only i = 1 is filled.
            if (getSubSystemResp.subsysIdx == i + 1) {
                info.setGuardType(getSubSystemResp.guardType);
                info.setZoneAddEnable(getSubSystemResp.zoneAddEnable);
                info.setZoneStatusList(getSubSystemResp.zoneStatus);
                info.setSingleZoneEnable(getSubSystemResp.singleZoneEnable);
                info.setExtDevEnable(getSubSystemResp.extDevEnable);
                // An inDelayTime of 0 is read as no delay support; the three delay fields are then
                // not copied and keep SubSystemInfo's defaults.
                if (getSubSystemResp.inDelayTime == 0) {
                    info.setSupportDelay(false);
                } else {
                    info.setSupportDelay(true);
                    info.setInDelayTime(getSubSystemResp.inDelayTime);
                    info.setOutDelayTime(getSubSystemResp.outDelayTime);
                    info.setMaxDelayTime(getSubSystemResp.maxDelayTime);
                }
            } else {
                // -1 marks entries whose details were not part of this reply.
                info.setGuardType(-1);
            }
            // The number is set for every entry, including the last one, which the block below may
            // renumber to 0xff.
            info.setSubsysIdx(i + 1);
            // Each entry keeps its own enable value from the array, whether or not it received
            // details.
            info.setEnableType(getSubSystemResp.enableArray.get(i));
            subSystemInfoList.add(info);
            // get(size - 1) is the entry just added, so every entry starts out as not the process
            // subsystem, and the block below can flip only the last one.
            subSystemInfoList.get(subSystemInfoList.size() - 1).setProcessSubSystem(false);

        }
        // An entry beyond subsysNum is the process subsystem, addressed by index 0xff
        if (getSubSystemResp.enableArray.size() > getSubSystemResp.subsysNum) {
            // Trace: an enableArray of 5 with subsysNum 4 gives entries numbered 1 to 5, and entry
            // five becomes the process subsystem.
            SubSystemInfo info = subSystemInfoList.get(subSystemInfoList.size() - 1);
            info.setProcessSubSystem(true);
            // This overwrites the 1-based number set in the loop, so the entry is addressed as
            // 0xff from then on.
            info.setSubsysIdx(0xff);
            // This test uses the caller's requested index, not the host's. With 5 entries,
            // subsysNum 4 and both indices 0xff, no loop entry matches numbers 1 to 5, so details
            // arrive only here. If the host's subsysIdx was 5, the loop already filled this entry,
            // and those details stay even when the test fails.
            if (subSysIdx == 0xff) {
                info.setGuardType(getSubSystemResp.guardType);
                info.setZoneAddEnable(getSubSystemResp.zoneAddEnable);
                info.setZoneStatusList(getSubSystemResp.zoneStatus);
                info.setSingleZoneEnable(getSubSystemResp.singleZoneEnable);
                info.setExtDevEnable(getSubSystemResp.extDevEnable);

                // The same zero-means-unsupported delay rule as in the loop, applied to the
                // process entry.
                if (getSubSystemResp.inDelayTime == 0) {
                    info.setSupportDelay(false);
                } else {
                    info.setSupportDelay(true);
                    info.setInDelayTime(getSubSystemResp.inDelayTime);
                    info.setOutDelayTime(getSubSystemResp.outDelayTime);
                    info.setMaxDelayTime(getSubSystemResp.maxDelayTime);
                }
            }

        }

        // Entries are in array order with the process entry, if any, last. An empty enableArray
        // with a subsysNum of 0 or more gives an empty list.
        return subSystemInfoList;
    }
}
