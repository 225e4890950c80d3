/*
 * Shows, adds and edits a locally stored device that is passed in through the static currentDevice
 * field, which callers set before starting the activity. onCreate reads the intent flags (action
 * mode, Wi-Fi config, SADP, live view and a serial), binds the views, builds the registration-type
 * and "more" popups, and then calls refreshUi. refreshUi dispatches on actionMode: 0 adds, 1
 * views, 2 edits and 3 saves. Saving reads the form into a new LocalDevice, validates it, copies
 * it onto currentDevice and runs AddDeviceTask, which logs in off the main thread and returns the
 * screen to view mode. The registration mode decides which rows show and which filters the serial
 * field uses, and the last choice is stored in DevicePreferences. Background AsyncTasks handle
 * device checks, alarm output and deletion, and EventBus events refresh the update status.
 */
package com.hikvision.hikconnect.devicemgt.add;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.oblatix.ezvizlog.OblatixLog;
import com.hik.mobileutility.MobileUtility;
import com.hikvision.hikconnect.devicemgt.LocalActivate.ActivateDeviceActivity;
import com.hikvision.hikconnect.devicemgt.config.ActivateDeviceDialogBuilder;
import com.hikvision.hikconnect.devicemgt.config.LocalDeviceConfigActivity;
import com.hikvision.hikconnect.devicemgt.mangedevice.RemoteControlActivity;
import com.hikvision.hikconnect.devicemgt.netupdate.NetUpdateActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.elvoro.iVMS.app.CustomApplication;
import com.elvoro.iVMS.base.StringUtil;
import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.base.constant.HikOnlineConstant;
import com.elvoro.iVMS.base.constant.ModuleConstant;
import com.elvoro.iVMS.business.hikonline.HikOnlineBusiness;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.ui.component.ClearEditText;
import com.hikvision.hikconnect.liveview.alarmoutput.AlarmOutputActivity;
import com.elvoro.iVMS.ui.control.util.WidgetHelper;
import com.videogo.app.BaseActivity;
import com.videogo.arouter.LivePlayService;
import com.videogo.constant.Config;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IEvbezaBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AndroidpnLog;
import unnamed.AppErrorManager;
import unnamed.AppUserActionEvent;
import unnamed.CommonDialog;
import unnamed.DeviceSerialEvent;
import unnamed.DeviceUpdateEvent;
import unnamed.DeviceUpdateManager;
import unnamed.DevicePreferences;
import unnamed.DeviceManager2;
import unnamed.LocalDeviceBusinessImpl;
import unnamed.LocalDeviceManager;
import unnamed.LocalInfoManager;
import unnamed.LoadingDialog;
import unnamed.LoginModeHelper;
import rx.Observable;
import rx.Subscriber;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ByteLengthLimitWatcher;

