/*
 * Status of one output. Its status and charge fields are typed by OutputStatus and ChargeStatus
 * rather than plain strings.
 */
package com.videogo.pre.http.bean.isapi;

import com.videogo.pre.http.bean.isapi.constant.ChargeStatus;
import com.videogo.pre.http.bean.isapi.constant.OutputStatus;

public class OutputResp {
    public int id;
    public String name;
    public String seq;
    public boolean tamperEvident;
    public OutputStatus status;
    public ChargeStatus charge;
}
