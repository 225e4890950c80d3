/*
 * Builds avatar-upload form parameters: addPublicParams(req) runs first, then an UpdateAvatar bean
 * adds fileName and data to the inherited nvps list.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.UpdateAvatar;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UpdateAvatarReq extends BaseRequest {
	
	UpdateAvatar avatar;
	
    @Override
	public List<NameValuePair> buidParams(BaseInfo req) {
    	addPublicParams(req);
    	if (req instanceof UpdateAvatar){
    		avatar = (UpdateAvatar) req;
    		nvps.add(new BasicNameValuePair("fileName",avatar.getFileName()));
    		nvps.add(new BasicNameValuePair("data",avatar.getData()));
    		return nvps;
    	}
		// Any other bean type gets null, even though addPublicParams has already run.
		return null;
	}

}
