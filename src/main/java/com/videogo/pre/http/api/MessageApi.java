/*
 * Declares Retrofit endpoints for alarm and leave messages: paged listing, fetching, saving,
 * marking read and deleting, plus a shared-file notification. Alarm calls come in overloaded pairs
 * that find a record either by id or by device serial, channel number, alarm type and start time.
 * Alarm read and delete calls return ApiCallWrapper, and every other call returns an rx
 * Observable.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.message.AlarmListResp;
import com.videogo.pre.http.bean.message.LeaveListResp;
import com.videogo.pre.http.bean.message.LeaveListWithCountResp;
import com.videogo.pre.http.bean.message.LeaveResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import unnamed.ApiCallWrapper;
import rx.Observable;

/**
 * 消息相关接口
 */
public interface MessageApi {

    /**
     * 获取告警分页列表
     * @param deviceSerial 设备序列号
     * @param pageStart 页码
     * @param pageSize 每页数量
     */
    @FormUrlEncoded
    @POST("api/message/alarms/getPage")
    Observable<AlarmListResp> getAlarms(@Field("deviceSerial") String deviceSerial,
            @Field("alarmStart") String alarmStart, @Field("alarmEnd") String alarmEnd,
            @Field("alarmType") int alarmType, @Field("checkState") int checkState,
            @Field("pageStart") int pageStart, @Field("pageSize") int pageSize);

    /**
     * 获取告警列表
     * @param type 查询类型
     * @param lastTime 分页位置
     * @param pageSize 返回页面大小
     */
    @FormUrlEncoded
    @POST("api/message/alarms/get")
    Observable<AlarmListResp> getAlarms(@Field("queryType") int type,
            @Field("lastTime") String lastTime, @Field("pageSize") int pageSize);

    /**
     * The argument, whatever its Java name, is posted as messageId, and Retrofit leaves a null
     * field out of the form body.
     */
    @FormUrlEncoded
    @POST("api/message/leave/get")
    Observable<LeaveResp> getLeave(@Field("messageId") String optString);

    /**
     * duration, contentType and senderType are primitives, so they are always sent, while null
     * string arguments are dropped from the form.
     */
    @FormUrlEncoded
    @POST("api/message/leave/save")
    Observable<BaseResp> saveLeave(@Field("messageId") String messageId,
            @Field("deviceSerial") String deviceSerial, @Field("duration") int duration,
            @Field("contentType") int contentType, @Field("senderType") int senderType,
            @Field("senderName") String senderName);

    /**
     * Marks one alarm read by its id; the overload below finds it by device and time instead.
     */
    @FormUrlEncoded
    @POST("api/message/alarm/read")
    ApiCallWrapper<BaseResp> setAlarmRead(@Field("alarmId") String alarmId);

    /**
     * Java picks this overload by its four-argument signature, and the same four keys drive
     * deleteAlarm below.
     */
    @FormUrlEncoded
    @POST("api/message/alarm/readPush")
    ApiCallWrapper<BaseResp> setAlarmRead(@Field("deviceSerial") String deviceSerial,
            @Field("channelNo") int channelNo, @Field("alarmType") int alarmType,
            @Field("alarmStartTime") String alarmStartTime);

    @POST("api/message/alarm/readAll")
    ApiCallWrapper<BaseResp> setAllAlarmRead();

    /**
     * Deletes one alarm by the same four keys that mark it read through readPush.
     */
    @FormUrlEncoded
    @POST("api/message/alarm/delete")
    ApiCallWrapper<BaseResp> deleteAlarm(@Field("deviceSerial") String deviceSerial,
            @Field("channelNo") int channelNo, @Field("alarmType") int alarmType,
            @Field("alarmStartTime") String alarmStartTime);

    /**
     * Sends all ids as one alarmIds field, and the method neither splits nor joins them.
     */
    @FormUrlEncoded
    @POST("api/message/alarms/delete")
    ApiCallWrapper<BaseResp> deleteAlarm(@Field("alarmIds") String alarmIds);

    @POST("api/message/alarms/empty")
    ApiCallWrapper<BaseResp> deleteAllAlarm();

    /**
     * 按设备获取留言列表
     * @param serial 设备序列号
     * @param pageSize 每页数量
     * @param typeNo 留言类型
     */
    @FormUrlEncoded
    @POST("api/message/leaves/getBySerial")
    Observable<LeaveListWithCountResp> getLeaves(@Field("serial") String serial,
            @Field("queryType") int queryType, @Field("lastTime") String lastTime,
            @Field("pageSize") int pageSize, @Field("leaveMessageType") int typeNo);

    /**
     * 获取所有留言
     */
    @FormUrlEncoded
    @POST("api/message/leaves/get")
    Observable<LeaveListResp> getLeaves(@Field("queryType") int queryType,
            @Field("lastTime") String lastTime, @Field("pageSize") int pageSize,
            @Field("senderType") int senderType);

    /**
     * Unlike the alarm readAll call, this result arrives as an Observable.
     */
    @POST("api/message/leaves/readAll")
    Observable<BaseResp> setAllLeaveRead();

    @FormUrlEncoded
    @POST("api/message/leave/read")
    Observable<BaseResp> setLeaveRead(@Field("messageId") String messageId);

    /**
     * Leave read and delete take only messageId, unlike alarms, which also accept the device
     * tuple.
     */
    @FormUrlEncoded
    @POST("api/message/leave/delete")
    Observable<BaseResp> deleteLeave(@Field("messageId") String messageId);

    /**
     * 共享文件通知
     */
    @FormUrlEncoded
    @POST("api/message/sharedFile/notify")
    Observable<LeaveListWithCountResp> notifyCloudFile(@Field("fileType") int fileType,
            @Field("length") long length, @Field("deviceSerial") String deviceSerial,
            @Field("fileId") String fileId, @Field("createTime") String createTime,
            @Field("senderType") int senderType, @Field("fileName") String fileName);
}
