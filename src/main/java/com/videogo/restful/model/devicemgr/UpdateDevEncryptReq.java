/*
 * Builds the device-encryption parameters from an UpdateDevEncrypt bean: deviceSerial, featurCode,
 * isEncrypt, oldPassword, password and validateCode, after the public parameters.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.UpdateDevEncrypt;
import com.videogo.restful.model.BaseRequest;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UpdateDevEncryptReq extends BaseRequest {

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // Any other bean type yields null, after addPublicParams has already run.
        if (baseInfo instanceof UpdateDevEncrypt) {
            UpdateDevEncrypt updateDevEncrypt = (UpdateDevEncrypt) baseInfo;
            nvps.add(new BasicNameValuePair("deviceSerial", updateDevEncrypt.getDeviceSerial()));
            // The key is spelled featurCode here, while DelDevReq and SearchBySerialReq send
            // featureCode.
            nvps.add(new BasicNameValuePair("featurCode", updateDevEncrypt.getFeaturCode()));
            nvps.add(new BasicNameValuePair("isEncrypt", String.valueOf(updateDevEncrypt.getIsEncrypt())));
            // Both passwords and validateCode are placed in the list exactly as the bean returns
            // them; nothing in this class transforms them.
            nvps.add(new BasicNameValuePair("oldPassword", updateDevEncrypt.getOldPassword()));
            nvps.add(new BasicNameValuePair("password", updateDevEncrypt.getPassword()));
            nvps.add(new BasicNameValuePair("validateCode", updateDevEncrypt.getValidateCode()));
            return nvps;
        }
        return null;
    }
}
