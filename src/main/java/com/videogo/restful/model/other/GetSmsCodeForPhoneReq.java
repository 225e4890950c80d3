/*
 * Builds the form parameters for requesting a phone SMS code: the shared public parameters plus
 * the phone number from a GetPhoneSmsRegister bean, sent under the key "phone".
 */
package com.videogo.restful.model.other;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetPhoneSmsRegister;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetSmsCodeForPhoneReq extends BaseRequest {

    public GetSmsCodeForPhoneReq() {
    }

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // For other bean types the method returns null, even though the public parameters were
        // appended.
        if (baseInfo instanceof GetPhoneSmsRegister) {
            GetPhoneSmsRegister getPhoneSmsRegister = (GetPhoneSmsRegister) baseInfo;
            nvps.add(new BasicNameValuePair("phone", getPhoneSmsRegister.getPhoneNumber()));
            return nvps;
        }
        return null;
    }

}
