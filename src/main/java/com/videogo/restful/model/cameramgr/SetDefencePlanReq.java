/*
 * Builds the parameters for setting a defence plan. After addPublicParams, the seven DefencePlan
 * fields are added in a fixed order, from subSerial through actor.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.DefencePlan;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SetDefencePlanReq extends BaseRequest {

	@Override
	public List<NameValuePair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		if (baseInfo instanceof DefencePlan) {

			DefencePlan plan = (DefencePlan) baseInfo;

			nvps.add(new BasicNameValuePair("subSerial", plan.getSubSerial()));
			// Concatenating with "" turns the value into text, for example channel 1 becomes "1",
			// and the same is done for enablePlan.
			nvps.add(new BasicNameValuePair("channel", "" + plan.getChannel()));
			nvps.add(new BasicNameValuePair("startTime", plan.getStartTime()));
			nvps.add(new BasicNameValuePair("stopTime", plan.getStopTime()));
			nvps.add(new BasicNameValuePair("defencePeriod", plan.getDefencePeriod()));
			nvps.add(new BasicNameValuePair("enablePlan",
					"" + plan.getEnablePlan()));
			nvps.add(new BasicNameValuePair("actor", plan.getActor()));
			
			return nvps;
		}
		// Beans that are not a DefencePlan get null.
		return null;
	}

}
