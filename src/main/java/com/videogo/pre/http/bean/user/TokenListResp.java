/*
 * BaseResp reply carrying a list of token strings in tokens.
 */
package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseResp;
import java.util.List;

public class TokenListResp extends BaseResp {

    public List<String> tokens;
}
