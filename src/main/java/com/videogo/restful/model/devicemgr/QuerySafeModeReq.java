/*
 * Builds the safe-mode query: public parameters plus the deviceSerial of a BaseDevInfo, or null
 * for a bean outside that type.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.BaseDevInfo;
import com.videogo.restful.model.BaseRequest;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class QuerySafeModeReq extends BaseRequest {

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // The check is instanceof, so any subclass of BaseDevInfo is accepted as well.
        if (baseInfo instanceof BaseDevInfo) {
            BaseDevInfo baseDevInfo = (BaseDevInfo) baseInfo;
            nvps.add(new BasicNameValuePair("deviceSerial", baseDevInfo.getDeviceSerial()));
            return nvps;
        }
        return null;
    }
}
