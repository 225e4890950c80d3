/*
 * Holds an advertisement's data as plain fields: a list of ad URLs, ecRaw and esRaw as text, ec as
 * a list and es as a map from strings to lists. Getters return the fields themselves and setters
 * store the given references without copying or checks, so unset fields read null.
 */
package com.videogo.restful.bean.resp;

import java.util.List;
import java.util.Map;

public class AdvertisementInfo {

    private List<String> adUrl;
    private String ecRaw;
    private List<String> ec;
    private String esRaw;
    private Map<String, List<String>> es;

    public List<String> getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(List<String> adUrl) {
        this.adUrl = adUrl;
    }

    public String getEcRaw() {
        return ecRaw;
    }

    public void setEcRaw(String ecRaw) {
        this.ecRaw = ecRaw;
    }

    public List<String> getEc() {
        return ec;
    }

    public void setEc(List<String> ec) {
        this.ec = ec;
    }

    public String getEsRaw() {
        return esRaw;
    }

    public void setEsRaw(String esRaw) {
        this.esRaw = esRaw;
    }

    public Map<String, List<String>> getEs() {
        return es;
    }

    public void setEs(Map<String, List<String>> es) {
        this.es = es;
    }
}
