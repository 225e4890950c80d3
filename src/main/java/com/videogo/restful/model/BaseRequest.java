/*
 * Base for request objects that build a list of name-value form parameters. Each instance starts
 * with an empty list, subclasses supply buidParams, and addPublicParams appends the shared client
 * fields taken from a BaseInfo.
 */
package com.videogo.restful.model;

import com.videogo.restful.bean.BaseInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.AndroidpnLog;

/**
 * 请求基类
 */
public abstract class BaseRequest {


	public static final String SESSIONID = "sessionId";
	private static final String CLIENTTYPE = "clientType";
	private static final String OSVERSION = "osVersion";
	private static final String CLIENTVERSION = "clientVersion";
	private static final String NETTYPE = "netType";
	private static final String CLIENTNO = "clientNo";
	private static final String AREAID = "areaId";

	/**
	 * Public and mutable; each addPublicParams call appends seven more pairs, so calling it twice
	 * on one instance duplicates them.
	 */
	public List<NameValuePair> nvps;

	public BaseRequest() {
		nvps = new ArrayList<>();
	}

	public abstract List<NameValuePair> buidParams(BaseInfo baseInfo);

	public void addPublicParams(BaseInfo baseInfo) {
		AndroidpnLog.logDebug("BaseRequest", "SESSIONID:" + baseInfo.getSessionId());
		nvps.add(new BasicNameValuePair(SESSIONID, baseInfo.getSessionId()));
		nvps.add(new BasicNameValuePair(CLIENTTYPE, baseInfo.getClientType()));
		nvps.add(new BasicNameValuePair(OSVERSION, baseInfo.getOsVersion()));
		nvps.add(new BasicNameValuePair(CLIENTVERSION, baseInfo.getClientVersion()));
		nvps.add(new BasicNameValuePair(NETTYPE, baseInfo.getNetType()));
		nvps.add(new BasicNameValuePair(CLIENTNO, baseInfo.getClientNo()));
		// Concatenating with an empty string turns the area id into text, whatever its type.
		nvps.add(new BasicNameValuePair(AREAID, baseInfo.getAreaId() + ""));

	}
}
