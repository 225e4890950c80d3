/*
 * A bottom dialog for picking a door-open time from a fixed wheel of second values and sending it
 * to the device. The wheel starts on the device's current value, and its listener keeps
 * selectedIndex current. Confirming calls the entrance guard service. Only on success is the local
 * device info updated, the listener told and the dialog closed.
 */
package com.hikvision.hikconnect.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.widget.loopview.LoopView;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IEntraceGuardBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;

import unnamed.ItemSelectListener;
import unnamed.LoadingDialog;
import rx.Observable;
import rx.Subscriber;

public class DskTimeDialog extends Dialog {
    @BindView(R.id.close_iv)
    ImageView mCloseIv;
    @BindView(R.id.determine_iv)
    ImageView mDetermineIv;
    @BindView(R.id.loop_min)
    LoopView mLoopView;

    private DeviceInfoEx deviceInfo;
    private IEntraceGuardBiz guardBiz;
    private OnDskTimeSetListener listener;
    private LoadingDialog loadingDialog = null;
    /**
     * Each option is a number followed by "s". The suffix is stripped to get the seconds that are
     * sent and matched.
     */
    private static final String[] timeOptions = {"5s", "10s", "20s", "45s","60s","120s","180s","255s"};
    private int selectedIndex;

    public DskTimeDialog(Context context, DeviceInfoEx deviceInfo, OnDskTimeSetListener listener) {
        super(context, R.style.BottomDialog);
        this.deviceInfo = deviceInfo;
        this.listener = listener;
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(LayoutInflater.from(context).inflate(R.layout.dsk_time_dialog, null),
                new ViewGroup.LayoutParams(getContext().getResources().getDisplayMetrics().widthPixels,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        // Binding must follow setContentView, since the bound views are looked up in the inflated
        // content.
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(getContext());
        // The dialog cannot be cancelled, so the spinner stays until onNext or onError closes it.
        loadingDialog.setCancelable(false);
        guardBiz = BizFactory.create(IEntraceGuardBiz.class);
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mDetermineIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.show();
                // Example: selected index 4 ("60s") gives 60.
                final int doorTime = Integer.valueOf(timeOptions[selectedIndex].replace("s", ""));
                Observable observable = guardBiz.setDoorTime(DskTimeDialog.this.deviceInfo.getDeviceSerial(), doorTime).compose(Utils.getTransformer());
                observable.subscribe(new Subscriber() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the spinner closes and an error tip is shown. errorCode stays
                        // 0 unless the error is a VideoGoNetSDKException. The dialog stays open so
                        // the user can retry.
                        loadingDialog.dismiss();
                        int errorCode = 0;
                        if (e instanceof VideoGoNetSDKException) {
                            errorCode = ((VideoGoNetSDKException) e).getErrorCode();
                        }
                        Utils.showErrorTip(DskTimeDialog.this.getContext(), errorCode);
                    }

                    @Override
                    public void onNext(Object result) {
                        loadingDialog.dismiss();
                        // Writing the new time back means a later dialog for the same device info
                        // preselects it.
                        DskTimeDialog.this.deviceInfo.deviceExtStatus.openDoorTime = doorTime;
                        if (DskTimeDialog.this.listener != null) {
                            DskTimeDialog.this.listener.onDskTimeSet();
                        }
                        DskTimeDialog.this.dismiss();

                    }
                });
            }
        });
        mLoopView.setItems(timeOptions);
        // The wheel stops at its ends instead of wrapping around.
        mLoopView.isLoop = false;
        selectedIndex = findTimeIndex(this.deviceInfo.deviceExtStatus.openDoorTime);
        mLoopView.setInitPosition(selectedIndex);
        mLoopView.setListener(new ItemSelectListener() {
            @Override
            public void onItemSelected(int index) {
                selectedIndex = index;
            }
        });
    }

    /**
     * Returns the index whose seconds equal value, or 0 (the first option) when none match.
     * Example: 45 gives 3, and 30 gives 0.
     */
    private int findTimeIndex(int value) {
        int idx = 0;
        for (int i = 0; i < timeOptions.length; i++) {
            if (timeOptions[i].replace("s","").equals(String.valueOf(value))) {
                idx = i;
                break;
            }
        }
        return idx;
    }
    public interface OnDskTimeSetListener {
        void onDskTimeSet();
    }
}
