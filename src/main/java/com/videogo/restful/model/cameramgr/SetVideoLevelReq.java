/*
 * Builds the form parameters for a video-level change: the shared public parameters first, then
 * deviceSerial, cameraID, channelNo and videoLevel read from a SetVideoLevel bean.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.SetVideoLevel;
import com.videogo.restful.model.BaseRequest;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SetVideoLevelReq extends BaseRequest {

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // Any other BaseInfo type yields null instead of a list, even though addPublicParams has
        // already run by that point.
        if (baseInfo instanceof SetVideoLevel) {
            SetVideoLevel setVideoLevel = (SetVideoLevel) baseInfo;
            nvps.add(new BasicNameValuePair("deviceSerial", setVideoLevel.getDeviceSerial()));
            nvps.add(new BasicNameValuePair("cameraID", setVideoLevel.getCameraID()));
            nvps.add(new BasicNameValuePair("channelNo", String.valueOf(setVideoLevel.getChannelNo())));
            nvps.add(new BasicNameValuePair("videoLevel", String.valueOf(setVideoLevel.getVideoLevel())));
            return nvps;
        }
        return null;
    }
}
