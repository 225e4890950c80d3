/*
 * Adds clientRatio to the public parameters when given a GetNoticeInfo; any other BaseInfo type
 * makes the method return null.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetNoticeInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 获取消息列表
 */
public class GetNoticeInfoReq extends BaseRequest {

	@Override
	public List<NameValuePair> buidParams(BaseInfo info) {
		addPublicParams(info);
		if(info instanceof GetNoticeInfo){
			GetNoticeInfo getNoticeInfo = (GetNoticeInfo) info;
			nvps.add(new BasicNameValuePair("clientRatio", getNoticeInfo.getClientRatio()));
			return nvps;
		}
		return null;
	}

}
