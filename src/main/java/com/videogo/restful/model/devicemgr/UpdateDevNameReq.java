/*
 * Builds the device-rename parameters from an UpadateDevName bean: deviceSerial and deviceName,
 * after the public parameters.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.UpadateDevName;
import com.videogo.restful.model.BaseRequest;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UpdateDevNameReq extends BaseRequest {

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // Any other bean type returns null, after addPublicParams has already run.
        if (baseInfo instanceof UpadateDevName) {
            UpadateDevName upadateDevName = (UpadateDevName) baseInfo;
            nvps.add(new BasicNameValuePair("deviceSerial", upadateDevName.getDeviceSerial()));
            nvps.add(new BasicNameValuePair("deviceName", upadateDevName.getDeviceName()));
            return nvps;
        }
        return null;
    }
}
