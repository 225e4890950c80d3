package com.videogo.pre.http.bean.isapi;

import com.google.gson.annotations.SerializedName;

public class ControlOutputReq {

    public OutputsCtrl OutputsCtrl;

    /** What the output is told to do: "open" or "close". */
    public static class OutputsCtrl {
        @SerializedName("switch")
        public String switchType;
    }
}
