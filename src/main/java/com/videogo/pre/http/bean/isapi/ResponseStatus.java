/*
 * Simple XML mapping of a ResponseStatus root in default strict mode, where every element is
 * optional. statusCode starts at 1, so a reply with no statusCode element still reads as 1, while
 * errorCode stays 0.
 */
package com.videogo.pre.http.bean.isapi;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 根节点 response status
 */
@Root(name = "ResponseStatus")
public class ResponseStatus {

    /**
     * These root attributes are optional and stay null when omitted.
     */
    @Attribute(name = "xmlns", required = false)
    public String xmlns;

    @Attribute(name = "version", required = false)
    public String version;

    /**
     * 请求处理的结果状态码: { 0, 1, 2, 3 }
     */
    @Element(name = "statusCode", required = false)
    public int statusCode = 1; // 请求处理的结果状态码，1 成功

    /**
     * 请求处理的结果状态串，参考 请求处理结果状态码 <statusString>OK</statusString>
     */
    @Element(name = "statusString", required = false)
    public String statusString;

    /**
     * This is kept as a string, unlike the numeric statusCode; it is null when absent.
     */
    @Element(name = "subStatusCode", required = false)
    public String subStatusCode;

    // 错误码: { 0, 其他 },
    @Element(name = "errorCode", required = false)
    public int errorCode;

    // 错误信息: string 类型
    @Element(name = "errorMsg", required = false)
    public String errorMsg;
    // 当前 URL 的地址
    @Element(name = "requestURL", required = false)
    public String requestURL;
}
