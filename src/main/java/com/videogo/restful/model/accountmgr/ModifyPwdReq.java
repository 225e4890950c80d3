/*
 * Builds nvps for a password change. The addPublicParams call runs first, then oldPassword and
 * newPassword are taken from a ModifyPwdInfo and appended in that order.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.ModifyPwdInfo;
import com.videogo.restful.model.BaseRequest;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ModifyPwdReq extends BaseRequest {

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // The addPublicParams call has already run before this check. For any other BaseInfo type
        // the method returns null in place of the list.
        if (baseInfo instanceof ModifyPwdInfo) {
            ModifyPwdInfo modifyPwdInfo = (ModifyPwdInfo) baseInfo;
            nvps.add(new BasicNameValuePair("oldPassword", modifyPwdInfo.getOldPassword()));
            nvps.add(new BasicNameValuePair("newPassword", modifyPwdInfo.getNewPassword()));
            return nvps;
        }
        return null;
    }
}
