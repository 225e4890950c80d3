/*
 * Shows a device's hiddnsInfo (domain name, mapping mode, server and HTTP ports) and the cached
 * login name and password, found by the serial passed in the intent. pageMode 0 is a read-only
 * view and any other value an edit view. The title-bar button, handled by EditSaveClickListener,
 * switches view to edit, and in edit mode it validates through checkInput and saves. Picking a
 * mapping mode from the dialog calls applyMappingMode, which refills the port fields from the
 * stored auto or manual ports. The static show helpers let the save subscriber and login callback
 * report each outcome as a toast.
 */
package com.hikvision.hikconnect.devicelist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.widget.MultiEditTextLayout;
import com.videogo.widget.TitleBar;

import unnamed.DeviceManager2;
import unnamed.LoginCache;

@Route(
        group = "hcDeviceAdd",
        path = "/device/portInfo/setting"
)
public class DevicePortInfoActivity extends RootActivity {
    /**
     * The serial from the intent is used for the device lookup, the cached credentials and the
     * save request. It is also the one domain name allowed to start with a non-lowercase
     * character.
     */
    String deviceId;
    /**
     * 0 means automatic mapping with read-only ports, and any other value is treated as manual by
     * the UI. checkInput and the save subscriber test for 1 specifically.
     */
    int mappingMode;
    /**
     * Cached device record whose hiddnsInfo fills the fields and is updated in place after a
     * successful save.
     */
    DeviceInfoEx deviceInfo;
    @BindView(com.elvoro.Laview.R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(com.hikvision.hikconnect.R.id.domain_name_edt)
    EditText mDomainNameEdt;
    @BindView(com.hikvision.hikconnect.R.id.mapping_select_tv)
    TextView mMappingSelectTv;
    @BindView(com.hikvision.hikconnect.R.id.mapping_select_arrow)
    View mMappingSelectArrow;
    @BindView(com.hikvision.hikconnect.R.id.server_port_edt)
    EditText mServerPortEdt;
    @BindView(com.hikvision.hikconnect.R.id.http_port_edt)
    EditText mHttpPortEdt;
    @BindView(com.hikvision.hikconnect.R.id.username_edt)
    EditText mUsernameEdt;
    @BindView(com.hikvision.hikconnect.R.id.password_edt)
    EditText mPasswordEdt;
    @BindView(com.hikvision.hikconnect.R.id.multi_edit_layout)
    MultiEditTextLayout mMultiEditLayout;
    private Button editButton;
    /**
     * 0 is view mode. EditSaveClickListener reads this to decide whether a click enters edit mode
     * or saves.
     */
    int pageMode = 0;
    private String logTag = DevicePortInfoActivity.class.getName();

    /**
     * These static helpers let HiddnsConfigSubscriber and PortSaveLoginCallback show each save
     * outcome on this activity. This one passes the server error code along with the failure
     * message.
     */
    static void showModifyFail(DevicePortInfoActivity activity, int errorCode) {
        activity.showToastWithCount(R.string.detail_modify_fail, errorCode);
    }

    static void showDomainRepeat(DevicePortInfoActivity activity) {
        activity.showToastResource(R.string.device_domain_repeat);
    }

    static void showDeviceNotExist(DevicePortInfoActivity activity) {
        activity.showToastResource(R.string.device_not_exit);
    }

    static void showHiddnsParameterError(DevicePortInfoActivity activity) {
        activity.showToastResource(R.string.hiddns_parameter_error);
    }

    static void showSaveSuccess(DevicePortInfoActivity activity) {
        activity.showToastResource(R.string.save_success);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_portinfo_layout);
        ButterKnife.bind(this);
        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceId);
        // A missing extra gives 0, so the screen opens in view mode.
        pageMode = getIntent().getIntExtra("com.videogoEXTRA_PAGE_MODE", 0);
        if (deviceInfo == null) {
            showToastResource(R.string.device_have_not_added);
            finish();
        }
        mTitleBar.setTitle(getResources().getString(R.string.configuration_ddns));
        mTitleBar.addDefaultBackButton();
        // The button starts with the pen icon, and applyPageMode swaps it for the save icon in
        // edit mode.
        editButton = mTitleBar.addRightButton(R.drawable.edit_pen_selector, 0, new EditSaveClickListener(this));
        if (deviceInfo != null) {
            // applyMappingMode sets mappingMode again and also fills the port fields from the
            // stored values.
            mappingMode = deviceInfo.hiddnsInfo.mappingMode;
            mDomainNameEdt.setText(deviceInfo.hiddnsInfo.domainName);
            applyMappingMode(deviceInfo.hiddnsInfo.mappingMode);
            // The credentials come from LoginCache, not hiddnsInfo, and are used to log in to the
            // device again after a save.
            mUsernameEdt.setText(LoginCache.getInstance().getLoginName(deviceId));
            mPasswordEdt.setText(LoginCache.getInstance().getPassword(deviceId));
            mMultiEditLayout.setEyeEnable(true);
            mMultiEditLayout.setClearBackground(R.mipmap.emotionstore_progresscancelbtn);
            mDomainNameEdt.addTextChangedListener(new DomainNameWatcher(this));
            // Runs last so the enabled state overrides anything applyMappingMode enabled, for
            // example the port fields while in view mode.
            applyPageMode(pageMode);
        }
    }

    /**
     * Sets pageMode and enables or disables each input to match. In edit mode the port fields
     * follow mappingMode, and with mode 0 they stay disabled, so automatic ports can only be
     * shown. The arrow is hidden in view mode, when the mapping row is not clickable either.
     */
    final void applyPageMode(int mode) {
        pageMode = mode;
        if (pageMode == 0) {
            editButton.setBackgroundResource(R.drawable.edit_pen_selector);
            mTitleBar.setTitle(R.string.configuration_ddns);
            mDomainNameEdt.setEnabled(false);
            mServerPortEdt.setEnabled(false);
            mHttpPortEdt.setEnabled(false);
            mUsernameEdt.setEnabled(false);
            mPasswordEdt.setEnabled(false);
            mMappingSelectTv.setClickable(false);
            mMultiEditLayout.setClearEnable(false);
            mMappingSelectArrow.setVisibility(View.GONE);
        } else {
            mTitleBar.setTitle(R.string.configuration_ddns);
            editButton.setBackgroundResource(R.drawable.save_selector);
            mDomainNameEdt.setEnabled(true);
            mMultiEditLayout.setClearEnable(true);
            if (mappingMode == 0) {
                mServerPortEdt.setEnabled(false);
                mHttpPortEdt.setEnabled(false);
            } else {
                mServerPortEdt.setEnabled(true);
                mHttpPortEdt.setEnabled(true);
            }
            mUsernameEdt.setEnabled(true);
            mPasswordEdt.setEnabled(true);
            mMappingSelectTv.setClickable(true);
            mMappingSelectArrow.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({com.hikvision.hikconnect.R.id.mapping_select_tv, com.hikvision.hikconnect.R.id.how_to_settings_port})
    public void onClick(View v) {
        if (v.getId() == R.id.how_to_settings_port) {
            ActivityUtils.openPortConfigureDesc(this);
        }
        // applyPageMode makes this row unclickable in view mode, so the dialog only opens while
        // editing.
        if (v.getId() == R.id.mapping_select_tv) {
            // The item order is what turns 'which' into a mapping mode. Index 0 is the
            // self-mapping label and index 1 the hand-mapping label, so tapping the second item
            // calls applyMappingMode(1).
            String[] con = new String[]{getResources().getString(R.string.self_mapping), getResources().getString(R.string.hand_mapping)};
            new android.app.AlertDialog.Builder(this).setItems(con, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    applyMappingMode(which);
                }
            }).show();
        }
    }

    /**
     * Sets mappingMode, the enabled state of the port fields and their text from the stored auto or manual ports.
     */
    public final void applyMappingMode(int mode) {
        mappingMode = mode;
        if (mappingMode == 0) {
            mServerPortEdt.setEnabled(false);
            mHttpPortEdt.setEnabled(false);
            mMappingSelectTv.setText(getResources().getString(R.string.self_mapping));
            // A stored port of 0 counts as unset and the field is left empty: autoServerPort 0
            // shows "" while 8000 shows "8000". In auto mode the hint is blanked.
            if (deviceInfo.hiddnsInfo.autoServerPort == 0) {
                mServerPortEdt.setHint("");
            }

            if (deviceInfo.hiddnsInfo.autoHttpPort == 0) {
                mHttpPortEdt.setHint("");
            }
            mServerPortEdt.setText(deviceInfo.hiddnsInfo.autoServerPort == 0 ? "" : deviceInfo.hiddnsInfo.autoServerPort + "");
            mHttpPortEdt.setText(deviceInfo.hiddnsInfo.autoHttpPort == 0 ? "" : deviceInfo.hiddnsInfo.autoHttpPort + "");
        } else {
            mServerPortEdt.setEnabled(true);
            mHttpPortEdt.setEnabled(true);
            mMappingSelectTv.setText(getResources().getString(R.string.hand_mapping));
            // In manual mode an unset port gets a hint asking the user to fill it in, since
            // checkInput requires both ports in that mode.
            if (deviceInfo.hiddnsInfo.manualServerPort == 0) {
                mServerPortEdt.setHint(R.string.please_write);
            }

            if (deviceInfo.hiddnsInfo.manualHttpPort == 0) {
                mHttpPortEdt.setHint(R.string.please_write);
            }
            mServerPortEdt.setText(deviceInfo.hiddnsInfo.manualServerPort == 0 ? "" : deviceInfo.hiddnsInfo.manualServerPort + "");
            mHttpPortEdt.setText(deviceInfo.hiddnsInfo.manualHttpPort == 0 ? "" : deviceInfo.hiddnsInfo.manualHttpPort + "");
        }

    }

    // Returns the first validation error message, or an empty string when the input is valid.
    static String checkInput(DevicePortInfoActivity activity, int mappingMode, String domainName, String serverPort,
            String httpPort, String userName, String passWord) {
        // 0 means no error yet. Each group of checks returns as soon as it sets a resource, so the
        // order is domain, then ports (only in mode 1), then user name, then password.
        int msgResource = 0;
        if (TextUtils.isEmpty(domainName)) {
            msgResource = R.string.domain_port_error1;
        } else if (domainName.length() < 6 || domainName.length() > 32) {
            msgResource = R.string.domain_port_error4;
        } else if (String.valueOf(domainName.charAt(domainName.length() - 1)).equals("-")) {
            msgResource = R.string.domain_port_error2;
        } else if (!Character.isLowerCase(domainName.charAt(0)) && !domainName.equals(activity.deviceId)) {
            msgResource = R.string.domain_port_error3;
        }
        if (msgResource > 0) {
            return activity.getResources().getString(msgResource);
        }
        // Ports are only checked in manual mode, so in auto mode they may be empty. The server
        // port must be above 2000 and the HTTP port above 0: a server port of 2000 fails and 2001
        // passes.
        if (mappingMode == 1) {
            if (TextUtils.isEmpty(serverPort)) {
                msgResource = R.string.server_port_error1;
            } else if (Integer.parseInt(serverPort) <= 2000) {
                msgResource = R.string.kErrorSADPDevicePortRange;
            }
            if (msgResource > 0) {
                return activity.getResources().getString(msgResource);
            }
            if (TextUtils.isEmpty(httpPort)) {
                msgResource = R.string.http_port_error1;
            } else if (Integer.parseInt(httpPort) <= 0) {
                msgResource = R.string.kErrorDevicePortRange;
            }
            if (msgResource > 0) {
                return activity.getResources().getString(msgResource);
            }
        }
        // The caller trims only the password, so a password of spaces counts as empty, while the
        // user name is checked untrimmed.
        if (TextUtils.isEmpty(userName)) {
            msgResource = R.string.register_user_name_is_null;
        }
        if (msgResource > 0) {
            return activity.getResources().getString(msgResource);
        }
        if (TextUtils.isEmpty(passWord)) {
            msgResource = R.string.password_is_null;
        }
        if (msgResource > 0) {
            return activity.getResources().getString(msgResource);
        }
        return "";
    }
}
