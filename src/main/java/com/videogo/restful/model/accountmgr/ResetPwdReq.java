/*
 * Builds nvps for a password reset. The addPublicParams call runs first, then account, smsCode and
 * newPassword are taken from a ResetPwdInfo and appended in that order.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.ResetPwdInfo;
import com.videogo.restful.model.BaseRequest;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ResetPwdReq extends BaseRequest {

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // The addPublicParams call has already run even when this check fails. In that case null
        // is returned in place of the list.
        if (baseInfo instanceof ResetPwdInfo) {
            ResetPwdInfo resetPwdInfo = (ResetPwdInfo) baseInfo;
            nvps.add(new BasicNameValuePair("account", resetPwdInfo.getAccount()));
            nvps.add(new BasicNameValuePair("smsCode", resetPwdInfo.getSmsCode()));
            nvps.add(new BasicNameValuePair("newPassword", resetPwdInfo.getNewPassword()));
            return nvps;
        }
        return null;
    }
}
