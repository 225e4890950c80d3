/*
 * Builds the message query for one serial from a GetLeavesBySerialInfo bean: serial, lastTime,
 * pageSize, queryType, senderType and leaveMessageType, after the public parameters.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetLeavesBySerialInfo;
import com.videogo.restful.model.BaseRequest;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetLeavesBySerialReq extends BaseRequest {

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // Any other bean type returns null, even though addPublicParams has already run.
        if (baseInfo instanceof GetLeavesBySerialInfo) {
            GetLeavesBySerialInfo getLeavesBySerialInfo = (GetLeavesBySerialInfo) baseInfo;
            // The key is serial rather than deviceSerial, as in GetCloudDeviceInfoReq.
            nvps.add(new BasicNameValuePair("serial", getLeavesBySerialInfo.getSerial()));
            // lastTime is passed as the bean's string unchanged, while pageSize and the three type
            // fields go through String.valueOf.
            nvps.add(new BasicNameValuePair("lastTime", getLeavesBySerialInfo.getLastTime()));
            nvps.add(new BasicNameValuePair("pageSize", String.valueOf(getLeavesBySerialInfo.getPageSize())));
            nvps.add(new BasicNameValuePair("queryType", String.valueOf(getLeavesBySerialInfo.getQueryType())));
            nvps.add(new BasicNameValuePair("senderType", String.valueOf(getLeavesBySerialInfo.getSenderType())));
            nvps.add(new BasicNameValuePair("leaveMessageType", String.valueOf(getLeavesBySerialInfo.getLeaveMessageType())));
            return nvps;
        }
        return null;
    }
}
