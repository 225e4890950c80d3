/*
 * Shows the details of a device without video, found by the serial passed in the intent: a header
 * image scaled to the screen width, a three-way defence switch when the device is online and
 * supports it, and a sectioned list of related devices, cameras and detectors. LoadRelatedTask
 * fills three list fields that the RelatedDeviceListAdapter reads, and onActivityResult either
 * replaces single entries in those lists or reloads them when a child screen returns. Moving the
 * switch runs DefenceModeTask, which calls DeviceControl in the background; on failure the switch
 * is reset from deviceInfo. The EventBus registration made in onCreate is removed in onDestroy,
 * and while it lasts UpdateCameraListEvent renames matching cameras.
 */
package com.hikvision.hikconnect.devicemgt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.alarmhost.activity.UpdateCameraListEvent;
import com.hikvision.hikconnect.qrcode.activity.QrCodeCaptureActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.camera.CameraInfoEx;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.device.PeripheralInfo;
import com.videogo.devicemgt.RelatedDeviceInfoCtrl;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.ExtraException;
import com.videogo.exception.InnerException;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;
import com.videogo.widget.ExSwitch;
import com.videogo.widget.PinnedSectionListView;
import com.videogo.widget.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AndroidpnLog;
import unnamed.DeviceControl;
import unnamed.RelatedDeviceListAdapter;
import unnamed.DeviceManager2;
import unnamed.LoadingDialog;
import org.greenrobot.eventbus.Subscribe;

/**
 * 无视频设备详情页面
 */
@Deprecated
public class NonVideoDeviceInfoActivity extends RootActivity {
    private TitleBar titleBar;
    /**
     * Device whose page this is, looked up in onCreate; every task and listener reads it, and
     * DefenceModeTask writes its defence mode and status back into it.
     */
    DeviceInfoEx deviceInfo;
    /* 顶部设备图片 */
    private FrameLayout deviceBgLayout;
    /* 布防和撤防的切换按钮 */
    private ExSwitch modeSwitch;

    private ViewGroup uploadLayout;
    private Button uploadButton;

    /**
     * Made visible when a load returns no related entries or when the last detector is removed in
     * onActivityResult, and hidden when a load returns at least one entry.
     */
    private View noAssociatedDeviceTip;
    /* 关联的设备 */
    PinnedSectionListView listView;
    /**
     * Built over the three list fields themselves, so those lists are cleared and refilled in
     * place rather than reassigned, or the adapter would keep showing the old objects.
     */
    private RelatedDeviceListAdapter adapter;
    /**
     * Besides feeding the adapter, this list is sent as a Serializable extra to AddIpcActivity as
     * the devices already added.
     */
    List<DeviceInfoEx> relatedDevices = new ArrayList<>();

    /* 关联的摄像机 */
    private List<CameraInfoEx> relatedCameras = new ArrayList<>();

    /* 关联的探测器 */
    private List<PeripheralInfo> peripherals = new ArrayList<>();

    private DeviceModel deviceModel;
    /**
     * Width in pixels, used only to size the header so the device image keeps its aspect ratio.
     */
    private int screenWidth;

    /**
     * Popup that offers a choice between adding a detector and adding a device; it is created on
     * the first add click and reused after that.
     */
    PopupWindow popupWindow;

