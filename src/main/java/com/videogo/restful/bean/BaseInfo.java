/*
 * Holds the common request fields that every bean extending it carries: a session id plus client
 * type, OS version, client version, network type, hardware number and area id, each sent under its
 * FieldAlias key. The constructor copies these from the shared UserSession and ClientInfo
 * singletons. After that, only the session id is looked up again, when it is still empty at read
 * time.
 */
package com.videogo.restful.bean;

import android.text.TextUtils;

import unnamed.ClientInfo;
import unnamed.FieldAlias;
import unnamed.UserSession;

public class BaseInfo {
	@FieldAlias(name = "sessionId")
	private String sessionId;// 当前登录次数的唯一标识
	@FieldAlias(name = "clientType")
	private String clientType;// 客户端类型
	@FieldAlias(name = "osVersion")
	private String osVersion;// 系统版本号
	@FieldAlias(name = "clientVersion")
	private String clientVersion;// 客户端版本号
	@FieldAlias(name = "netType")
	private String netType;// 网络类型
	@FieldAlias(name = "clientNo")
	private String clientNo;// 硬件唯一识别号
	@FieldAlias(name = "areaId")
	private int areaId;

	/**
	 * Values are copied once, so later changes in ClientInfo do not reach this object; only
	 * sessionId and areaId can be replaced afterwards through their setters.
	 */
	public BaseInfo() {
		sessionId = UserSession.instance.getSessionIdOrEmpty();
		final ClientInfo appInfo = ClientInfo.getInstance();
		this.clientType = appInfo.clientType;
		this.osVersion = appInfo.osVersion;
		this.clientVersion = appInfo.clientVersion;
		this.netType = appInfo.netType;
		this.clientNo = appInfo.clientNo;
		this.areaId = appInfo.getAreaId();
	}

	public String getSessionId() {
		// Retries the lookup when the id was empty at construction, so a bean built while no
		// session id existed picks one up on first read.
		if (TextUtils.isEmpty(sessionId)) {
			sessionId = UserSession.instance.getSessionIdOrEmpty();
		}
		return sessionId;
	}

	public void setSessionId(final String sessionId) {
		this.sessionId = sessionId;
	}

	public String getClientType() {
		return clientType;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public String getClientVersion() {
		return clientVersion;
	}

	public String getNetType() {
		return netType;
	}

	public String getClientNo() {
		return clientNo;
	}

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(final int areaId) {
		this.areaId = areaId;
	}
}
