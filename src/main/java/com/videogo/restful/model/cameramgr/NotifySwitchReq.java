/*
 * Builds nvps for a notify-switch request. The addPublicParams call runs first, then reqType,
 * status and serial are taken from a NotifySwitch and appended in that order.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.NotifySwitch;
import com.videogo.restful.model.BaseRequest;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NotifySwitchReq extends BaseRequest {

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        if (baseInfo instanceof NotifySwitch) {
            NotifySwitch notifySwitch = (NotifySwitch) baseInfo;
            // The reqType and status values become text through String.valueOf, so a value of 1
            // becomes "1". The serial is passed through as given.
            nvps.add(new BasicNameValuePair("reqType", String.valueOf(notifySwitch.getReqType())));
            nvps.add(new BasicNameValuePair("status", String.valueOf(notifySwitch.getStatus())));
            nvps.add(new BasicNameValuePair("serial", notifySwitch.getSerial()));
            return nvps;
        }
        return null;
    }
}
