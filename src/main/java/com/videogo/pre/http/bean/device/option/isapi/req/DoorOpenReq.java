/*
 * Builds the XML body for a remote door command from a command string and a door number, both set
 * once through the constructor.
 */
package com.videogo.pre.http.bean.device.option.isapi.req;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * PUT /ISAPI/AccessControl/RemoteControl/door/{doorNo}
 */
@Root(name = "RemoteControlDoor", strict = false)
public class DoorOpenReq {

    @Element(name = "cmd")
    public String cmd;

    @Element(name = "doorNo")
    public int doorNo;

    public DoorOpenReq(String cmd, int doorNo) {
        this.cmd = cmd;
        this.doorNo = doorNo;
    }
}
