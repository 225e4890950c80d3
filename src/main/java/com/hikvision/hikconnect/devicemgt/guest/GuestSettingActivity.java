/*
 * Looks up a device by the serial in the launching intent and shows its icon, name and user count,
 * with a layout that changes when the device is offline. initData runs once in onCreate and sets
 * deviceInfo, which renderView reads on every onResume; if the serial is unknown, the screen
 * closes. Clicks go through onClick. Binding stores quick-add preferences and opens the login
 * flow. The user-count row opens TerminalBingingDetailActivity with the serial and password.
 * Delete passes through a menu, a confirmation dialog and then DeleteDeviceTask, which posts a
 * RefreshChannelListViewEvent and closes the screen on success.
 */
package com.hikvision.hikconnect.devicemgt.guest;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.open.common.OpenService;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

import unnamed.AndroidpnLog;
import unnamed.DeviceControl;
import unnamed.DeviceManager2;
import unnamed.LoadingDialog;
import unnamed.LocalInfoManager;
import unnamed.MenuDialog;
import unnamed.TypedPreference;

@Route(path = "/device/guest/guestSettingActivity")
public class GuestSettingActivity extends RootActivity {
    /**
     * Id passed to showDialog and matched in onCreateDialog to build the delete confirmation.
     */
    private static final int DIALOG_DELETE_DEVICE = 3;

    @BindView(com.elvoro.Laview.R.id.title_bar)
    TitleBar titleBar;
    @BindView(com.hikvision.hikconnect.R.id.iv_terminal_pic)
    ImageView ivTerminalPic;
    @BindView(com.hikvision.hikconnect.R.id.iv_right_more)
    ImageView ivRightMore;
    @BindView(com.hikvision.hikconnect.R.id.tv_terminal_name)
    TextView tvTerminalName;
    @BindView(com.hikvision.hikconnect.R.id.tv_terminal_use_mount)
    TextView tvTerminalUseMount;
    @BindView(com.hikvision.hikconnect.R.id.rl_terminal_use_mount)
    RelativeLayout rlTerminalUseMount;
    @BindView(com.hikvision.hikconnect.R.id.btn_binding)
    Button btnBinding;
    @BindView(com.hikvision.hikconnect.R.id.tv_offLine_hint)
    TextView tv_offLine_hint;
    @BindView(com.hikvision.hikconnect.R.id.tv_bound_hint)
    TextView tv_bound_hint;
    @BindView(com.hikvision.hikconnect.R.id.view_line)
    View view_line;
    /**
     * Device shown on this screen; it stays null only when the serial lookup in initData fails,
     * and that path finishes the activity.
     */
    private DeviceInfoEx deviceInfo;
    /**
     * Singleton whose rebindDevice call carries out the delete request in DeleteDeviceTask.
     */
    private DeviceControl guestManager;
    private String logTag = "GSetting";

