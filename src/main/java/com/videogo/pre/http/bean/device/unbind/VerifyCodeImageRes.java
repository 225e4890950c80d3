/*
 * Reply type that declares no fields at all and extends nothing.
 */
package com.videogo.pre.http.bean.device.unbind;

public class VerifyCodeImageRes {


}