@Route(path = "/device/addDeviceHomeActivity")
public class AddDeiceHomeActivity extends BaseActivity {
    /**
     * The four modes that parseRegMode can map back from the displayed label. A label that matches
     * none of their getModeStr values makes parseRegMode throw, so any mode shown in regTypeText
     * must be listed here.
     */
    private static final DeviceConstant.REG_MODE_TYPE_ENUM[] REG_MODE_TYPES =
            new DeviceConstant.REG_MODE_TYPE_ENUM[]{DeviceConstant.REG_MODE_TYPE_ENUM.DDNS,
                    DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN,
                    DeviceConstant.REG_MODE_TYPE_ENUM.IPSERVER,
                    DeviceConstant.REG_MODE_TYPE_ENUM.PRYNOX};
    /*外层跟布局*/
    ViewGroup rootView;
    ClearEditText deviceNameEdit;
    private TableRow regTypeRow;
    LinearLayout regTypeLayout;
    TextView regTypeText;
    private ImageView regTypeArrow;
    private TableRow ipDomainAddressRow;
    private ClearEditText ipDomainAddressEdit;
    private TableRow serialNoRow;
    ClearEditText serialNoEdit;
    private TableRow ipDomainPortRow;
    ClearEditText ipDomainPortEdit;
    /**
     * The ButterKnife-bound fields are assigned by ButterKnife.bind in onCreate and are null
     * before that call. The other view fields are looked up by hand with findViewById.
     */
    @BindView(com.hikvision.hikconnect.R.id.deviceedit_encryption_pwd_row)
    View mDeviceEncryptionPwdRow;
    @BindView(com.hikvision.hikconnect.R.id.deviceedit_encryption_pwd_editview)
    EditText mDeviceEncryptionPwdEdt;
    @BindView(com.hikvision.hikconnect.R.id.deviceedit_username_tablerow3)
    View mDeviceeditDevicenameRow;
    @BindView(com.hikvision.hikconnect.R.id.deviceedit_username_tablerow)
    View mDeviceeditUsernameRow;
    @BindView(com.hikvision.hikconnect.R.id.deviceedit_password_tablerow)
    View mDeviceeditPasswordRow;
    ImageView moreImageView;
    @BindView(com.hikvision.hikconnect.R.id.update_red_point_iv)
    ImageView mUpdateDotIv;
    LinearLayout ddnsRegLayout;
    private TextView ddnsRegText;
    ImageView ddnsRegTag;
    private View ddnsRegLine;
    LinearLayout ipDomainRegLayout;
    ImageView ipDomainRegTag;
    LinearLayout evbezaRegLayout;
    ImageView evbezaRegTag;
    private Button regTypeCancelButton;
    private View.OnClickListener clickListener;
    /**
     * Created once in onCreate. While it shows, regTypeMask is added to rootView, and the popup's
     * dismiss listener removes the mask again.
     */
    PopupWindow regTypePopup;
    View regTypeMask;
    private TitleBar titleBar;
    private Button editButton;
    private TableRow channelCountRow;
    private ClearEditText channelCountEdit;
    private ClearEditText usernameEdit;
    private ClearEditText passwordEdit;
    private ImageView passwordLine;
    private RelativeLayout startLiveLayout;
    private TextView startLiveButton;
    private TableRow alarmSwitchRow;
    LinearLayout alarmSwitchLayout;
    private LinearLayout infoLayout;
    private TextView infoText1;
    private TextView infoText2;
    private LinearLayout checkDeviceInfoLayout;
    private TextView checkDeviceText;
    /**
     * Handles the start-live button. When selectedIndex is 0, the button shows the activate text
     * (see updateDeviceStatus), and the result of the activation screen comes back to
     * onActivityResult with request code 1. Otherwise, when opened from live view, it only
     * finishes. When no channel is enabled, it shows a toast. In every other case it plays the
     * device through LivePlayService and sets livePlayStarted, so that onResume reloads the device
     * afterwards.
     */
    @OnClick({com.hikvision.hikconnect.R.id.deviceedit_startlive_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.hikvision.hikconnect.R.id.deviceedit_startlive_button:
                if (currentDevice.selectedIndex == 0) {
                    // 设备未激活，进入激活界面
                    Intent intent = new Intent();
                    intent.setClass(this, ActivateDeviceActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    // When the screen was opened from live view, that screen is still below this
                    // one, so finishing returns to it instead of starting a second player.
                    if (fromLiveView) {
                        finish();
                        return;
                    }
                    if (currentDevice.getEnabledChannelCount() == 0) {
                        showToastResource(com.hikvision.hikconnect.R.string.channel_not_link);
                        return;
                    }
                    ARouter.getInstance().navigation(LivePlayService.class).playDevice(currentDevice);
                    livePlayStarted = true;
                }
                break;
        }
    }

    /**
     * 是否来自播放界面
     */
    private boolean fromLiveView;
    /**
     * Once true, every later onResume reloads currentDevice from LocalDeviceManager, so that
     * changes made during live play show here.
     */
    private boolean livePlayStarted;
    public int pendingIndex = -1;
    public int pendingOffset = -1;
    /**
     * 0 is the view state and 1 is the edit state. It picks the edit button icon, decides whether
     * updateDeviceStatus shows the status block, and takes part in the reg-type clickable check in
     * refreshUi.
     */
    int editState = 0;

    /**
     * Created while the activity is constructed on the UI thread, so the Runnables posted to it
     * run on the main thread and may touch views.
     */
    Handler handler = new Handler();
    PopupWindow moreMenuPopup = null;

    ViewGroup versionLayout;
    /**
     * Set to true when AlarmOutputActivity is started with request code 3, and cleared when that
     * request's result arrives.
     */
    boolean alarmOutputOpened;
    private PopupWindow tempPopup = null;

    /**
     * Static, so it is shared by every instance and by the static helpers below, and it outlives
     * the activity. refreshUi and fillDeviceValues finish the activity when it is null.
     */
    public static LocalDevice currentDevice;

    public static void setLocalDevice(LocalDevice device) {
        currentDevice = device;
    }

    boolean fromWifiConfig = false;
    boolean fromSadp = false;
    /**
     * The initial 1 only lasts until onCreate. There, a non-null intent replaces it with the
     * "device_action_key" extra, which defaults to 0 (add). So an intent without the extra opens
     * the add form.
     */
    int actionMode = 1;
    private String serialNo;
    /**
     * 获取注册方式
     */
    static DeviceConstant.REG_MODE_TYPE_ENUM currentRegModeType() {
        return DeviceConstant.REG_MODE_TYPE_ENUM.getMode(DevicePreferences.getInstance().getLastRegMode());
    }

    /**
     * 更多菜单弹出时的遮罩
     */
    View moreMask;
    static final String TAG = AddDeiceHomeActivity.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The orientation is requested before super.onCreate and before the content view is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(com.hikvision.hikconnect.R.layout.add_device_home_page);
        ButterKnife.bind(this);
        // The registration enables onEventMainThread and is undone in onDestroy. Without the
        // matching unregister, EventBus would keep a reference to the finished activity.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (null != intent) {
            actionMode = intent.getIntExtra("device_action_key", 0);
            fromWifiConfig = intent.getBooleanExtra("from_wifi_config_key", false);
            fromSadp = intent.getBooleanExtra("from_sadp_key", false);
            fromLiveView = intent.getBooleanExtra("is_from_live_view", false);
            serialNo = intent.getStringExtra("SerialNo");
        }
        //初始化数据
        titleBar = (TitleBar) findViewById(com.elvoro.Laview.R.id.title_bar);
        rootView = (ViewGroup) findViewById(com.hikvision.hikconnect.R.id.rootview);
        deviceNameEdit = (ClearEditText) findViewById(com.hikvision.hikconnect.R.id.deviceedit_devicename_editview);
        // Byte-length watchers cap the name at 32, the address at 128, the user name at 32 and the
        // password at 16. How the length is counted is up to ByteLengthLimitWatcher.
        deviceNameEdit.addTextChangedListener(new ByteLengthLimitWatcher(32, deviceNameEdit));
        regTypeRow = (TableRow) findViewById(com.hikvision.hikconnect.R.id.deviceedit_deviceregtype_tablerow);
        regTypeLayout = (LinearLayout) findViewById(com.hikvision.hikconnect.R.id.deviceedit_deviceregtype_layout);
        regTypeText = (TextView) findViewById(com.hikvision.hikconnect.R.id.deviceedit_deviceregtype_textview);
        regTypeArrow = (ImageView) findViewById(com.hikvision.hikconnect.R.id.deviceedit_deviceregtype_arrow);
        ipDomainAddressRow = (TableRow) findViewById(com.hikvision.hikconnect.R.id.deviceedit_ipdomain_address_row);
        ipDomainAddressEdit = (ClearEditText) findViewById(com.hikvision.hikconnect.R.id.deviceedit_ipdomain_address_editview);
        ipDomainAddressEdit.addTextChangedListener(new ByteLengthLimitWatcher(128, ipDomainAddressEdit));
        serialNoRow = (TableRow) findViewById(com.hikvision.hikconnect.R.id.deviceedit_serno_marker_row);
        serialNoEdit = (ClearEditText) findViewById(com.hikvision.hikconnect.R.id.deviceedit_serno_editview);
        // During Wi-Fi configuration the arrow is hidden, and further down the reg-type row gets
        // no click listener.
        if (fromWifiConfig) {
            regTypeArrow.setVisibility(View.INVISIBLE);
        }
        ipDomainPortRow = (TableRow) findViewById(com.hikvision.hikconnect.R.id.deviceedit_ipdomain_port_row);
        ipDomainPortEdit = (ClearEditText) findViewById(com.hikvision.hikconnect.R.id.deviceedit_ipdomain_port_editview);
        //用户名
        usernameEdit = (ClearEditText) findViewById(com.hikvision.hikconnect.R.id.deviceedit_username_editview);
        usernameEdit.setText("");
        usernameEdit.addTextChangedListener(new ByteLengthLimitWatcher(32, usernameEdit));
        //密码
        passwordEdit = (ClearEditText) findViewById(com.hikvision.hikconnect.R.id.deviceedit_password_editview);
        passwordEdit.setText("");
        passwordEdit.addTextChangedListener(new ByteLengthLimitWatcher(16, passwordEdit));
        passwordLine = (ImageView) findViewById(com.hikvision.hikconnect.R.id.deviceedit_password_line);
        channelCountRow = (TableRow) findViewById(com.hikvision.hikconnect.R.id.deviceedit_channel_count_tablerow);
        channelCountEdit = (ClearEditText) findViewById(com.hikvision.hikconnect.R.id.deviceedit_channel_count_editview);
        startLiveLayout = (RelativeLayout) findViewById(com.hikvision.hikconnect.R.id.deviceconfig_startlive_layout);
        startLiveButton = (TextView) findViewById(com.hikvision.hikconnect.R.id.deviceedit_startlive_button);
        alarmSwitchRow = (TableRow) findViewById(com.hikvision.hikconnect.R.id.device_alarm_switch_tablerow);
        alarmSwitchLayout = (LinearLayout) findViewById(com.hikvision.hikconnect.R.id.device_alarm_switch_layout);
        moreImageView = (ImageView) findViewById(com.hikvision.hikconnect.R.id.more_imageview);
        infoLayout = (LinearLayout) findViewById(com.hikvision.hikconnect.R.id.info_layout);
        infoText1 = (TextView) findViewById(com.hikvision.hikconnect.R.id.info_textview1);
        infoText2 = (TextView) findViewById(com.hikvision.hikconnect.R.id.info_textview2);
        checkDeviceInfoLayout = (LinearLayout) findViewById(com.hikvision.hikconnect.R.id.check_device_info_layout);
        checkDeviceText = (TextView) findViewById(com.hikvision.hikconnect.R.id.check_device_textview);
        // These are set to INVISIBLE here. setFieldsEnabled later sets the reg-type row and the
        // channel row to GONE for SADP.
        if (fromSadp) {
            regTypeRow.setVisibility(View.INVISIBLE);
            channelCountRow.setVisibility(View.INVISIBLE);
            passwordLine.setVisibility(View.GONE);
        }
        // This prefill survives the refreshUi call at the end of onCreate only if
        // currentDevice.regMode is DDNS. For any other mode, fillDefaultValues clears the serial
        // field in add mode.
        if (!TextUtils.isEmpty(serialNo)) {
            serialNoEdit.setText(serialNo);
        }
        titleBar.setTitle(com.hikvision.hikconnect.R.string.setting);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AddDeiceHomeActivity.handleBack(AddDeiceHomeActivity.this);
            }
        });
        // The action depends on the stored mode from currentRegModeType, not on the label. DDNS
        // searches by serial, PRYNOX registers an Evbeza device, and IP_DOMAIN toggles between
        // view and edit. In the edit state a press sets actionMode 3 and saves; in the view state
        // it sets actionMode 2. IPSERVER does nothing.
        editButton = titleBar.addRightButton(com.hikvision.hikconnect.R.drawable.edit_pen_selector, 0, new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                final DeviceConstant.REG_MODE_TYPE_ENUM regMode = AddDeiceHomeActivity.currentRegModeType();
                if (regMode == DeviceConstant.REG_MODE_TYPE_ENUM.DDNS) {
                    AddDeiceHomeActivity.startSearchDevice(AddDeiceHomeActivity.this);
                } else if (regMode == DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN) {
                    switch (editState) {
                        case 1:
                            // 编辑状态下点击即保存
                            actionMode = 3;
                            refreshUi();
                            break;
                        case 0:
                            // 查看状态下点击进入编辑
                            OblatixLog.log(new AppUserActionEvent(170002));
                            actionMode = 2;
                            refreshUi();
                            break;
                    }
                } else if (regMode == DeviceConstant.REG_MODE_TYPE_ENUM.PRYNOX) {
                    AddDeiceHomeActivity.startEvbezaAdd(AddDeiceHomeActivity.this);
                }
            }
        });

        // One listener serves three views and tells them apart by identity. It must be attached
        // only after the views it compares against have been found.
        clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (view == regTypeLayout) {
                    hideKeyboard();
                    // The current label is parsed back into a mode to preselect a tag.
                    // parseRegMode throws if the label is not one of the REG_MODE_TYPES strings.
                    AddDeiceHomeActivity.showRegTypePopup(AddDeiceHomeActivity.this,
                            AddDeiceHomeActivity.getRegModeFromString(regTypeText.getText().toString()));
                } else if (view == moreImageView) {
                    AddDeiceHomeActivity.showMorePopup(AddDeiceHomeActivity.this);
                } else if (view == alarmSwitchLayout) {
                    new LoadAlarmOutputTask(AddDeiceHomeActivity.this, currentDevice).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                }
            }
        };

        // When launched from Wi-Fi config or SADP, the picker is never wired, so the mode cannot
        // be changed on this screen.
        if (!fromWifiConfig && !fromSadp) {
            regTypeLayout.setOnClickListener(clickListener);
        }
        moreImageView.setOnClickListener(clickListener);
        alarmSwitchLayout.setOnClickListener(clickListener);
        // Checks the port after every edit and restores the text from before the edit when the
        // value falls outside 1 to 65535. Example: typing a 6 after "6553" gives 65536, so the
        // field goes back to "6553" and the cursor moves to the end. Empty or non-numeric text
        // makes Integer.valueOf throw. That exception is only logged, so the text is kept; an
        // empty field later becomes port 0 in readFormToDevice.
        ipDomainPortEdit.addTextChangedListener(new TextWatcher() {
            private String previousText;
            private boolean validateNext = true;

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int before, int after) {
                this.previousText = s.toString();
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public final void afterTextChanged(Editable s) {
                // The setText below fires afterTextChanged again. validateNext = false makes that
                // nested call skip exactly one check, and that call then re-arms the flag.
                if (!this.validateNext) {
                    this.validateNext = true;
                    return;
                }
                try {
                    int port = Integer.valueOf(s.toString());
                    if (port <= 0 || port > 65535) {
                        this.validateNext = false;
                        ipDomainPortEdit.setText(previousText);
                        ipDomainPortEdit.setSelection(ipDomainPortEdit.length());
                        return;
                    }
                } catch (Exception e) {
                    AndroidpnLog.error(TAG, e.getMessage());
                }
            }
        });
        final View regTypeView = LayoutInflater.from(this).inflate(com.hikvision.hikconnect.R.layout.device_reg_type_layout, null);
        ddnsRegLayout = (LinearLayout) regTypeView.findViewById(com.hikvision.hikconnect.R.id.reg_type_hiddns_layout);
        ddnsRegText = (TextView) regTypeView.findViewById(com.hikvision.hikconnect.R.id.reg_type_hiddns_txt);
        ddnsRegText.setText(getResources().getString(com.hikvision.hikconnect.R.string.hk_connect));
        ddnsRegLine = regTypeView.findViewById(com.hikvision.hikconnect.R.id.reg_type_hiddns_line);
        // The DDNS choice and its divider are removed when the module's DDNS type is NO_DDNS.
        if (ModuleConstant.ddnsType == HikOnlineConstant.DDNS_TYPE_ENUM.NO_DDNS) {
            ddnsRegLayout.setVisibility(View.GONE);
            ddnsRegLine.setVisibility(View.GONE);
        }
        ipDomainRegLayout = (LinearLayout) regTypeView.findViewById(com.hikvision.hikconnect.R.id.reg_type_ipdomain_layout);
        evbezaRegLayout = (LinearLayout) regTypeView.findViewById(com.hikvision.hikconnect.R.id.reg_type_pryonix_layout);
        //Evbeza 是否隐藏，从上层配置参数
        if (!Config.evbezaHidden) {
            int loginType = LoginModeHelper.getLoginType();
            if (loginType == 2 || loginType == 4) {
                evbezaRegLayout.setVisibility(View.GONE);
            }
        } else {
            // 配置参数要求隐藏Pyronix
            evbezaRegLayout.setVisibility(View.GONE);
        }
        ddnsRegTag = (ImageView) regTypeView.findViewById(com.hikvision.hikconnect.R.id.reg_type_hiddns_tag);
        ipDomainRegTag = (ImageView) regTypeView.findViewById(com.hikvision.hikconnect.R.id.reg_type_ipdomain_tag);
        evbezaRegTag = (ImageView) regTypeView.findViewById(com.hikvision.hikconnect.R.id.reg_type_pryonix_tag);
        regTypeCancelButton = (Button) regTypeView.findViewById(com.hikvision.hikconnect.R.id.reg_type_cancel);

        // Picking an option that is not already selected updates the tags, shows that mode's rows
        // and filters, clears the serial, and saves the mode so that currentRegModeType follows
        // it. The Evbeza branch leaves the tags unchanged; showRegTypePopup resets all tags each
        // time it opens. Picking the selected option or Cancel only dismisses.
        View.OnClickListener regTypeClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (view == ddnsRegLayout) {
                    if (!ddnsRegTag.isSelected()) {
                        ddnsRegTag.setSelected(true);
                        ipDomainRegTag.setSelected(false);
                        evbezaRegTag.setSelected(false);
                        setRegModeType(DeviceConstant.REG_MODE_TYPE_ENUM.DDNS);
                        serialNoEdit.setText("");
                        DevicePreferences.getInstance().saveLastRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.DDNS.getModeValue());
                    }
                } else if (view == ipDomainRegLayout) {
                    if (!ipDomainRegTag.isSelected()) {
                        ddnsRegTag.setSelected(false);
                        ipDomainRegTag.setSelected(true);
                        evbezaRegTag.setSelected(false);
                        setRegModeType(DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN);
                        serialNoEdit.setText("");
                        DevicePreferences.getInstance().saveLastRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN.getModeValue());
                    }
                } else if (view == evbezaRegLayout) {
                    if (!evbezaRegTag.isSelected()) {
                        setRegModeType(DeviceConstant.REG_MODE_TYPE_ENUM.PRYNOX);
                        serialNoEdit.setText("");
                        DevicePreferences.getInstance().saveLastRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.PRYNOX.getModeValue());
                    }
                }
                // The dismiss is posted to rootView, so it runs after this click has finished
                // rather than during it.
                rootView.post(new Runnable() {
                    @Override
                    public final void run() {
                        regTypePopup.dismiss();
                    }
                });
            }
        };

        ddnsRegLayout.setOnClickListener(regTypeClickListener);
        ipDomainRegLayout.setOnClickListener(regTypeClickListener);
        evbezaRegLayout.setOnClickListener(regTypeClickListener);
        regTypeCancelButton.setOnClickListener(regTypeClickListener);
        // The popup spans the full screen width. Focusable plus a background drawable lets touches
        // outside it dismiss it, because PopupWindow needs a background for outside-touch
        // dismissal on older platform versions.
        regTypePopup = new PopupWindow(regTypeView, getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        regTypePopup.setAnimationStyle(com.hikvision.hikconnect.R.style.PopupAnimation);
        regTypePopup.setFocusable(true);
        regTypePopup.setBackgroundDrawable(new BitmapDrawable());
        regTypePopup.setOutsideTouchable(true);

        // A mask laid over the page while the popup is open. A tap on it dismisses the popup, and
        // the dismiss listener detaches it from rootView.
        regTypeMask = LayoutInflater.from(this).inflate(com.hikvision.hikconnect.R.layout.empty_mask_layout, null);

        regTypeMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                regTypePopup.dismiss();
            }
        });

        regTypePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public final void onDismiss() {
                rootView.removeView(regTypeMask);
            }
        });

        // Runs after the user confirms a delete, with the id of the device to remove. An id that
        // no stored device has does nothing. For a device whose deviceOrder is 1, the work runs in
        // a background task behind a non-cancelable loading dialog. Any other device is removed
        // from LocalDeviceManager and forgotten by DeviceUpdateManager on the spot. Both paths
        // post the refresh and serial events and then leave through onBackPressed.
        final WidgetHelper.DeleteCallback deleteCallback = new WidgetHelper.DeleteCallback() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public final void onDeleteConfirmed(long deviceId) {
                final LocalDevice device = LocalDeviceManager.getInstance().getDevice(deviceId);
                if (null != device && device.deviceOrder == 1) {
                    new AsyncTask() {
                        private Dialog dialog;
                        private int errorCode = 0;

                        @Override
                        protected final void onPostExecute(Object o) {
                            // doInBackground only returns Boolean values, so this cast always
                            // succeeds. On failure, errorCode holds the error captured in the
                            // background and is turned into a message.
                            Boolean result = (Boolean) o;
                            dialog.dismiss();
                            if (!result) {
                                String msg = AppErrorManager.getInstance().getErrorMessage(errorCode);
                                Utils.showToast(AddDeiceHomeActivity.this, msg);
                                return;
                            }
                            EventBus.getDefault().post(new RefreshChannelListViewEvent(device.getChannelList()));
                            EventBus.getDefault().post(new DeviceSerialEvent(device.getSerialNo()));
                            AddDeiceHomeActivity.this.onBackPressed();
                        }

                        @Override
                        protected final void onPreExecute() {
                            dialog = new LoadingDialog(AddDeiceHomeActivity.this);
                            dialog.setCancelable(false);
                            dialog.show();
                        }

                        @Override
                        protected final Object doInBackground(Object[] params) {
                            // The success path depends only on isOnlineCheckRequired. On false,
                            // the last error is captured right away on this thread, before later
                            // calls can replace it.
                            if (LocalDeviceBusinessImpl.getInstance().isOnlineCheckRequired(device)) {
                                DeviceUpdateManager.getInstance().forgetDevice(device);
                                return Boolean.TRUE;
                            } else {
                                errorCode = AppErrorManager.getInstance().getLastError();
                                return Boolean.FALSE;
                            }
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else if (null != device) {
                    LocalDeviceManager.getInstance().removeDevice(deviceId);
                    DeviceUpdateManager.getInstance().forgetDevice(device);
                    EventBus.getDefault().post(new RefreshChannelListViewEvent(device.getChannelList()));
                    EventBus.getDefault().post(new DeviceSerialEvent(device.getSerialNo()));
                    AddDeiceHomeActivity.this.onBackPressed();
                }
            }
        };

        // The "more" menu: remote config, remote control, delete, firmware update (versionLayout)
        // and cancel.
        View moreLayout = LayoutInflater.from(this).inflate(com.hikvision.hikconnect.R.layout.device_more_layout, null);
        View remoteConfigLayout = moreLayout.findViewById(com.hikvision.hikconnect.R.id.remote_config_layout);
        View remoteControlLayout = moreLayout.findViewById(com.hikvision.hikconnect.R.id.remote_control_layout);
        View deleteButton = moreLayout.findViewById(com.hikvision.hikconnect.R.id.delete_btn);
        moreMask = LayoutInflater.from(this).inflate(com.hikvision.hikconnect.R.layout.empty_mask_layout, null);
        versionLayout = (ViewGroup) moreLayout.findViewById(com.hikvision.hikconnect.R.id.version_layout);
        View moreCancelLayout = moreLayout.findViewById(com.hikvision.hikconnect.R.id.more_cancel);
        TextView remoteConfigText = (TextView) moreLayout.findViewById(com.hikvision.hikconnect.R.id.remote_config_text);
        // Below API 17 (JELLY_BEAN_MR1), remote config is disabled and its label gets the
        // not-supported suffix. The click handler also returns early on these versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            View remoteConfigTag = moreLayout.findViewById(com.hikvision.hikconnect.R.id.remote_config_text);
            remoteConfigTag.setEnabled(false);
            remoteConfigTag = moreLayout.findViewById(com.hikvision.hikconnect.R.id.more_web_tag);
            remoteConfigTag.setEnabled(false);
            remoteConfigText.setText(getString(com.hikvision.hikconnect.R.string.kRemoteConfig)
                    + "(" + getString(com.hikvision.hikconnect.R.string.kSystemVersionNotSupport) + ")");
        }

        // Each option first starts its own action: CheckDeviceTask type 1 for remote config, type
        // 2 for remote control, a confirmation dialog for delete (only when a device is set), or
        // NetUpdateActivity with device type 0. Cancel starts nothing. Every click then posts a
        // dismiss of the popup through handler.
        View.OnClickListener moreClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (view == remoteConfigLayout) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        return;
                    }
                    AddDeiceHomeActivity.startCheckDeviceTask(AddDeiceHomeActivity.this, 1);
                } else if (view == remoteControlLayout) {
                    AddDeiceHomeActivity.startCheckDeviceTask(AddDeiceHomeActivity.this, 2);
                } else if (view == deleteButton) {
                    if (null != AddDeiceHomeActivity.currentDevice) {
                        WidgetHelper.DeleteCallback callback = deleteCallback;
                        AddDeiceHomeActivity activity = AddDeiceHomeActivity.this;
                        LocalDevice selectedDevice = currentDevice;
                        WidgetHelper.showDeleteConfirm(callback, activity, currentDevice.getId()).show();
                    }
                } else if (view == versionLayout) {
                    // versionLayout is visible only while DeviceUpdateManager reports an update
                    // for the device; see showMorePopup.
                    Intent intent = new Intent(AddDeiceHomeActivity.this, NetUpdateActivity.class);
                    intent.putExtra("com.videogo.EXTRA_DEVICE_ID",
                            AddDeiceHomeActivity.currentDevice.getDeviceId());
                    intent.putExtra("com.videogo.EXTRA_DEVICE_TYPE", 0);
                    AddDeiceHomeActivity.this.startActivity(intent);
                }

                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        moreMenuPopup.dismiss();
                    }
                });
            }
        };

        remoteControlLayout.setOnClickListener(moreClickListener);
        remoteConfigLayout.setOnClickListener(moreClickListener);
        deleteButton.setOnClickListener(moreClickListener);
        moreCancelLayout.setOnClickListener(moreClickListener);
        versionLayout.setOnClickListener(moreClickListener);

        moreMenuPopup = new PopupWindow(moreLayout, getResources().getDisplayMetrics().widthPixels,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        moreMenuPopup.setFocusable(true);
        moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());
        moreMenuPopup.setOutsideTouchable(true);
        moreMenuPopup.setAnimationStyle(com.hikvision.hikconnect.R.style.PopupAnimation);

        moreMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                moreMenuPopup.dismiss();
            }
        });

        moreMenuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public final void onDismiss() {
                rootView.removeView(moreMask);
            }
        });
        // Called last because it reads almost every view and popup built above. It may finish the
        // activity at once when currentDevice is null.
        refreshUi();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only devices already stored (id > 0) are reloaded, because the reload looks them up by
        // id in LocalDeviceManager.
        if (livePlayStarted && currentDevice.getId() > 0) {
            currentDevice = LocalDeviceManager.getInstance().getDevice(currentDevice.getId());
            refreshUi();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 comes from ActivateDeviceActivity: status 0 means it was activated now, any
        // other value means it was already active. Request 2 comes from LocalDeviceConfigActivity
        // and refreshes the password field from currentDevice, whatever the result code is.
        // Request 3 comes from AlarmOutputActivity.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    refreshUi();
                    if (null != data) {
                        int status = data.getIntExtra("activate_status", 0);

                        if (status == 0) {
                            showToastResource(com.hikvision.hikconnect.R.string.kActivateSuccessful);
                        } else {
                            showToastResource(com.hikvision.hikconnect.R.string.kAlreadyActivate);
                        }
                    }

                }
                break;

            case 2:
                String passWord = currentDevice.getDeviceToken();
                passwordEdit.setText(passWord);
                break;
            case 3:
                alarmOutputOpened = false;
                break;
            default:
                break;
        }
    }
    /**
     * 初始化界面
     */
    final void refreshUi() {
        if (null == currentDevice) {
            finish();
            return;
        }
        startLiveLayout.setVisibility(View.GONE);
        alarmSwitchRow.setVisibility(View.GONE);
        switch (actionMode) {
            case 0:
                // 新增设备，填充默认值
                setEditState(1);
                fillDefaultValues();
                setFieldsEnabled(true);
                updateDeviceStatus();
                regTypeLayout.setClickable(true);
                updateTitleAndButtons();
                break;
            case 1:
                // 查看设备信息
                setEditState(0);
                fillDeviceValues();
                setFieldsEnabled(false);
                updateDeviceStatus();
                regTypeLayout.setClickable(false);
                updateTitleAndButtons();
                // This runs after setFieldsEnabled, so in view mode the channel row shows no
                // matter what the mode or the SADP flag set it to.
                channelCountRow.setVisibility(View.VISIBLE);
                break;

            case 2:
                // 编辑设备
                setEditState(1);
                setFieldsEnabled(true);
                updateDeviceStatus();
                regTypeLayout.setClickable(false);
                updateTitleAndButtons();
                channelCountRow.setVisibility(View.GONE);
                break;

            case 3:
                // 保存设备
                showFinishState();
                break;
            default:
                break;
        }
        boolean clickable = currentDevice.getId() == 0L && editState == 1
                && (actionMode == 0 || actionMode == 3);
        regTypeLayout.setClickable(clickable);
        regTypeArrow.setVisibility(clickable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The form is read into a new object, so invalid input never reaches currentDevice. An id of 0
     * means add; otherwise the id is carried over so that validateDevice checks an update. When
     * validation fails, the last error is shown and nothing is saved. When it passes, the fields
     * are copied onto currentDevice and stored, and AddDeviceTask then logs in, with isAdd
     * deciding whether the device is inserted first.
     */
    private void showFinishState() {
        hideKeyboard();
        LocalDevice device = new LocalDevice();
        readFormToDevice(device);
        boolean isAdd = false;
        if (0L == currentDevice.getId()) {
            isAdd =true;
        } else {
            device.setId(currentDevice.getId());
        }

        if (!LocalDeviceManager.getInstance().validateDevice(device, isAdd)) {
            WidgetHelper.showToast(this, AppErrorManager.getInstance().getLastError());
            return;
        }

        // Clearing the flag means handleBack no longer asks for confirmation after a successful
        // validation.
        if (fromWifiConfig) {
            fromWifiConfig = false;
        }

        copyDeviceFields(device, currentDevice);
        new AddDeviceTask(this, currentDevice, isAdd).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * 显示设备状态
     */

    private void updateDeviceStatus() {
        if (editState != 0) {
            startLiveLayout.setVisibility(View.GONE);
            alarmSwitchRow.setVisibility(View.GONE);
            infoLayout.setVisibility(View.GONE);
            return;
        }
        startLiveLayout.setVisibility(View.VISIBLE);
        switch (currentDevice.selectedIndex) {
            case -1:
                startLiveButton.setText(com.hikvision.hikconnect.R.string.kStartLiveView);
                startLiveButton.setTextColor(getResources().getColor(com.hikvision.hikconnect.R.color.common_color_black));
                infoLayout.setVisibility(View.GONE);
                mUpdateDotIv.setVisibility(DeviceUpdateManager.getInstance().isUpdating(currentDevice) ? View.VISIBLE : View.GONE);
                break;
            case 0:
                startLiveButton.setText(com.hikvision.hikconnect.R.string.kActivate);
                startLiveButton.setTextColor(getResources().getColor(com.hikvision.hikconnect.R.color.bg_title_color));
                infoLayout.setVisibility(View.VISIBLE);
                infoText1.setVisibility(View.VISIBLE);
                infoText1.setText(com.hikvision.hikconnect.R.string.kNotActivate);
                infoText2.setVisibility(View.GONE);
                mUpdateDotIv.setVisibility(View.GONE);
                break;
            case 1:
                startLiveButton.setText(com.hikvision.hikconnect.R.string.kStartLiveView);
                startLiveButton.setTextColor(getResources().getColor(com.hikvision.hikconnect.R.color.common_color_black));
                int mobileResult = MobileUtility.getInstance().checkPasswordLevel(currentDevice.getDeviceToken()
                        , "admin");
                mUpdateDotIv.setVisibility(DeviceUpdateManager.getInstance().isUpdating(currentDevice) ? View.VISIBLE : View.GONE);
                if (0 == mobileResult) {
                    infoLayout.setVisibility(View.VISIBLE);
                    infoText1.setVisibility(View.VISIBLE);
                    infoText1.setText(getResources().getString(com.hikvision.hikconnect.R.string.kPasswordLevel) + ":");
                    infoText2.setVisibility(View.VISIBLE);
                    infoText2.setText(com.hikvision.hikconnect.R.string.kDanger);
                } else if (1 == mobileResult) {
                    infoLayout.setVisibility(View.VISIBLE);
                    infoText1.setVisibility(View.VISIBLE);
                    infoText1.setText(getResources().getString(com.hikvision.hikconnect.R.string.kPasswordLevel) + ":");
                    infoText2.setVisibility(View.VISIBLE);
                    infoText2.setText(com.hikvision.hikconnect.R.string.kWeak);
                } else {
                    infoLayout.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Copies the form-derived fields onto the target and stores it through updateDevice. Fields
     * not listed here, such as the id and the channels, keep their values in the target. fromName
     * must be non-null, because equals is called on it.
     */
    private static void copyDeviceFields(LocalDevice from, LocalDevice to) {
        String fromName = from.getName();
        String toName = to.getName();
        if (!fromName.equals(toName)) {
            // 比较结果不影响后续的字段复制
        }
        to.setName(from.getName());
        to.regMode = from.regMode;
        to.setAddress(from.address);
        to.nickname = from.nickname;
        to.userName = from.userName;
        to.port = from.port;
        to.mediaPort = from.mediaPort;
        to.setDeviceToken(from.getDeviceToken());
        to.setModel(from.getModel());
        to.setSavedPassword(from.password);
        LocalDeviceManager.getInstance().updateDevice(to);
    }

    private void updateTitleAndButtons() {
        updateTitleBar();
        updateEditButton();
    }

    /**
     * 填充新增设备的默认值，并生成一个未重复的设备名称
     */
    private void fillDefaultValues() {
    	int i = 0;
    	String newDeviceName = "";
    	while (i < LocalDeviceManager.getInstance().getDeviceCount() + 1) {
            String candidate = this.getString(com.hikvision.hikconnect.R.string.new_device) + " " + StringUtil.formatIndex(i + 1);
            int duplicate = 0;
            for (LocalDevice device : LocalDeviceManager.getInstance().getDevices()) {
                if (candidate.equals(device.getName())) {
                    duplicate = 1;
                    break;
                }
            }
            if (duplicate == 0) {
                newDeviceName = candidate;
                break;
            }
            i++;
        }
    	deviceNameEdit.setText(newDeviceName);
        int regMode = DevicePreferences.getInstance().getLastRegMode();
        ipDomainAddressEdit.setText("");
        // The serial is kept only when currentDevice is a DDNS device, which lets the serial
        // prefilled from the intent survive.
        if (currentDevice.regMode != DeviceConstant.REG_MODE_TYPE_ENUM.DDNS) {
            serialNoEdit.setText("");
        }
        // New devices default to port 8000 and one channel.
        ipDomainPortEdit.setText("8000");
        usernameEdit.setText("");
        passwordEdit.setText("");
        channelCountEdit.setText("1");
        // For a device found through SADP, its address fills both the name and the address, its
        // port is used, and the mode is forced to IP_DOMAIN. setRegModeType does not save this
        // choice, so currentRegModeType still returns the stored preference.
        if (fromSadp) {
            deviceNameEdit.setText(String.valueOf(currentDevice.address));
            ipDomainAddressEdit.setText(currentDevice.address);
            ipDomainPortEdit.setText(String.valueOf(currentDevice.port));
            setRegModeType(DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN);
        } else {
            setRegModeType(DeviceConstant.REG_MODE_TYPE_ENUM.getMode(regMode));
        }
    }

    /**
     * A view that still has a parent cannot be passed to addView, which throws
     * IllegalStateException. The popups call this before adding their mask again.
     */
    private static void removeFromParent(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (null != parent) {
            parent.removeView(view);
        }
    }

    /**
     * 读取device对象给每个界面视图填充值
     */
    private void fillDeviceValues() {
        if (null == currentDevice) {
            finish();
            return;
        }
        String name = currentDevice.getName();
        DeviceConstant.REG_MODE_TYPE_ENUM regMode = currentDevice.regMode;
        String address = currentDevice.address;
        // The serial number is stored in nickname, the user name in the model and the password in the
        // device token (what the login and the validation read).
        String serialNo = currentDevice.nickname;
        int port = currentDevice.port;
        String username = currentDevice.getModel();
        String password = currentDevice.getDeviceToken();
        int channelCount = currentDevice.getEnabledChannels().size();

        deviceNameEdit.setText(name);
        ipDomainAddressEdit.setText(address);
        if (regMode != DeviceConstant.REG_MODE_TYPE_ENUM.DDNS) {
            serialNoEdit.setText(serialNo);
        }
        ipDomainPortEdit.setText(String.valueOf(port));
        usernameEdit.setText(username);
        passwordEdit.setText(password);
        channelCountEdit.setText(String.valueOf(channelCount));
        if (!TextUtils.isEmpty(currentDevice.getSavedPassword())) {
            mDeviceEncryptionPwdEdt.setText(currentDevice.getSavedPassword());
        }

        applyRegMode(regMode);
    }
    /**
     * 根据注册方式显示ui
     */
    private void applyRegMode(DeviceConstant.REG_MODE_TYPE_ENUM regMode) {
        switch (regMode) {
            case DDNS:
                showDdnsFields();
                break;
            case IP_DOMAIN:
                showIpDomainFields();
                break;
            case PRYNOX:
                showEvbezaFields();
                break;
            default:
                break;
        }

        regTypeText.setText(regMode.getModeStr());
    }

    /**
     * 切换到IPDomain时，有些字段不需要显示
     */
    private void showIpDomainFields() {
        serialNoRow.setVisibility(View.GONE);
        mDeviceeditDevicenameRow.setVisibility(View.VISIBLE);
        mDeviceeditUsernameRow.setVisibility(View.VISIBLE);
        mDeviceeditPasswordRow.setVisibility(View.VISIBLE);
        channelCountRow.setVisibility(View.VISIBLE);
        ipDomainAddressRow.setVisibility(View.VISIBLE);
        ipDomainPortRow.setVisibility(View.VISIBLE);
        mDeviceEncryptionPwdRow.setVisibility(View.VISIBLE);
        // The encryption password row is shown only for a device that already has a saved
        // password, so for a new device it stays hidden.
        if (!TextUtils.isEmpty(currentDevice.getSavedPassword())) {
            mDeviceEncryptionPwdRow.setVisibility(View.VISIBLE);
        } else {
            mDeviceEncryptionPwdRow.setVisibility(View.GONE);
        }
        deviceNameEdit.setHint("");
        serialNoEdit.setHint("");
        // Each mode replaces the serial filters: 9 chars for IP/domain, 8 letters or digits for
        // Evbeza, and 9 upper-case letters or digits for DDNS.
        serialNoEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
    }

    /**
     * 切换到Pyronix时，有些字段不需要显示
     */
    private void showEvbezaFields() {
        // Evbeza devices need only a name and a serial, so the address, port, credential and
        // channel rows are hidden.
        serialNoRow.setVisibility(View.VISIBLE);
        mDeviceeditDevicenameRow.setVisibility(View.VISIBLE);
        mDeviceeditUsernameRow.setVisibility(View.GONE);
        mDeviceeditPasswordRow.setVisibility(View.GONE);
        channelCountRow.setVisibility(View.GONE);
        ipDomainAddressRow.setVisibility(View.GONE);
        ipDomainPortRow.setVisibility(View.GONE);
        mDeviceEncryptionPwdRow.setVisibility(View.GONE);
        deviceNameEdit.setHint(com.hikvision.hikconnect.R.string.pyro_adddevice_two_hint);
        serialNoEdit.setHint(com.hikvision.hikconnect.R.string.evbeza_hint);
        // setFilters does not re-filter text already in the field. The reg-type listener clears
        // the serial after a switch, so old text does not remain.
        serialNoEdit.setFilters(new InputFilter[]{new InputFilterOnlyLetterAndDigitChar(), new InputFilter.LengthFilter(8)});
    }

    /**
     * 切换到ddns时，有些字段不需要显示
     */
    private void showDdnsFields() {
        // DDNS devices are found by serial alone (see startSearchDevice), so only the serial row
        // stays.
        serialNoRow.setVisibility(View.VISIBLE);
        mDeviceeditDevicenameRow.setVisibility(View.GONE);
        mDeviceeditUsernameRow.setVisibility(View.GONE);
        mDeviceeditPasswordRow.setVisibility(View.GONE);
        channelCountRow.setVisibility(View.GONE);
        ipDomainAddressRow.setVisibility(View.GONE);
        ipDomainPortRow.setVisibility(View.GONE);
        mDeviceEncryptionPwdRow.setVisibility(View.GONE);
        serialNoEdit.setHint("");
        // Filters run in array order: the length cap of 9, then the letter-and-digit filter, then
        // upper-casing. Example: typing "ab1" is stored as "AB1".
        serialNoEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9),
                new InputFilterOnlyLetterAndDigitChar(), new InputFilter.AllCaps()});
    }

    /**
     * Shows the pen icon in the view state and the save icon in the edit state. Other values leave
     * the background as it is.
     */
    private void updateEditButton() {
        switch (editState) {
            case 0:
                editButton.setBackgroundResource(com.hikvision.hikconnect.R.drawable.edit_pen_selector);
                break;

            case 1:
                editButton.setBackgroundResource(com.hikvision.hikconnect.R.drawable.save_selector);
                break;
            default:
                break;
        }

    }

    private void updateTitleBar() {
        // Saving (3) shares the device-info title with view mode, because the task then switches
        // to view mode anyway.
        switch (actionMode) {
            case 0:
                titleBar.setTitle(com.hikvision.hikconnect.R.string.auto_wifi_title_add_device);
                break;
            case 1:
            case 3:
                titleBar.setTitle(com.hikvision.hikconnect.R.string.kDeviceInfo);
                break;
            case 2:
                titleBar.setTitle(com.hikvision.hikconnect.R.string.kEditDevice);
                break;
            default:
                break;
        }
    }

    /**
     * Throws RuntimeException for a label not in REG_MODE_TYPES.
     */
    static DeviceConstant.REG_MODE_TYPE_ENUM getRegModeFromString(String text) {
        return parseRegMode(text);
    }
    /**
     * 显示更多操作弹窗
     */
    static void showMorePopup(final AddDeiceHomeActivity activity) {
        removeFromParent(activity.moreMask);
        if (DeviceUpdateManager.getInstance().isUpdating(currentDevice)) {
            activity.versionLayout.setVisibility(View.VISIBLE);
        } else {
            activity.versionLayout.setVisibility(View.GONE);
        }
        activity.moreMenuPopup.showAtLocation(activity.rootView, Gravity.BOTTOM, 0, 0);
        activity.rootView.addView(activity.moreMask);
        activity.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                activity.moreMask.setVisibility(View.VISIBLE);
            }
        }, 200L);
    }
    /**
     * 显示注册方式选择弹窗
     */
    static void showRegTypePopup(final AddDeiceHomeActivity activity, DeviceConstant.REG_MODE_TYPE_ENUM regType) {
        // All tags are cleared first, so exactly one is selected for DDNS, IP_DOMAIN or IPSERVER.
        activity.ddnsRegTag.setSelected(false);
        activity.ipDomainRegTag.setSelected(false);
        activity.evbezaRegTag.setSelected(false);
        // Evbeza has no case of its own here. IPSERVER selects the Evbeza tag, and a PRYNOX mode
        // leaves all three tags unselected.
        switch (regType) {
            case DDNS:
                activity.ddnsRegTag.setSelected(true);
                break;
            case IP_DOMAIN:
                activity.ipDomainRegTag.setSelected(true);
                break;
            case IPSERVER:
                activity.evbezaRegTag.setSelected(true);
                break;
            default:
                break;
        }
        removeFromParent(activity.regTypeMask);
        activity.regTypePopup.showAtLocation(activity.rootView, Gravity.BOTTOM, 0, 0);
        activity.rootView.addView(activity.regTypeMask);
        activity.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                activity.regTypeMask.setVisibility(View.VISIBLE);
            }
        }, 200L);
    }

    /**
     * Enables or disables every input field together. The arrow visibility set here is replaced by
     * refreshUi, the only caller, right afterwards. For SADP, the reg-type and channel rows are
     * removed, and the address and port stay read-only even while editing. Otherwise the channel
     * row follows the stored mode, not the displayed one.
     */
    private void setFieldsEnabled(boolean enabled) {
        deviceNameEdit.setEnabled(enabled);
        regTypeText.setEnabled(enabled);
        ipDomainAddressEdit.setEnabled(enabled);
        serialNoEdit.setEnabled(enabled);
        ipDomainPortEdit.setEnabled(enabled);
        usernameEdit.setEnabled(enabled);
        passwordEdit.setEnabled(enabled);
        mDeviceEncryptionPwdEdt.setEnabled(enabled);
        regTypeArrow.setVisibility(fromWifiConfig ? View.INVISIBLE : (enabled ? View.VISIBLE : View.INVISIBLE));
        if (fromSadp) {
            regTypeRow.setVisibility(View.GONE);
            channelCountRow.setVisibility(View.GONE);
            ipDomainAddressEdit.setEnabled(false);
            ipDomainPortEdit.setEnabled(false);
        } else {
            regTypeRow.setVisibility(View.VISIBLE);
            channelCountRow.setVisibility(currentRegModeType() == DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN ? View.VISIBLE : View.GONE);
        }
    }
    /**
     * 按序列号搜索并添加设备
     */
    static void startSearchDevice(AddDeiceHomeActivity activity) {
        if (!LocalInfoManager.getInstance().isLoggedIn()) {
            ARouter.getInstance().build("/account/login")
                    .withBoolean("com.videogo.EXTRA_COLSE_SELF", true)
                    .navigation(activity);
            return;
        }

        String serialNo = activity.serialNoEdit.getText().toString();

        if (TextUtils.isEmpty(serialNo)) {
            activity.showToastResource(com.hikvision.hikconnect.R.string.serial_number_is_null);
            return;
        } else if (serialNo.length() != 9) {
            activity.showToastResource(com.hikvision.hikconnect.R.string.serial_number_put_the_right_no);
            return;
        } else if (!ConnectionDetector.isNetworkAvailable(activity)) {
            activity.showToastResource(com.hikvision.hikconnect.R.string.query_camera_fail_network_exception);
            return;
        }

        AndroidpnLog.logDebug(TAG, "very_code:" + serialNo);

        Postcard postcard = ARouter.getInstance().build("/addModule/device/add/search")
                .withInt("type", 1).withString("SerialNo", serialNo);
        String verificationCode = activity.getIntent().getStringExtra("very_code");
        String devicetype = activity.getIntent().getStringExtra("device_type");
        if (!TextUtils.isEmpty(verificationCode)) {
            postcard.withString("very_code", verificationCode);
        }
        if (!TextUtils.isEmpty(devicetype)) {
            postcard.withString("key_device_type", devicetype);
        }
        postcard.navigation();
    }

    /**
     * 注册pyronix设备
     */
    static void startEvbezaAdd(final AddDeiceHomeActivity addr) {
        final AddDeiceHomeActivity aer = addr;
        if (!LocalInfoManager.getInstance().isLoggedIn()) {
            ARouter.getInstance().build("/account/login")
                    .withBoolean("com.videogo.EXTRA_COLSE_SELF", true)
                    .withBoolean("com.videogo.EXTRA_SHOW_GUEST", false)
                    .withBoolean("com.videogo.EXTRA_SHOW_QUICK_ADD", false)
                    .navigation(addr);
            return;
        }

        final String serialNo = aer.serialNoEdit.getText().toString();

        if (TextUtils.isEmpty(serialNo)) {
            aer.showLoadingMessage(aer.getResources().getString(com.hikvision.hikconnect.R.string.serial_number_is_null));
            return;
        } else if (serialNo.length() > 8) {
            aer.showLoadingMessage(aer.getResources().getString(
                    com.hikvision.hikconnect.R.string.detail_modify_device_name_limit_tip, 8));
            return;
        }

        final String addrName = aer.deviceNameEdit.getText().toString();
        if (TextUtils.isEmpty(addrName)) {
            aer.showLoadingMessage(aer.getResources().getString(com.hikvision.hikconnect.R.string.company_addr_is_empty));
            return;
        } else if (addrName.length() > 32) {
            aer.showLoadingMessage(aer.getResources().getString(
                            com.hikvision.hikconnect.R.string.detail_modify_device_name_limit_tip, 32));
            return;
        }

        final IEvbezaBiz biz = BizFactory.create(IEvbezaBiz.class);
        aer.showLoading();
        Observable observable = biz.addEvbezaDevice(addrName, serialNo)
                .compose(Utils.applySchedulers());
        observable.subscribe(new Subscriber() {
            @Override
            public final void onCompleted() {
            }

            @Override
            public final void onError(Throwable e) {
                // Error code 105000 gets the already-added message. Any other error code,
                // including 0 for exceptions that carry no code, gets the generic failure message.
                // The loading view is hidden in both cases.
                int errorCode = (e instanceof VideoGoNetSDKException) ? ((VideoGoNetSDKException) e).getErrorCode() : 0;
                if (errorCode == 105000) {
                    aer.showToastResource(com.hikvision.hikconnect.R.string.auto_wifi_device_added_already);
                } else {
                    aer.showLoadingMessage(aer.getResources().getString(com.hikvision.hikconnect.R.string.auto_wifi_add_device_failed2));
                }
                aer.hideLoading();
            }

            @Override
            public final void onNext(Object result) {
                DeviceInfoEx deviceInfoEx = new DeviceInfoEx();
                deviceInfoEx.setDeviceName(addrName);
                deviceInfoEx.setDeviceSerial(serialNo);
                deviceInfoEx.deviceType = "evbeza";
                DeviceManager2.getInstance().addDeviceInfo(deviceInfoEx, false);
                EventBus.getDefault().post(new RefreshChannelListViewEvent());
                // On success the device is cached locally as type "evbeza", the list refreshes,
                // and the app returns home.
                ActivityUtils.openHomeScreen(addr, true);
                aer.hideLoading();
                aer.finish();
            }
        });
    }

    @SuppressLint("NewApi")
    final class AddDeviceTask extends AsyncTask {
        private Dialog dialog;
        private Context context;
        private LocalDevice device;
        private int errorCode;
        private boolean checkExisting;
        private boolean networkChecked;

        protected final void onPostExecute(Object o) {
            Boolean result = (Boolean) o;

            dialog.dismiss();

            // The switch back to view mode happens even on failure. The form values were already
            // stored by copyDeviceFields, so the screen shows them as saved.
            setEditState(0);
            actionMode = 1;

            refreshUi();
            if (result) {
                // refreshUi has already run, so this reads the user name and password that
                // showFinishState copied onto currentDevice. For example, "admin" with "12345"
                // shows the warning.
                if (isDefaultPassword(device.getModel(), device.getDeviceToken())) {
                    WidgetHelper.showToast(AddDeiceHomeActivity.this,
                            AddDeiceHomeActivity.this.getString(com.hikvision.hikconnect.R.string.kDefaultPasswordWarning));
                }
            } else {
                // Code 250 opens the activation dialog. For code 96, when the DDNS check
                // succeeded, the check-info row appears and the DDNS server status decides what
                // else happens: UN_EXIST shows only the row, NOT_IN_CURRENT_AREA sets the area
                // text, and every other status shows a toast for the code. The row is made visible
                // after refreshUi, because setEditState in refreshUi hides it.
                if (250 == errorCode) {
                    ActivateDeviceDialogBuilder.createActivateDialog(AddDeiceHomeActivity.this).show();
                } else {
                    if (96 == errorCode && networkChecked) {
                        AddDeiceHomeActivity.this.checkDeviceInfoLayout.setVisibility(View.VISIBLE);
                        switch (device.ddnsServerStatus) {
                            case OFFLINE:
                                WidgetHelper.showToast(context, errorCode);
                                break;
                            case UN_EXIST:
                                break;
                            case NORMAL:
                                WidgetHelper.showToast(context, errorCode);
                                break;
                            case NOT_IN_CURRENT_AREA:
                                AddDeiceHomeActivity.this.checkDeviceText.setText(com.hikvision.hikconnect.R.string.kAreaNotCompare);
                                break;
                            default:
                                WidgetHelper.showToast(context, errorCode);
                                break;
                        }

                        networkChecked = false;
                    } else {
                        WidgetHelper.showToast(context, errorCode);
                    }
                }
            }

            // After an add, the new device's id is left in LocalInfoManager.pendingData.
            if (checkExisting) {
                LocalInfoManager.getInstance().pendingData = device.getDeviceId();
            }

            EventBus.getDefault().post(new RefreshChannelListViewEvent());
            // A SADP add returns RESULT_OK with status 0 to its caller and finishes, whatever the
            // outcome.
            if (AddDeiceHomeActivity.this.fromSadp) {
                AddDeiceHomeActivity.this.fromSadp = false;
                finishWithStatus(AddDeiceHomeActivity.this, 0);
            }
        }

        AddDeviceTask(Context context, LocalDevice device, boolean checkExisting) {
            this.context = context;
            this.device = device;
            this.checkExisting = checkExisting;
        }

        protected final void onPreExecute() {
            dialog = new LoadingDialog(this.context);
            dialog.setCancelable(false);
            dialog.show();
        }

        protected final Object doInBackground(Object[] params) {
            if (checkExisting) {
                if (!(LocalDeviceManager.getInstance().addDevice(device))) {
                    return Boolean.FALSE;
                }
            }
            LocalDeviceBusinessImpl.getInstance().login(device);
            // When the device is online, the login session is closed again and alarm support is
            // queried. When it is offline, the last error is captured, and code 96 triggers the
            // DDNS check.
            boolean result = LocalDeviceBusinessImpl.getInstance().isDeviceOnline(device);
            if (result) {
                LocalDeviceBusinessImpl.getInstance().logout(device);

                LocalDeviceBusinessImpl.getInstance().isAlarmSupported(device);
            } else {
                errorCode = AppErrorManager.getInstance().getLastError();
                if (96 == errorCode) {
                    networkChecked = HikOnlineBusiness.getInstance().checkDdnsDevice(device);
                }
            }

            return result;
        }
    }

    /**
     * Checks the device before remote config (type 1) or remote control (type 2). onPostExecute
     * reads the online flag and the codes set in doInBackground, not its argument. Offline errors
     * are handled like in AddDeviceTask, except for the add bookkeeping. When the device is
     * online, type 1 looks at resolvedError: 330000 opens local config, 330013 shows
     * no-permission, and other values show a toast for errorCode. Type 2 opens remote control
     * directly.
     */
    final class CheckDeviceTask extends AsyncTask {
        private Dialog dialog;
        private Context context;
        private final int type;
        private int errorCode;
        private LocalDevice device;
        private boolean online;
        private boolean networkChecked;
        private int resolvedError = 0;

        protected final void onPreExecute() {
            dialog = new LoadingDialog(this.context);
            dialog.setCancelable(false);
            dialog.show();
        }

        protected final void onPostExecute(Object o) {
            dialog.dismiss();
            if (!online) {
                if (250 == errorCode) {
                    ActivateDeviceDialogBuilder.createActivateDialog(AddDeiceHomeActivity.this).show();
                } else if (96 == errorCode && networkChecked) {
                    AddDeiceHomeActivity.this.checkDeviceInfoLayout.setVisibility(View.VISIBLE);
                    switch (device.ddnsServerStatus) {
                        case OFFLINE:
                            WidgetHelper.showToast(context, errorCode);
                            break;
                        case UN_EXIST:
                            break;
                        case NORMAL:
                            WidgetHelper.showToast(context, errorCode);
                            break;
                        case NOT_IN_CURRENT_AREA:
                            AddDeiceHomeActivity.this.checkDeviceText.setText(com.hikvision.hikconnect.R.string.kAreaNotCompare);
                            break;
                        default:
                            WidgetHelper.showToast(context, errorCode);
                            break;
                    }

                    networkChecked = false;
                } else {
                    WidgetHelper.showToast(context, errorCode);
                }
                return;
            }

            if (type == 1) {
                switch (resolvedError) {
                    case 330000:
                        openLocalConfig(AddDeiceHomeActivity.this);
                        break;
                    case 330013:
                        AddDeiceHomeActivity.this.showToastResource(com.hikvision.hikconnect.R.string.no_permission);
                        break;
                    default:
                        WidgetHelper.showToast(context, errorCode);
                        break;
                }

            } else {
                openRemoteControl(AddDeiceHomeActivity.this);
            }
        }

        CheckDeviceTask(Context context, int type) {
            this.context = context;
            this.type = type;
        }

        protected final Object doInBackground(Object[] params) {
            // The device is read from the static field when the task runs, not when it is created.
            device = AddDeiceHomeActivity.currentDevice;
            online = LocalDeviceBusinessImpl.getInstance().isDeviceOnline(device);
            if (online) {
                // This is queried before login, with the device's user id and user name.
                resolvedError = LocalDeviceBusinessImpl.getInstance().resolveErrorCode(device.userId, device.getModel());
                LocalDeviceBusinessImpl.getInstance().login(device);
                return online;
            } else {
                errorCode = AppErrorManager.getInstance().getLastError();
                if (96 == errorCode) {
                    networkChecked = HikOnlineBusiness.getInstance().checkDdnsDevice(device);
                }
            }

            return Boolean.FALSE;
        }
    }

    /**
     * Checks that the device is online before opening its alarm outputs. The instanceof test is
     * false only for a null device, which yields FALSE with errorCode 0.
     */
    final class LoadAlarmOutputTask extends AsyncTask {

        private Dialog dialog;
        private Context context;
        private LocalDevice device;
        private int errorCode;

        protected final void onPostExecute(Object o) {
            Boolean result = (Boolean) o;

            dialog.dismiss();
            // When the device is online and deviceTypeCode is positive, AlarmOutputActivity opens
            // for request 3, with an animation chosen by orientation. When deviceTypeCode is zero
            // or below, a no-output toast shows. When the device is offline, the toast reads
            // "name: [message]", for example "Door: [msg]".
            if (result) {
                if (device.deviceTypeCode > 0) {
                    Intent intent = new Intent();
                    intent.setClass(context, AlarmOutputActivity.class);

                    intent.putExtra("device_db_id", device.getId());
                    // The alarm output screen reads the serial, the type (0 = local) and the device's outputs.
                    intent.putExtra("com.videogo.EXTRA_DEVICE_ID", device.getDeviceSerial());
                    intent.putExtra("com.videogo.EXTRA_DEVICE_TYPE", 0);
                    intent.putParcelableArrayListExtra("OutputAlarmConfigs", device.getOutputAlarmConfigs());
                    ((Activity) context).startActivityForResult(intent, 3);
                    if (CustomApplication.getInstance().appComponent.isLandscape()) {
                        ((Activity) context).overridePendingTransition(com.hikvision.hikconnect.R.anim.push_left_in, com.hikvision.hikconnect.R.anim.push_left_out);
                    } else {
                        ((Activity) context).overridePendingTransition(com.hikvision.hikconnect.R.anim.popup_show, com.hikvision.hikconnect.R.anim.popup_dismiss);
                    }

                    AddDeiceHomeActivity.this.alarmOutputOpened = true;
                } else {
                    Utils.showToast(context, context.getResources().getString(com.hikvision.hikconnect.R.string.kZeroAlarmOutput));
                }
            } else {
                StringBuffer buffer = new StringBuffer();
                String msg = AppErrorManager.getInstance().getErrorMessage(errorCode);
                buffer.append(device.getName()).append(":").append(" [").append(msg).append("]");
                Utils.showToast(context, buffer.toString());
            }
        }

        LoadAlarmOutputTask(Context context, LocalDevice device) {
            this.context = context;
            this.device = device;
        }

        protected final void onPreExecute() {
            dialog = new LoadingDialog(this.context);
            dialog.setCancelable(false);
            dialog.show();
        }

        protected final Object doInBackground(Object[] params) {
            if (device instanceof LocalDevice) {
                LocalDevice localDevice = (LocalDevice) device;
                if (LocalDeviceBusinessImpl.getInstance().isDeviceOnline(localDevice)) {
                    return Boolean.TRUE;
                } else {
                    errorCode = AppErrorManager.getInstance().getLastError();
                    return Boolean.FALSE;
                }
            }
            return Boolean.FALSE;
        }
    }
    /**
     * 打开远程控制界面
     */
    static void openRemoteControl(AddDeiceHomeActivity addrActivity) {
        Intent intent = new Intent();
        intent.setClass(addrActivity, RemoteControlActivity.class);
        addrActivity.startActivity(intent);
    }
    /**
     * 跳转到远程配置界面
     */
    static void openLocalConfig(AddDeiceHomeActivity addrActivity) {
        // Request code 2 makes onActivityResult reload the password field from currentDevice when
        // this screen closes.
        Intent intent = new Intent();
        intent.setClass(addrActivity, LocalDeviceConfigActivity.class);
        addrActivity.startActivityForResult(intent, 2);
    }

    /**
     * Returns RESULT_OK with the status in "device_add_status" and then finishes. AddDeviceTask
     * passes 0 after a SADP add.
     */
    static void finishWithStatus(AddDeiceHomeActivity activity, int i) {
        Intent intent = new Intent();
        intent.putExtra("device_add_status", i);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * Both comparisons are exact and case-sensitive, so "Admin" with "12345" gives false. The
     * caller passes the model field, which holds the user name, as the first argument.
     */
    static boolean isDefaultPassword(String host, String password) {
        if ("admin".equals(host)) {
            if ("12345".equals(password)) {
                return true;
            }
        }
        return false;
    }

    static void startCheckDeviceTask(AddDeiceHomeActivity activity, int type) {
        // CheckDeviceTask is an inner class and needs an enclosing instance. execute() queues it
        // on AsyncTask's serial executor, while the other tasks here use THREAD_POOL_EXECUTOR.
        activity.new CheckDeviceTask(activity, type).execute();
    }
    /**
     * 退出方式
     */
    static void handleBack(final AddDeiceHomeActivity activity) {
        // While a Wi-Fi config or SADP flow is still pending, leaving needs a confirmation dialog.
        // Otherwise the activity finishes at once. Both flags are cleared once the device has been
        // saved.
        if (activity.fromWifiConfig || activity.fromSadp) {
            CommonDialog.Builder builder = new CommonDialog.Builder(activity);
            builder.setTitleRes(com.hikvision.hikconnect.R.string.kPrompt);
            builder.message = activity.getResources().getString(com.hikvision.hikconnect.R.string.kCancleConfig);
            builder.setPositiveButton(com.hikvision.hikconnect.R.string.kConfirm, new DialogInterface.OnClickListener() {

                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            });
            builder.setNegativeButton(com.hikvision.hikconnect.R.string.kCancel, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else {
            activity.finish();
        }
    }

    /**
     * The address and serial are trimmed; the name and passwords are kept as typed. An empty port
     * becomes 0, and non-numeric port text makes Integer.valueOf throw. The media port is fixed at
     * 7071 and the type at 0. parseRegMode throws for an unknown label.
     */
    private void readFormToDevice(LocalDevice device) {
        String name = deviceNameEdit.getText().toString();
        DeviceConstant.REG_MODE_TYPE_ENUM regType = parseRegMode(regTypeText.getText().toString());
        String address = ipDomainAddressEdit.getText().toString().trim();
        String serialNo = serialNoEdit.getText().toString().trim();
        String portString = ipDomainPortEdit.getText().toString();
        int port = TextUtils.isEmpty(portString) ? 0 : Integer.valueOf(portString);
        String username = usernameEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        String encryptionPwd = mDeviceEncryptionPwdEdt.getText().toString();
        device.setName(name);
        device.regMode = regType;
        device.setAddress(address);
        device.nickname = serialNo;
        device.port = port;
        device.mediaPort = 7071;
        device.setModel(username);
        device.setDeviceToken(password);
        device.setSavedPassword(encryptionPwd);
        device.type = 0;
    }

    /**
     * Also hides the check-info row, so each state change clears an earlier DDNS result.
     */
    private void setEditState(int state) {
        editState = state;
        checkDeviceInfoLayout.setVisibility(View.GONE);
    }

    private static DeviceConstant.REG_MODE_TYPE_ENUM parseRegMode(String modeString) {
        // This is a linear match on getModeStr. Labels written by applyRegMode round-trip only for
        // the four modes in REG_MODE_TYPES.
        for (DeviceConstant.REG_MODE_TYPE_ENUM regMode : REG_MODE_TYPES) {
            if (regMode.getModeStr().equals(modeString)) {
                return regMode;
            }
        }
        throw new RuntimeException("注册类型不正确");
    }
    /**
     * 修改对象
     * @param device
     */
    public static void setCurrentDevice(LocalDevice device) {
        // Same as setLocalDevice. The value lives in a static field, so it carries over to the
        // next instance of this screen.
        AddDeiceHomeActivity.currentDevice = device;
    }
    /**
     * 获取当前选择的device
     * @return
     */
    public static LocalDevice getCurrentDevice() {
        return AddDeiceHomeActivity.currentDevice;
    }
    /**
     * 更新界面数据，更新设备状态
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceUpdateEvent event) {
        // Events without a task or for another device's serial are ignored. States 5, 23, 31 and
        // 99 refresh the status area. It runs on the main thread, so the views can be updated
        // directly.
        if (null == event.task) {
            return;
        }

        if (null == currentDevice || !currentDevice.getSerialNo().equals(event.deviceSerial)) {
            return;
        }

        switch (event.task.state) {
            case 5:
            case 23:
            case 31:
            case 99:
                updateDeviceStatus();
                break;
            default:
                break;
        }
    }

    /**
     * 设置注册方式
     * @param regType
     */
    private void setRegModeType(DeviceConstant.REG_MODE_TYPE_ENUM regType) {
        // Only updates the rows, filters and label. Callers that want currentRegModeType to follow
        // must also save the mode to DevicePreferences, as the reg-type listener does.
        applyRegMode(regType);
    }


}
