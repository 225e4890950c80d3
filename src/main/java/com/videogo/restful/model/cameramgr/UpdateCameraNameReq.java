/*
 * Builds the camera-rename parameters: public parameters, then cameraID and name from an
 * UpdateCameraName bean; any other bean type gives null.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.UpdateCameraName;
import com.videogo.restful.model.BaseRequest;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UpdateCameraNameReq extends BaseRequest {

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        // addPublicParams runs before the type check, so it is called even on the path that
        // returns null.
        addPublicParams(baseInfo);
        if (baseInfo instanceof UpdateCameraName) {
            UpdateCameraName updateCameraName = (UpdateCameraName) baseInfo;
            nvps.add(new BasicNameValuePair("cameraID", updateCameraName.getCameraID()));
            nvps.add(new BasicNameValuePair("name", updateCameraName.getName()));
            return nvps;
        }
        return null;
    }
}
