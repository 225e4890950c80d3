/*
 * Request bean that adds a peripheral serial to whatever BaseDevInfo carries, to address one
 * attached detector.
 */
package com.videogo.restful.bean.req;

public class BaseDetectorInfo extends BaseDevInfo {
	private String peripheralSerial;// /< 外设序列号

	public String getPeripheralSerial() {
		return peripheralSerial;
	}

	public void setPeripheralSerial(final String peripheralSerial) {
		this.peripheralSerial = peripheralSerial;
	}

}
