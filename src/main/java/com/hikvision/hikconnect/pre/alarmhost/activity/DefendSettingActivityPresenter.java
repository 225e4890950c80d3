/*
 * Loads one zone's detail and switches its bypass for a DefendSettingView. Each IAlarmHostBiz call
 * runs through subscribeInBackground, and results go back through view callbacks. Loading moves
 * the view through states 0, 1 and 2; bypass results go to onBypassChanged or onBypassFailed. Both
 * fields are package-private because DefendSettingActivity and DeleteDefendSubscriber use them
 * directly to run and finish a delete.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import com.videogo.app.BasePresenter;
import com.videogo.exception.AlarmHostException;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IAlarmHostBiz;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDefendAreaDetailResp;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Observable;
import rx.Subscriber;

/**
 * 报警主机防区设置的具体实现
 */
public class DefendSettingActivityPresenter extends BasePresenter implements DefendSettingActivityContract.Presenter {

    DefendSettingActivityContract.DefendSettingView view;
    // 报警主机业务对象
    IAlarmHostBiz alarmHostBiz = BizFactory.create(IAlarmHostBiz.class);

    public DefendSettingActivityPresenter(DefendSettingActivityContract.DefendSettingView view) {
        super(view);
        this.view = view;
    }

    /**
     * 加载防区详细信息
     * @param serialNumber 序列号
     * @param defendId 防区id
     */
    public final void loadDefendDetail(String serialNumber, int defendId) {
        Observable<GetDefendAreaDetailResp> defendAreaDetailObservable = alarmHostBiz.getDefendAreaDetail(serialNumber, defendId);
        // State 0 is set before subscribing; onNext hands over the detail before onCompleted sets
        // state 1, so the content is filled before it is shown.
        view.showLoadingState(0);
        subscribeInBackground(defendAreaDetailObservable, new Subscriber() {
            @Override
            public final void onCompleted() {
                view.showLoadingState(1);
            }

            @Override
            public final void onError(Throwable th) {
                DefendSettingActivityContract.DefendSettingView defendSettingView = view;
                // State 2 shows the failure layout, whose retry control calls this method again.
                view.showLoadingState(2);
            }

            @Override
            public final void onNext(Object obj) {
                GetDefendAreaDetailResp defendAreaDetailResp = (GetDefendAreaDetailResp) obj;
                view.showDefendDetail(defendAreaDetailResp);
            }
        });
    }

    /**
     * 设置bypass开关
     * @param serialNumber 序列号
     * @param zoneID 防区id
     * @param bypassStatus bypass状态码
     */
    public final void setBypass(String serialNumber, int zoneID, final int bypassStatus) {
        // No loading dialog here; the activity shows its own spinner in place of the switch until
        // a callback arrives.
        Observable byPassObservable = alarmHostBiz.setByPassState(serialNumber, zoneID, bypassStatus);
        subscribeInBackground(byPassObservable, new Subscriber() {
            @Override
            public final void onCompleted() {
            }

            @Override
            public final void onError(Throwable th) {
                if (th instanceof AlarmHostException) {
                    ((AlarmHostException) th).getErrorCode();
                } else if (th instanceof VideoGoNetSDKException) {
                    ((VideoGoNetSDKException) th).getErrorCode();
                }
                // Passes the requested status, not the device's current one, so the view can
                // choose the right failure message.
                view.onBypassFailed(bypassStatus);
            }

            @Override
            public final void onNext(Object obj) {
                // The view stores this requested status as the zone's new bypass state.
                view.onBypassChanged(bypassStatus);
            }
        });
    }

}
