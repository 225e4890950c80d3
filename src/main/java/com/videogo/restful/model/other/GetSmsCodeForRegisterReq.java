/*
 * Builds the form parameters for requesting a registration SMS code. After the shared public
 * parameters, it adds the phone number, identy code and image code from a GetSmsRegister bean.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetSmsRegister;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetSmsCodeForRegisterReq extends BaseRequest {
    public GetSmsCodeForRegisterReq() {
    }

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // Other bean types return null, leaving the public parameters already in nvps.
        if (baseInfo instanceof GetSmsRegister) {
            GetSmsRegister smsRegister = (GetSmsRegister) baseInfo;
            // The keys are literal strings, so renaming a getter does not change what is sent.
            nvps.add(new BasicNameValuePair("phoneNumber", smsRegister.getPhoneNumber()));
            nvps.add(new BasicNameValuePair("identyCode", smsRegister.getIdentyCode()));
            nvps.add(new BasicNameValuePair("imageCode", smsRegister.getImageCode()));
            return nvps;
        }
        return null;
    }

}
