/*
 * Shows a device's storage status page with three parts: a cloud-storage row, a row for the device
 * it is associated with (its belong serial), and a list of its disks or cards. onCreate finds the
 * device from the serial in the intent, sets up the click handlers, draws the cloud and
 * association rows, and starts CloudInfoTask when the device reports cloud version support.
 * CloudInfoTask saves the fetched CloudDeviceInfo in a shared field and redraws the cloud row.
 * DeleteIpcTask removes the association on the server, then clears it on deviceInfo and redraws
 * that row. Results from the cloud manage page (request 1) and the disk page (request 2) refresh
 * the matching section.
 */
package com.hikvision.hikconnect.devicemgt.storage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.req.AddIpc;
import com.videogo.restful.bean.req.GetCloudDevice;
import com.videogo.restful.bean.resp.CloudDeviceInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.cloudmgr.GetCloudDeviceInfoReq;
import com.videogo.restful.model.cloudmgr.GetCloudDeviceInfoResp;
import com.videogo.restful.model.devicemgr.DeleteIpcReq;
import com.videogo.restful.model.devicemgr.DeleteIpcResp;
import com.videogo.widget.TitleBar;

import unnamed.AndroidpnLog;
import unnamed.CameraManager;
import unnamed.DeviceManager2;
import unnamed.LocalInfoManager;
import unnamed.RestApiManager;

/**
 * 存储信息页
 */
public class StorageStateActivity extends RootActivity {
    private TitleBar titleBar;
    private ViewGroup cloudLayout;
    private TextView cloudState;
    private TextView cloudNote;
    private ProgressBar cloudProgress;

