package com.videogo.pre.http.bean.isapi;

public class ZoneTypeListItemInfo {


}
