/*
 * Builds the parameters for a stream-server query. After addPublicParams(req), a GetStreamServer
 * bean adds its ISP type as ispType, and other bean types return null.
 */
package com.videogo.restful.model.cloudmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetStreamServer;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetStreamServerReq extends BaseRequest {

    @Override
    public List<NameValuePair> buidParams(BaseInfo req) {
    	addPublicParams(req);
    	if (req instanceof GetStreamServer){
    		GetStreamServer gss = (GetStreamServer) req;
			// Concatenation with "" turns the ISP type into text, for example 2 becomes "2".
			nvps.add(new BasicNameValuePair("ispType",""+gss.getISPType()));
			return nvps;
    	}
        return null;
    }

}
