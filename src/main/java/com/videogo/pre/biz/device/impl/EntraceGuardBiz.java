/*
 * Sends entrance-guard commands and queries to a device by serialising a request bean to JSON,
 * passing it through DeviceApi.transmit for the given device ID, and decoding the returned data
 * string into the matching response bean. Each public method builds its own DeviceApi from the
 * domain Retrofit instance, so the object keeps no state between calls. A flatMap step then turns
 * the decoded response into either one emitted value or an error: an AlarmHostException carrying
 * the device's code, or a plain Exception for the alarm list query. After a successful command,
 * operateDoor chains into getDoorStatus. getDoorStatus writes the fresh status into the cached
 * device and posts MyDeviceDoneEvent, so a door command also updates that device when it is
 * cached. getAllDoorAlarmList is a fixed-window shortcut over getDoorAlarmList.
 */
package com.videogo.pre.biz.device.impl;

import android.annotation.SuppressLint;

import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.MyDeviceDoneEvent;
import com.videogo.exception.AlarmHostException;
import com.videogo.pre.biz.device.IEntraceGuardBiz;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.device.TransmissionResp;
import com.videogo.pre.http.bean.device.transmission.entraceguard.DoorControlReq;
import com.videogo.pre.http.bean.device.transmission.entraceguard.DoorControlResp;
import com.videogo.pre.http.bean.device.transmission.entraceguard.DoorTimeOperateReq;
import com.videogo.pre.http.bean.device.transmission.entraceguard.DoorTimeOperateResp;
import com.videogo.pre.http.bean.device.transmission.entraceguard.GetDoorAlarmListReq;
import com.videogo.pre.http.bean.device.transmission.entraceguard.GetDoorAlarmListResp;
import com.videogo.pre.http.bean.device.transmission.entraceguard.GetDoorStatusReq;
import com.videogo.pre.http.bean.device.transmission.entraceguard.GetDoorStatusResp;
import com.videogo.pre.http.bean.device.transmission.entraceguard.PasswordOperateReq;
import com.videogo.pre.http.bean.device.transmission.entraceguard.PasswordOperateResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.device.entracedoor.DoorAlarmDataInfo;
import com.videogo.pre.model.device.entracedoor.DoorAlarmInfo;
import com.videogo.pre.model.device.entracedoor.SearchCondition;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.JsonUtils;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.DeviceManager2;
import unnamed.LocalInfoManager;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 门禁设备接口实现
 *
 */
