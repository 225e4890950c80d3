package com.videogo.pre.http.bean.isapi;

import java.util.List;

public class OptionResp {

    public List<Object> opt;
}
