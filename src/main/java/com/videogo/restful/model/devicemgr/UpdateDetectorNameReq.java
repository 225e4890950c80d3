/*
 * Builds the detector-rename parameters from an UpdateDetectorName bean: deviceSerial,
 * channelSerial and name, after the public parameters.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.UpdateDetectorName;
import com.videogo.restful.model.BaseRequest;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UpdateDetectorNameReq extends BaseRequest {

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // Any other bean type returns null, even though addPublicParams has already run.
        if (baseInfo instanceof UpdateDetectorName) {
            UpdateDetectorName updateDetectorName = (UpdateDetectorName) baseInfo;
            nvps.add(new BasicNameValuePair("deviceSerial", updateDetectorName.getDeviceSerial()));
            nvps.add(new BasicNameValuePair("channelSerial", updateDetectorName.getChannelSerial()));
            nvps.add(new BasicNameValuePair("name", updateDetectorName.getName()));
            return nvps;
        }
        return null;
    }
}
