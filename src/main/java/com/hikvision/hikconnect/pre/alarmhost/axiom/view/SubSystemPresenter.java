/*
 * Turns subsystem button clicks into alarm host requests through AlarmHostRepository: clear alarm,
 * arm away, arm stay, disarm, or open the subsystem settings screen. Each request runs
 * asynchronously. On success it updates the view and posts a DeviceRefreshEvent on the default
 * EventBus; on failure it passes the error code to the view's showError. Any other id is ignored.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import android.content.Context;
import android.content.Intent;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.hikvision.hikconnect.R;
import com.videogo.app.BasePresenter;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.constant.ArmWay;

import org.greenrobot.eventbus.EventBus;

import unnamed.AlarmHostRepository;
import unnamed.DeviceRefreshEvent;

/**
 * subsystem presenter for axiom alarm host
 */
public class SubSystemPresenter extends BasePresenter implements SubSystemContract.Presenter {

    SubSystemContract.View2 view;
    private String deviceId;
    private int subsystemId;
    private Context context;

    public SubSystemPresenter(Context context, SubSystemContract.View2 view, String deviceId, int subsystemId) {
        super(view);
        this.view = view;
        this.deviceId = deviceId;
        this.subsystemId = subsystemId;
        this.context = context;
    }

    @Override
    public void onClick(int id) {
        // Both alarm icons send the same clear request, and no loading indicator is shown for it.
        if (id == R.id.iv_alarming || id == R.id.iv_clear_alarm) { // clear alarm
            AlarmHostRepository.clearAlarm(deviceId, subsystemId).asyncRemote(new AsyncListener<Object, BaseException>() {
                @Override
                public void onResult(Object s, From from) {
                    EventBus.getDefault().post(new DeviceRefreshEvent(1));
                    view.showMessageRes(R.string.delete_alarm_send);
                }

                @Override
                public void onError(BaseException e) {
                    view.showError(e.getErrorCode());
                }
            });
        } else if (id == R.id.iv_more) { // subsystem settings
            // Starts the settings screen with the context given at construction.
            Intent intent = new Intent(context, SubsysSettingActivity.class);
            intent.putExtra("com.videogo.EXTRA_DEFEND_SUBSYSID", subsystemId);
            context.startActivity(intent);
        } else if (id == R.id.tv_arm_outside) { // arm outside
            arm(ArmWay.AWAY);
        } else if (id == R.id.tv_arm_home) { // arm home
            arm(ArmWay.STAY);
        } else if (id == R.id.tv_arm_removal) { // disarm
            // The loading indicator shown here is hidden in both callbacks.
            view.showLoading();
            AlarmHostRepository.disarmSubSystem(deviceId, subsystemId).asyncRemote(new AsyncListener<Object, BaseException>() {
                @Override
                public void onResult(Object s, From from) {
                    view.hideLoading();
                    // The button state comes from the requested mode, not from the response
                    // object.
                    view.updateArmStatus(ArmWay.DISARM.getValue());
                    EventBus.getDefault().post(new DeviceRefreshEvent(1));
                }

                @Override
                public void onError(BaseException e) {
                    // The listener's default error handling runs before the view is updated.
                    super.onError(e);
                    view.hideLoading();
                    view.showError(e.getErrorCode());
                }
            });
        }
    }

    /**
     * arm subsystem
     * @param armWay
     */
    private void arm(final ArmWay armWay) {
        // armWay is final so the callback can read it. On success the view shows the requested
        // mode, for example AWAY selects the away button.
        view.showLoading();
        AlarmHostRepository.armSubSystem(deviceId, subsystemId, armWay.getValue()).asyncRemote(new AsyncListener<Object, BaseException>() {
            @Override
            public void onResult(Object s, From from) {
                view.hideLoading();
                view.updateArmStatus(armWay.getValue());
                EventBus.getDefault().post(new DeviceRefreshEvent(1));
            }

            @Override
            public void onError(BaseException e) {
                super.onError(e);
                view.hideLoading();
                view.showError(e.getErrorCode());
            }
        });
    }
}
