/*
 * Reads the reset-password SMS reply into an SmsRespInfo filled from its "contact" object. The
 * text is parsed before parseResult runs, so malformed JSON throws JSONException first.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSmsCodeForResetPwdResp extends BaseResponse {

    @Override
    public final Object parseData(String response) throws VideoGoNetSDKException, JSONException {
        JSONObject jsonObj = new JSONObject(response);
        parseResult(response);
        JSONObject contact = jsonObj.optJSONObject("contact");
        if (contact != null) {
            SmsRespInfo smsRespInfo = new SmsRespInfo();
            // optString gives an empty string, not null, when the key is missing.
            smsRespInfo.setType(contact.optString("type"));
            smsRespInfo.setFuzzyContact(contact.optString("fuzzyContact"));
            return smsRespInfo;
        }
        // With no contact object the result is null, even when parseResult did not throw.
        return null;
    }
}
