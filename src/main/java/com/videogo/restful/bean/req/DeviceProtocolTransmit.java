/*
 * Request bean that passes an XML payload through to a device with an integer command code, on top
 * of BaseDevInfo's fields.
 */
package com.videogo.restful.bean.req;

/**
 * 设备协议透传
 */
public class DeviceProtocolTransmit extends BaseDevInfo{
	private int cmd;// 命令
	private String transferXml;//要透传的Xml
	public int getCmd() {
		return cmd;
	}
	public void setCmd(int cmd) {
		this.cmd = cmd;
	}
	public String getTransferXml() {
		return transferXml;
	}
	public void setTransferXml(String transferXml) {
		this.transferXml = transferXml;
	}
	
}
