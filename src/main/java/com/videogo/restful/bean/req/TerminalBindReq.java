/*
 * Request to bind a terminal to a user by phone, with phone number, SMS code, hardware identifier
 * and cuName, each under the FieldAlias key shown, added to the BaseInfo fields. URL gives the
 * endpoint path.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

import unnamed.FieldAlias;

public class TerminalBindReq extends BaseInfo{
	public static final String URL = "/api/user/terminal/bind";	
	
	@FieldAlias(name="phoneNumber")
	private String phoneNumber;//手机号码
	
	@FieldAlias(name="smsCode")
	private String smsCode;//短信验证码
	
	/**
	 * Unlike LoginInfo, nothing here fills featureCode or cuName from the device; the caller sets
	 * both.
	 */
	@FieldAlias(name="featureCode")
	private String featureCode;//手机硬件识别码
	
	@FieldAlias(name="cuName")
	private String cuName;
	
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public String getSmsCode() {
		return smsCode;
	}
	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}
	public String getFeatureCode() {
		return featureCode;
	}
	public void setFeatureCode(String featureCode) {
		this.featureCode = featureCode;
	}
	public String getCuName() {
		return cuName;
	}
	public void setCuName(String cuName) {
		this.cuName = cuName;
	}
}
