/*
 * Builds the upgrade-info request from a GetDevInfo bean, the same bean the device-info request
 * takes, sending its deviceSerial after the public parameters.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetDevInfo;
import com.videogo.restful.model.BaseRequest;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetUpradeInfoReq extends BaseRequest {

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // Any other bean type returns null, after addPublicParams has already run.
        if (baseInfo instanceof GetDevInfo) {
            GetDevInfo getDevInfo = (GetDevInfo) baseInfo;
            nvps.add(new BasicNameValuePair("deviceSerial", getDevInfo.getDeviceSerial()));
            return nvps;
        }
        return null;
    }
}
