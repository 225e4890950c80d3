package com.videogo.pre.http.bean.device.transmission.w2s;

public class W2sStatusResp {

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