    private ViewGroup belongLayout;
    private ImageView belongImage;
    private TextView belongState;
    private RecyclerView diskRecyclerView;
    private StorageStateAdapter adapter;
    private View deleteBelongStorageView;
    /**
     * Device whose storage is shown. It is set once in onCreate and then read by the click
     * handlers, both tasks and the adapter, which is built from this same instance.
     */
    DeviceInfoEx deviceInfo;
    /**
     * Last result of CloudInfoTask. It is null before the first reply and after a failed query,
     * and updateCloudState shows null as not opened (status -1).
     */
    private CloudDeviceInfo cloudDeviceInfo;
    /**
     * Built in onCreate before updateCloudState first runs, because that method attaches it to
     * cloudLayout. A later call would otherwise attach null.
     */
    private View.OnClickListener cloudLayoutClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.storage_state_page);
        titleBar = (TitleBar) findViewById(com.elvoro.Laview.R.id.title_bar);
        cloudLayout = (ViewGroup) findViewById(R.id.cloud_layout);
        cloudState = (TextView) findViewById(R.id.cloud_state);
        cloudNote = (TextView) findViewById(R.id.cloud_note);
        cloudProgress = (ProgressBar) findViewById(R.id.cloud_progress);
        belongLayout = (ViewGroup) findViewById(R.id.belong_layout);
        belongImage = (ImageView) findViewById(R.id.belong_image);
        belongState = (TextView) findViewById(R.id.belong_state);
        deleteBelongStorageView = findViewById(R.id.deleteBlongStorage);
        diskRecyclerView = (RecyclerView) findViewById(R.id.disk_rv);
        Intent intent = getIntent();
        String deviceId = intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        // The serial comes from the launching intent. An unknown serial, e.g. of a device removed
        // meanwhile, closes the page, as the code below needs the device.
        deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceId);
        if (deviceInfo == null) {
            finish();
            return;
        }
        // A device that supports cloud but has it disabled gets false stored under "cloud_" plus
        // its serial. This is written only when the preferences editor exists, and commit writes
        // it at once.
        if (deviceInfo.getSupportValue("support_cloud") == 1 && deviceInfo.getCloudEnable() == 0) {
            LocalInfoManager localInfoManager = LocalInfoManager.getInstance();
            String cloudInfo = deviceInfo.getDeviceSerial();
            if (localInfoManager.prefsEditor != null) {
                localInfoManager.prefsEditor.putBoolean("cloud_".concat(String.valueOf(cloudInfo)), false);
                localInfoManager.prefsEditor.commit();
            }
        }
        titleBar.setTitle(R.string.storage_status);
        titleBar.addBackButton();
        if (deviceInfo != null) {
            // Only clicks on cloud_layout act. Firmware without cloud version support gets a toast
            // instead. Otherwise the cloud manage page opens with request code 1, so
            // onActivityResult redraws the cloud row when it returns.
            cloudLayoutClickListener = new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    int id = view.getId();
                    if (id == R.id.cloud_layout) {
                        // 判断固件是否支持去开通云存储
                        if (deviceInfo.getSupportValue("support_cloud_version") == 0) {
                            showToastResource(R.string.need_update_to_open_cloud);
                            return;
                        }
                        Intent intent = new Intent(StorageStateActivity.this, CloudManageActivity.class);
                        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
                        startActivityForResult(intent, 1);
                    }
                }
            };

            // Draws from local state first. cloudDeviceInfo is still null here, so a device with
            // cloud version support shows not opened until CloudInfoTask returns.
            updateCloudState();
            updateBelongState();
            if (deviceInfo.getSupportValue("support_cloud_version") == 1) {
                new CloudInfoTask().execute(new Void[]{});
            }
        }
        // The adapter shows one row per character of the device's disk status string, and at least
        // one row.
        diskRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StorageStateAdapter(this, deviceInfo);
        diskRecyclerView.setAdapter(adapter);
        diskRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter.notifyDataSetChanged();
        // The adapter reads listener only when a row is clicked, so setting it after setAdapter is
        // enough. The handler opens StorageActivity for the tapped disk index with request code 2.
        adapter.listener = new StorageStateAdapter.OnDiskClickListener() {
            @Override
            public final void onItemClick(int i) {
                Intent intent = new Intent(StorageStateActivity.this, StorageActivity.class);
                intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
                intent.putExtra("com.videogo.EXTRA_INDEX", i);
                startActivityForResult(intent, 2);
            }
        };
    }

    /**
     * Hides the cloud row when the device lacks cloud support or the cloud service is shielded
     * locally. Otherwise it shows the row, attaches the click handler and sets text and color from
     * cloudDeviceInfo. Without cloud version support it clears the state text and shows only the
     * intro note.
     */
    private void updateCloudState() {
        if (deviceInfo != null) {
            // 判断是否支持云存储
            if (deviceInfo.getSupportValue("support_cloud") == 0 || LocalInfoManager.getInstance().isCloudServiceShielded()) {
                cloudLayout.setVisibility(View.GONE);
                return;
            }

            cloudLayout.setOnClickListener(cloudLayoutClickListener);
            cloudLayout.setVisibility(View.VISIBLE);

            if (deviceInfo.getSupportValue("support_cloud_version") == 1) {
                int status;
                if (cloudDeviceInfo == null) {
                    status = -1;
                } else {
                    status = cloudDeviceInfo.getStatus();
                }

                // Missing info counts as -1 (not opened), 0 is inactive and 2 is expired. Status 1
                // shows normal use only if the device also has cloudServiceStatus 1 and cloud
                // enabled; for example, status 1 with cloud enable 0 shows inactive plus the
                // activation note. Any other status leaves the previous text in place.
                switch (status) {
                    case -1:
                        cloudState.setText(R.string.not_opened);
                        cloudState.setTextColor(getResources().getColor(R.color.state_abnormal_text));
                        cloudNote.setText("");
                        break;
                    case 0:
                        cloudState.setText(R.string.inactive);
                        cloudState.setTextColor(getResources().getColor(R.color.state_abnormal_text));
                        cloudNote.setText(getString(R.string.need_activation));
                        break;
                    case 1:
                        if (deviceInfo.cloudServiceStatus == 1 && deviceInfo.getCloudEnable() == 1) {
                            cloudState.setText(R.string.normal_use);
                            cloudState.setTextColor(getResources().getColor(R.color.state_normal_text));
                            cloudNote.setText("");
                        } else {
                            cloudState.setText(R.string.inactive);
                            cloudState.setTextColor(getResources().getColor(R.color.state_abnormal_text));
                            cloudNote.setText(getString(R.string.need_activation));
                        }
                        break;
                    case 2:
                        cloudState.setText(R.string.cloud_expire);
                        cloudState.setTextColor(getResources().getColor(R.color.state_abnormal_text));
                        cloudNote.setText(getString(R.string.cloud_expire_need_activation));
                        break;
                }
            } else {
                cloudState.setText(null);
                cloudNote.setText(getString(R.string.cloud_intro_1));
            }
        }
    }

    /**
     * Hides both the association row and its delete button when findDeviceBySerial finds nothing
     * for the belong serial. Otherwise it shows the row using getDeviceBySerial: with that
     * device's icon and name, or, if that lookup returns null, with just the belong serial and the
     * delete button hidden.
     */
    private void updateBelongState() {
        DeviceInfoEx deviceEx;
        if (deviceInfo != null) {
            deviceEx = DeviceManager2.getInstance().findDeviceBySerial(deviceInfo.getBelongSerial());
            if (deviceEx == null) {
                belongLayout.setVisibility(View.GONE);
                deleteBelongStorageView.setVisibility(View.GONE);
                return;
            }
            DeviceInfoEx belongDevice = DeviceManager2.getInstance().getDeviceBySerial(deviceInfo.getBelongSerial());
            belongLayout.setVisibility(View.VISIBLE);
            // 如果所属设备存在，则显示其图标和名称，否则显示其序列号
            if (belongDevice != null) {
                DeviceModel model = belongDevice.getDeviceModel();
                belongImage.setImageResource(model.getDrawable1ResId());
                belongState.setText(belongDevice.getName());
            } else {
                belongState.setText(deviceInfo.getBelongSerial());
                deleteBelongStorageView.setVisibility(View.GONE);
            }
            // A fresh listener replaces the old one each time the row is redrawn. Only the
            // positive dialog button starts DeleteIpcTask; the negative button has no listener and
            // just closes the dialog.
            deleteBelongStorageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(StorageStateActivity.this);
                    final String string = getString(R.string.device_unassociate_confirm);
                    final android.content.DialogInterface.OnClickListener onClickListener = new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            new DeleteIpcTask().execute(new Void[]{});
                        }

                    };
                    AlertDialog.Builder message = builder.setMessage(string);
                    message.setNegativeButton(R.string.cancel_next_time, null).setPositiveButton(R.string.cancel_bind, onClickListener).show();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                data.getIntExtra("com.videogo.EXTRA_CLOUD_TYPE", 1);
                updateCloudState();
                if (deviceInfo.getSupportValue("support_cloud_version") == 1) {
                    new CloudInfoTask().execute(new Void[]{});
                }
                break;
            case 2:
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Runs the unbind request off the UI thread, with a waiting dialog shown from onPreExecute
     * until onPostExecute.
     */
    final class DeleteIpcTask extends HikAsyncTask {

        DeleteIpcTask() {
            super();
        }

        /**
         * Needs the camera record for this device to get its channel number; if there is none, it
         * logs the fact and returns false. It sends the belong serial, device serial and channel
         * in an AddIpc to /api/device/deleteIpc. The value returned does not matter: any reply
         * counts as success, and only a VideoGoNetSDKException gives false.
         */
        private Boolean deleteIpc() {

            CameraInfoEx ipcCamera = CameraManager.getInstance().findCameraBySerial(deviceInfo.getDeviceSerial());
            if (ipcCamera == null) {
                AndroidpnLog.logError("DeleteIpcStorage", "DeviceAddIpc camera 为空");
                return false;
            }

            int ipcChannelNo = ipcCamera.getChannelNo();
            String ipcSerial = deviceInfo.getBelongSerial();
            AddIpc ipc = new AddIpc(ipcSerial, deviceInfo.getDeviceSerial(), ipcChannelNo);

            try {
                Boolean bMergeDevice = (Boolean) RestApiManager.getInstance().client.postForm(new DeleteIpcReq().buidParams(ipc), "/api/device/deleteIpc", new DeleteIpcResp());
                if (bMergeDevice != null) {
                    bMergeDevice.booleanValue();
                }
                return true;
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                AndroidpnLog.logError("deleteIpcStorage", "e = " + e.toString() + "," + e.getErrorCode());
                return false;
            }
        }

        @Override
        public final Object doInBackground(Object[] paramArrayOfParams) {
            return deleteIpc();
        }

        @Override
        public final void onPostExecute(Object obj) {
            Boolean bool = (Boolean) obj;
            super.onPostExecute(bool);
            dismissWaitingDialog();
            if (bool.booleanValue()) {
                showToastResource(R.string.unbind_camera_success);
                LocalInfoManager.getInstance().pendingUpdate = true;
                deviceInfo.setBelongSerial(null);
                updateBelongState();
                return;
            }
            showToastResource(R.string.unbind_camera_fail);
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            showWaitingDialog();
        }
    }

    /**
     * 云存储, 获取信息 AsyncTask
     */
    final class CloudInfoTask extends HikAsyncTask {
        /**
         * Set from the caught VideoGoNetSDKException when the cloud query fails.
         */
        private int errorCode;

        CloudInfoTask() {
            super();
        }

        /**
         * Looks up the camera for the device serial and posts its serial and channel number to
         * /api/cloud/cloudDevice/get. It returns null when no camera is found or the request
         * throws.
         */
        private CloudDeviceInfo queryCloudInfo() {

            CloudDeviceInfo cloudDeviceInfo = null;
            String deviceSerial = deviceInfo.getDeviceSerial();
            CameraInfoEx cameraInfo = CameraManager.getInstance().findCameraBySerial(deviceSerial);
            if (cameraInfo != null) {
                try {
                    RestApiManager restfulUtils = RestApiManager.getInstance();
                    String serial = cameraInfo.getDeviceSerial();
                    int channelNo = cameraInfo.getChannelNo();
                    GetCloudDevice cloudDevice = new GetCloudDevice();
                    cloudDevice.setSerial(serial);
                    cloudDevice.setChannelNo(channelNo);
                    cloudDeviceInfo = (CloudDeviceInfo) restfulUtils.client.postForm(new GetCloudDeviceInfoReq().buidParams(cloudDevice),
                            "/api/cloud/cloudDevice/get", new GetCloudDeviceInfoResp());
                } catch (VideoGoNetSDKException e) {
                    errorCode = e.getErrorCode();
                }
            }


            return cloudDeviceInfo;
        }

        @Override
        public final Object doInBackground(Object[] paramArrayOfParams) {
            return queryCloudInfo();
        }

        @Override
        public final void onPostExecute(Object obj) {
            CloudDeviceInfo cloudDeviceInfo = (CloudDeviceInfo) obj;
            super.onPostExecute(cloudDeviceInfo);
            cloudProgress.setVisibility(View.GONE);
            cloudNote.setVisibility(View.VISIBLE);
            StorageStateActivity.this.cloudDeviceInfo = cloudDeviceInfo;
            updateCloudState();
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            cloudProgress.setVisibility(View.VISIBLE);
            cloudNote.setVisibility(View.GONE);
        }
    }
}
