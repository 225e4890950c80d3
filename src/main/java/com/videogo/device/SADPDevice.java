/*
 * Plain holder of one device's network details with no behaviour. Addresses, masks and httpPort
 * are strings, while port and dhcpStatus are ints; unset strings stay null and unset ints zero.
 */
package com.videogo.device;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class SADPDevice {

    public boolean activated;
    public String deviceType;
    public int dhcpStatus;
    public String gateway;
    public String httpPort;
    public String ipAddress;
    public String ipv6Address;
    public String ipv6Gateway;
    public String ipv6MaskLength;
    public String macAddress;
    public int port;
    public String serialNo;
    public String softwareVersion;
    public String subnetMask;

}
