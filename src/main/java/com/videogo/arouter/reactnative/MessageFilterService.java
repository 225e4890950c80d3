/*
 * Declares one provider method that opens message filtering for a device list, a chosen serial and
 * a date string.
 */
package com.videogo.arouter.reactnative;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.videogo.device.DeviceInfoEx;

import java.util.List;

/**
 * Router contract for the message filter screen.
 */
public interface MessageFilterService extends IProvider {

    void goToMessageFilter(Context context, List<DeviceInfoEx> deviceList, String serial, String selectDate);
}
