/*
 * BaseRespV3 subclass that declares no fields of its own.
 */
package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseRespV3;

public class CancellationCheckRespV3 extends BaseRespV3 {


}
