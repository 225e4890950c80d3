/*
 * Builds the form parameters for requesting an SMS code for binding. After the shared public
 * parameters, it appends the account, password and SMS type from a GetSmsBind bean.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetSmsBind;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetSmsCodeForBindReq extends BaseRequest {

    public GetSmsCodeForBindReq() {
    }

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // Other bean types return null, with the public parameters already added.
        if (baseInfo instanceof GetSmsBind) {
            GetSmsBind getSmsBind = (GetSmsBind) baseInfo;
            nvps.add(new BasicNameValuePair("account", getSmsBind.getAccount()));
            nvps.add(new BasicNameValuePair("password", getSmsBind.getPassword()));
            // The numeric SMS type is sent as its decimal text; for example, 2 becomes "2".
            nvps.add(new BasicNameValuePair("smsType", String.valueOf(getSmsBind.getSmsType())));
            return nvps;
        }
        return null;
    }

}
