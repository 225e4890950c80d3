/*
 * Parses an SMS-for-binding reply into an SmsRespInfo holding the contact's type and fuzzy
 * contact. It returns null when "contact" is missing.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSmsCodeForBindResp extends BaseResponse {
    @Override
    public final Object parseData(String result) throws VideoGoNetSDKException, JSONException {
        // The JSON is parsed before parseResult runs, so malformed text fails with JSONException
        // before the envelope is checked.
        JSONObject jsonObj = new JSONObject(result);
        parseResult(result);
        JSONObject contact = jsonObj.optJSONObject("contact");
        if (contact != null) {
            SmsRespInfo smsRespInfo = new SmsRespInfo();
            smsRespInfo.setType(contact.optString("type"));
            smsRespInfo.setFuzzyContact(contact.optString("fuzzyContact"));
            return smsRespInfo;
        }
        return null;
    }
}
