/*
 * Shows the screen reached after a device joins the network and lets the user confirm its name,
 * domain, user name, password and port mapping before saving. onCreate looks up the device by the
 * ID in the launching intent and pre-fills the form from its hiddns record. The chosen mapping
 * mode decides, through applyMappingMode, whether the port fields are editable and which stored
 * ports they show. Focus changes and the add button check fields by the same domain and port
 * rules. A valid add renames the device on a background task if the name changed, then sends the
 * domain and port settings, while skip stores the credentials locally and moves on.
 */
package com.hikvision.hikconnect.devicelist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.MultiChanelDeviceInfoActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.elvoro.iVMS.ui.component.ClearEditText;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.HiddnsDeviceInfo;
import com.videogo.main.RootActivity;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IDeviceBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import unnamed.AddDeviceConfig;
import unnamed.DeviceControlBiz;
import unnamed.DeviceManager;
import unnamed.AppUserActionEvent;
import unnamed.NetRequest;
import rx.Subscriber;

/**
 * 智能配置成功页面+端口映射设置页面
 */

public class AutoWifiSuccessActivity extends RootActivity implements View.OnClickListener {
    /**
     * Log tag built from the class name, also used by the rename task.
     */
    private static final String logTag = AutoWifiSuccessActivity.class.getName();
    @BindView(R.id.device_domain_name_et)
    ClearEditText mDeviceDomainNameEt;//域名
    @BindView(R.id.server_port_et)
    ClearEditText mServerPortEt;//设备内部端口
    @BindView(R.id.http_port_et)
    ClearEditText mHttpPortEt;//HTTP 对外WEB端口
    @BindView(R.id.password_et)
    ClearEditText mPasswordEt;//密码
    @BindView(R.id.username_et)
    ClearEditText mUsernameEt;//用户名
    /**
     * Device ID from the launching intent; used for the device lookup and as the target of the
     * config request.
     */
    private String deviceId;

    /**
     * Looked up once in onCreate and may be null; applyMappingMode then returns early, so the form
     * stays empty and mappingMode stays 0.
     */
    DeviceInfoEx device;
    @BindView(R.id.mapping_select_tv)
    TextView mMappingSelectTv;
    @BindView(R.id.mapping_layout)
    LinearLayout mMappingLayout;
    @BindView(R.id.username_hint_tv)
    TextView mUsernameHintTv;
    @BindView(R.id.password_hint_tv)
    TextView mPasswardHintTv;
    @BindView(R.id.device_port_hint_tv)
    TextView mDevicePortHintTv;
    @BindView(R.id.http_port_hint_tv)
    TextView mHttpPortHintTv;
    @BindView(R.id.server_port_hint_tv)
    TextView mServerPortHintTv;
    @BindView(R.id.add_device_btn)
    Button mAddDeviceBtn;
    @BindView(R.id.skip_btn)
    Button mSkipBtn;
    @BindView(R.id.device_name_et)
    EditText mDeviceNameEdt;//设备名称
    @BindView(R.id.device_name_hint_tv)
    TextView mDeviceNameHintTv;//无数据提示


