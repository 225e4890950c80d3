/*
 * Screen where the user enters a wireless device serial, picks a device type on a separate
 * selection screen, and submits both to AddWirelessDevicePresenter. onCreate binds the views
 * through ButterKnife, prefills the serial from the launching intent, and keeps the submit button
 * and clear icon in step with the text. The chosen type comes back through onActivityResult and is
 * held in deviceTypeRes, and onClick requires it before calling the presenter. The presenter
 * reports back through onAddResult, which posts a device refresh event and closes the screen, or
 * through onAddError.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.alarmhost.activity.AlarmDeviceSelectActivity;
import com.hikvision.hikconnect.pre.alarmhost.axiom.constant.ErrorHandler;
import com.hikvision.hikconnect.qrcode.activity.QrCodeCaptureActivity;
import com.videogo.app.BaseActivity;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

import unnamed.ActivityStack;
import unnamed.DeviceRefreshEvent;

/**
 * 添加无线设备
 */
public class AddWirelessDeviceActivity extends BaseActivity implements View.OnClickListener,
        AddWirelessDeviceContract.View2 {

    @BindView(com.elvoro.Laview.R.id.title_bar)
    TitleBar mTitle;

    @BindView(R.id.serial_num_tv)
    EditText mEtSerial;

    @BindView(R.id.clear_iv)
    ImageView mIvDelete;

    @BindView(R.id.select_type_layout)
    LinearLayout mLyType;

    @BindView(R.id.device_type_tv)
    TextView mTvType;

    @BindView(R.id.submit_btn)
    Button mBtnSubmit;

    /**
     * Serial passed in by the launching intent, used only to prefill the text field.
     */
    private String serial;

    private AddWirelessDevicePresenter presenter;

    /**
     * -1 marks that no type has been chosen yet; both fields are set only from the selection
     * screen's result.
     */
    private int deviceNameRes = -1;
    private int deviceTypeRes = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Portrait is requested before super.onCreate, so the screen starts in that orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_wireless_device);
        // Must run after setContentView, because the bound views are looked up in that layout.
        ButterKnife.bind(this);

        serial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_SERIAL");

        presenter = new AddWirelessDevicePresenter(this);

        mTitle.addBackButton();
        mTitle.setTitle(R.string.kAdd);
        mLyType.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mIvDelete.setOnClickListener(this);

        mEtSerial.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty, so it disables submit and hides the clear
                // icon.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    mBtnSubmit.setEnabled(false);
                    mIvDelete.setVisibility(View.INVISIBLE);
                } else {
                    mBtnSubmit.setEnabled(true);
                    mIvDelete.setVisibility(View.VISIBLE);
                }
            }
        });

        if (!TextUtils.isEmpty(serial)) {
            mEtSerial.setText(serial);
            // Places the cursor after the prefilled serial.
            mEtSerial.setSelection(mEtSerial.getText().toString().length());
            mBtnSubmit.setEnabled(true);
        } else {
            mBtnSubmit.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_iv:
                mEtSerial.setText("");
                break;
            case R.id.select_type_layout:
                Intent intent = new Intent(this, AlarmDeviceSelectActivity.class);
                intent.putExtra("com.videogoEXTRA_FROM_AXIOM", true);
                // The chosen type returns to onActivityResult under this same request code, 1001.
                startActivityForResult(intent, 1001);
                break;
            case R.id.submit_btn:
                // Without a chosen type the presenter is never called; the serial is trimmed
                // before it is sent.
                if (deviceTypeRes != -1) {
                    presenter.addWirelessDevice(mEtSerial.getText().toString().trim(),
                            deviceTypeRes);
                } else {
                    showToastResource(R.string.choose_model);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            // Missing extras default to -1, which keeps submit blocked; the name is shown only
            // when its resource id is positive.
            deviceNameRes = data.getIntExtra("com.videogoEXTRA_WIRELESS_DEVICE_NAME", -1);
            deviceTypeRes = data.getIntExtra("com.videogoEXTRA_WIRELESS_DEVICE_TYPE", -1);
            if (deviceNameRes > 0) {
                mTvType.setText(getString(deviceNameRes));
            }
        }
    }

    @Override
    public final void onAddResult(boolean isDetacher) {
        showToastResource(R.string.add_device_adding_succeed);
        // Closes any QR capture screens still on the activity stack before this one finishes.
        ActivityStack.getInstance().finishActivitiesOfClass(QrCodeCaptureActivity.class);

        // The presenter passes true after relating a zone and false for the other device types, so
        // the event carries 2 or 3.
        EventBus.getDefault().post(new DeviceRefreshEvent(isDetacher ? 2 : 3));
        finish();
    }

    @Override
    public final void onAddError(int errorCode) {
        // Turns the error code into text through ErrorHandler and shows it with
        // showLoadingMessage.
        showLoadingMessage(ErrorHandler.getErrorDesc(this, errorCode));
    }
}
