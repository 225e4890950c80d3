/*
 * Builds a request carrying the public parameters plus the deviceSerial of a GetDVRCamers bean, or
 * null for any other bean type.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetDVRCamers;
import com.videogo.restful.model.BaseRequest;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetDVRCamersReq extends BaseRequest {

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        // addPublicParams is called before the type check, so it runs even on the null path.
        addPublicParams(baseInfo);
        if (baseInfo instanceof GetDVRCamers) {
            GetDVRCamers getDVRCamers = (GetDVRCamers) baseInfo;
            nvps.add(new BasicNameValuePair("deviceSerial", getDVRCamers.getDeviceSerial()));
            return nvps;
        }
        return null;
    }
}
