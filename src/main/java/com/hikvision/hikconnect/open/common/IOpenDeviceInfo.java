package com.hikvision.hikconnect.open.common;

import android.os.Parcelable;

/**
 * 一些公用信息接口<br>
 *
 */
public interface IOpenDeviceInfo extends Parcelable {

}
