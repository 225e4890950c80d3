/*
 * Extends BaseDevInfo with a channelSerial string and a name string; both are plain fields with no
 * checks and are null until set.
 */
package com.videogo.restful.bean.req;

public class UpdateDetectorName extends BaseDevInfo {

    private String channelSerial;
    private String name;

    public String getChannelSerial() {
        return channelSerial;
    }

    public void setChannelSerial(String channelSerial) {
        this.channelSerial = channelSerial;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
