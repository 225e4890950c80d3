package com.oblatix.ezvizlog;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event named by its system name; its serialized fields make the JSON that is stored and
 * uploaded.
 */
public class BaseEvent {

    private static final Gson GSON = new Gson();

    @SerializedName("systemName")
    private String systemName;

    public BaseEvent(String systemName) {
        this.systemName = systemName;
    }

    public String getId() {
        return systemName;
    }

    public String getSystemName() {
        return systemName;
    }

    public JSONObject toJson() {
        try {
            return new JSONObject(GSON.toJson(this));
        } catch (JSONException e) {
            LogHelper.w(e);
            return new JSONObject();
        }
    }
}
