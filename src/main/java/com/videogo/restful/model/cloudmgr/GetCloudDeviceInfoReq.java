/*
 * Builds the cloud-device query parameters: public parameters, then serial and channelNo from a
 * GetCloudDevice bean, or null for any other bean type.
 */
package com.videogo.restful.model.cloudmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetCloudDevice;
import com.videogo.restful.model.BaseRequest;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetCloudDeviceInfoReq extends BaseRequest {

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        if (baseInfo instanceof GetCloudDevice) {
            GetCloudDevice getCloudDevice = (GetCloudDevice) baseInfo;
            // The key here is serial, not deviceSerial as in most sibling requests, so the two
            // names are not interchangeable.
            nvps.add(new BasicNameValuePair("serial", getCloudDevice.getSerial()));
            nvps.add(new BasicNameValuePair("channelNo", String.valueOf(getCloudDevice.getChannelNo())));
            return nvps;
        }
        return null;
    }
}
