/*
 * Extends the detector request with a camera serial and an integer operation code, both sent
 * beside the inherited peripheral serial.
 */
package com.videogo.restful.bean.req;

public class DetectorBindDevice extends BaseDetectorInfo {
	private String ipcSerial;// /< 摄像机序列号
	private int operation;	// /< 操作类型

	public String getIpcSerial() {
		return ipcSerial;
	}

	public void setIpcSerial(final String ipcSerial) {
		this.ipcSerial = ipcSerial;
	}

	public int getOperation() {
		return operation;
	}

	public void setOperation(final int operation) {
		this.operation = operation;
	}
}
