// Stand-in for the statistics object of the stream client SDK (not served): the JSON records a session reports.
package com.oblatix.stream;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EZStatistics {
    private final JSONObject root = new JSONObject();
    private final ArrayList<String> subs = new ArrayList<>();

    public EZStatistics(String serial, int channel, long startTime, long stopTime, long bytes) {
        try {
            root.put("dev", serial).put("chn", channel).put("start", startTime).put("stop", stopTime).put("bytes", bytes);
        } catch (JSONException ignored) {
        }
    }

    public String getRootStaticJson() {
        return root.toString();
    }

    public ArrayList<String> getAllSubStatisticeJson() {
        return subs;
    }
}