    /**
     * Used as the request code for DetectorSettingActivity; its result replaces or removes one
     * detector.
     */
    public static final int RESULT_PROBE = 2;
    /**
     * Request code for the setting screen of a related device; its result replaces that device in
     * relatedDevices by serial.
     */
    public static final int REQUEST_ADD_DEVICE = 1;
    /**
     * Request code for this device's own settings; on return the related lists are loaded again.
     */
    public static final int REQUEST_SETTING = 6;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Portrait is requested before super.onCreate so the activity is set up in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.non_video_device_info_page);
        // Registration here is paired with the unregister call in onDestroy; onEventMainThread
        // receives camera renames only between the two.
        EventBus.getDefault().register(this);
        titleBar = (TitleBar) findViewById(com.elvoro.Laview.R.id.title_bar);
        deviceBgLayout = (FrameLayout) findViewById(R.id.device_bg_layout);
        modeSwitch = (ExSwitch) findViewById(R.id.mode_switch);
        uploadLayout = (ViewGroup) findViewById(R.id.upload_layout);
        uploadButton = (Button) findViewById(R.id.upload_button);
        listView = (PinnedSectionListView) findViewById(R.id.associated_device_list);
        noAssociatedDeviceTip = findViewById(R.id.no_associated_device_tip);

        DeviceManager2 dm = DeviceManager2.getInstance();
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        // The serial arrives under this extra key; an unknown serial gives a null deviceInfo.
        final String deviceSerial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        deviceInfo = dm.getDeviceBySerial(deviceSerial);
        // When the serial is not managed the activity finishes, and because each later block
        // checks deviceInfo for null as well, no view setup touches the missing device.
        if (deviceInfo == null) {
            finish();
        } else {
            deviceModel = deviceInfo.getDeviceModel();
            // The raw List casts let the camera and device lists be passed where the adapter
            // expects other list types; the adapter holds these exact list objects.
            adapter = new RelatedDeviceListAdapter(this, deviceInfo, (List)relatedCameras,
                    (List)relatedDevices, peripherals);
            // The related lists start loading now; the adapter that shows them is attached to
            // listView further down in this method.
            new LoadRelatedTask().execute(deviceInfo.getDeviceSerial());
        }

        if (deviceInfo != null) {
            updateTitleBar();
            titleBar.addBackButton(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    onBackPressed();
                }
            });
            // Settings opens through the router with REQUEST_SETTING, so returning from it reloads
            // the related lists.
            titleBar.addRightButton(R.drawable.common_title_setup_selector, 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /* 设备设置*/
                    ARouter.getInstance().build("/hikConnectModule/device/setting")
                            .withString("key_device_id", deviceInfo.getDeviceSerial())
                            .navigation(NonVideoDeviceInfoActivity.this, REQUEST_SETTING);
                }
            });
        }
        if (deviceInfo != null) {
            final Resources res = getResources();
            Drawable drawable = res.getDrawable(deviceModel.getDetailDrawableResId());
            // The height is the screen width times intrinsic height divided by intrinsic width.
            // For example, a width of 1080 px and a 750 by 400 image give 1080 * 400 / 750 = 576
            // px. Multiplying first avoids losing precision, and integer division drops any
            // fraction.
            deviceBgLayout.getLayoutParams().height = (screenWidth * drawable.getIntrinsicHeight())
                    / drawable.getIntrinsicWidth();
            deviceBgLayout.setBackgroundDrawable(drawable);
            /*支持安防切换的显示安防切换，否则不显示*/
            if (deviceInfo.isOnline() && deviceInfo.getCapability("support_defence") != 0) {
                updateDefenceSwitch();
                modeSwitch.setVisibility(View.VISIBLE);
            } else {
                modeSwitch.setVisibility(View.GONE);
            }
            listView.setAdapter(adapter);
        }
        if (deviceInfo != null) {
            // A tap is handled by the type of the tapped item: a device, a camera or a detector
            // each opens its own settings screen. Any other item, including null, does nothing.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Object item = parent.getItemAtPosition(position);
                    if (item == null) {
                        return;
                    }
                    if (item instanceof DeviceInfoEx) {
                        DeviceInfoEx info = (DeviceInfoEx) item;
                        // 判断当前下面关联设备是否在本地管理
                        if (DeviceManager2.getInstance().getDeviceBySerial(info.getDeviceSerial()) != null) {
                            ARouter.getInstance().build("/hikConnectModule/device/setting")
                                    .withString("key_device_id", info.getDeviceSerial())
                                    .navigation(NonVideoDeviceInfoActivity.this, REQUEST_ADD_DEVICE);
                        } else {
                            /* 未管理的设备进入设备设置，直接先去刷新设备 */
                            new RefreshCameraTask().execute(info.getDeviceSerial());
                        }

                    } else if (item instanceof CameraInfoEx) {

                        CameraInfoEx info = (CameraInfoEx) item;
                        Intent cameraSetting = new Intent(NonVideoDeviceInfoActivity.this, CameraSettingActivity.class);
                        cameraSetting.putExtra("com.videogo.EXTRA_DEVICE_ID", info.getDeviceSerial());
                        cameraSetting.putExtra("com.videogo.EXTRA_CHANNEL_NO", info.getChannelNo());
                        // The camera setting screen returns an updated CameraInfoEx, which
                        // onActivityResult uses to replace the entry with the same camera id.
                        startActivityForResult(cameraSetting, REQUEST_CAMERA_SETTING);
                    } else if (item instanceof PeripheralInfo) {
                        PeripheralInfo info = (PeripheralInfo)item;
                        Intent intent = new Intent(NonVideoDeviceInfoActivity.this, DetectorSettingActivity.class);
                        intent.putExtra("com.videogo.EXTRA_DETECTOR_INFO", info);
                        // The detector is passed whole as an extra, and the screen returns it with
                        // an operation code that onActivityResult reads.
                        startActivityForResult(intent, RESULT_PROBE);
                    }
                }
            });
            // The add button chooses its flow from two capabilities: with both equal to 1 a popup
            // offers both flows, with only support_related_device it opens AddIpcActivity, with
            // only support_add_del_detector it opens the QR scanner, and with neither it shows a
            // toast.
            adapter.listener = new RelatedDeviceListAdapter.OnAddClickListener() {
                @Override
                public void onAddClick() {
                    if (deviceInfo.getCapability("support_related_device") == 1 &&
                            deviceInfo.getCapability("support_add_del_detector") == 1) {
                        if (popupWindow == null) {
                            LayoutInflater inflater = LayoutInflater.from(NonVideoDeviceInfoActivity.this);
                            View convertView = inflater.inflate(R.layout.choose_associate_page, null);
                            // The popup is fixed at 110 by 92 dp, converted to pixels for the
                            // current display.
                            popupWindow = new PopupWindow(convertView, Utils.dip2px(NonVideoDeviceInfoActivity.this, 110), Utils.dip2px(NonVideoDeviceInfoActivity.this, 92));
                            // Each of the two choices dismisses the popup before starting its
                            // screen, so the popup is not left open behind the new activity.
                            final View chooseProbePage = (View) convertView.findViewById(R.id.chooseProbePage);
                            final View chooseDevicePage = (View) convertView.findViewById(R.id.chooseDevicePage);
                            chooseProbePage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                    //探头扫码
                                    Intent intent = new Intent(NonVideoDeviceInfoActivity.this, QrCodeCaptureActivity.class);
                                    intent.putExtra("a1_device_series", deviceInfo.getDeviceSerial());
                                    // RESULT_ADD_DEVICE is a request code here; any OK result for
                                    // it reloads every related list.
                                    startActivityForResult(intent, RESULT_ADD_DEVICE);
                                }
                            });
                            chooseDevicePage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                    Intent i = new Intent(NonVideoDeviceInfoActivity.this, AddIpcActivity.class);
                                    i.putExtra("x3_device_serise", deviceInfo.getDeviceSerial());
                                    // relatedDevices is created as an ArrayList, which implements
                                    // Serializable, so this cast succeeds.
                                    i.putExtra("mAddedDevices", (Serializable) relatedDevices);
                                    startActivityForResult(i, REQUEST_RELATED_DEVICE);
                                }
                            });
                        }
                        // With a background set and both outside-touchable and focusable on, the
                        // popup closes on a tap outside it or on back. These are set again on
                        // every show.
                        popupWindow.setBackgroundDrawable(new BitmapDrawable());
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.setFocusable(true);
                        // Anchored below listView and shifted 65 dp left and 5 dp up.
                        popupWindow.showAsDropDown(listView, Utils.dip2px(NonVideoDeviceInfoActivity.this, -65), Utils.dip2px(NonVideoDeviceInfoActivity.this, -5));
                    } else if (deviceInfo.getCapability("support_related_device") == 1) {
                        Intent i = new Intent(NonVideoDeviceInfoActivity.this, AddIpcActivity.class);
                        i.putExtra("x3_device_serise", deviceInfo.getDeviceSerial());
                        i.putExtra("mAddedDevices", (Serializable) relatedDevices);
                        startActivityForResult(i, REQUEST_RELATED_DEVICE);
                    } else if (deviceInfo.getCapability("support_add_del_detector") == 1) {
                        //探头扫码
                        Intent intent = new Intent(NonVideoDeviceInfoActivity.this, QrCodeCaptureActivity.class);
                        intent.putExtra("a1_device_series", deviceInfo.getDeviceSerial());
                        startActivityForResult(intent, RESULT_ADD_DEVICE);
                    } else {
                        showToastResource(R.string.probe_device_not_support);
                    }
                }
            };

            /* 撤防/布防 */
            if (modeSwitch.getVisibility() == View.VISIBLE) {
                modeSwitch.setOnSwitchListener(new ExSwitch.OnSwitchListener() {
                    @Override
                    public void onItemSelected(int index) {
                        int defenceMode;
                        // Indexes map to the same values that updateDefenceSwitch uses: 0 is at
                        // home (8), 1 is outdoor (16), and anything else is disarm (0).
                        switch (index) {
                            case 0:
                                defenceMode = DEFENCE_MODE_ATHOME;
                                break;
                            case 1:
                                defenceMode = DEFENCE_MODE_OUTDOOR;
                                break;
                            default:
                                defenceMode = 0;
                                break;
                        }
                        // Picking the mode the device already has sends nothing. Otherwise the
                        // second argument is 1 when arming and 0 (no force) when disarming; for
                        // example index 2 runs execute(0, 0) and index 1 runs execute(16, 1).
                        if (defenceMode != deviceInfo.getDefence()) {
                            new DefenceModeTask().execute(defenceMode,
                                    defenceMode != DEFENCE_MODE_DISARM ? 1 : DEFENCE_OFF_FORCE_MODE_NO_FORCE);
                        }
                    }
                });
            }
        }

    }

    /**
     * Sets the title from the device name. It runs in onCreate and on every resume, so a name
     * changed in settings shows when the user returns.
     */
    private void updateTitleBar() {
        switch (deviceModel) {

        }
        titleBar.setTitle(deviceInfo.getName());
    }

    /**
     * Selects the switch index from the device's stored defence mode: 8 gives 0 and 16 gives 1,
     * while 0 and any unknown value give 2. For example getDefence() returning 16 selects index 1.
     * The adapter is then given the same mode.
     */
    private void updateDefenceSwitch() {
        if (deviceInfo != null) {
            switch (deviceInfo.getDefence()) {
                default:
                case DEFENCE_MODE_DISARM:
                    modeSwitch.setSelectedIndex(2);
                    break;
                case DEFENCE_MODE_ATHOME:
                    modeSwitch.setSelectedIndex(0);
                    break;
                case DEFENCE_MODE_OUTDOOR:
                    modeSwitch.setSelectedIndex(1);
                    break;
            }
            adapter.setMode(deviceInfo.getDefence());
        }
    }

    private static final int REQUEST_CAMERA_SETTING = 5;
    private static final int REQUEST_RELATED_DEVICE = 4;
    private static final int RESULT_ADD_DEVICE = 3;

    /**
     * Defence values as stored in deviceInfo; DefenceModeTask turns them into the mode strings
     * sent to the device.
     */
    private static final int DEFENCE_MODE_DISARM = 0;
    private static final int DEFENCE_MODE_ATHOME = 8;
    private static final int DEFENCE_MODE_OUTDOOR = 16;

    /**
     * Force flags passed as the task's second parameter. FORCE (3) is sent only after the user
     * confirms the dialog shown for error 380134.
     */
    private static final int DEFENCE_OFF_FORCE_MODE_NO_FORCE = 0;
    private static final int DEFENCE_OFF_FORCE_MODE_FORCE = 3;

    /**
     * Refreshes the title and the switch each time the page returns to the front, picking up
     * changes made in child screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateTitleBar();
        updateDefenceSwitch();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Every related camera whose id matches the event gets the new
     * name, and the list is redrawn once per match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateCameraListEvent event) {
        if (relatedCameras == null) {
            return;
        }
        for (int i = 0; i < relatedCameras.size(); i++) {
            CameraInfoEx cameraInfo = relatedCameras.get(i);
            if (event.cameraId == cameraInfo.getCameraId()) {
                cameraInfo.setCameraName(event.cameraName);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that is not OK, or that has no data, is ignored, so canceled child screens
        // leave the lists untouched.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == RESULT_PROBE) {
            // A missing operation extra reads as 0, which changes nothing. Operation 2 replaces
            // the detector with the returned copy and 3 removes it; other values only redraw the
            // list.
            int oper = data.getIntExtra("com.videogo.EXTRA_OPER", 0);
            if (oper == 0) {
                return;
            }
            PeripheralInfo info = (PeripheralInfo) data.getParcelableExtra("com.videogo.EXTRA_DETECTOR_INFO");
            if (info == null) {
                return;
            }
            // Detectors are matched by serial, and only the first match is changed before
            // returning. A serial with no match is ignored.
            for (int i = 0; i < peripherals.size(); i++) {
                if (peripherals.get(i).serial.equals(info.serial)) {
                    if (oper == 2) {
                        peripherals.set(i, info);
                    } else if (oper == 3) {
                        peripherals.remove(i);
                        // Only detectors are counted here, so the tip appears when the last
                        // detector goes even if devices or cameras remain.
                        if (peripherals.size() == 0) {
                            noAssociatedDeviceTip.setVisibility(View.VISIBLE);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        } else if (requestCode == REQUEST_ADD_DEVICE) {
            // This local variable hides the deviceInfo field inside this branch; the field is not
            // changed.
            DeviceInfoEx deviceInfo = (DeviceInfoEx) data.getParcelableExtra("com.videogo.EXTRA_DEVICE_INFO");
            if (deviceInfo == null) {
                return;
            }
            // The returned device replaces the entry with the same serial; a serial not in the
            // list is not added.
            for (int i = 0; i < relatedDevices.size(); i++) {
                if (relatedDevices.get(i).getDeviceSerial().equals(deviceInfo.getDeviceSerial())) {
                    relatedDevices.set(i, deviceInfo);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        } else if (requestCode == REQUEST_CAMERA_SETTING) {
            CameraInfoEx cameraInfo = (CameraInfoEx) data.getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
            if (cameraInfo == null) {
                return;
            }
            for (int i = 0; i < relatedCameras.size(); i++) {
                if (relatedCameras.get(i).getCameraId().equals(cameraInfo.getCameraId())) {
                    relatedCameras.set(i, cameraInfo);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        } else if (requestCode == RESULT_ADD_DEVICE || requestCode == REQUEST_SETTING) {
            new LoadRelatedTask().execute(deviceInfo.getDeviceSerial());
        }
    }


    /**
     * 刷新设备设置：当设备没有管理的时候去刷新设备，刷新完成之后进入设备设置
     */
    final class RefreshCameraTask extends HikAsyncTask<String, Void, Boolean> {
        /**
         * Stays 0 unless a VideoGoNetSDKException gives it a code; after an ExtraException it
         * stays 0 and onPostExecute returns without any message.
         */
        private int errorCode;
        private String deviceSerial;

        @Override
        public Boolean doInBackground(String... params) {
            // The serial is kept so onPostExecute can look the refreshed device up in
            // DeviceManager2.
            deviceSerial = params[0];
            try {
                // On success the device is expected in DeviceManager2, where onPostExecute looks
                // for it.
                CameraMgtCtrl.refreshCamera(params[0]);
                return true;
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                AndroidpnLog.logError("non", e.toString() + "," + e.getErrorCode());
            } catch (ExtraException e) {
                AndroidpnLog.logError("non", e.toString());
            }
            return false;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The dialog's state is read before it is dismissed. Because the dialog can be
            // canceled, a user who backed out of it gets no navigation or message when the refresh
            // finishes.
            boolean dialogShowing = isLoadingDialogShowing();
            dismissLoadingDialog();
            if (isFinishing() || !dialogShowing) {
                return;
            }
            if (result) {
                // If the device is still not managed after the refresh, a toast says setting is
                // not supported and nothing opens.
                DeviceInfoEx deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceSerial);
                if (deviceInfo != null) {
                    // Navigation here passes no activity and no request code, so no result comes
                    // back to this screen.
                    ARouter.getInstance().build("/hikConnectModule/device/setting").withString("key_device_id", deviceInfo.getDeviceSerial()).navigation();
                } else {
                    showToastResource(R.string.not_support_set);
                    return;
                }
            } else {
                // Code 99997 leads to the login check and 106002 to hardware signature
                // verification. Every other failure, including an exception with no code, ends
                // silently.
                switch (errorCode) {
                    case 99997:
                        ActivityUtils.navigateToLoginIfSessionInvalid(NonVideoDeviceInfoActivity.this);
                        break;
                    case 106002:
                        ActivityUtils.startHardwareSignatureVerify((Context) NonVideoDeviceInfoActivity.this);
                    case 99991:
                    default:
                        return;
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog is stored in loadingDialog, which isLoadingDialogShowing and
            // dismissLoadingDialog check in onPostExecute.
            loadingDialog = new LoadingDialog(NonVideoDeviceInfoActivity.this);
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        }
    }

    final class LoadRelatedTask extends HikAsyncTask<String, Void, RelatedDeviceResult> {

        /**
         * 100000 marks that no error occurred, and onPostExecute reports every other value. 99991
         * is set when no network is available.
         */
        private int errorCode = 100000;
        private Dialog progressDialog;

        @Override
        public RelatedDeviceResult doInBackground(String... params) {
            // Without a network the task returns null, so the current lists stay on screen and a
            // failure toast shows 99991.
            if (!ConnectionDetector.isNetworkAvailable(NonVideoDeviceInfoActivity.this)) {
                errorCode = 99991;
                return null;
            }
            RelatedDeviceResult result = new RelatedDeviceResult();

            // Only an NVR fetches related devices and only a DVR fetches cameras. Any other model
            // fetches nothing, which clears every list and shows the tip. The result's peripherals
            // field is not assigned in this method.
            boolean loadDevice = false;
            boolean loadCamera = false;
            switch (deviceModel) {
                case NVR:
                    loadDevice = true;
                    break;
                case DVR:
                    loadCamera = true;
                    break;
            }
            if (loadDevice) {
                try {
                    result.devices = RelatedDeviceInfoCtrl.getRelatedDevices(params[0]);
                } catch (VideoGoNetSDKException e) {
                    // Error 99998 is passed over, leaving that list null while loading goes on.
                    // Any other code stops the task with a null result and keeps the code for
                    // reporting.
                    if (e.getErrorCode() != 99998) {
                        errorCode = e.getErrorCode();
                        return null;
                    }
                }
            }
            if (loadCamera) {
                try {
                    result.cameras = RelatedDeviceInfoCtrl.getRelatedCameras(params[0]);
                } catch (VideoGoNetSDKException e) {
                    if (e.getErrorCode() != 99998) {
                        errorCode = e.getErrorCode();
                        return null;
                    }
                }
            }
            return result;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(NonVideoDeviceInfoActivity.this);
            // This dialog cannot be canceled, and onPostExecute always dismisses it, whether or
            // not the load worked.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public void onPostExecute(RelatedDeviceResult result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result != null) {
                // The lists are cleared only when a result arrived. They are the adapter's own
                // list objects, so refilling them in place is what updates the screen.
                relatedDevices.clear();
                peripherals.clear();
                relatedCameras.clear();
                int nResult = 0;
                if (result.devices != null) {
                    nResult = result.devices.size();
                }
                int nResult2 = 0;
                if (result.peripherals != null) {
                    nResult2 = result.peripherals.size();
                }
                int nResult3 = 0;
                if (result.cameras != null) {
                    nResult3 = result.cameras.size();
                }
                // The adapter is notified either way. When the total is zero, the tip is made
                // visible.
                if (nResult + nResult2 + nResult3 > 0) {
                    if (result.devices != null) {
                        relatedDevices.addAll(result.devices);
                    }
                    if (result.peripherals != null) {
                        peripherals.addAll(result.peripherals);
                    }
                    if (result.cameras != null) {
                        relatedCameras.addAll(result.cameras);
                    }
                    adapter.notifyDataSetChanged();
                    noAssociatedDeviceTip.setVisibility(View.GONE);
                } else {
                    adapter.notifyDataSetChanged();
                    noAssociatedDeviceTip.setVisibility(View.VISIBLE);
                }
            }
            // A result is null only when errorCode was changed, so a load either fills the lists
            // or leads here. 99997 goes to the login check, 106002 to signature verification, and
            // any other code to a toast that includes it.
            if (errorCode != 100000) {
                if (errorCode == 99997) {
                    ActivityUtils.navigateToLoginIfSessionInvalid(NonVideoDeviceInfoActivity.this);
                    return;
                } else if (errorCode == 106002) {
                    ActivityUtils.startHardwareSignatureVerify((Context) NonVideoDeviceInfoActivity.this);
                    return;
                }
                showToastWithCount(R.string.query_related_device_fail, errorCode);
            }
        }
    }

    /**
     * Carries the fetched lists back to the main thread; a null field means that kind was not
     * fetched or its error was passed over.
     */
    static final class RelatedDeviceResult {
        List<DeviceInfoEx> devices;
        List<CameraInfoEx> cameras;
        List<PeripheralInfo> peripherals;
    }




    final class DefenceModeTask extends HikAsyncTask<Integer, Void, Boolean> {

        /**
         * 0 means success, and onPostExecute handles every other value.
         */
        private int errorCode = 0;
        /**
         * Read by the confirm dialog's listener to run the same mode again with the force flag.
         */
        int defenceMode;
        private int forceMode;
        private Dialog progressDialog;

        @Override
        public Boolean doInBackground(Integer... params) {
            // Parameters are the requested mode followed by the force flag.
            defenceMode = params[0];
            forceMode = params[1]; // 强制撤防标志
            if (!ConnectionDetector.isNetworkAvailable(NonVideoDeviceInfoActivity.this)) {
                errorCode = 99991;
                return false;
            }

            // With one channel or none the channel argument is 1, otherwise 0; for example a count
            // of 4 sends 0. Disarming a device that is at home sends "AtHome" with flag 0.
            try {
                // When disarming, the string is built from the device's current mode, not from the
                // requested one, and the force flag tells the device to turn it off. modeToString
                // maps everything except at-home to "OutDoor".
                // The channel is picked as DetectionAlertActivity's device-wide defence call does.
                DeviceControl.getInstance().setDefence(deviceInfo.getDeviceSerial(),
                        deviceInfo.getChannelCount() <= 1 ? 1 : 0,
                        defenceMode == DEFENCE_MODE_DISARM ? modeToString(deviceInfo.getDefence()) : modeToString(defenceMode),
                        forceMode);
            } catch (CASClientSDKException e) {
                // Both exception types only record their code and return false; the code is read
                // on the main thread.
                errorCode = e.getErrorCode();
                return false;
            } catch (InnerException e) {
                errorCode = e.getErrorCode();
                return false;
            }
            return true;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(NonVideoDeviceInfoActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            //更新设备选中的模式
            if (result) {
                deviceInfo.setDefence(defenceMode);
                adapter.setMode(deviceInfo.getDefence());
            } else {
                updateDefenceSwitch();
            }
            if (errorCode != 0) {
                switch (errorCode) {
                    case 99997:
                        ActivityUtils.navigateToLoginIfSessionInvalid(NonVideoDeviceInfoActivity.this);
                        break;
                    // The no-network code and these device codes share one toast, chosen by the
                    // mode requested: opening at home, opening outdoor, or closing.
                    case 99991:
                    case 380203:
                    case 380204:
                    case 380209:
                    case 380212:
                    case 380213:
                        if (defenceMode == DEFENCE_MODE_ATHOME) {
                            showToastResource(R.string.alarm_open_athome_fail_network);
                        } else if (defenceMode == DEFENCE_MODE_OUTDOOR) {
                            showToastResource(R.string.alarm_open_outdoor_fail_network);
                        } else {
                            showToastResource(R.string.alarm_close_fail_network);
                        }
                        break;
                    case 380128:
                        ActivityUtils.startHardwareSignatureVerify((Context) NonVideoDeviceInfoActivity.this);
                        break;
                    case 380131:
                        showToast(getText(R.string.defence_type_unsupported));
                        break;
                    case 380134: {
                        // 不提示强制撤防的情况： 1.重复执行， 2。执行撤防。 已经强制撤防再不提示。
                        if (defenceMode == DEFENCE_MODE_DISARM || forceMode == DEFENCE_OFF_FORCE_MODE_FORCE) {
                            break;
                        }
                        new AlertDialog.Builder(NonVideoDeviceInfoActivity.this)
                                .setTitle(R.string.defend_mode_force_title)
                                .setMessage(R.string.defend_mode_force_ask)
                                .setNegativeButton(R.string.cancel,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                // cancel
                                            }
                                        })
                                .setPositiveButton(R.string.confirm,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Runs a new task for the same mode with force flag
                                                // 3, which goes through the same result handling.
                                                new DefenceModeTask().execute(defenceMode, DEFENCE_OFF_FORCE_MODE_FORCE);
                                            }
                                        }).show();
                        break;
                    }
                    case 380123:
                    case 380125: {
                        // The toast depends on the device's stored online state: a connect failure
                        // if online, the offline message if not.
                        if (deviceInfo.isOnline()) {
                            showToast(getText(R.string.connect_fail));
                        } else {
                            showToast(getText(R.string.camera_not_online));
                        }
                        break;
                    }
                    case 380121:
                    {
                        // Status 0 is stored on the device and the switch is reset; the offline
                        // message follows.
                        deviceInfo.setStatus(0);
                        updateDefenceSwitch();
                        showToast(getText(R.string.camera_not_online));
                        break;
                    }
                    default:
                        showToastWithCount(R.string.unknow_error, errorCode);
                        break;
                }
            }
            // After every attempt, successful or not, runDefenceAction gets the device, a state
            // code (18 for at home, 19 for outdoor, 20 for disarm) and the error code.
            if (defenceMode != DEFENCE_MODE_DISARM) {
                if (defenceMode == DEFENCE_MODE_ATHOME) {
                    runDefenceAction(deviceInfo, 18, errorCode);
                } else if (defenceMode == DEFENCE_MODE_OUTDOOR) {
                    runDefenceAction(deviceInfo, 19, errorCode);
                }
            } else {
                runDefenceAction(deviceInfo, 20, errorCode);
            }

        }

        private void runDefenceAction(final DeviceInfoEx deviceInfo, final int defenceState, final int errorCode) {
            new Thread() {
                @Override
                public void run() {
                    DeviceControl.getInstance();
                }
            }.start();
        }

        private String modeToString(int mode) {
            switch (mode) {
                case DEFENCE_MODE_ATHOME:
                    return "AtHome";
                case DEFENCE_MODE_OUTDOOR:
                case DEFENCE_MODE_DISARM:
                default:
                    return "OutDoor";
            }
        }

    }
}