public class EntraceGuardBiz implements IEntraceGuardBiz {
    /**
     * Checks a verification code on the device without setting anything new: the
     * PasswordOperateReq carries only veriCode and operate 2. An errCode of 1 in the decoded reply
     * means success, which emits a single null.
     */
    @Override
    public Observable<Void> validatePwd(final String deviceId, String veriCode) {
        DeviceApi deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);
        PasswordOperateReq req = new PasswordOperateReq();
        req.veriCode = veriCode;
        // The operate value is the only thing besides the missing password that separates this
        // request from the one setPassword sends with operate 1.
        req.operate = 2;
        return deviceApi.transmit(deviceId, JsonUtils.toJson(req))
                        .map(new Func1<TransmissionResp, PasswordOperateResp>() {
                            @Override
                            public PasswordOperateResp call(TransmissionResp transmissionResp) {
                                return JsonUtils.fromJson(transmissionResp.data, PasswordOperateResp.class);
                            }
                        })
                        .flatMap(new Func1<PasswordOperateResp, Observable<Void>>() {
                            @Override
                            public Observable<Void> call(final PasswordOperateResp passwordOperateResp) {
                                return Observable.create(new Observable.OnSubscribe<Void>() {
                                    @Override
                                    public void call(Subscriber<? super Void> subscriber) {
                                        // Only errCode 1 counts as success. Any other code,
                                        // including 0, becomes an AlarmHostException holding that
                                        // code, so callers can branch on it.
                                        if (passwordOperateResp.errCode == 1) {
                                            subscriber.onNext(null);
                                        } else {
                                            subscriber.onError(new AlarmHostException(passwordOperateResp.errCode));
                                        }
                                        subscriber.onCompleted();
                                    }
                                });
                            }
                        });
    }

    /**
     * Sends the new password together with the verification code and operate 1. The reply is
     * checked the same way as in validatePwd, with errCode 1 as success and a null emission as the
     * result.
     */
    @Override
    public Observable<Void> setPassword(final String deviceId, String veriCode, String password) {
        DeviceApi deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);
        PasswordOperateReq req = new PasswordOperateReq();
        req.password = password;
        req.veriCode = veriCode;
        req.operate = 1;
        return deviceApi.transmit(deviceId, JsonUtils.toJson(req))
                .map(new Func1<TransmissionResp, PasswordOperateResp>() {
                    @Override
                    public PasswordOperateResp call(TransmissionResp transmissionResp) {
                        return JsonUtils.fromJson(transmissionResp.data, PasswordOperateResp.class);
                    }
                })
                .flatMap(new Func1<PasswordOperateResp, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(final PasswordOperateResp passwordOperateResp) {
                        return Observable.create(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                if (passwordOperateResp.errCode == 1) {
                                    subscriber.onNext(null);
                                } else {
                                    subscriber.onError(new AlarmHostException(passwordOperateResp.errCode));
                                }
                                subscriber.onCompleted();
                            }
                        });
                    }
                });
    }

    /**
     * Sends doorOpenTime unchanged with operate 1. Its unit and range are not checked here, and
     * errCode 1 in the reply means success.
     */
    @Override
    public Observable<Void> setDoorTime(final String deviceId, int doorOpenTime) {
        DeviceApi deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);
        DoorTimeOperateReq req = new DoorTimeOperateReq();
        req.doorOpenTime = doorOpenTime;
        req.operate = 1;
        return deviceApi.transmit(deviceId, JsonUtils.toJson(req))
                .map(new Func1<TransmissionResp, DoorTimeOperateResp>() {
                    @Override
                    public DoorTimeOperateResp call(TransmissionResp transmissionResp) {
                        return JsonUtils.fromJson(transmissionResp.data, DoorTimeOperateResp.class);
                    }
                })
                .flatMap(new Func1<DoorTimeOperateResp, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(final DoorTimeOperateResp doorTimeOperateResp) {
                        return Observable.create(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                if (doorTimeOperateResp.errCode == 1) {
                                    subscriber.onNext(null);
                                } else {
                                    subscriber.onError(new AlarmHostException(doorTimeOperateResp.errCode));
                                }
                                subscriber.onCompleted();
                            }
                        });
                    }
                });
    }

    /**
     * On success this emits the door's current magnetic status rather than a plain
     * acknowledgement. It gets the status by pausing one second and then subscribing to
     * getDoorStatus for the same deviceId.
     */
    @Override
    public Observable<Integer> operateDoor(final String deviceId, int operate, String password) {
        DeviceApi deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);
        DoorControlReq req = new DoorControlReq();
        // The decimal digits of operate are read as a binary number, so 10 is sent as 2 and 11 as
        // 3. A value containing any digit other than 0 or 1, such as 2, makes parseInt throw
        // NumberFormatException before the request is sent.
        req.operate = Integer.parseInt(String.valueOf(operate), 2);
        req.password = password;
        return deviceApi.transmit(deviceId, JsonUtils.toJson(req))
                .map(new Func1<TransmissionResp, DoorControlResp>() {
                    @Override
                    public DoorControlResp call(TransmissionResp transmissionResp) {
                        return JsonUtils.fromJson(transmissionResp.data, DoorControlResp.class);
                    }
                })
                .flatMap(new Func1<DoorControlResp, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(final DoorControlResp doorControlResp) {
                        return Observable.create(new Observable.OnSubscribe<Integer>() {
                            @Override
                            public void call(final Subscriber<? super Integer> subscriber) {
                                // As in the other door commands, errCode 1 is the success code.
                                // Any other code ends the stream with an AlarmHostException, and
                                // no status query is made.
                                if (doorControlResp.errCode == 1) {
                                    try {
                                        // The status is read one second after the command
                                        // succeeds. The pause blocks whichever thread runs this
                                        // subscription, and an interrupt is only printed, after
                                        // which the query still runs.
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    // Status values are forwarded as they arrive and completion is
                                    // passed through, so a successful read gives the caller one
                                    // Integer and then completion.
                                    getDoorStatus(deviceId).subscribe(new Subscriber<Integer>() {
                                        @Override
                                        public void onCompleted() {
                                            subscriber.onCompleted();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // A failed status read after a successful command is
                                            // not reported as an error. The caller gets null in
                                            // place of the status and then completion, so
                                            // subscribers must accept a null Integer.
                                            subscriber.onNext(null);
                                            subscriber.onCompleted();
                                        }

                                        @Override
                                        public void onNext(Integer integer) {
                                            subscriber.onNext(integer);
                                        }
                                    });
                                } else {
                                    subscriber.onError(new AlarmHostException(doorControlResp.errCode));
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Fetches alarm log entries from the start of the current year up to now. It takes up to
     * maxResults results from position 0, with logMajor and logMinor both 0, and unwraps the entry
     * list from the DoorAlarmInfo.
     */
    @Override
    @SuppressLint("WrongConstant")
    public Observable<List<DoorAlarmDataInfo>> getAllDoorAlarmList(String deviceId, int maxResults) {
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        // Only the day of year is reset, so the window starts on the first day of the current year
        // at the current time of day, not at midnight. Both calendars are read at nearly the same
        // moment, so end is the present.
        start.set(Calendar.DAY_OF_YEAR, 1);
        // Errors from the query pass through unchanged. Whatever logDataList holds, including
        // null, is emitted as is.
        return getDoorAlarmList(deviceId, 0, maxResults, start, end, 0, 0).map(new Func1<DoorAlarmInfo, List<DoorAlarmDataInfo>>() {
            @Override
            public List<DoorAlarmDataInfo> call(DoorAlarmInfo doorAlarmInfo) {
                return doorAlarmInfo.logDataList;
            }
        });
    }

    /**
     * Passes searchResultPosition, maxResults, logMajor and logMinor unchanged into a
     * SearchCondition together with the formatted time window. It emits the reply's DoorAlarmInfo
     * once its response status is true.
     */
    @Override
    public Observable<DoorAlarmInfo> getDoorAlarmList(final String deviceId, int searchResultPosition, int maxResults, final Calendar startTime, final Calendar endTime, final int logMajor, final int logMinor) {
        // Only the instant in milliseconds is handed to DateTimeUtil.formatDateTime, so any time
        // zone set on the Calendar objects themselves does not reach the request.
        String start = DateTimeUtil.formatDateTime(startTime.getTimeInMillis());
        String end = DateTimeUtil.formatDateTime(endTime.getTimeInMillis());
        DeviceApi deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);
        GetDoorAlarmListReq req = new GetDoorAlarmListReq();
        SearchCondition condition = new SearchCondition();
        // The search is tagged with the hardware code held by LocalInfoManager as its searchID.
        condition.searchID = LocalInfoManager.getInstance().getHardwareCode();
        condition.logMajor = logMajor;
        condition.logMinor = logMinor;
        condition.maxResults = maxResults;
        condition.startTime = start;
        condition.endTime = end;
        condition.searchResultPosition = searchResultPosition;
        req.searchCondition = condition;
        return deviceApi.transmit(deviceId, JsonUtils.toJson(req))
                .map(new Func1<TransmissionResp, GetDoorAlarmListResp>() {
                    @Override
                    public GetDoorAlarmListResp call(TransmissionResp transmissionResp) {
                        return JsonUtils.fromJson(transmissionResp.data, GetDoorAlarmListResp.class);
                    }
                })
                .flatMap(new Func1<GetDoorAlarmListResp, Observable<DoorAlarmInfo>>() {
                    @Override
                    public Observable<DoorAlarmInfo> call(final GetDoorAlarmListResp getDoorAlarmListResp) {
                        return Observable.create(new Observable.OnSubscribe<DoorAlarmInfo>() {
                            @Override
                            public void call(Subscriber<? super DoorAlarmInfo> subscriber) {
                                // Success here depends on two things: the reply's log info is
                                // present and its response status is exactly the string "true". It
                                // does not use an error code as the other methods do.
                                if (getDoorAlarmListResp.logInfo != null && getDoorAlarmListResp.logInfo.getResponseStatus().equals("true")) {
                                    subscriber.onNext(getDoorAlarmListResp.logInfo);
                                    subscriber.onCompleted();
                                } else {
                                    // The error carries no device code, so subscribers cannot
                                    // tell failures apart by code.
                                    subscriber.onError(new Exception("door alarm list query failed"));
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Reads the door's magnetic status for deviceId and emits it as one Integer. Unlike the other
     * replies, success here is an errorCode of 0, and any other errorCode becomes an
     * AlarmHostException.
     */
    @Override
    public Observable<Integer> getDoorStatus(final String deviceId) {
        DeviceApi deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);
        GetDoorStatusReq req = new GetDoorStatusReq();
        return deviceApi.transmit(deviceId, JsonUtils.toJson(req))
                .map(new Func1<TransmissionResp, GetDoorStatusResp>() {
                    @Override
                    public GetDoorStatusResp call(TransmissionResp transmissionResp) {
                        return JsonUtils.fromJson(transmissionResp.data, GetDoorStatusResp.class);
                    }
                })
                .flatMap(new Func1<GetDoorStatusResp, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(final GetDoorStatusResp getDoorStatusResp) {
                        return Observable.create(new Observable.OnSubscribe<Integer>() {
                            @Override
                            public void call(Subscriber<? super Integer> subscriber) {
                                if (getDoorStatusResp.errorCode == 0) {
                                    // The cached device is looked up with getDeviceBySerial using
                                    // the same deviceId that was sent to transmit.
                                    DeviceInfoEx deviceByMac = DeviceManager2.getInstance().getDeviceBySerial(deviceId);
                                    if (deviceByMac != null && deviceByMac.deviceExtStatus != null) {
                                        // The cached device is updated before the event is posted,
                                        // so listeners reacting to MyDeviceDoneEvent read the new
                                        // door status. When no cached device or its extra status
                                        // info exists, the value is still emitted but no event is
                                        // posted.
                                        deviceByMac.deviceExtStatus.status = getDoorStatusResp.magneticStatus;
                                        EventBus.getDefault().post(new MyDeviceDoneEvent());
                                    }
                                    subscriber.onNext(getDoorStatusResp.magneticStatus);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new AlarmHostException(getDoorStatusResp.errorCode));
                                }
                            }
                        });
                    }
                });
    }

}
