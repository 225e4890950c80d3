/*
 * Builds the form parameters for the clear-all-alarms request. It sends only the shared public
 * parameters and adds no fields of its own.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 清除全部告警信息请求
 */
public class DelAllAlarmReq extends BaseRequest {

	public DelAllAlarmReq() {
	}

	@Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        return nvps;
    }

}
