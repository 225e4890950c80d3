/*
 * Builds the parameters for the reset-password SMS request. After the public parameters it adds
 * account, identyCode and imageCode, in that order, from a GetSmsResetPwd bean.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetSmsResetPwd;
import com.videogo.restful.model.BaseRequest;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetSmsCodeForResetPwdReq extends BaseRequest {

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        if (baseInfo instanceof GetSmsResetPwd) {
            GetSmsResetPwd getSmsResetPwd = (GetSmsResetPwd) baseInfo;
            nvps.add(new BasicNameValuePair("account", getSmsResetPwd.getAccount()));
            nvps.add(new BasicNameValuePair("identyCode", getSmsResetPwd.getIdentyCode()));
            nvps.add(new BasicNameValuePair("imageCode", getSmsResetPwd.getImageCode()));
            return nvps;
        }
        // A bean of any other type yields null, after the public parameters were already added.
        return null;
    }
}
