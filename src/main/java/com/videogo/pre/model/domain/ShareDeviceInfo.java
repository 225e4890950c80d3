/*
 * Holds a domain string and a sharer string for a shared device; both stay null until set.
 */
package com.videogo.pre.model.domain;

public class ShareDeviceInfo {

    private String domain;
    private String sharer;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getSharer() {
        return sharer;
    }

    public void setSharer(String sharer) {
        this.sharer = sharer;
    }
}
