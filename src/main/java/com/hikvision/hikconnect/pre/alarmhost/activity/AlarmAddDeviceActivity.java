/*
 * Lets the user enter a device serial and pick a device type, then hands both to
 * AlarmAddDevicePresenter to add the device under a subsystem of the alarm host. The type is
 * chosen in AlarmDeviceSelectActivity, started for result with request code 1, and its result
 * extras fill deviceTypeCode and deviceTypeNameRes. updateSubmitState recomputes the submit button
 * from the serial and these two fields after every edit or pick. The presenter then calls back
 * here either to return to AlarmMainActivity and post UpdatSubSystemEvent, or to show a message or
 * dialog.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.utils.TextUtils;
import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

import unnamed.GuardDialogHelper;
import unnamed.LocalInfoManager;

public class AlarmAddDeviceActivity extends BaseActivity implements AlarmAddDeviceContract.View2 {

    /**
     * 设备序列号
     */
    private String serialNum;
    /**
     * 子系统编号
     */
    private int subSystemId;
    /**
     * Replaced in onCreate by the user name from LocalInfoManager and sent with every add request.
     */
    private String userName = "";
    @BindView(com.elvoro.Laview.R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.submit_btn)
    Button mSubmitBtn;
    @BindView(R.id.serial_num_tv)
    EditText mSerialNumverIv;
    @BindView(R.id.device_type_tv)
    TextView mDeviceTypeView;
    @BindView(R.id.clear_iv)
    ImageView mClearIv;
    /**
     * 设备类型
     */
    private int deviceTypeNameRes = -1;
    /**
     * -1 means no type picked yet; deviceTypeNameRes starts at -1 too, and updateSubmitState needs
     * it above 0 before submit is enabled.
     */
    private int deviceTypeCode = -1;

    private AlarmAddDevicePresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_add_device);
        // Binding must run before the title bar, text watcher and setText calls below, which all
        // use the bound fields.
        ButterKnife.bind(this);

        presenter = new AlarmAddDevicePresenter(this);

        serialNum = getIntent().getStringExtra("key_serial_num");
        // -1 when the extra is absent; the value goes to the presenter unchanged.
        subSystemId = getIntent().getIntExtra("key_sub_system_id", -1);
        userName = LocalInfoManager.getInstance().getUserName();

        mTitleBar.addBackButton();
        mTitleBar.setTitle(R.string.kAdd);

        //输入变化时更新清除按钮和提交按钮状态
        mSerialNumverIv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Guards against the field having been cleared by unbind; the clear icon shows
                // only while the field holds text.
                if (mClearIv != null) {
                    int visibility = TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE;
                    mClearIv.setVisibility(visibility);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        // setText fires the watcher, which already calls updateSubmitState; the call after it
        // still runs so the button starts in the right state when no serial was passed.
        if (!TextUtils.isEmpty(serialNum)) {
            mSerialNumverIv.setText(serialNum);
        }
        updateSubmitState();
    }

    /**
     * Copies the trimmed input into serialNum, which is what submit sends. For example, "
     * 123456789 " trims to nine characters but stays disabled until a type result sets a positive
     * name resource.
     */
    final void updateSubmitState() {
        serialNum = mSerialNumverIv.getText().toString().trim();
        if (deviceTypeNameRes > 0) {
            mDeviceTypeView.setText(getString(deviceTypeNameRes));
        }
        boolean enable = deviceTypeNameRes > 0 && AlarmAddDevicePresenter.isSerialValid(serialNum);
        mSubmitBtn.setEnabled(enable);
    }

    @OnClick
    public void onClickView(View view) {
        int i = view.getId();
        if (i == R.id.select_type_layout) {
            Intent intent = new Intent(this, AlarmDeviceSelectActivity.class);
            startActivityForResult(intent, 1);
            return;
        } else if (i == R.id.submit_btn) {
            // The enabled check looks at the name resource, so a result carrying a name but no
            // type code could still reach here with -1.
            if (deviceTypeCode == -1) {
                return;
            }
            // Type code 1 goes to addDefend; any other code goes to addSubDevice, where the
            // presenter maps it and drops it if unmapped.
            if (deviceTypeCode == 1) {
                presenter.addDefend(userName, subSystemId, serialNum);
                return;
            }
            presenter.addSubDevice(userName, subSystemId, serialNum, deviceTypeCode);
            return;
        } else if (i == R.id.clear_iv) {
            mSerialNumverIv.setText("");
            return;
        }
    }

    //设备类型选择回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data keeps the previous selection.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 1) {
            deviceTypeCode = data.getIntExtra("com.videogoEXTRA_WIRELESS_DEVICE_TYPE", -1);
            deviceTypeNameRes = data.getIntExtra("com.videogoEXTRA_WIRELESS_DEVICE_NAME", -1);
            updateSubmitState();
        }
    }

    @Override
    public final void onDefendAdded() {
        Intent intent = new Intent(this, AlarmMainActivity.class);
        // With CLEAR_TOP and SINGLE_TOP an AlarmMainActivity already in the task is brought
        // forward, and the activities above it, this one included, are finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        EventBus.getDefault().post(new UpdatSubSystemEvent());
    }

    @Override
    public final void showAddDefendError(int errorCode) {
        // Three codes get their own message; any other code, including the 0 the presenter reports
        // for unrecognised exceptions, gets a general failure message.
        if (errorCode == 1221) {
            showLoadingMessage(getResources().getString(R.string.alarm_adddefend_fail1));
        } else if (errorCode == 1222) {
            showLoadingMessage(getResources().getString(R.string.alarm_adddefend_fail2));
        } else if (errorCode == 1223) {
            showLoadingMessage(getResources().getString(R.string.alarm_adddefend_fail3));
        } else {
            showLoadingMessage(getResources().getString(R.string.auto_wifi_add_device_failed2));
        }
    }

    @Override
    public final void onSubSystemAdded() {
        Intent intent = new Intent(this, AlarmMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        EventBus.getDefault().post(new UpdatSubSystemEvent());
    }

    @Override
    public final void onDeviceTypeChecked(int errorCode, int deviceTypeCode) {
        // deviceTypeCode is used only to check that it maps to a DeviceType; if it does not, no
        // dialog is shown, otherwise GuardDialogHelper picks the dialog from errorCode.
        DeviceType deviceType = DeviceType.getDeviceType(deviceTypeCode);
        if (deviceType == null) return;
        GuardDialogHelper.INSTANCE.showDialog(errorCode, this);
    }
}
