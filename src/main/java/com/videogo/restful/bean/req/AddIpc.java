/*
 * A request for adding an IPC under a device, with the device serial held by BaseDevInfo. Both
 * constructors set every field, so no instance is built empty.
 */
package com.videogo.restful.bean.req;

public class AddIpc extends BaseDevInfo {

    private String ipcSerial;
    private int channelNo;
    private String ipcPassword;

    public AddIpc(String ipcSerial, String deviceSerial, int channelNo) {
        // Passes null as the password, so getIpcPassword returns null unless setIpcPassword is
        // called later.
        this(ipcSerial, deviceSerial, channelNo, null);
    }

    public AddIpc(String ipcSerial, String deviceSerial, int channelNo, String ipcPassword) {
        this.ipcSerial = ipcSerial;
        // The serial goes through the inherited setter because BaseDevInfo keeps its field
        // private.
        setDeviceSerial(deviceSerial);
        this.channelNo = channelNo;
        this.ipcPassword = ipcPassword;
    }

    public String getIpcSerial() {
        return ipcSerial;
    }

    public void setIpcSerial(String ipcSerial) {
        this.ipcSerial = ipcSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public String getIpcPassword() {
        return ipcPassword;
    }

    public void setIpcPassword(String ipcPassword) {
        this.ipcPassword = ipcPassword;
    }
}
