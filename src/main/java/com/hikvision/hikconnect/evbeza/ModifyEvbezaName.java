/*
 * Screen for renaming a device. The caller passes the device id and current name as intent extras,
 * and onCreate fills the edit box with the name and puts the cursor at its end. The title bar's
 * right button starts the rename request, and the clear button empties the box. The device id and
 * cached device object are package-visible so the confirm listener and its subscriber can use
 * them.
 */
package com.hikvision.hikconnect.evbeza;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.widget.TitleBar;

import unnamed.DeviceManager2;

public class ModifyEvbezaName extends BaseActivity {

    @BindView(com.elvoro.Laview.R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.name_text)
    EditText mNameText;
    @BindView(R.id.name_del)
    ImageButton mNameDel;
    @BindView(R.id.input_hint)
    TextView mInputHint;

    /**
     * Serial passed by the caller; it is used both for the cache lookup and for the update
     * request.
     */
    String deviceId;

    private String deviceName;

    /**
     * Cached device looked up by serial; the rename subscriber writes the new name into it on
     * success.
     */
    DeviceInfoEx deviceInfo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.modify_device_name_page);
        ButterKnife.bind(this);

        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        deviceName = getIntent().getStringExtra("com.videogo.EXTRA_NAME");
        mNameText.setText(deviceName);
        // Requires the EXTRA_NAME extra: its length is read directly to put the cursor after the
        // last character.
        mNameText.setSelection(deviceName.length());

        deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceId);

        // The limit shown in the hint is passed as the format argument 32.
        mNameText.setHint(getString(R.string.detail_modify_device_name_limit_tip, 32));
        mInputHint.setVisibility(View.GONE);

        mTitleBar.setTitle(R.string.modify_name);
        // The confirm button is handled by ModifyEvbezaName$2 and text changes by
        // ModifyEvbezaName$3.
        mTitleBar.addBackButton(new ModifyEvbezaName$1(this));
        // The right button carries the confirm listener, which validates the name and sends the
        // update.
        mTitleBar.addRightButton(R.drawable.common_title_confirm_selector, 0, new ModifyEvbezaName$2(this));

        mNameText.addTextChangedListener(new ModifyEvbezaName$3(this));
    }

    /**
     * Bound to the name_del button by the generated binding; passing null to setText leaves the
     * box empty.
     */
    @OnClick
    public void onClick() {
        mNameText.setText(null);
    }

}
