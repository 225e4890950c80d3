/*
 * Builds parameters for deleting cloud files. The value from getCloudFiles is sent as one segIds
 * string, so several files must already be combined into that single string; other inputs yield
 * null.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.DeleteCloudFileInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DeleteCloudFilesReq extends BaseRequest{

	@Override
	public List<NameValuePair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		if(baseInfo instanceof DeleteCloudFileInfo){
			DeleteCloudFileInfo deleteFile = (DeleteCloudFileInfo) baseInfo;
			nvps.add(new BasicNameValuePair("segIds", deleteFile.getCloudFiles()));
			return nvps;
		}
		return null;
	}
}