    /**
     * Model of deviceInfo, cached in initData and used by renderView for the icon of any device
     * that does not get ic_alarm_host.
     */
    private com.videogo.device.DeviceModel oblatixDeviceModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_setting);
        // Binding must follow setContentView because it looks up views in the layout just set;
        // initTitleBar and initData then rely on the bound fields.
        ButterKnife.bind(this);
        initTitleBar();
        initData();
    }

    /**
     * The title bar's left button closes this screen.
     */
    private void initTitleBar() {
        titleBar.setOnTitleBarClickListener(new TitleBar.SimpleOnTitleBarClickListener() {
            @Override
            public void onLeftButtonClick(View backBtn) {
                finish();
            }
        });
    }

    /**
     * Resolves the device from the EXTRA_DEVICE_ID extra through DeviceManager2; if the lookup
     * returns null it shows a toast and finishes, and returns before the model is read.
     */
    private void initData() {
        DeviceManager2 deviceManager2 = DeviceManager2.getInstance();
        guestManager = DeviceControl.getInstance();
        String deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        AndroidpnLog.logDebug(logTag, "initData:deviceId" + deviceId);
        deviceInfo = deviceManager2.getDeviceBySerial(deviceId);
        if (deviceInfo == null) {
            showToastResource(R.string.device_have_not_added);
            finish();
            return;
        }
        AndroidpnLog.logDebug(logTag, "测试mDevice使用人数" + deviceInfo.userCount);
        oblatixDeviceModel = deviceInfo.getDeviceModel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on every resume, so the count and online state are taken again from deviceInfo
        // whenever the user comes back to this screen.
        renderView();
    }

    /**
     * The icon is ic_alarm_host when the type string is "SCP" or the model is SCP_AXIOM; otherwise
     * it is the cached model's drawable. Offline devices hide the bind button and user-count row,
     * show the offline hint, and hide the bound hint and divider. When the device is online, those
     * three views keep whatever visibility they already have.
     */
    private void renderView() {
        if (deviceInfo != null) {
            if ("SCP".equals(deviceInfo.deviceType) || deviceInfo.getDeviceModel() == DeviceModel.SCP_AXIOM) {
                ivTerminalPic.setImageResource(R.drawable.ic_alarm_host);
            } else {
                ivTerminalPic.setImageResource(oblatixDeviceModel.getDrawable1ResId());
            }
            tvTerminalName.setText(deviceInfo.getName());
            // Prepending "" turns the int into text, so setText takes a CharSequence and does not
            // read the number as a string resource id.
            tvTerminalUseMount.setText("" + deviceInfo.userCount);
            AndroidpnLog.logDebug(logTag, "renderView: 使用人数" + deviceInfo.userCount);
            btnBinding.setVisibility(deviceInfo.isOnline() ? View.VISIBLE : View.GONE);
            rlTerminalUseMount.setVisibility(deviceInfo.isOnline() ? View.VISIBLE : View.GONE);
            if (!deviceInfo.isOnline()) {
                tv_offLine_hint.setVisibility(View.VISIBLE);
                tv_bound_hint.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({com.hikvision.hikconnect.R.id.rl_terminal_use_mount, com.hikvision.hikconnect.R.id.btn_binding, com.hikvision.hikconnect.R.id.btn_delete, com.hikvision.hikconnect.R.id.rl_terminal_setting})
    public void onClick(View v) {
        switch (v.getId()) {
            // Saves this device's serial and password as quick-add preferences with terminal
            // binding enabled, then starts the login flow from ActivityUtils, passing false.
            case R.id.btn_binding:
                TypedPreference.QUICK_ADD_ENABLED.setValue(Boolean.TRUE);
                TypedPreference.QUICK_ADD_DEVICE_SERIAL.setValue(deviceInfo.getDeviceSerial());
                TypedPreference.QUICK_ADD_DEVICE_PASSWORD.setValue(deviceInfo.getPassword());
                TypedPreference.QUICK_ADD_BIND_TERMINAL.setValue(Boolean.TRUE);
                ActivityUtils.startLoginWithQuickAddFlag(this, false);
                break;
            case R.id.btn_delete:
                // The menu has one entry, so position 0 is the only choice and it opens the
                // confirmation dialog.
                MenuDialog.create(this, new String[]
                        {getString(R.string.device_info_del)}, new MenuDialog.MenuClickListener() {
                    @Override
                    public void onClick(int position) {
                        if (position == 0) {
                            // showDialog creates the dialog through onCreateDialog the first time
                            // and reuses it on later calls with the same id.
                            showDialog(GuestSettingActivity.DIALOG_DELETE_DEVICE);
                        }
                    }
                });

                break;
            case R.id.rl_terminal_use_mount:
                // Serial and password are sent under the keys the detail screen reads back:
                // EXTRA_DEVICE_ID and "password".
                Intent terminalBingingDetailActivity = new Intent(this, TerminalBingingDetailActivity.class);
                terminalBingingDetailActivity.putExtra("com.videogo.EXTRA_DEVICE_ID",deviceInfo.getDeviceSerial());
                terminalBingingDetailActivity.putExtra("password",deviceInfo.getPassword());
                startActivity(terminalBingingDetailActivity);
                break;
            case R.id.rl_terminal_setting:
                break;
            default:
                break;
        }

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_DELETE_DEVICE:
                return new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.detail_del_device_btn_tip))
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                OpenService.OAuthType type = OpenService.OAuthType.getOAuthType(LocalInfoManager.getInstance().oauthToken);
                                if(type != null) {
                                    switch (type) {
                                        default:
                                            break;
                                    }
                                }
                                new DeleteDeviceTask().execute(new Void[0]);

                            }
                        })
                        .create();

            default:
                break;
        }

        return null;
    }

    //删除游客设备
    final class DeleteDeviceTask extends HikAsyncTask<Void, Void, Boolean> {
        private Dialog progressDialog;
        private int errorCode = 0;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(GuestSettingActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public Boolean doInBackground(Void[] params) {
            return deleteDevice();
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // On success, a RefreshChannelListViewEvent goes out on the default EventBus so
            // subscribers can refresh their channel lists, and then this screen closes.
            if (result) {
                showToastResource(R.string.detail_del_device_success);
                EventBus.getDefault().post(new RefreshChannelListViewEvent());
                finish();
            } else {
                // Failure routing works like this. 99991, set locally when there is no network,
                // shows the network toast. 99997 hands off to the session check in ActivityUtils.
                // 106002 starts hardware signature verification. Any other code, such as one from
                // the SDK exception, appears in the failure toast through showToastWithCount.
                switch (errorCode) {
                    case 99991:
                        showToastResource(R.string.alarm_message_del_fail_network_exception);
                        break;
                    case 99997:
                        ActivityUtils.navigateToLoginIfSessionInvalid(GuestSettingActivity.this);
                        break;
                    case 106002:
                        ActivityUtils.startHardwareSignatureVerify((Context) GuestSettingActivity.this);
                        break;
                    default:
                        showToastWithCount(R.string.alarm_message_del_fail_txt, errorCode);
                        break;
                }
            }
        }

        /**
         * Returns FALSE with errorCode 99991 and sends no request when ConnectionDetector reports
         * no network. Otherwise it calls rebindDevice with the serial and returns TRUE, unless a
         * VideoGoNetSDKException stores its code and returns FALSE. It never returns null, so the
         * unboxing in onPostExecute cannot fail.
         */
        private Boolean deleteDevice() {
            if (!ConnectionDetector.isNetworkAvailable(GuestSettingActivity.this)) {
                errorCode = 99991;
                return Boolean.FALSE;
            }

            try {
                guestManager.rebindDevice(deviceInfo.getDeviceSerial());
                return Boolean.TRUE;
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                return Boolean.FALSE;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
