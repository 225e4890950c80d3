package com.videogo.restful.bean.resp;

import java.util.List;
import unnamed.ReportKey;

public class AdvertisementInfo {

    @ReportKey(value = "adUrl")
    private List<String> adUrl;
    @ReportKey(value = "ecRaw")
    private String ecRaw;
    @ReportKey(value = "ec")
    private List<String> ec;
    @ReportKey(value = "esRaw")
    private String esRaw;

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
}
