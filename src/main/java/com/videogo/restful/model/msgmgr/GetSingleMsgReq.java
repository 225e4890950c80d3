/*
 * Builds the form parameters for fetching one message: the public parameters from addPublicParams
 * come first, then messageId taken from a GetSingleMsg bean.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetSingleMsg;
import com.videogo.restful.model.BaseRequest;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetSingleMsgReq extends BaseRequest {

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        if (baseInfo instanceof GetSingleMsg) {
            GetSingleMsg getSingleMsg = (GetSingleMsg) baseInfo;
            nvps.add(new BasicNameValuePair("messageId", getSingleMsg.getMessageId()));
            return nvps;
        }
        // Any other bean type yields null, even though addPublicParams has already run.
        return null;
    }
}
