// Stand-in for SocketBridge of the Cordova web socket plugin (not served): the named connections of the panel client,
// with the options that a connection is opened with. It names HomeControl, so it can join the build only with it.
package com.cordova.websocket;

import com.evbeza.homecontrol.libhomecontrol.HomeControl;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SocketBridge {
    public static final Map<String, HomeControl> connections = new ConcurrentHashMap<>();

    public final URI uri;
    public List<String> protocols = new ArrayList<>();
    public Map<String, String> headers = new HashMap<>();

    public SocketBridge(Boolean secure) {
        uri = URI.create((Boolean.TRUE.equals(secure) ? "wss" : "ws") + "://localhost/");
    }

    /** The "protocols" option: a list of names, or one name. */
    public static List<String> parseProtocols(JSONObject options) {
        List<String> list = new ArrayList<>();
        JSONArray array = options.optJSONArray("protocols");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) list.add(array.optString(i));
        } else if (options.optString("protocols", "").length() > 0) {
            list.add(options.optString("protocols"));
        }
        return list;
    }

    /** The "headers" option: an object of names and values. */
    public static Map<String, String> parseHeaders(JSONObject options) {
        Map<String, String> map = new HashMap<>();
        JSONObject object = options.optJSONObject("headers");
        if (object != null) {
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        }
        return map;
    }

    public static void send(String name, String data) {
        HomeControl connection = connections.get(name);
        if (connection != null) connection.send(data);
    }

    public static void closeConnection(String name) {
        HomeControl connection = connections.remove(name);
        if (connection != null) connection.close();
    }
}
