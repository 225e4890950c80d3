/*
 * Parses a registration SMS-code reply into an SmsRespInfo with the contact type and fuzzy
 * contact. Along the way it logs the raw reply and the extracted fields at debug level.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AndroidpnLog;

public class GetSmsCodeForRegisterResp extends BaseResponse {
    @Override
    public final Object parseData(String result) throws VideoGoNetSDKException, JSONException {
        // JSON parsing and the first log entry both happen before parseResult, so the raw reply is
        // logged in full before the envelope is checked.
        JSONObject jsonObj = new JSONObject(result);
        AndroidpnLog.logDebug("短信验证码", "paser: " + result.toString());
        parseResult(result);
        JSONObject contact = jsonObj.optJSONObject("contact");
        if (contact != null) {
            SmsRespInfo smsRespInfo = new SmsRespInfo();
            smsRespInfo.setType(contact.optString("type"));
            smsRespInfo.setFuzzyContact(contact.optString("fuzzyContact"));
            AndroidpnLog.logDebug("短信验证码", "paser:" + "type" + contact.optString("type") + "code:"
                    + contact.optString("fuzzyContact"));
            return smsRespInfo;
        }
        // Null is returned when "contact" is missing or not an object.
        return null;
    }
}
