/*
 * Holds one alarm record with each field tagged by its ReportKey name, and converts it into an
 * AlarmLogInfoEx. The getters and setters only store values. convToAlarmLogInfo is the one place
 * where values change shape: integer flags become booleans, the picture-group string becomes an
 * array, and the channel number string becomes an int. A related alarm nested in relationAlarms
 * goes through the same method, so the result keeps the same nesting.
 */
package com.videogo.restful.bean.resp;

import android.text.TextUtils;

import com.videogo.alarm.AlarmLogInfoEx;

import unnamed.ReportKey;

@ReportKey
public class AlarmItem {
	/**
	 * 设备序列号
	 */
	@ReportKey(value = "deviceSerial")
	private String deviceSerial;
	/**
	 * 设备通道
	 */
	@ReportKey(value = "channelNo")
	private String channelNo;
	/**
	 * 视频通道类型
	 */
	@ReportKey(value = "channelType")
	private String channelType;
	/**
	 * 报警发生时间
	 */
	@ReportKey(value = "alarmOccurTime")
	private String alarmOccurTime;
	/**
	 * 开始时间
	 */
	@ReportKey(value = "alarmStartTime")
	private String alarmStartTime;

	/**
	 * 报警信息内容
	 */
	@ReportKey(value = "objectName")
	private String objectName;
	/**
	 * 报警图片 Url 地址
	 */
	@ReportKey(value = "alarmPicUrl")
	private String alarmPicUrl;
	/**
	 * 报警录像 Url 地址
	 */
	@ReportKey(value = "alarmRecUrl")
	private String alarmRecUrl;
	/**
	 * 抓拍图片组url，以";"分隔
	 */
	@ReportKey(value = "picUrlGroup")
	private String picUrlGroup;
	/**
	 * 报警唯一标识
	 */
	@ReportKey(value = "alarmLogId")
	private String alarmLogId;
	/**
	 * 报警类型
	 */
	@ReportKey(value = "alarmType")
	private int alarmType;
	/**
	 * 审核状态
	 */
	@ReportKey(value = "checkState")
	private int checkState;
	/**
	 * 备注
	 */
	@ReportKey(value = "logInfo")
	private String logInfo;
	/**
	 * 是否是加密报警
	 */
	@ReportKey(value = "isEncrypt")
	private int isEncrypt;

	@ReportKey(value = "isCloud")
	private int isCloud;
	/**
	 * 校验和
	 */
	@ReportKey(value = "checkSum")
	private String checkSum;
	/**
	 * 录像状态
	 */
	@ReportKey(value = "recState")
	private int recState;

	@ReportKey(value = "sampleName")
	private String sampleName;

	/**
	 * Another AlarmItem nested inside this one, and null when there is no related alarm.
	 * convToAlarmLogInfo converts it recursively into the result's relationAlarm.
	 */
	@ReportKey(value = "relationAlarms")
	private AlarmItem relationAlarms;
	
	@ReportKey(value = "preTime")
	private int preTime;
	
	@ReportKey(value = "delayTime")
	private int delayTime;
	
	@ReportKey(value = "customerType")
	private String customerType;
	
	@ReportKey(value = "customerInfo")
	private String customerInfo;
	
	public String getCustomerType() {
		return customerType;
	}

	public void setCustomerType(String customerType) {
		this.customerType = customerType;
	}

	public String getCustomerInfo() {
		return customerInfo;
	}

	public void setCustomerInfo(String customerInfo) {
		this.customerInfo = customerInfo;
	}

	public int getPreTime() {
		return preTime;
	}

	public void setPreTime(int preTime) {
		this.preTime = preTime;
	}

	public int getDelayTime() {
		return delayTime;
	}

	public void setDelayTime(int delayTime) {
		this.delayTime = delayTime;
	}

	public String getAlarmLogId() {
		return alarmLogId;
	}

	public void setAlarmLogId(String alarmLogId) {
		this.alarmLogId = alarmLogId;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public String getDeviceSerial() {
		return deviceSerial;
	}

	public void setDeviceSerial(String deviceSerial) {
		this.deviceSerial = deviceSerial;
	}

	public String getChannelType() {
		return channelType;
	}

	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}

	public String getChannelNo() {
		return channelNo;
	}

	public void setChannelNo(String channelNo) {
		this.channelNo = channelNo;
	}

	public String getAlarmOccurTime() {
		return alarmOccurTime;
	}

	public void setAlarmOccurTime(String alarmOccurTime) {
		this.alarmOccurTime = alarmOccurTime;
	}

	public String getAlarmStartTime() {
		return alarmStartTime;
	}

	public void setAlarmStartTime(String alarmStartTime) {
		this.alarmStartTime = alarmStartTime;
	}

	public int getAlarmType() {
		return alarmType;
	}

