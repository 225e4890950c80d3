/*
 * Sends add requests for the alarm host and reports each outcome to View2. addDefend subscribes to
 * an Observable from IAlarmHostBiz. addSubDevice first maps the type code, then calls
 * AlarmHostRepository asynchronously. Both show loading before the request and hide it again on
 * each outcome.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.text.TextUtils;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.app.BasePresenter;
import com.videogo.exception.AlarmHostException;
import com.videogo.exception.BaseException;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IAlarmHostBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;

import unnamed.AlarmHostRepository;
import rx.Observable;
import rx.Subscriber;

public class AlarmAddDevicePresenter extends BasePresenter implements AlarmAddDeviceContract.Presenter {

    public AlarmAddDeviceContract.View2 view;

    IAlarmHostBiz alarmHostBiz;

    public AlarmAddDevicePresenter(AlarmAddDeviceContract.View2 view) {
        super(view);
        this.view = view;

        this.alarmHostBiz = BizFactory.create(IAlarmHostBiz.class);
    }

    /**
     * True only for a non-empty string of exactly nine characters; null, "" and "12345678" all
     * give false.
     */
    public static boolean isSerialValid(String serial) {
        if (TextUtils.isEmpty(serial)) {
            return false;
        } else {
            return serial.length() == 9;
        }
    }

    /**
     * Maps 2, 3, 4 and 5 to 263, 265, 267 and 269; every other input, such as 1, gives -1.
     */
    static int getTypeCode(int userDeviceType) {
        switch (userDeviceType) {
            case 2:
                return 263;
            case 3:
                return 265;
            case 4:
                return 267;
            case 5:
                return 269;
        }
        return -1;
    }

    public void addDefend(String userName, int subSystemId, String serial) {
        Observable observable = alarmHostBiz.addDefend(userName, subSystemId, serial);
        view.showLoading();
        subscribe(observable, new Subscriber() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                // Both exception types carry an error code; any other throwable reports 0, which
                // the view shows as a general failure.
                int errorCode = e instanceof AlarmHostException ? ((AlarmHostException) e).getErrorCode()
                        : e instanceof VideoGoNetSDKException ? ((VideoGoNetSDKException) e).getErrorCode() : 0;
                view.showAddDefendError(errorCode);
            }

            @Override
            public void onNext(Object o) {
                view.onDefendAdded();
            }
        });
    }

    public void addSubDevice(String userName, int subSystemId, String serial, final int deviceType) {
        view.showLoading();
        int typeCode = getTypeCode(deviceType);
        // An unmapped type ends here with loading hidden and no callback to the view.
        if (typeCode == -1) {
            view.hideLoading();
            return;
        }
        AlarmHostRepository.addWireDevice(userName, subSystemId, serial, typeCode).asyncRemote(new AsyncListener() {
            @Override
            public void onError(Throwable o) {
                BaseException e = (BaseException) o;
                super.onError(e);
                view.hideLoading();
                // Only AlarmHostException codes reach the view; any other error just hides
                // loading.
                if (e instanceof AlarmHostException) {
                    view.onDeviceTypeChecked(e.getErrorCode(), deviceType);
                }
            }

            @Override
            public void onResult(Object o, From from) {
                view.hideLoading();
                view.onSubSystemAdded();
            }
        });
    }
}
