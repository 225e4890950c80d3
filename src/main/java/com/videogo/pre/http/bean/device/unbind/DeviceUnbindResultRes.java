/*
 * BaseResp subclass that declares no fields of its own.
 */
package com.videogo.pre.http.bean.device.unbind;

import com.videogo.pre.http.bean.BaseResp;

public class DeviceUnbindResultRes extends BaseResp {


}
