/*
 * Builds the name-value parameter list for a cloud detail request from a CloudDetailInfo,
 * appending the device serial and file ids after the shared public parameters.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetCloudDetailReq extends BaseRequest {

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        // Runs before the type check, so it executes even for arguments that end with a null
        // result.
        addPublicParams(baseInfo);
        if (baseInfo instanceof CloudDetailInfo) {
            CloudDetailInfo cloudDetailInfo = (CloudDetailInfo) baseInfo;
            nvps.add(new BasicNameValuePair("deviceSerial", cloudDetailInfo.getDeviceSerial()));
            nvps.add(new BasicNameValuePair("fileIds", cloudDetailInfo.getFileIds()));
            // Returns the inherited nvps list itself rather than a copy, with deviceSerial added
            // before fileIds.
            return nvps;
        }
        // Any other BaseInfo subtype ends here, and so does null, because instanceof is false for
        // null; callers must handle a null list.
        return null;
    }
}
