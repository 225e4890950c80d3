/*
 * BaseResp reply whose config field maps Integer keys to Integer values.
 */
package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseResp;
import java.util.Map;

public class UserConfigResp extends BaseResp {

    public Map<Integer, Integer> config;
}
