/*
 * Login request bean holding credentials, verification codes, hardware identity and flags for the
 * kind of login, on top of BaseInfo's session and client fields. The four-argument constructor
 * hashes the password with MD5 and fills featureCode and cuName from LocalInfoManager. The
 * no-argument constructor leaves every string at its default. The four boolean flags default to
 * false and change only through their setters.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.util.MD5Util;

import unnamed.LocalInfoManager;

public class LoginInfo extends BaseInfo{
	
	private boolean isExceptionLogin=false;//异常重登标识
	private boolean isGusetLogin=false;//是否是游客
	private boolean isNeedTrans=false;//是否需要转换
	private boolean isTransferring=false;//是否转换中

	private String account = "";
	private String password = "";
	private String imageCode = "";
	private String featureCode = "";//机器码
	private String smCode = "";// 短信验证码
	private String cuName = "";//客户端硬件名称
	/**
	 * oAuth alone starts as null rather than an empty string, so any check for a token must handle
	 * null.
	 */
	private String oAuth = null;//存放第三方oAuth的token
	
	public LoginInfo(){
		
	}
	
	public LoginInfo(String account, String password,  String imageCode, String smCode ) {
		this.account = account;
		// Only the hash is kept here, while setPassword stores its argument as given, so a
		// password set through the setter is not hashed by this class.
		this.password = MD5Util.getMD5String(password);
		this.imageCode = imageCode;
		this.smCode = smCode;
		this.featureCode = LocalInfoManager.getInstance().getHardwareCode();
		this.cuName = LocalInfoManager.getInstance().getHardwareNameBase64();
	}
	
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getImageCode() {
		return imageCode;
	}
	public void setImageCode(String imageCode) {
		this.imageCode = imageCode;
	}
	public String getFeatureCode() {
		return featureCode;
	}
	public void setFeatureCode(String featureCode) {
		this.featureCode = featureCode;
	}
	public String getSmCode() {
		return smCode;
	}
	public void setSmCode(String smCode) {
		this.smCode = smCode;
	}
	public String getCuName() {
		return cuName;
	}
	public void setCuName(String cuName) {
		this.cuName = cuName;
	}
	public String getOAuth(){
		return oAuth;
	}
	public void setOAuth(String oAuth){
		this.oAuth = oAuth;
	}
	public boolean isExceptionLogin() {
		return isExceptionLogin;
	}
	public void setExceptionLogin(boolean isExceptionLogin) {
		this.isExceptionLogin = isExceptionLogin;
	}

	public boolean isGusetLogin() {
		return isGusetLogin;
	}
	public void setGusetLogin(boolean isGusetLogin) {
		this.isGusetLogin = isGusetLogin;
	}
	public boolean isNeedTrans() {
		return isNeedTrans;
	}
	public void setNeedTrans(boolean isNeedTrans) {
		this.isNeedTrans = isNeedTrans;
	}
	public boolean isTransferring() {
		return isTransferring;
	}
	public void setTransferring(boolean isTransferring) {
		this.isTransferring = isTransferring;
	}	
	
	
}
