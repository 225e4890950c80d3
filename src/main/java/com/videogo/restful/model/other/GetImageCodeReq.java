/*
 * Builds the form parameters for fetching an image code. It adds the shared public parameters,
 * then the index code from the GetImageCode bean and this device's hardware code.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetImageCode;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.LocalInfoManager;

public class GetImageCodeReq extends BaseRequest {
    public GetImageCodeReq() {
        super();
    }

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // For any other bean type the method returns null, even though the public parameters were
        // already appended to nvps.
        if (baseInfo instanceof GetImageCode) {
            GetImageCode getImageCode = (GetImageCode) baseInfo;
            nvps.add(new BasicNameValuePair("indexcode", getImageCode.getIndexCode()));
            nvps.add(new BasicNameValuePair("featureCode", LocalInfoManager.getInstance().getHardwareCode()));
            return nvps;
        }
        return null;
    }

}
