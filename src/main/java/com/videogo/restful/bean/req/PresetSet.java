/*
 * Request to save a preset point, with a channel number, camera serial, preset name and attached
 * image file, each sent under the FieldAlias key shown, plus the BaseInfo fields. URL gives the
 * endpoint path.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

import java.io.File;

import unnamed.FieldAlias;

public class PresetSet extends BaseInfo{
	public static final String URL = "/api/device/preset/set";	
	
	@FieldAlias(name="channelNo")
	private int channelNo;//预置点通道号

	@FieldAlias(name="subSerial")
	private String subSerial;//摄像头序列号
	
	@FieldAlias(name="name")
	private String name;//预置点名称
	
	/**
	 * The alias keeps the capitalised key Filedata, which the field name also uses.
	 */
	@FieldAlias(name="Filedata")
	private File Filedata;//预置图片附件

	public int getChannelNo() {
		return channelNo;
	}

	public void setChannelNo(int channelNo) {
		this.channelNo = channelNo;
	}

	public String getSubSerial() {
		return subSerial;
	}

	public void setSubSerial(String subSerial) {
		this.subSerial = subSerial;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public File getFiledata() {
		return Filedata;
	}

	public void setFiledata(File filedata) {
		Filedata = filedata;
	}	
	
	
}
