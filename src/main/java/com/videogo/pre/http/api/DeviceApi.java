/*
 * Declares the device-management endpoints, which mix two return styles, Rx Observable and
 * ApiCallWrapper. Four methods post to api/device/transmit and differ only in their fields and the
 * bean that parses the reply. Paths starting with a slash resolve from the host root, and the
 * others resolve relative to the base URL. Most calls are form-encoded POSTs keyed by subSerial or
 * deviceSerialNo. The exceptions are getDeviceExtStatus, which has no body, the chime calls, which
 * put serial and channel in the path, and resetDevicePwd, which is a form-encoded PUT.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.device.P2PInfoResp;
import com.videogo.pre.http.bean.device.QueryDeviceExtStatusResp;
import com.videogo.pre.http.bean.device.QueryDeviceTypeResp;
import com.videogo.pre.http.bean.device.QueryMotionDetectAreaResp;
import com.videogo.pre.http.bean.device.TransmissionResp;
import com.videogo.pre.http.bean.device.doorbell.ChimeInfo;
import com.videogo.pre.http.bean.device.transmission.QueryAlogrithmConfigResp;
import com.videogo.pre.http.bean.device.transmission.w2s.DeviceChanelNetInfoResp;
import com.videogo.pre.http.bean.device.transmission.w2s.GetVideoModelResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import unnamed.ApiCallWrapper;
import rx.Observable;

/**
 * Callers pick a transmit variant by arguments and reply type. Two strings select the Observable
 * overload; adding an int cmdId selects the ApiCallWrapper overload. getVideoModel sends the same
 * three fields but parses the reply as GetVideoModelResp instead of TransmissionResp, so the
 * method chosen decides how one server path's reply is read.
 */
public interface DeviceApi {
    /**
     * description 获取通道Net信息
     */
    @FormUrlEncoded
    @POST("api/device/channel/net")
    ApiCallWrapper<DeviceChanelNetInfoResp> getDeviceChanelNetInfo(
            @Field("subSerial") String subSerial
    );

    /**
     * description 设备透传
     */
    @FormUrlEncoded
    @POST("api/device/transmit")
    Observable<TransmissionResp> transmit(
            @Field("subSerial") String subSerial,
            @Field("transmissionData") String transmissionData
    );

    /**
     * description 设备透传
     */
    @FormUrlEncoded
    @POST("api/device/transmit")
    ApiCallWrapper<TransmissionResp> transmit(
            @Field("subSerial") String subSerial,
            @Field("transmissionData") String transmissionData,
            @Field("cmdId") int cmdId
    );

    /**
     * Same path and fields as the two-argument transmit, but returned as an ApiCallWrapper instead
     * of an Observable.
     */
    @FormUrlEncoded
    @POST("api/device/transmit")
    ApiCallWrapper<TransmissionResp> transmitOblatixCall(
            @Field("subSerial") String subSerial,
            @Field("transmissionData") String transmissionData
    );

    /**
     * description 获取视频格式
     */
    @FormUrlEncoded
    @POST("api/device/transmit")
    ApiCallWrapper<GetVideoModelResp> getVideoModel(
            @Field("subSerial") String subSerial,
            @Field("transmissionData") String transmissionData,
            @Field("cmdId") int cmdId
    );

    /**
     * description 获取P2P信息
     */
    @FormUrlEncoded
    @POST("api/p2p/devices")
    ApiCallWrapper<P2PInfoResp> getP2PInfo(@Field("deviceSerials") String deviceSerials);

    /**
     * description 重置设备密码
     */
    @FormUrlEncoded
    @PUT("/api/device/pwd/reset")
    ApiCallWrapper<BaseResp> resetDevicePwd(
            @Field("source") String source
    );

    /**
     * description 删除设备
     */
    @FormUrlEncoded
    @POST("api/device/delete")
    Observable<BaseResp> deleteDevice(
            @Field("deviceSerialNo") String deviceSerialNo,
            @Field("featureCode") String featureCode
    );

