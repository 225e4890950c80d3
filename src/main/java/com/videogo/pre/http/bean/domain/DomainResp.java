/*
 * BaseResp reply carrying two strings, domain and httpDomain.
 */
package com.videogo.pre.http.bean.domain;

import com.videogo.pre.http.bean.BaseResp;

public class DomainResp extends BaseResp {

    public String domain;
    public String httpDomain;
}
