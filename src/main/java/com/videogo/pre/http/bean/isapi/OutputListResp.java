/*
 * Holder for one OutputResp under the field name Output.
 */
package com.videogo.pre.http.bean.isapi;

public class OutputListResp {

    public OutputResp Output;
}
