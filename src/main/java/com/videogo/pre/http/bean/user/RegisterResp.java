/*
 * BaseResp subclass that declares no fields of its own.
 */
package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseResp;

public class RegisterResp extends BaseResp {


}
