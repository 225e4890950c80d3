/*
 * Builds the parameters for fetching an image code: the public parameters, then indexCode from a
 * GetImageCode bean.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetImageCode;
import com.videogo.restful.model.BaseRequest;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetImageCodeReqNew extends BaseRequest {

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        if (baseInfo instanceof GetImageCode) {
            GetImageCode getImageCode = (GetImageCode) baseInfo;
            nvps.add(new BasicNameValuePair("indexCode", getImageCode.getIndexCode()));
            return nvps;
        }
        // Any other bean type yields null after the public parameters were added.
        return null;
    }
}
