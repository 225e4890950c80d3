/*
 * BaseRespV3 subclass that declares no fields of its own.
 */
package com.videogo.pre.http.bean.message;

import com.videogo.pre.http.bean.BaseRespV3;

public class CallingCountResp extends BaseRespV3 {


}
