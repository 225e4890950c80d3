/*
 * Adds the areaId of a SaveArea to the public parameters.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.SaveArea;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SaveAreaReq extends BaseRequest {

	@Override
	public List<NameValuePair> buidParams(BaseInfo info) {
		addPublicParams(info);
		// The cast has no type check, so any other BaseInfo type throws ClassCastException after
		// the public parameters have been added.
		SaveArea save = (SaveArea) info;
		nvps.add(new BasicNameValuePair("areaId", String.valueOf(save.getAreaId())));
		return nvps;
	}
	

}
