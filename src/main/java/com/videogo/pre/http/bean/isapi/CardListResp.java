/*
 * Reply listing ConfigCardInfo entries plus statusCode, subStatusCode and errorCode fields.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

public class CardListResp {

    public List<ConfigCardInfo> list;
    public int statusCode;
    public String subStatusCode;
    public int errorCode;
}
