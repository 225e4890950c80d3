/*
 * Builds the form parameters for an advertisement request. addPublicParams runs first, then
 * thirteen fields read from an AdvertisementRequestInfo are appended, in a fixed order, to the
 * inherited nvps list.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.AdvertisementRequestInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 获取广告地址
 *
 */
public class GetAdInfoReq extends BaseRequest {

	@Override
	public List<NameValuePair> buidParams(BaseInfo info) {
		addPublicParams(info);
		if(info instanceof AdvertisementRequestInfo){
			AdvertisementRequestInfo adRequest =  (AdvertisementRequestInfo) info;
			// Each value joined with an empty string becomes its string form, so a width of 720 is
			// sent as "720".
			nvps.add(new BasicNameValuePair("adType",adRequest.getAdType()+""));
			nvps.add(new BasicNameValuePair("pt",adRequest.getPt()+""));
			nvps.add(new BasicNameValuePair("w",adRequest.getW()+""));
			nvps.add(new BasicNameValuePair("h",adRequest.getH()+""));
			nvps.add(new BasicNameValuePair("sw",adRequest.getSw() + ""));
			nvps.add(new BasicNameValuePair("sh",adRequest.getSh() + ""));
			nvps.add(new BasicNameValuePair("tp",adRequest.getTp() + ""));
			nvps.add(new BasicNameValuePair("brd",adRequest.getBrd() + ""));
			nvps.add(new BasicNameValuePair("sn",adRequest.getSn() + ""));
			nvps.add(new BasicNameValuePair("nop",adRequest.getNop() + ""));
			nvps.add(new BasicNameValuePair("tm",adRequest.getTm() + ""));
			// These last two values are passed as they are, with no string conversion.
			nvps.add(new BasicNameValuePair("myFeatureCode",adRequest.getMyFeatureCode()));
			nvps.add(new BasicNameValuePair("andid",adRequest.getAndid()));
			return nvps;
		}
		// Any other BaseInfo type gets null instead of a parameter list.
		return null;
	}
	
	

}
