package com.videogo.pre.http.bean.message;

import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.pre.http.bean.BaseResp;

import java.util.List;

/** A page of the account's alarm messages. */
public class AlarmListResp extends BaseResp {

    public List<AlarmLogInfoEx> alarms;
}
