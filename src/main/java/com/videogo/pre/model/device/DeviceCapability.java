/*
 * Wraps a device capability JSON string and reads four integer flags from it, each falling back to
 * 0 when its key is absent or cannot be read as a number.
 */
package com.videogo.pre.model.device;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceCapability {

    private JSONObject capability;

    /**
     * Null, empty or unparsable input leaves an empty object, so capability is never null after
     * construction and every getter then returns 0.
     */
    public DeviceCapability(String capabilityStr) {
        try {
            if (!TextUtils.isEmpty(capabilityStr))
                capability = new JSONObject(capabilityStr);
            else
                capability = new JSONObject();
        } catch (JSONException e) {
            e.printStackTrace();
            capability = new JSONObject();
        }
    }

    public int getSc() {
        int scValue = 0;
        if (capability != null)
            scValue = capability.optInt("sc");

        return scValue;
    }

    /**
     * Keys are case-sensitive: "sc" is lower case, while "V3", "V3Sec" and "DirectR" are not.
     */
    public int getV3() {
        int v3Value = 0;
        if (capability != null)
            v3Value = capability.optInt("V3");
        return v3Value;
    }

    public int getV3Sec() {
        int v3SecValue = 0;
        if (capability != null)
            v3SecValue = capability.optInt("V3Sec");
        return v3SecValue;
    }

    public int getDirectR() {
        int directRVaule = 0;
        if (capability != null)
            directRVaule = capability.optInt("DirectR");
        return directRVaule;
    }

}
