/*
 * Declares one advanced alarm query filtered by device, alarm type and a start–end window and
 * paged by offset and limit. Its leading slash makes the path resolve from the host root.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.message.FilterListResp;

import retrofit2.http.GET;
import retrofit2.http.Query;

import unnamed.ApiCallWrapper;

public interface FilterApi {


    /**
     * 按设备、告警类型和时间段查询告警
     */
    @GET("/v3/alarms/advanced")
    ApiCallWrapper<FilterListResp> getAlarmBySerialAndTime(
            @Query("limit") int limit,
            @Query("queryType") int queryType,
            @Query("alarmType") int alarmType,
            @Query("deviceSerial") String deviceSerial,
            @Query("alarmStart") String alarmStart,
            @Query("alarmEnd") String alarmEnd,
            @Query("offset") int offset);

}
