package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.content.Intent;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.videogo.app.BaseActivity;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;

import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import unnamed.DeviceControl;
import unnamed.DeviceManager2;

/**
 * Deletes an alarm host from the account, as the panel settings do for their device: the host is
 * unbound in the background, dropped from the device list, the camera list is told to refresh and
 * the main screen is shown again.
 */
final class DeleteAlarmHostComponent {

    private DeleteAlarmHostComponent() {
    }

    /**
     * @param from the page that asks (3: the alarm host settings); the deletion is the same for all
     */
    static void jumpToUnbindAlarmHost(final BaseActivity activity, final String deviceSerial, int from) {
        activity.showWaitingDialog();
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                DeviceControl.getInstance().unbindDevice(deviceSerial);
                return true;
            }
        }).compose(Utils.<Boolean>applySchedulers()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                activity.dismissWaitingDialog();
                if (e instanceof VideoGoNetSDKException) {
                    activity.showToastWithCount(R.string.alarm_message_del_fail_txt, ((VideoGoNetSDKException) e).getErrorCode());
                } else {
                    activity.showToastResource(R.string.operational_fail);
                }
            }

            @Override
            public void onNext(Boolean deleted) {
                activity.dismissWaitingDialog();
                DeviceManager2.getInstance().deleteDevice(deviceSerial);
                activity.showToastResource(R.string.detail_del_device_success);
                EventBus.getDefault().post(new RefreshChannelListViewEvent());
                Intent intent = new Intent(activity, MainTabActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
            }
        });
    }
}