    /**
     * 0 means automatic mapping (ports read-only, port checks skipped) and 1 means manual (ports
     * editable and checked); the value is sent unchanged in the config request and is only changed
     * through applyMappingMode.
     */
    int mappingMode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_wifi_success_activity);
        ButterKnife.bind(this);
        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");

        // The device manager holds the record; the lookup by the intent's ID can yield null.
        device = DeviceManager.getInstance().getDeviceInfoEx(deviceId);
        // The form is pre-filled only when the device has a hiddns record with a non-empty domain;
        // otherwise only the log line below is written.
        if (device != null && device.hiddnsDeviceInfo != null && !TextUtils.isEmpty(device.hiddnsDeviceInfo.domainName)) {
            HiddnsDeviceInfo hiddnsInfo = device.hiddnsDeviceInfo;
            mDeviceNameEdt.setText(device.getName());//设备名称

            mDeviceDomainNameEt.setText(hiddnsInfo.domainName);//域名
            mUsernameEt.setText("admin");//默认用户名
            // The password comes from the shared add-device config singleton, not from the device
            // record.
            mPasswordEt.setText(AddDeviceConfig.getInstance().password);//密码

            // Manual mode is chosen when the stored type is 1, or when it is 0 but no automatic
            // server port exists; e.g. type 0 with autoServerPort 8000 gives automatic mode, while
            // type 0 with 0 gives manual so the user can enter ports.
            if (hiddnsInfo.mappingType == 1 || (hiddnsInfo.mappingType == 0 && hiddnsInfo.autoServerPort == 0)) {
                applyMappingMode(1);
            } else {
                applyMappingMode(0);
            }
        } else {
            // No device or no domain leaves every field blank, so a later add will fail the device
            // name or domain check.
            LogUtil.infoLog(logTag, "mDevice.getHiddnsDeviceInfo()  数据存在问题..");
        }

        TitleBar mTitleBar = (TitleBar) findViewById(com.elvoro.iVMS.R.id.title_bar);
        mTitleBar.setTitle(R.string.add_device_adding_completed);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onBackPressed();
            }
        });
        // onClick acts only on the layout's id; a click delivered with the text view's id falls to
        // the default branch.
        mMappingSelectTv.setOnClickListener(this);
        mMappingLayout.setOnClickListener(this);

        //限制端口位数
        mServerPortEt.addTextChangedListener(new PortLimitWatcher(mServerPortEt));
        // Each port field clamps typed values above 65535 through its own watcher instance.
        mHttpPortEt.addTextChangedListener(new PortLimitWatcher(mHttpPortEt));

        //焦点监听事件
        mServerPortEt.setOnFocusChangeListener(new FocusValidator(mServerPortEt));
        // Every editable field shares one validator class; each instance checks only the field it
        // was built with.
        mHttpPortEt.setOnFocusChangeListener(new FocusValidator(mHttpPortEt));
        mDeviceDomainNameEt.setOnFocusChangeListener(new FocusValidator(mDeviceDomainNameEt));
        mUsernameEt.setOnFocusChangeListener(new FocusValidator(mUsernameEt));
        mPasswordEt.setOnFocusChangeListener(new FocusValidator(mPasswordEt));
        mDeviceNameEdt.setOnFocusChangeListener(new FocusValidator(mDeviceNameEdt));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mapping_layout:
                // Item order matters: index 0 is automatic and index 1 manual, and the tapped
                // index goes directly into applyMappingMode as the mode.
                String[] items = {getResources().getString(R.string.self_mapping), getResources().getString(R.string.hand_mapping)};
                new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        applyMappingMode(which);//which为点击项item对应下角标
                    }
                }).show();
                break;

            default:
                break;
        }
    }

    /**
     * Switches the form to mode 0 or 1 and refills both port fields from the stored automatic or
     * manual ports; a stored port of 0 shows as an empty field, e.g. autoHttpPort 0 leaves the
     * HTTP field blank.
     */
    private void applyMappingMode(int which) {
        if (device == null || device.hiddnsDeviceInfo == null) {
            return;
        }
        mappingMode = which;
        if (which == 0) {
            mMappingSelectTv.setText(getResources().getString(R.string.self_mapping));
            // Empty text here means the automatic-mode submit sends 0 for that port.
            mServerPortEt.setText(device.hiddnsDeviceInfo.autoServerPort == 0 ? "" : device.hiddnsDeviceInfo.autoServerPort + "");
            mHttpPortEt.setText(device.hiddnsDeviceInfo.autoHttpPort == 0 ? "" : device.hiddnsDeviceInfo.autoHttpPort + "");
            mHttpPortHintTv.setVisibility(View.GONE);
            mServerPortHintTv.setVisibility(View.GONE);
            mHttpPortEt.setHint("");
            mServerPortEt.setHint("");
            // Automatic ports come from the device record, so their fields are locked and hints
            // cleared.
            mServerPortEt.setEnabled(false);//不可设置端口映射
            mHttpPortEt.setEnabled(false);
        } else {
            mServerPortEt.setEnabled(true);//设备可设置端口映射
            mHttpPortEt.setEnabled(true);
            mMappingSelectTv.setText(getResources().getString(R.string.hand_mapping));
            // Manual ports use the separate manual values, so switching modes back and forth does
            // not lose either set.
            if (device.hiddnsDeviceInfo.manualServerPort != 0) {
                mServerPortEt.setText(device.hiddnsDeviceInfo.manualServerPort + "");
            } else {
                mServerPortEt.setText("");
            }
            if (device.hiddnsDeviceInfo.manualHttpPort != 0) {
                mHttpPortEt.setText(device.hiddnsDeviceInfo.manualHttpPort + "");
            } else {
                mHttpPortEt.setText("");
            }
        }
    }

    /**
     * Sends the device ID, the first argument, the current mappingMode and both ports, with an
     * empty port string sent as 0 (e.g. automatic mode with no stored HTTP port sends 0). Both
     * callers pass the domain field text as the first argument. A progress dialog is shown first
     * and dismissed on either outcome.
     */
    private void submitHiddnsConfig(final String deviceName, final String seriveInnerPort, final String httpWebNumber) {
        IDeviceBiz deviceBiz = BizFactory.create(IDeviceBiz.class);
        showProgressDialog();
        Observable request = deviceBiz.setHiddnsConfig(deviceId, deviceName, mappingMode,
                "".equals(seriveInnerPort) ? 0 : Integer.parseInt(seriveInnerPort),
                "".equals(httpWebNumber) ? 0 : Integer.parseInt(httpWebNumber)).compose(Utils.getTransformer());
        // NetRequest.subscribe attaches this subscriber to the request; only onNext leaves the
        // screen, and onCompleted does nothing.
        NetRequest.subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                AutoWifiSuccessActivity.this.dismissProgressDialog();
                // The service error code is shown when the failure is a VideoGoNetSDKException;
                // any other error shows code 0.
                int errorCode = e instanceof VideoGoNetSDKException ? ((VideoGoNetSDKException) e).getErrorCode() : 0;
                AutoWifiSuccessActivity.this.showErrorToast(R.string.detail_modify_fail, errorCode);
            }

            @Override
            public void onNext(Void result) {
                // Success leaves through onBackPressed, which resets the add status and opens the
                // home screen.
                AutoWifiSuccessActivity.this.dismissProgressDialog();
                AutoWifiSuccessActivity.this.onBackPressed();
            }
        }, request);
    }

    @Override
    public void onBackPressed() {
        // Resets the shared add-device status to 0 before going home; back, a single-channel skip
        // and a successful save all pass through here.
        AddDeviceConfig.getInstance().setStatus(0);
        ActivityUtils.openHomeScreen(this, true);
        AutoWifiSuccessActivity.this.finish();
    }

    /**
     * Add runs its checks in a fixed order (device name, domain, server port, HTTP port, user
     * name, password) and returns at the first failure, so one error is reported per press; skip
     * runs no validation.
     */
    @OnClick({R.id.add_device_btn, R.id.skip_btn})
    public void onViewClicked(View view) {
        String userName = mUsernameEt.getText().toString();
        String psw = mPasswordEt.getText().toString().trim();
        switch (view.getId()) {
            case R.id.add_device_btn:
                // Records a user action event with a fixed code before validation, so it is logged
                // even when the checks fail.
                OblatixLog.log(new AppUserActionEvent(170004));//日志埋点
                String seriveDmaninNumber = mDeviceDomainNameEt.getText().toString();
                String seriveInnerPort = mServerPortEt.getText().toString();
                String httpWebNumber = mHttpPortEt.getText().toString();
                String deviceName = mDeviceNameEdt.getText().toString();
                //  域名编辑框 数据提交前入参验证，同焦点监听验证事件

                boolean  domainNameValidation=true;
                boolean  serverPortValidation=true;
                boolean  usernameValidation=true;
                boolean  passwordValidation=true;
                boolean  httpValidation=true;

                //验证设备名称
                if (TextUtils.isEmpty(deviceName)) {
                    // An empty device name stops submission with a toast before any hint is
                    // updated.
                    showToast(R.string.kErrorDeviceNameNull);
                   return;

                }

                // 1、验证URL域名位数
                if (TextUtils.isEmpty(seriveDmaninNumber)) {
                    // Domain rules, shared with FocusValidator: non-empty, 6 to 32 characters, not
                    // ending in '-', and either starting with a lowercase letter or equal to the
                    // device serial. E.g. 'cam01' fails on length, 'mycam-' fails on the trailing
                    // dash, and 'Mycam01' fails unless it equals the serial.
                    mDevicePortHintTv.setVisibility(View.VISIBLE);
                    mDevicePortHintTv.setText(getResources().getString(R.string.domain_port_error1));
                    domainNameValidation=false;

                } else if (seriveDmaninNumber.length() < 6 || seriveDmaninNumber.length() > 32) {
                    mDevicePortHintTv.setVisibility(View.VISIBLE);
                    mDevicePortHintTv.setText(R.string.domain_port_error4);
                    domainNameValidation=false;

                } else if (String.valueOf(seriveDmaninNumber.charAt(seriveDmaninNumber.length() - 1)).equals("-")) {
                    mDevicePortHintTv.setVisibility(View.VISIBLE);
                    mDevicePortHintTv.setText(getResources().getString(R.string.domain_port_error2));
                    domainNameValidation=false;
                } else if (Character.isLowerCase(seriveDmaninNumber.charAt(0)) || seriveDmaninNumber.equals(device.getDeviceSerial())) {
                    mDevicePortHintTv.setVisibility(View.GONE);
                    domainNameValidation=true;
                } else {
                    mDevicePortHintTv.setVisibility(View.VISIBLE);
                    mDevicePortHintTv.setText(getResources().getString(R.string.domain_port_error3));
                    domainNameValidation=false;
                }
                if(!domainNameValidation){
                    // For the domain the field's own text is passed to showErrorTip, whereas the
                    // port checks pass their hint text.
                    showErrorTip(mDeviceDomainNameEt.getText().toString());
                    return;
                }

                // 2、server端口验证
                if (mappingMode == 0) {
                    // Automatic mode skips port checks because those fields are read-only and
                    // filled from the record.
                    serverPortValidation = true;
                } else {
                    //服务端口
                    if (TextUtils.isEmpty(seriveInnerPort)) {
                        mServerPortHintTv.setText(getResources().getString(R.string.server_port_error1));
                        mServerPortHintTv.setVisibility(View.VISIBLE);
                        serverPortValidation=false;

                    } else {
                        // The server port must be at least 2000; with the 65535 clamp this gives
                        // 2000 to 65535, e.g. 1999 is rejected and 8000 accepted.
                        if (Integer.parseInt(seriveInnerPort) < 2000) {
                            mServerPortHintTv.setText(getResources().getString(R.string.kErrorSADPDevicePortRange));
                            mServerPortHintTv.setVisibility(View.VISIBLE);
                            serverPortValidation=false;
                        } else {
                            mServerPortHintTv.setVisibility(View.GONE);
                            serverPortValidation=true;
                        }
                    }
                }
                if(!serverPortValidation){
                    showErrorTip(mServerPortHintTv.getText().toString());
                    // The tip repeats whatever message the hint just received.
                    return;
                }

                // 3、HTTP端口验证，Web端口验证
                if (mappingMode == 0) {
                   httpValidation=true;

                } else {
                    if (TextUtils.isEmpty(httpWebNumber)) {
                        mHttpPortHintTv.setVisibility(View.VISIBLE);
                        mHttpPortHintTv.setText(getResources().getString(R.string.http_port_error1));
                        httpValidation=false;
                    } else {
                        // The HTTP port only has to be positive, so 0 is rejected and 80 accepted;
                        // the watcher caps it at 65535.
                        if (Integer.parseInt(httpWebNumber) > 0) {
                            mHttpPortHintTv.setVisibility(View.GONE);
                            httpValidation=true;
                        } else {
                            mHttpPortHintTv.setVisibility(View.VISIBLE);
                            mHttpPortHintTv.setText(getResources().getString(R.string.kErrorDevicePortRange));
                            httpValidation=false;
                        }
                    }
                }

                if(!httpValidation){
                    showErrorTip(mHttpPortHintTv.getText().toString());
                    return;
                }

                //4、验证用户名、密码
                if (TextUtils.isEmpty(userName)) {
                    showToast(R.string.kErrorDeviceUserNameNull);
                    usernameValidation = false;
                } else {
                    usernameValidation = true;
                    mUsernameHintTv.setVisibility(View.GONE);
                }
                if (!usernameValidation) {
                    return;
                }
                // The password was trimmed when read, so a password of spaces counts as empty
                // here.
                if (TextUtils.isEmpty(psw)) {
                    showToast(R.string.kErrorApplicationPasswordNull);
                    passwordValidation = false;
                } else {
                    passwordValidation = true;
                    mPasswardHintTv.setVisibility(View.GONE);
                }
                if (!passwordValidation) {
                    return;
                }
                HiddnsDeviceInfo hiddnsInfo = device.hiddnsDeviceInfo;

                String strPort = mServerPortEt.getText().toString();
                String strHttpPort = mHttpPortEt.getText().toString();
                String deviceNameStr = mDeviceDomainNameEt.getText().toString();
                // The mappingMode test comes first so that in automatic mode parseInt never runs
                // on possibly empty port text; in manual mode the port bounds are applied again to
                // freshly read text, and only the failing hint is left visible.
                if(mappingMode == 1 && Integer.parseInt(strPort) < 2000){
                    mServerPortHintTv.setVisibility(View.VISIBLE);
                    mServerPortHintTv.setText(R.string.kErrorSADPDevicePortRange);
                    mHttpPortHintTv.setVisibility(View.GONE);
                    showToast(R.string.port_error);
                }else if(mappingMode == 1 && Integer.parseInt(strHttpPort) <= 0){
                    mHttpPortHintTv.setVisibility(View.VISIBLE);
                    mServerPortHintTv.setVisibility(View.GONE);
                    mHttpPortHintTv.setText(R.string.kErrorDevicePortRange);
                    showToast(R.string.port_error);
                } else {
                    mServerPortHintTv.setVisibility(View.GONE);
                    mHttpPortHintTv.setVisibility(View.GONE);
                    // A changed name goes through the background rename task, which then submits
                    // the config; an unchanged name submits directly. The last constructor
                    // argument holds the domain field text.
                    if(!deviceName.equals(device.getName())){
                        new RenameAndSaveTask(seriveDmaninNumber,seriveInnerPort,httpWebNumber,hiddnsInfo,deviceNameStr).execute(new String[]{deviceName});
                    }else {//保存端口，域名
                        submitHiddnsConfig(seriveDmaninNumber, seriveInnerPort, httpWebNumber);
                    }
                }
                break;
            // Skip stores any non-empty credentials on the in-memory device record without
            // contacting the service.
            case R.id.skip_btn: {
                OblatixLog.log(new AppUserActionEvent(170005));//日志埋点
                if (!TextUtils.isEmpty(userName)) {
                    device.setUserName(userName);//设置用户名
                }
                if (!TextUtils.isEmpty(psw)) {
                    device.setPassword(psw);//设置密码
                }
                // Devices with more than one channel go to the multi-channel info screen with
                // source 1 and this screen finishes without resetting the add status; others leave
                // through onBackPressed.
                int channelNo = device.getChannelNum();

                if (channelNo > 1) {//多通道设备直接跳到多通道设备信息界面
                    Intent intent = new Intent(this, MultiChanelDeviceInfoActivity.class);
                    intent.putExtra("com.videogo.EXTRA_DEVICE_ID", device.getDeviceSerial());//设备序列号
                    intent.putExtra("com.videogo.EXTRA_MULTICHANNEL_SOURCE",1);
                    startActivity(intent);
                    finish();
                } else {
                    onBackPressed();
                }
            }
            break;
        }

    }

    /**
     * 自定义焦点验证
     */
    final class FocusValidator implements View.OnFocusChangeListener {

        /**
         * Field whose id selects which rule set onFocusChange applies.
         */
        public EditText editText;

        public FocusValidator(EditText editText) {
            this.editText = editText;
        }

        @Override
        public final void onFocusChange(View v, boolean hasFocus) {

            // Runs when focus is gained as well as lost, since hasFocus is not checked; the domain
            // and port rules mirror onViewClicked, but only hints change here and nothing blocks
            // input.
            String temp = editText.getText().toString();
            switch (editText.getId()) {
                case R.id.device_domain_name_et:
                    // 域名数据验证
                    if (TextUtils.isEmpty(temp)) {
                        mDevicePortHintTv.setVisibility(View.VISIBLE);
                        mDevicePortHintTv.setText(getResources().getString(R.string.domain_port_error1));
                    } else if (temp.length() < 6 || temp.length() > 32) {
                        mDevicePortHintTv.setVisibility(View.VISIBLE);
                        mDevicePortHintTv.setText(R.string.domain_port_error4);
                    } else if (String.valueOf(temp.charAt(temp.length() - 1)).equals("-")) {
                        mDevicePortHintTv.setVisibility(View.VISIBLE);
                        mDevicePortHintTv.setText(getResources().getString(R.string.domain_port_error2));
                    } else if (Character.isLowerCase(temp.charAt(0)) || temp.equals(device.getDeviceSerial())) {
                        mDevicePortHintTv.setVisibility(View.GONE);
                    } else {
                        mDevicePortHintTv.setVisibility(View.VISIBLE);
                        mDevicePortHintTv.setText(getResources().getString(R.string.domain_port_error3));
                    }
                    break;

                case R.id.server_port_et:
                    //服务端口
                    if (mappingMode == 0) {
                        // Automatic-mode port fields are read-only, so no hint is shown for them.
                        break;
                    }
                    if (TextUtils.isEmpty(temp)) {
                        mServerPortHintTv.setText(getResources().getString(R.string.server_port_error1));
                        mServerPortHintTv.setVisibility(View.VISIBLE);
                    } else {
                        // The watcher keeps the text at or below 65535 before this parse.
                        if (Integer.parseInt(temp) < 2000) {
                            mServerPortHintTv.setText(getResources().getString(R.string.kErrorSADPDevicePortRange));
                            mServerPortHintTv.setVisibility(View.VISIBLE);
                        } else {
                            mServerPortHintTv.setVisibility(View.GONE);
                        }
                    }
                    break;
                case R.id.http_port_et:
                    //HTTP端口，Web端口验证
                    if (mappingMode == 0) {
                        break;
                    }
                    if (TextUtils.isEmpty(temp)) {
                        mHttpPortHintTv.setVisibility(View.VISIBLE);
                        mHttpPortHintTv.setText(getResources().getString(R.string.http_port_error1));
                    } else {
                        // Same positive-only rule as the add button: 0 shows the range hint.
                        if (Integer.parseInt(temp) > 0) {
                            mHttpPortHintTv.setVisibility(View.GONE);
                        } else {
                            mHttpPortHintTv.setVisibility(View.VISIBLE);
                            mHttpPortHintTv.setText(getResources().getString(R.string.kErrorDevicePortRange));
                        }
                    }
                    break;
                case R.id.username_et:
                    //用户名检测
                    if (TextUtils.isEmpty(temp)) {
                        // Focus checks on the user name and password use hints, while the add
                        // button uses toasts for the same empty cases.
                        mUsernameHintTv.setVisibility(View.VISIBLE);
                        mUsernameHintTv.setText(getResources().getString(R.string.register_user_name_is_null));
                    } else {
                        mUsernameHintTv.setVisibility(View.GONE);
                    }
                    break;
                case R.id.password_et:
                    //密码检测
                    if (TextUtils.isEmpty(temp)) {
                        mPasswardHintTv.setVisibility(View.VISIBLE);
                        mPasswardHintTv.setText(getResources().getString(R.string.password_is_null));
                    } else {
                        mPasswardHintTv.setVisibility(View.GONE);
                    }
                    break;
                case R.id.device_name_et:
                    //设备名称检测

                    if (TextUtils.isEmpty(temp)) {
                        mDeviceNameHintTv.setVisibility(View.VISIBLE);
                        mDeviceNameHintTv.setText(getResources().getString(R.string.domain_port_error1));
                    } else {
                        mDeviceNameHintTv.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;

            }

        }

    }

    /**
     * 限制端口位数
     */
    final class PortLimitWatcher implements TextWatcher {

        /**
         * Field whose id decides whether clamping applies; only the two port fields are clamped.
         */
        private EditText editText;

        public PortLimitWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count,  int after) {

        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public final void afterTextChanged(Editable s) {
            // Other field ids fall through, so attaching this watcher elsewhere has no effect.
            switch (editText.getId()) {

                case R.id.http_port_et:
                case R.id.server_port_et:
                    // A value above 65535 is replaced by 65535 with the cursor after its five
                    // digits, e.g. typing 70000 leaves 65535; setText runs this watcher again, but
                    // 65535 passes the check, so it does not loop.
                    if (!s.toString().equals("") && Integer.parseInt(s.toString()) > 65535) {
                        editText.setText("65535");
                        editText.setSelection(5);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Renames the device off the main thread and then submits the domain and port settings from
     * onPostExecute on the main thread. The new name arrives as the execute argument, and the
     * constructor holds the values for the follow-up submit.
     */
    final class RenameAndSaveTask extends HikAsyncTask {
        private final  String // 注释：域名
                domainName;
        private final  String // 注释：服务端口
                serverPort;
        private final  String // 注释：HTTP 端口
                httpPort;
        private final  HiddnsDeviceInfo // 注释：hiddns透传信息
                hiddnsInfo;
        private final  String // 注释：当前域名
                currentDomain;
        RenameAndSaveTask(String domainName, String serverPort, String httpPort, HiddnsDeviceInfo hiddnsInfo, String currentDomain) {
            super();
            this.domainName = domainName;
            this.serverPort = serverPort;
            this.httpPort = httpPort;
            this.hiddnsInfo = hiddnsInfo;
            this.currentDomain = currentDomain;
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // Shown before the background rename starts and dismissed in onPostExecute.
            AutoWifiSuccessActivity.this.showProgressDialog();
        }

        /**
         * Uses only the first name; a service error is logged and not rethrown, so the config
         * submission in onPostExecute still runs.
         */
        private Boolean renameDevice(String ... names) {


            try {
                DeviceControlBiz.getInstance().modifyDeviceName(AutoWifiSuccessActivity.this.device.getDeviceSerial(), names[0]);

            }
            catch (VideoGoNetSDKException e) {
                LogUtil.errorLog(AutoWifiSuccessActivity.logTag, e.getMessage());
            }

            return null;
        }

        @Override
        protected final  Object doInBackground(Object[] params) {
            // The execute call passes a String array, which is cast back here for renameDevice.
            return this.renameDevice(((String[])params));
        }

        @Override
        protected final  void onPostExecute(Object result) {

            super.onPostExecute(((Boolean)result));
            // The config is submitted whether or not the rename succeeded; submitHiddnsConfig
            // shows and dismisses its own progress dialog.
            AutoWifiSuccessActivity.this.submitHiddnsConfig(this.domainName, this.serverPort, this.httpPort);
            AutoWifiSuccessActivity.this.dismissProgressDialog();//终止进度条

        }
    }
}
