package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

import unnamed.FieldAlias;

public class PresetConfig extends BaseInfo{
	public static final String URL = "/api/device/preset/config";	
	
	@FieldAlias(name="configPreset")
	private String configPreset;//预置点配置操作
	
	@FieldAlias(name="channelNo")
	private int channelNo;//预置点通道号
	
	@FieldAlias(name="subSerial")
	private String subSerial;//摄像头序列号
	
	@FieldAlias(name="index")
	private int index;//序号

	/**
	 * @return the configPreset
	 */
	public String getConfigPreset() {
		return configPreset;
	}

	/**
	 * @param configPreset the configPreset to set
	 */
	public void setConfigPreset(String configPreset) {
		this.configPreset = configPreset;
	}

	/**
	 * @return the channelNo
	 */
	public int getChannelNo() {
		return channelNo;
	}

	/**
	 * @param channelNo the channelNo to set
	 */
	public void setChannelNo(int channelNo) {
		this.channelNo = channelNo;
	}
	
	public String getSubSerial() {
		return subSerial;
	}

	public void setSubSerial(String subSerial) {
		this.subSerial = subSerial;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	
}
