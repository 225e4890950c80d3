/*
 * A request holding a device serial, through BaseDevInfo, and its safeModePlan string, kept
 * exactly as given.
 */
package com.videogo.restful.bean.req;

public class ConfigSafeMode extends BaseDevInfo {

    private String safeModePlan;

    public String getSafeModePlan() {
        return safeModePlan;
    }

    public void setSafeModePlan(String safeModePlan) {
        this.safeModePlan = safeModePlan;
    }
}
