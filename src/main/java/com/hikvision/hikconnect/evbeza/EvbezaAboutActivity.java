/*
 * Shows a read-only summary of one alarm panel. It reads the device id from the launching intent
 * and fetches that device's cached info from the shared client helper singleton. It then writes
 * the type, version and per-category limits into views bound by ButterKnife, and sets up the title
 * bar.
 */
package com.hikvision.hikconnect.evbeza;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.pyronix.bean.PyroDeviceInfo;
import com.videogo.pyronix.bean.PyronixInfo;
import com.videogo.widget.TitleBar;

import unnamed.PyroClientHelper;

public class EvbezaAboutActivity extends BaseActivity {
  String deviceId;
  PyroDeviceInfo deviceInfo;
  @BindView(R.id.defend_more_tv)
  TextView defendMoreTv;
  @BindView(R.id.device_type_tv)
  TextView deviceTypeTv;
  @BindView(R.id.device_version_tv)
  TextView deviceVersionTv;
  @BindView(R.id.output_more_tv)
  TextView outputMoreTv;
  @BindView(com.elvoro.Laview.R.id.title_bar)
  TitleBar mTitleBar;
  @BindView(R.id.system_more_tv)
  TextView systemMoreTv;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.evbeza_about);
    ButterKnife.bind(this);

    // The key is the same extra name the other screens in this package use to pass the device id.
    deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");

    PyroClientHelper helper = PyroClientHelper.getInstance();
    PyronixInfo unionInfo = helper.getInfo(deviceId);

    deviceInfo = unionInfo.deviceInfo;

    String format = getResources().getString(R.string.evbeza_limit_max);

    deviceTypeTv.setText(deviceInfo.deviceType);

    // The version shows major and minor joined by a dot; for example, 2 and 5 become "2.5".
    deviceVersionTv.setText(deviceInfo.majorVersion + "." + deviceInfo.minorVersion);
    // Each limit line is the localized prefix followed directly by the number, with no separator
    // added here.
    systemMoreTv.setText(format + deviceInfo.maxSystem);
    defendMoreTv.setText(format + deviceInfo.maxDefend);
    outputMoreTv.setText(format + deviceInfo.maxOutput);
    mTitleBar.addBackButton();
    mTitleBar.setTitleRes(R.string.localmgt_about_txt);
  }
}
