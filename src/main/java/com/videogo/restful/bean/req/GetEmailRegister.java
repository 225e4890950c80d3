/*
 * Email registration request adding the address, a random code and an image verification code to
 * the common BaseInfo fields. All three are plain strings that the caller sets, with no checks
 * here.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

public class GetEmailRegister extends BaseInfo{
	private String email;
	private String identyCode;//随机码
	private String imageCode;//图片验证码
	
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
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
