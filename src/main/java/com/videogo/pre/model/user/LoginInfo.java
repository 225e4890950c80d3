/*
 * Adds nothing to LoginRespData; it carries the same data under another type.
 */
package com.videogo.pre.model.user;

import com.videogo.restful.bean.resp.LoginRespData;

public class LoginInfo extends LoginRespData {


}
