/*
 * Builds a LoginRespData from a login response. Session settings and the user profile come from
 * the "loginResp" object and its nested "userDto", while terminal binding data comes from
 * top-level keys and an optional "terminalObject". The optional "hikCloudUser" and
 * "terminalObject" parts are fetched inside try blocks, so when one is absent it is logged and
 * skipped and the parse does not fail. toBindTerminalList is public and static so other responses
 * can reuse it.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.BindTerminal;
import com.videogo.restful.bean.resp.HikCloudUser;
import com.videogo.restful.bean.resp.LoginRespData;
import com.videogo.restful.bean.resp.UserDto;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AndroidpnLog;

public class LoginResp extends BaseResponse {

    @Override
    public final Object parseData(String data) throws VideoGoNetSDKException,
            JSONException {
        LoginRespData re = new LoginRespData();
        // The JSON is parsed before parseResult, so malformed data throws JSONException before
        // any error-code check.
        JSONObject root = new JSONObject(data);
        parseResult(data);
        JSONObject jLogin = root.getJSONObject("loginResp");
        UserDto user = new UserDto();
        HikCloudUser hikCloudUser = new HikCloudUser();

        // ssp and https default to 1 when missing, while the other integer settings here fall back
        // to optInt's default of 0.
        re.setSSP(jLogin.optInt("ssp", 1));
        re.setSessionId(jLogin.optString("sessionId"));
        // Read from the top level here, and replaced further down by terminalObject's userId when
        // that object exists.
        re.setUserId(root.optString("userId"));
        re.setEnableP2P(jLogin.optInt("enableP2PNew"));
        re.setEnableUserCloud(jLogin.optInt("enableUserCloud"));
        re.setUserCode(jLogin.optString("userCode"));
        re.setHttps(jLogin.optInt("https", 1));
        re.setMinute(jLogin.optInt("minute"));
        re.setSecond(jLogin.optInt("second"));
        re.setAuthType(jLogin.optString("authType"));
        re.setUserBindType(jLogin.optInt("userBindType"));
        re.setCloudserviceShield(jLogin.optInt("cloudserviceShield"));

        // Set only when the key is present; getBoolean throws JSONException if the value cannot be
        // read as a boolean.
        if (jLogin.has("transferring")) {
            re.setTransferring(jLogin.getBoolean("transferring"));
        }
        // Required: getJSONObject throws JSONException if userDto is missing, which ends the
        // parse.
        JSONObject jUser = jLogin.getJSONObject("userDto");
        // These domains are stored on the response itself; httpDomain is also copied into the
        // UserDto further down.
        re.setAreaDomain(jUser.optString("areaDomain", ""));
        re.setHttpDomain(jUser.optString("httpDomain", ""));
        user.setAvatarPath(optStringOrEmpty("avatarPath", jUser));

        user.setCategory(jUser.optInt("category", 0));
        user.setCompanyAddress(optStringOrEmpty("companyAddress", jUser));

        user.setContact(optStringOrEmpty("contact", jUser));
        user.setEmail(optStringOrEmpty("email", jUser));
        user.setFixedPhone(optStringOrEmpty("fixedPhone", jUser));
        user.setHomeTitle(optStringOrEmpty("homeTitle", jUser));

        // Unlike GetUserInfoResp, a missing indexCode is accepted here and gives an empty string.
        user.setIndexCode(jUser.optString("indexCode"));
        user.setLastLoginDevice(jUser.optString("lastLoginDevice", ""));
        user.setLastLoginTime(jUser.optString("lastLoginTime", ""));
        user.setLocation(optStringOrEmpty("location", jUser));

        user.setPhone(jUser.optString("phone", ""));
        user.setRegisterTime(jUser.optString("registerTime", ""));
        user.setScore(jUser.optInt("score", 0));
        user.setUserType(jUser.optInt("userType", 0));
        user.setAreaId(jUser.optInt("areaId", -1));
        user.setAreaInfo(jUser.optString("areaName", ""));
        user.setHttpDomain(jUser.optString("httpDomain", ""));
        re.setUserInfo(user);

        JSONObject jUserCloud = null;
        // Any exception, such as a missing or non-object value, leaves jUserCloud null, and
        // setHikCloudUser is then not called.
        try {
            jUserCloud = jLogin.getJSONObject("hikCloudUser");
        } catch (Exception e) {
            AndroidpnLog.logDebug("LoginResp", "no hikCloudUser");
        }

        if (jUserCloud != null) {
            hikCloudUser.setCoverType(jUserCloud.optInt("coverType"));
            hikCloudUser.setCreateTime(jUserCloud.optString("createTime"));
            hikCloudUser.setExpireTime(jUserCloud.optString("expireTime"));
            hikCloudUser.setTotalDays(jUserCloud.optLong("totalDays"));

            hikCloudUser.setTotalSize(jUserCloud.optLong("totalSize"));
            hikCloudUser.setUpdateTime(jUserCloud.optString("updateTime"));
            hikCloudUser.setUsedSize(jUserCloud.optLong("usedSize"));
            hikCloudUser.setUserEnable(jUserCloud.optInt("userEnable"));

            hikCloudUser.setUserId(jUserCloud.optString("userId"));
            hikCloudUser.setUserName(jUserCloud.optString("userName"));
            re.setHikCloudUser(hikCloudUser);
        }

        // These flags come from the root, not from loginResp, and default to 0.
        re.setBindTerminal(root.optInt("isBindTerminal"));
        re.setOpenTerminal(root.optInt("isOpenTerminal"));
        if (root.has("needTrans")) {
            re.setNeedTrans(root.getBoolean("needTrans"));
        }
        JSONObject jTab = null;
        try {
            jTab = root.getJSONObject("terminalObject");
        } catch (Exception e) {
            AndroidpnLog.logDebug("LoginResp", "no terminalObject");
        }

        if (jTab != null) {
            re.setLimit(jTab.optInt("limit"));
            re.setPhone(jTab.optString("phone"));
            // Overwrites the top-level userId read earlier whenever terminalObject exists, with an
            // empty string if it has no userId.
            re.setUserId(jTab.optString("userId"));
            JSONArray arr = null;
            try {
                // A missing terminalList leaves the bind terminal list unset, not set to an empty
                // list.
                arr = jTab.getJSONArray("terminalList");
            } catch (Exception e) {
                AndroidpnLog.logDebug("LoginResp", "no terminalList");
            }

            if (arr != null) {
                re.setBindTerminalList(toBindTerminalList(arr));
            }
        }

        return re;
    }

    /**
     * Same rule as in GetUserInfoResp: an absent key and a JSON null value both give an empty
     * string.
     */
    private static String optStringOrEmpty(String key, JSONObject obj) {
        if (obj.isNull(key)) {
            return "";
        }
        return obj.optString(key);
    }

    /**
     * Returns an empty list for a null or empty array. Every element must be a JSON object or
     * getJSONObject throws; two objects give two BindTerminal entries in array order.
     */
    public static List<BindTerminal> toBindTerminalList(JSONArray arr) throws JSONException {
        List<BindTerminal> bindTerminalList = new ArrayList<BindTerminal>();
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                BindTerminal bindTerminal = new BindTerminal();
                ReflectionUtils.populateFromJson(o, bindTerminal);
                bindTerminalList.add(bindTerminal);
            }
        }
        return bindTerminalList;
    }

}
