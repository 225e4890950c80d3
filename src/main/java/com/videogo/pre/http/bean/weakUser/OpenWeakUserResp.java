/*
 * BaseResp subclass that declares no fields of its own.
 */
package com.videogo.pre.http.bean.weakUser;

import com.videogo.pre.http.bean.BaseResp;

public class OpenWeakUserResp extends BaseResp {


}
