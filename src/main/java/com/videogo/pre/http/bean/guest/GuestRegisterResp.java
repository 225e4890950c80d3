/*
 * BaseResp subclass that declares no fields of its own.
 */
package com.videogo.pre.http.bean.guest;

import com.videogo.pre.http.bean.BaseResp;

public class GuestRegisterResp extends BaseResp {


}
