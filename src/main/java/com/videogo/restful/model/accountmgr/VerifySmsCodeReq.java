/*
 * Builds nvps for an SMS code check. The addPublicParams call runs first, then account and smsCode
 * are taken from a CheckSmsCode and appended.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.CheckSmsCode;
import com.videogo.restful.model.BaseRequest;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VerifySmsCodeReq extends BaseRequest {

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // The addPublicParams call has already run before this check. A BaseInfo of any other type
        // makes the method return null.
        if (baseInfo instanceof CheckSmsCode) {
            CheckSmsCode checkSmsCode = (CheckSmsCode) baseInfo;
            nvps.add(new BasicNameValuePair("account", checkSmsCode.getAccount()));
            nvps.add(new BasicNameValuePair("smsCode", checkSmsCode.getSmsCode()));
            return nvps;
        }
        return null;
    }
}
