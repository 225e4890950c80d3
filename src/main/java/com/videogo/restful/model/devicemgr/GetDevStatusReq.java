/*
 * Builds the device-status request: public parameters plus the deviceSerial of a GetDevStatus
 * bean, or null when another bean type is passed.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetDevStatus;
import com.videogo.restful.model.BaseRequest;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetDevStatusReq extends BaseRequest {

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        // addPublicParams runs before the type check, so it is called even when null is returned.
        addPublicParams(baseInfo);
        if (baseInfo instanceof GetDevStatus) {
            GetDevStatus getDevStatus = (GetDevStatus) baseInfo;
            nvps.add(new BasicNameValuePair("deviceSerial", getDevStatus.getDeviceSerial()));
            return nvps;
        }
        return null;
    }
}
