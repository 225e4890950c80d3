/*
 * BaseResp subclass that declares no fields of its own.
 */
package com.videogo.pre.http.bean.message;

import com.videogo.pre.http.bean.BaseResp;

public class AlarmListResp extends BaseResp {


}
