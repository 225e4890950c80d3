/*
 * Simple XML mapping of a DeviceInfo root element, with optional xmlns and version attributes and
 * one field per child element. Every element and attribute is marked required = false. When one is
 * absent, its field keeps the Java default: null for strings and nested objects, 0 for ints and
 * false for supportBeep. The root uses Simple's default strict mode, which is stricter than
 * NormalIsapiRes. Nested languageType and DetailAbnormalStatus elements are handed to
 * LanguageTypeInfo and DetailAbnormalStatusInfo.
 */
package com.videogo.pre.http.bean.isapi;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 设备属性参数
 */
@Root(name = "DeviceInfo")
public class DeviceInfo implements Serializable {
	/**
	 * A fixed UID keeps Java-serialized instances readable as long as the class stays compatible.
	 */
	private static final long serialVersionUID = 7701392012234517847L;

	/**
	 * Both root attributes are optional and stay null when the device omits them.
	 */
	@Attribute(name = "xmlns", required = false)
	public String xmlns;

	@Attribute(name = "version", required = false)
	public String version;

	// 设备名称
	@Element(name = "deviceName", required = false)
	public String deviceName;

	// 设备ID
	@Element(name = "deviceID", required = false)
	public String deviceID;

	/**
	 * Like most fields here, this element has no Javadoc; its element name equals the field name.
	 */
	@Element(name = "decoderVersion", required = false)
	public String decoderVersion;

	/**
	 * 设备描述
	 */
	@Element(name = "deviceDescription", required = false)
	public String deviceDescription;

	/**
	 * This is kept as the raw string; no format is checked or parsed.
	 */
	@Element(name = "macAddress", required = false)
	public String macAddress;

	/**
	 * 固件版本号
	 */
	@Element(name = "firmwareVersion", required = false)
	public String firmwareVersion;

	/**
	 * 固件版本信息
	 */
	@Element(name = "firmwareVersionInfo", required = false)
	public String firmwareVersionInfo;

	/**
	 * enum{normal, configure, upgrade}
	 */
	@Element(name = "deviceStatus", required = false)
	public String deviceStatus;

	/**
	 * 语言版本, IPC 设备无
	 */
	@Element(name = "softwareVersion", required = false)
	public String softwareVersion;

	/**
	 * enum{IPCamera, DVR, DVS, ATM}
	 */
	@Element(name = "deviceType", required = false)
	public String deviceType;

	/**
	 * 0: the camera does not support beep, 1: the camera supports beep
	 */
	@Element(name = "supportBeep", required = false)
	public boolean supportBeep;

	/**
	 * 固件发布日期
	 */
	@Element(name = "firmwareReleasedDate", required = false)
	public String firmwareReleasedDate;

	/**
	 * 版本日期, 形如: build 110125
	 */
	@Element(name = "encoderReleasedDate", required = false)
	public String encoderReleasedDate;

	/**
	 * 硬件版本号
	 */
	@Element(name = "hardwareVersion", required = false)
	public String hardwareVersion;

	/**
	 * No name is given, so Simple takes the element name from the field, languageType. Its
	 * attribute and text are read by LanguageTypeInfo.
	 */
	@Element(required = false)
	public LanguageTypeInfo languageType;

	/**
	 * This is an optional string element; it is null when absent.
	 */
	@Element(name = "charEncodeFormat", required = false)
	public String charEncodeFormat;

	/**
	 * 系统联系人
	 */
	@Element(name = "systemContact", required = false)
	public String systemContact;

	/**
	 * boot 版本
	 */
	@Element(name = "bootVersion", required = false)
	public String bootVersion;

	/**
	 * boot 发布日期, 形如：c300采集时间：build130518
	 */
	@Element(name = "bootReleasedDate", required = false)
	public String bootReleasedDate;

	/**
	 * 解码器发布日期
	 */
	@Element(name = "decoderReleasedDate", required = false)
	public String decoderReleasedDate;

	/**
	 * This is the encoder counterpart of decoderVersion; it stays null when absent.
	 */
	@Element(name = "encoderVersion", required = false)
	public String encoderVersion;

	/**
	 * This is read as raw text and is null when the element is missing.
	 */
	@Element(name = "serialNumber", required = false)
	public String serialNumber;

	/**
	 * enum{M1-M8, M101-M108, 扩展模块, I1-I16}
	 */
	@Element(name = "telecontrolID", required = false)
	public int telecontrolID;

	/**
	 * 设备地址, 采用4 字节表示, 如192.168.1.1
	 */
	@Element(name = "deviceLocation", required = false)
	public String deviceLocation;

	/**
	 * This nested element is mapped onto a Serializable DetailAbnormalStatusInfo, so the whole
	 * DeviceInfo stays Java-serializable.
	 */
	@Element(name = "DetailAbnormalStatus", required = false)
	public DetailAbnormalStatusInfo DetailAbnormalStatus;

	/**
	 * 设备型号
	 */
	@Element(name = "model", required = false)
	public String model;

	/**
	 * RAID 容量，如果无RAID 时，为0，单位：MB
	 */
	@Element(name = "capacity", required = false)
	public int capacity;

	/**
	 * RAID 已用容量，单位：MB
	 */
	@Element(name = "usedCapacity", required = false)
	public int usedCapacity;

	/**
	 * 实际楼层数
	 */
	@Element(name = "actualFloorNum", required = false)
	public int actualFloorNum;
}
