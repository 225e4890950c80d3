/*
 * Builds the add-device parameters from an AddDev bean: deviceSerial, validateCode, userType and
 * deleteWeakUser, after the public parameters.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.AddDev;
import com.videogo.restful.model.BaseRequest;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddDevReq extends BaseRequest {

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        if (baseInfo instanceof AddDev) {
            AddDev addDev = (AddDev) baseInfo;
            nvps.add(new BasicNameValuePair("deviceSerial", addDev.getDeviceSerial()));
            nvps.add(new BasicNameValuePair("validateCode", addDev.getValidateCode()));
            nvps.add(new BasicNameValuePair("userType", String.valueOf(addDev.getUserType())));
            // deleteWeakUser is taken as a string straight from the bean, unlike userType, which
            // goes through String.valueOf.
            nvps.add(new BasicNameValuePair("deleteWeakUser", addDev.getDeleteWeakUser()));
            return nvps;
        }
        return null;
    }
}
