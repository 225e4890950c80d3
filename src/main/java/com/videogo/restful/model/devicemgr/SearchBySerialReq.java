/*
 * Builds the search-by-serial parameters from a SearchInfo bean: deviceSerial, userType and
 * featureCode, after the public parameters.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.SearchInfo;
import com.videogo.restful.model.BaseRequest;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SearchBySerialReq extends BaseRequest {

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // Any other bean type returns null, after addPublicParams has already run.
        if (baseInfo instanceof SearchInfo) {
            SearchInfo searchInfo = (SearchInfo) baseInfo;
            nvps.add(new BasicNameValuePair("deviceSerial", searchInfo.getDeviceSerial()));
            nvps.add(new BasicNameValuePair("userType", String.valueOf(searchInfo.getUserType())));
            nvps.add(new BasicNameValuePair("featureCode", searchInfo.getFeatureCode()));
            return nvps;
        }
        return null;
    }
}
