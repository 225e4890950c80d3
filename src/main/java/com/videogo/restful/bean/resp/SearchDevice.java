/*
 * Holds the result of a device lookup: serials, verify code, display name, channel and
 * related-device counts, version strings, model, capability codes, status, category, picture and
 * device URLs, and a user count. Plain accessors read and write each field, and every field
 * carries a ReportKey named after it. convToSearchDeviceInfo pushes the values into a
 * SearchDeviceInfo.
 */
package com.videogo.restful.bean.resp;

import com.videogo.device.SearchDeviceInfo;

import unnamed.ReportKey;

public class SearchDevice {

	/**
	 * subSerial and fullSerial are set independently. Nothing here derives one from the other or
	 * checks that they agree.
	 */
	@ReportKey(value = "subSerial")
	private String subSerial;
	@ReportKey(value = "fullSerial")
	private String fullSerial;
	@ReportKey(value = "verifyCode")
	private String verifyCode; // 验证码
	@ReportKey(value = "displayName")
	private String displayName;
	@ReportKey(value = "availableChannelCount")
	private int availableChannelCount;// 此设备中所有可用的通道数量
	@ReportKey(value = "errorCode")
	private String errorCode;
	@ReportKey(value = "releaseVersion")
	private String releaseVersion;
	@ReportKey(value = "defaultPicPath")
	private String defaultPicPath;
	@ReportKey(value = "relatedDeviceCount")
	private int relatedDeviceCount;
	/**
	 * supportWifi, status, crossRegional and supportCloud are plain int codes. Nothing here limits
	 * their range or maps them to booleans, and they are passed on unchanged.
	 */
	@ReportKey(value = "supportWifi")
	private int supportWifi;
	@ReportKey(value = "model")
	private String model;
	@ReportKey(value = "supportExt")
	private String supportExt;
	@ReportKey(value = "status")
	private int status;
	@ReportKey(value = "crossRegional")
	private int crossRegional;
	@ReportKey(value = "category")
	private String category;
	@ReportKey(value = "version")
	private String version;
	@ReportKey(value = "supportCloud")
	private int supportCloud;
	@ReportKey(value = "devicePreUrl")
	private String devicePreUrl;
	@ReportKey(value = "userCount")
	private int userCount;

	public int getUserCount() {
		return userCount;
	}

	public void setUserCount(int count) {
		this.userCount = count;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getSubSerial() {
		return subSerial;
	}

	public void setSubSerial(String subSerial) {
		this.subSerial = subSerial;
	}

	public String getFullSerial() {
		return fullSerial;
	}

	public void setFullSerial(String fullSerial) {
		this.fullSerial = fullSerial;
	}

	public String getDefaultPicPath() {
		return defaultPicPath;
	}

	public void setDefaultPicPath(String defaultPicPath) {
		this.defaultPicPath = defaultPicPath;
	}

	public int getSupportWifi() {
		return supportWifi;
	}

	public void setSupportWifi(int supportWifi) {
		this.supportWifi = supportWifi;
	}

	public String getReleaseVersion() {
		return releaseVersion;
	}

	public void setReleaseVersion(String releaseVersion) {
		this.releaseVersion = releaseVersion;
	}

	public int getAvailableChannelCount() {
		return availableChannelCount;
	}

	public void setAvailableChannelCount(int availableChannelCount) {
		this.availableChannelCount = availableChannelCount;
	}

	public int getRelatedDeviceCount() {
		return relatedDeviceCount;
	}

	public void setRelatedDeviceCount(int relatedDeviceCount) {
		this.relatedDeviceCount = relatedDeviceCount;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getSupportExt() {
		return supportExt;
	}

	public void setSupportExt(String supportExt) {
		this.supportExt = supportExt;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getCrossRegional() {
		return crossRegional;
	}

	public void setCrossRegional(int crossRegional) {
		this.crossRegional = crossRegional;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getSupportCloud() {
		return supportCloud;
	}

	public void setSupportCloud(int supportCloud) {
		this.supportCloud = supportCloud;
	}

	public String getDevicePreUrl() {
		return devicePreUrl;
	}

	public void setDevicePreUrl(String devicePreUrl) {
		this.devicePreUrl = devicePreUrl;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	/**
	 * Copies eighteen of the nineteen fields into deviceInfo by direct field assignment,
	 * overwriting whatever it held; verifyCode is the one field not copied. deviceInfo must be
	 * non-null, and this object is left unchanged.
	 */
	public void convToSearchDeviceInfo(SearchDeviceInfo deviceInfo) {
		deviceInfo.availableChannelCount = this.getAvailableChannelCount();
		deviceInfo.defaultPicPath = this.getDefaultPicPath();
		deviceInfo.displayName = this.getDisplayName();
		deviceInfo.errorCode = this.getErrorCode();
		deviceInfo.fullSerial = this.getFullSerial();
		deviceInfo.relatedDeviceCount = this.getRelatedDeviceCount();
		deviceInfo.releaseVersion = this.getReleaseVersion();
		deviceInfo.subSerial = this.getSubSerial();
		deviceInfo.supportWifi = this.getSupportWifi();
		deviceInfo.model = this.getModel();
		deviceInfo.supportExt = this.getSupportExt();
		deviceInfo.status = this.getStatus();
		deviceInfo.crossRegional = this.getCrossRegional();
		deviceInfo.category = this.getCategory();
		deviceInfo.version = this.getVersion();
		deviceInfo.supportCloud = this.getSupportCloud();
		deviceInfo.devicePreUrl = this.getDevicePreUrl();
		deviceInfo.userCount = this.getUserCount();
	}
}
