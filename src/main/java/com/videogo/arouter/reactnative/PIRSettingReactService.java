package com.videogo.arouter.reactnative;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Router contract for the PIR (motion area) setting screen of a device.
 */
public interface PIRSettingReactService extends IProvider {

    void startRnModulePIRSetting(Activity activity, String deviceSerial, int channelNo, String module, int areaNo);
}
