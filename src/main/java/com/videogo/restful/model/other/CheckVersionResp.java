/*
 * Reads the "versionResp" object of a version-check reply into a RemoteVersion. Each server key is
 * mapped onto a differently named setter.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.bean.resp.RemoteVersion;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckVersionResp extends BaseResponse {
    @Override
    public final Object parseData(String result) throws VideoGoNetSDKException, JSONException {
        parseResult(result);
        JSONObject json = new JSONObject(result);

        // getJSONObject throws JSONException when "versionResp" is missing or not an object, so
        // this key is required, unlike the optional reads below.
        JSONObject obj = json.getJSONObject("versionResp");

        RemoteVersion re = new RemoteVersion();

        // Missing keys fall back to 0 for numbers and an empty string for text; for example, no
        // "updataSize" gives an apk size of 0.
        re.setApkSize(obj.optLong("updataSize"));
        re.setApkUrl(obj.optString("updataUrl"));
        re.setChangLog(obj.optString("changeLog"));
        re.setLatestVersionName(obj.optString("newestVersion"));
        // The MD5 value is taken from the key "option1".
        re.setMd5(obj.optString("option1"));
        re.setUpdateType(obj.optInt("updateType"));
        re.setSilenceUpdate(obj.optInt("silenceUpdate"));

        return re;
    }
}