	public void setAlarmType(int alarmType) {
		this.alarmType = alarmType;
	}

	public String getAlarmPicUrl() {
		return alarmPicUrl;
	}

	public void setAlarmPicUrl(String alarmPicUrl) {
		this.alarmPicUrl = alarmPicUrl;
	}

	public String getAlarmRecUrl() {
		return alarmRecUrl;
	}

	public void setAlarmRecUrl(String alarmRecUrl) {
		this.alarmRecUrl = alarmRecUrl;
	}

	public String getPicUrlGroup() {
		return picUrlGroup;
	}

	public void setPicUrlGroup(String picUrlGroup) {
		this.picUrlGroup = picUrlGroup;
	}

	public int getCheckState() {
		return checkState;
	}

	public void setCheckState(int checkState) {
		this.checkState = checkState;
	}

	public String getLogInfo() {
		return logInfo;
	}

	public void setLogInfo(String logInfo) {
		this.logInfo = logInfo;
	}

	public int getIsEncrypt() {
		return isEncrypt;
	}

	public void setIsEncrypt(int isEncrypt) {
		this.isEncrypt = isEncrypt;
	}

	public int getIsCloud() {
		return isCloud;
	}

	public void setIsCloud(int isCloud) {
		this.isCloud = isCloud;
	}

	public String getCheckSum() {
		return checkSum;
	}

	public void setCheckSum(String checkSum) {
		this.checkSum = checkSum;
	}

	public int getRecState() {
		return recState;
	}

	public void setRecState(int recState) {
		this.recState = recState;
	}

	public String getSampleName() {
		return sampleName;
	}

	public void setSampleName(String sampleName) {
		this.sampleName = sampleName;
	}

	public AlarmItem getRelationAlarms() {
		return relationAlarms;
	}

	public void setRelationAlarms(AlarmItem relationAlarms) {
		this.relationAlarms = relationAlarms;
	}

	/**
	 * Builds a new AlarmLogInfoEx on each call by copying fields across. This object is left
	 * unchanged, so calling it twice gives two independent results.
	 */
	public AlarmLogInfoEx convToAlarmLogInfo() {
		AlarmLogInfoEx alarmLogInfo = new AlarmLogInfoEx();
		// Only the exact value 1 maps to true, so 0, 2 or -1 all map to false. The next line
		// applies the same rule to isEncrypt.
		alarmLogInfo.isCloud = getIsCloud() == 1 ? true : false;
		alarmLogInfo.isEncrypt = getIsEncrypt() == 1 ? true : false;
		alarmLogInfo.alarmLogId = getAlarmLogId();
		alarmLogInfo.alarmOccurTime = getAlarmOccurTime();
		alarmLogInfo.alarmPicUrl = getAlarmPicUrl();
		alarmLogInfo.alarmRecUrl = getAlarmRecUrl();
		// A null or empty group leaves picUrls at whatever AlarmLogInfoEx starts with. For
		// "a.jpg;b.jpg", split gives two entries. For ";", split drops the trailing empty strings
		// and returns an empty array, and the length check keeps that empty array out.
		if (!TextUtils.isEmpty(picUrlGroup)) {
			String[] ss = picUrlGroup.split(";");
			if (ss.length > 0) {
				alarmLogInfo.picUrls = ss;
			}
		}
		alarmLogInfo.alarmStartTime = getAlarmStartTime();
		
		alarmLogInfo.setAlarmType(getAlarmType());
		try {
			// parseInt throws on null, empty or non-numeric text such as "A1", and on numbers
			// beyond int range. The catch takes any Exception, so each of these cases lands on the
			// fallback.
			alarmLogInfo.channelNo = Integer.parseInt(getChannelNo());
		} catch (Exception e) {
			// 通道号无法解析时默认为 1
			alarmLogInfo.channelNo = 1;
		}
		alarmLogInfo.channelType = getChannelType();
		alarmLogInfo.checkState = getCheckState();
		alarmLogInfo.deviceSerial = getDeviceSerial();
		alarmLogInfo.logInfo = getLogInfo();
		alarmLogInfo.objectName = getObjectName();
		alarmLogInfo.checkSum = getCheckSum();
		alarmLogInfo.recState = getRecState();
		alarmLogInfo.sampleName = getSampleName();
		
		// Recurses into the nested alarm, so a chain of related alarms is converted down to the
		// first one whose relationAlarms is null.
		if (getRelationAlarms() != null) {
			alarmLogInfo.relationAlarm = getRelationAlarms().convToAlarmLogInfo();
		}
		
		alarmLogInfo.preTime = getPreTime();
		alarmLogInfo.delayTime = getDelayTime();
		alarmLogInfo.customerType = getCustomerType();
		alarmLogInfo.customerInfo = getCustomerInfo();
		
		return alarmLogInfo;
	}
}
