package com.videogo.pre.http.bean.device.transmission.w2s;

public class W2sStatusResp {

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * The router's answer to the status poll: whether the W2S base station has reached the cloud.
     */
    public static class Result {

        private boolean oblatixConnectionStatus;

        public boolean isOblatixConnectionStatus() {
            return oblatixConnectionStatus;
        }
    }
}
