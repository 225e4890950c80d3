/*
 * Simple XML mapping of a ResponseStatus root; strict = false skips unknown elements, but all four
 * elements are required.
 */
package com.videogo.pre.http.bean.device.option.isapi.res;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ResponseStatus", strict = false)
public class NormalIsapiRes {
    @Element(name = "requestURL")
    public String requestURL;
    @Element(name = "statusCode")
    public int statusCode;
    @Element(name = "statusString")
    public String statusString;
    @Element(name = "subStatusCode")
    public String subStatusCode;
}
