/*
 * Shows a device's domain name from the intent in an edit field with a clear button and a hint
 * about its length. ButterKnife binds the views through ModifyDomainActivity_ViewBinding, and the
 * title bar's confirm button checks that the entry is 1 to 32 characters long, showing an error
 * toast otherwise.
 */
package com.hikvision.hikconnect.devicelist;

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
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

public class ModifyDomainActivity extends RootActivity implements View.OnClickListener {

    @BindView(com.elvoro.Laview.R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.device_domain_et)
    EditText mDeviceDomainEt;

    @BindView(com.elvoro.Laview.R.id.hint_tv)
    TextView mHintTv;

    @BindView(R.id.name_del)
    ImageButton mNameDel;
    String deviceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 只支持竖屏,屏蔽横屏切换
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.modify_device_domain);

        ButterKnife.bind(this);

        // 获取域名
        String domainName = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_DOMAIN");
        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        // The 32 passed into the hint matches the length limit that the confirm button checks.
        mHintTv.setText(getString(R.string.domain_port_tip, 32));
        mDeviceDomainEt.setText(domainName != null ? domainName : "");
        // Puts the cursor after the prefilled text; with no domain it stays at 0.
        mDeviceDomainEt.setSelection(domainName != null ? domainName.length() : 0);

        // 设置标题栏
        mTitleBar.setTitle(R.string.device_domin_name);
        mTitleBar.addDefaultBackButton();
        mTitleBar.addRightButton(R.drawable.common_title_confirm_selector, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputDomain = mDeviceDomainEt.getText().toString();
                // For example, an empty entry or a 33-character entry shows the error toast.
                if (inputDomain.length() <= 0 || inputDomain.length() > 32) {
                    ModifyDomainActivity.this.showToast(R.string.domain_port_error1);
                }
            }
        });
        mDeviceDomainEt.setOnClickListener(this);

    }

    /**
     * The view binding calls this no-argument overload when the clear button is tapped.
     */
    @OnClick(R.id.name_del)
    public void onClick() {
        mDeviceDomainEt.setText("");
    }

    @Override
    public void onClick(View v) {

    }
}
