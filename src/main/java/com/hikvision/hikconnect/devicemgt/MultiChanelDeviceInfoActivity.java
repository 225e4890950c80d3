/*
 * Shows the details of a multi-channel device and its linked channels, and lets the user toggle
 * whether each channel is visible. onCreate looks up the cached device by the serial passed in the
 * intent and fills the header through updateDeviceInfo. It then wires the adapter's row clicks to
 * changeCameraVisible and starts RelatedDevicesTask. That task fetches the channels off the main
 * thread and refills the shared static cameraList for the adapter. An integer source flag from the
 * intent decides whether the complete button shows and whether leaving the screen returns to the
 * home screen.
 */
package com.hikvision.hikconnect.devicemgt;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.app.BaseActivity;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.devicemgt.RelatedDeviceInfoCtrl;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IDeviceBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddDeviceConfig;
import unnamed.DeviceManager;
import unnamed.LoadingDialog;
import rx.Observable;
import unnamed.NetRequest;
import rx.Subscriber;

public class MultiChanelDeviceInfoActivity extends BaseActivity {
    private TitleBar titleBar;

    private ImageView deviceImage;
    private TextView deviceName;
    private TextView deviceTypeSn;

    /**
     * Static, so its contents persist across instances of this activity; each successful query
     * clears and refills it before the adapter is pointed at it.
     */
    public static ArrayList<CameraInfoEx> cameraList = new ArrayList<>();
    MultiDeviceInfoAdapter adapter;
    DeviceInfoEx deviceInfo;

    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.tv_complete) TextView mCompleteTv;
    private DeviceModel deviceModel;

    /**
     * Read from the intent: 0 (the default) hides the complete button and any other value shows
     * it; only 1 also resets the add-device mode and opens the home screen on back.
     */
    private int multiChannelSource = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_chanel_device_info_page);
        ButterKnife.bind(this);
        String deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        deviceInfo = DeviceManager.getInstance().getDeviceInfoEx(deviceId);
        multiChannelSource = getIntent().getIntExtra("com.videogo.EXTRA_MULTICHANNEL_SOURCE", 0);

        // Without a cached device there is nothing to show, so the activity closes before any view
        // lookup or network query.
        boolean result = (deviceInfo != null);
        if (!result) {
            finish();
        } else {
            titleBar = (TitleBar) findViewById(com.elvoro.iVMS.R.id.title_bar);
            deviceImage = (ImageView) findViewById(R.id.device_image);
            deviceName = (TextView) findViewById(R.id.device_name);
            deviceTypeSn = (TextView) findViewById(R.id.device_type_sn);

            titleBar.setTitle(R.string.kDeviceInfo);
            titleBar.addBackButton(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    onBackPressed();
                }
            });
            // The edit screen gets the device serial under the same extra key this activity reads
            // in onCreate.
            titleBar.addRightButton(R.drawable.device_edit_s, new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (deviceInfo != null) {
                        Intent intent = new Intent(MultiChanelDeviceInfoActivity.this, MultiChanelDeviceInfoEditActivity.class);
                        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
                        startActivity(intent);
                    }
                }
            });
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new MultiDeviceInfoAdapter(this, deviceInfo);
            // Each row click sends that channel's visibility change to the server.
            adapter.onItemClickListener = new MultiDeviceInfoAdapter.OnItemClickListener() {
                @Override public void onItemClick(CameraInfoEx cameraInfo) {
                    changeCameraVisible(cameraInfo);
                }
            };
            mRecyclerView.setAdapter(adapter);

            mCompleteTv.setVisibility(multiChannelSource == 0 ? View.GONE : View.VISIBLE);

            // The header is filled right away from the cached device, before the channel query
            // returns.
            updateDeviceInfo();

            // The channel list is loaded by a background task keyed by the device serial.
            RelatedDevicesTask relatedDevicesTask = new RelatedDevicesTask();
            relatedDevicesTask.execute(deviceInfo.getDeviceSerial());
        }
    }

    /**
     * Redraws the image, name and model line from deviceInfo; onResume also calls it, so the
     * header is rebuilt each time the screen comes back.
     */
    private void updateDeviceInfo() {
        if(deviceInfo != null) {
            deviceModel = deviceInfo.getDeviceModel();
            // Devices in category SCP get a fixed alarm-host icon instead of their model's
            // drawable.
            if(deviceInfo.category.equals("SCP")) {
                deviceImage.setImageResource(R.drawable.ic_alarm_host);
            } else {
                deviceImage.setImageResource(deviceModel.getDrawable1ResId());
            }
            // Falls back to the raw model string when the display name is empty, then appends the
            // serial, for example display Cam and serial 123 give Cam(123).
            String strDeviceName = TextUtils.isEmpty(deviceModel.getDisplay()) ? deviceInfo.getModel() : deviceModel.getDisplay();
            strDeviceName = String.format("%s(%s)", strDeviceName, deviceInfo.getDeviceSerial());
            deviceName.setText(deviceInfo.getName());
            // The second line is hidden only when the user-set name equals that model-and-serial
            // string exactly, so the same text is not shown twice.
            if(strDeviceName.equals(deviceInfo.getName())) {
                deviceTypeSn.setVisibility(View.GONE);
            } else {
                deviceTypeSn.setText(strDeviceName);
                deviceTypeSn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 切换通道的显示状态
     */
    private void changeCameraVisible(final CameraInfoEx cameraInfo) {
        // Sends the opposite of the current flag: a visible channel sends 0 and a hidden one sends
        // 1. The dialog is dismissed on both completion and error.
        showWaitingDialog();
        Observable observable = BizFactory.create(IDeviceBiz.class)
                .setCameraVisible(cameraInfo.getDeviceSerial(), cameraInfo.getChannelNo(), cameraInfo.isVisible() ? 0 : 1)
                .compose(Utils.applySchedulers());
        NetRequest.subscribe(new Subscriber<Object>() {
            @Override public void onCompleted() {
                dismissWaitingDialog();
            }

            @Override public void onError(Throwable e) {
                dismissWaitingDialog();
                // Errors that are not SDK exceptions are reported with code 0.
                int errorCode = e instanceof VideoGoNetSDKException ? ((VideoGoNetSDKException) e).getErrorCode() : 0;
                showToast(R.string.detail_modify_fail, errorCode);
            }

            @Override public void onNext(Object result) {
                // The local flag flips only after the server accepts the change; for example,
                // visible true was sent as 0 and becomes false here, then the rows redraw.
                cameraInfo.setVisible(!cameraInfo.isVisible());
                adapter.notifyDataSetChanged();
            }
        }, observable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so the header and channel rows reflect the current device and
        // camera objects.
        updateDeviceInfo();
        adapter.notifyDataSetChanged();
    }


    @OnClick(R.id.tv_complete) public void onViewClicked() {
        onBackPressed();
    }

    @Override public void onBackPressed() {
        // Only source 1 resets the add-device mode to 0 and routes to the home screen; every path
        // then finishes this activity.
        if (multiChannelSource == 1) {
            AddDeviceConfig.getInstance().setMode(0);
            ActivityUtils.openHomeScreen(this, true);
        }
        finish();
    }


    /**
     * 设备关联的通道信息对象
     */
    final class RelatedDevicesResult {
        /**
         * Left null when the query threw an SDK error with code 99998, because the result is still
         * returned in that case.
         */
        List<CameraInfoEx> cameras;
    }

    /**
     * 查询关联的通道
     */
    final class RelatedDevicesTask extends HikAsyncTask<String, Void, RelatedDevicesResult> {
        /**
         * Non-cancelable dialog shown from onPreExecute until onPostExecute dismisses it.
         */
        private Dialog loadingDialog;
        // 100000 means no error occurred
        private int errorCode = 100000;

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new LoadingDialog(MultiChanelDeviceInfoActivity.this);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }

        @Override
        protected final RelatedDevicesResult doInBackground(String... params) {
            // Runs off the main thread and receives the device serial as params[0].
            return this.queryRelatedDevices(params);
        }

        @Override
        protected final void onPostExecute(RelatedDevicesResult result) {
            super.onPostExecute(result);
            loadingDialog.dismiss();
            // A null result means the query failed, so the previous list is kept; any non-null
            // result clears it first.
            if (result != null) {
                cameraList.clear();
            }
            // Only a non-empty list is copied into cameraList and handed to the adapter. An empty
            // or null cameras list leaves cameraList cleared without a refresh here.
            if (result != null && result.cameras != null && result.cameras.size() > 0) {
                cameraList.addAll(result.cameras);
                adapter.cameraList = cameraList;
                adapter.notifyDataSetChanged();
            }
            // Routes errors by code: 99997 goes to the login check and 106002 to hardware
            // signature verification. Every other code shows a toast with that code, including
            // 99991 from the offline check.
            if (this.errorCode != 100000) {
                switch (this.errorCode) {
                    case 99997:
                        ActivityUtils.navigateToLoginIfSessionInvalid(MultiChanelDeviceInfoActivity.this);
                        break;
                    case 106002:
                        ActivityUtils.startHardwareSignatureVerify(MultiChanelDeviceInfoActivity.this);
                        break;
                    default:
                        showToast(R.string.query_related_device_fail, this.errorCode);
                        break;
                }
            }
        }

        /**
         * Sets errorCode and returns null on failure, so onPostExecute can tell a failure apart
         * from an empty list.
         */
        private RelatedDevicesResult queryRelatedDevices(String... params) {
            // Being offline is checked before any request is made and reported as 99991.
            if (!ConnectionDetector.isNetworkAvailable(MultiChanelDeviceInfoActivity.this)) {
                this.errorCode = 99991;
                return null;
            }
            RelatedDevicesResult result = new RelatedDevicesResult();
            try {
                result.cameras = RelatedDeviceInfoCtrl.getRelatedCameras(params[0]);
            } catch (VideoGoNetSDKException e) {
                // error code 99998 is not treated as a failure
                if (e.getErrorCode() != 99998) {
                    // Any other SDK code is kept for onPostExecute, and the query ends with null.
                    this.errorCode = e.getErrorCode();
                    return null;
                }
            }
            return result;
        }
    }
}
