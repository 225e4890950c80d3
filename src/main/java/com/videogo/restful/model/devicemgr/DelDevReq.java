/*
 * Builds the delete-device parameters from a DelDev bean: deviceSerial, featureCode, the two cloud
 * flags and userType, after the public parameters.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.DelDev;
import com.videogo.restful.model.BaseRequest;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DelDevReq extends BaseRequest {

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // Any other bean type yields null, after addPublicParams has already run.
        if (baseInfo instanceof DelDev) {
            DelDev delDev = (DelDev) baseInfo;
            nvps.add(new BasicNameValuePair("deviceSerial", delDev.getDeviceSerial()));
            nvps.add(new BasicNameValuePair("featureCode", delDev.getFeatureCode()));
            // delCloudSubFlag, delCloudFlag and userType are converted with String.valueOf, while
            // deviceSerial and featureCode go in unchanged.
            nvps.add(new BasicNameValuePair("delCloudSubFlag", String.valueOf(delDev.getDelCloudSubFlag())));
            nvps.add(new BasicNameValuePair("delCloudFlag", String.valueOf(delDev.getDelCloudFlag())));
            nvps.add(new BasicNameValuePair("userType", String.valueOf(delDev.getUserType())));
            return nvps;
        }
        return null;
    }
}
