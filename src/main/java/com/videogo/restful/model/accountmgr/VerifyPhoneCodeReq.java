/*
 * Builds the parameters for checking an SMS code. After addPublicParams(req), a CheckSmsCode bean
 * sends its account as phone and its SMS code as checkcode.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.CheckSmsCode;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VerifyPhoneCodeReq extends BaseRequest
{

    @Override
	public List<NameValuePair> buidParams(BaseInfo req)
    {
		addPublicParams(req);
        if (req instanceof CheckSmsCode)
        {
            CheckSmsCode checkSmsCode = (CheckSmsCode) req;
            nvps.add(new BasicNameValuePair("phone", checkSmsCode.getAccount()));
            nvps.add(new BasicNameValuePair("checkcode", checkSmsCode.getSmsCode()));
            return nvps;
        }
        // Input that is not a CheckSmsCode returns null instead of the list.
        return null;
    }

}
