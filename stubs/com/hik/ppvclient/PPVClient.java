// Stand-in for PPVClient of the cloud storage client SDK (not served).
// A connection to a device through its access server gives a handle; the device has no disk.
package com.hik.ppvclient;

import java.util.HashMap;
import java.util.Map;

public class PPVClient {
    private int nextHandle = 1;
    private final Map<Integer, String> connections = new HashMap<>();

    public synchronized boolean PPVFiniLib() {
        connections.clear();
        return true;
    }

    public synchronized int PPVConnectDeviceByACS(String serial, ST_ACCESS_SERVER_INFO server, ProgressNotifyCallBack callBack,
                                                  int timeout, int mode) {
        if (serial == null || server == null || server.szAcessServerIP == null) return -1;
        int handle = nextHandle++;
        connections.put(handle, server.szUserPwd);
        return handle;
    }

    public synchronized boolean PPVDisConnectDevice(int handle) {
        return connections.remove(handle) != null;
    }

    public synchronized boolean PPVGetDiskStatus(int handle, ST_DISKSTATUS status) {
        if (!connections.containsKey(handle) || status == null) return false;
        status.iDiskNum = 0;
        status.sDiskStatus = "";
        status.iFormatRate = 0;
        return true;
    }

    /** True when the password is the one that the connection was made with. */
    public synchronized boolean PPVValidatePwd(int handle, String password, String password2) {
        String known = connections.get(handle);
        return known != null && known.equals(password);
    }
}
