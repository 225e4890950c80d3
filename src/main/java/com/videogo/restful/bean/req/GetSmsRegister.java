/*
 * SMS registration request that adds a phone number, a random code and an image verification code
 * to the session and client fields gathered by BaseInfo. It mirrors the email registration bean,
 * with a phone number in place of the address.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

public class GetSmsRegister extends BaseInfo{

	private String phoneNumber;// /< 手机号码
	private String identyCode;// /< 随机码
	private String imageCode;// /< 图片验证码
	
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public String getIdentyCode() {
		return identyCode;
	}
	public void setIdentyCode(String identyCode) {
		this.identyCode = identyCode;
	}
	public String getImageCode() {
		return imageCode;
	}
	public void setImageCode(String imageCode) {
		this.imageCode = imageCode;
	}
}
