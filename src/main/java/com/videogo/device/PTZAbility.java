package com.videogo.device;

import java.util.HashMap;
import java.util.Map;

/**
 * A channel's PTZ ability as the device's ability XML gives it: each element's text by name.
 */
public class PTZAbility {
    public final Map<String, String> values = new HashMap<String, String>();
    public String extraInfo;
}