    /**
     * description 批量更换通道显示名称
     */
    @FormUrlEncoded
    @POST("api/device/batch/updateName")
    Observable<BaseResp> batchUpdateName(
            @Field("name") String name,
            @Field("deviceSerialNo") String deviceSerialNo,
            @Field("channelNames") String channelNames
    );

    /**
     * description 配置预制位
     */
    @FormUrlEncoded
    @POST("api/device/preset/config")
    Observable<BaseResp> setPresetConfig(
            @Field("configPreset") String configPreset,
            @Field("channelNo") int channelNo,
            @Field("subSerial") String subSerial,
            @Field("index") int index
    );

    /**
     * Sends cmdId and transmissionData as transmit does, but to the api/device/isapi path.
     */
    @FormUrlEncoded
    @POST("api/device/isapi")
    ApiCallWrapper<TransmissionResp> isapi(
            @Field("subSerial") String subSerial,
            @Field("cmdId") int cmdId,
            @Field("transmissionData") String transmissionData);

    @POST("/api/device/{deviceSerial}/ext/status")
    ApiCallWrapper<QueryDeviceExtStatusResp> getDeviceExtStatus(
            @Path("deviceSerial") String subSerial);

    /**
     * Reads one channel's motion-detection area; the Java parameter serial is sent as the
     * subSerial field.
     */
    @FormUrlEncoded
    @POST("api/device/queryMotionDetectArea")
    Observable<QueryMotionDetectAreaResp> queryMotionDetectArea(
            @Field("subSerial") String serial,
            @Field("channelNo") int channelNo
    );

    /**
     * width and height accompany the area, which travels as one string whose encoding the caller
     * decides.
     */
    @FormUrlEncoded
    @POST("api/device/configMotionDetectArea")
    Observable<BaseResp> configMotionDetectArea(
            @Field("subSerial") String serial,
            @Field("channelNo") int channelNo,
            @Field("width") int width,
            @Field("height") int height,
            @Field("area") String area
    );

    /**
     * description 查询算法配置
     */
    @FormUrlEncoded
    @POST("api/device/queryAlgorithmConfig")
    Observable<QueryAlogrithmConfigResp> getConfigAlgorithm(
            @Field("subSerial") String subSerial);

    /**
     * description 配置算法
     */
    @FormUrlEncoded
    @POST("api/device/configAlgorithm")
    Observable<BaseResp> setConfigAlgorithm(
            @Field("subSerial") String subSerial,
            @Field("channelNo") int channelNo,
            @Field("type") String messageType,
            @Field("value") String configValue
    );

    /**
     * description 设置通道是否可见
     */
    @FormUrlEncoded
    @POST("api/camera/visible")
    Observable<BaseResp> setCameraVisible(
            @Field("deviceSerialNo") String deviceSerialNo,
            @Field("channelNo") int channelNo,
            @Field("visible") int visible
    );

    /**
     * description 设置HiDDns配置
     */
    @FormUrlEncoded
    @POST("api/device/hiddns/config")
    Observable<BaseResp> setHiddnsConfig(
            @Field("subSerial") String subSerial,
            @Field("domain") String domain,
            @Field("upnp") int uPnP,
            @Field("cmdPort") int cmdPort,
            @Field("httpPort") int httpPort
    );

    /**
     * description 设置门铃门响音
     */
    @FormUrlEncoded
    @POST("/v3/alarms/device/chime/{deviceSerial}/{channelNo}")
    Observable<BaseRespV3> setDeviceChimeInfo(
            @Path("deviceSerial") String deviceSerial,
            @Path("channelNo") int channelNo,
            @Field("type") int type,
            @Field("duration") int duration
    );

    /**
     * description 获取门铃门响音
     */
    @GET("/v3/alarms/device/chime/{deviceSerial}/{channelNo}")
    Observable<ChimeInfo> getDeviceChimeInfo(
            @Path("deviceSerial") String deviceSerial,
            @Path("channelNo") int channelNo
    );

    /**
     * description 使用设备类型查询设备类型信息
     */
    @FormUrlEncoded
    @POST("api/device/feature/query")
    Observable<QueryDeviceTypeResp> queryDeviceType(
            @Field("devType") String deviceType
    );
}
