/*
 * Builds the cloud date search parameters: public parameters, then deviceSerial, channelNo,
 * fileType and searchDate from a SearchCloudHasDateTime bean.
 */
package com.videogo.restful.model.cloudmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.SearchCloudHasDateTime;
import com.videogo.restful.model.BaseRequest;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SearchCloudHasDateTimeReq extends BaseRequest {

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // A bean of another type returns null, after addPublicParams has already run.
        if (baseInfo instanceof SearchCloudHasDateTime) {
            SearchCloudHasDateTime searchCloudHasDateTime = (SearchCloudHasDateTime) baseInfo;
            nvps.add(new BasicNameValuePair("deviceSerial", searchCloudHasDateTime.getDeviceSerial()));
            nvps.add(new BasicNameValuePair("channelNo", String.valueOf(searchCloudHasDateTime.getChannelNo())));
            nvps.add(new BasicNameValuePair("fileType", String.valueOf(searchCloudHasDateTime.getFileType())));
            // searchDate is passed exactly as the bean's string, so its format is whatever the
            // caller put there; this class does not check it.
            nvps.add(new BasicNameValuePair("searchDate", searchCloudHasDateTime.getSearchDate()));
            return nvps;
        }
        return null;
    }
}
