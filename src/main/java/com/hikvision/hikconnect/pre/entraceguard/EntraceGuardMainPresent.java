/*
 * Loads data for the door-guard screen through the entrance-guard business service from BizFactory
 * and reports back to the view. loadAlarmList first shows the loading state, then maps the result
 * to one outcome: failure, no records or the list. loadDoorStatus triggers refreshView on each
 * emitted result.
 */
package com.hikvision.hikconnect.pre.entraceguard;

import com.videogo.app.BasePresenter;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IEntraceGuardBiz;
import com.videogo.pre.model.device.entracedoor.DoorAlarmDataInfo;
import com.videogo.util.Utils;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class EntraceGuardMainPresent extends BasePresenter implements EntraceGuardMainContract.Present {

    private DeviceInfoEx device;
    private IEntraceGuardBiz biz;
    private EntraceGuardMainContract.EntraceGuardMainView view;

    public int lastStatus = -1;

    public EntraceGuardMainPresent(DeviceInfoEx device, EntraceGuardMainContract.EntraceGuardMainView view) {
        super(view);
        this.device = device;
        biz = BizFactory.create(IEntraceGuardBiz.class);
        this.view = view;
    }

    @Override
    public final void loadAlarmList() {
        view.showLoading();
        // Asks for the device's alarm list with a fixed argument of 5 and composes it with the
        // shared scheduler transformer before subscribing.
        Observable<List<DoorAlarmDataInfo>> o = biz.getAllDoorAlarmList(device.getDeviceSerial(), 5)
                .compose(Utils.applySchedulers());
        o.subscribe(new Subscriber<List<DoorAlarmDataInfo>>() {
            @Override
            public final void onCompleted() {

            }

            @Override
            public final void onError(Throwable e) {
                view.showLoadFailed();
            }

            @Override
            public final void onNext(List<DoorAlarmDataInfo> list) {
                // An empty list goes to showNoRecord instead of showAlarmList, so the list panel
                // and its footer appear only when there is at least one entry.
                if (list.size() == 0) {
                    view.showNoRecord();
                    return;
                }
                view.showAlarmList(list);
            }
        });
    }

    @Override
    public final void loadDoorStatus() {
        Observable<?> o = biz.getDoorStatus(device.getDeviceSerial())
                .compose(Utils.applySchedulers());
        o.subscribe(new Subscriber<Object>() {
            @Override
            public final void onCompleted() {

            }

            // A failed status load leaves the screen as it was, with no failure state shown.
            @Override
            public final void onError(Throwable e) {

            }

            @Override
            public final void onNext(Object result) {
                // Only refreshes the view and never reads the result, so the change is expected to
                // arrive through device.deviceExtStatus.
                view.refreshView();
            }
        });

    }
}
