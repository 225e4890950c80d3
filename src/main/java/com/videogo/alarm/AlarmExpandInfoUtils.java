/*
 * Turns the key/value extension data attached to an alarm into one localized line of display text.
 * buildExpandInfo handles face, object and thermal detections, choosing by the map's type value.
 * buildHostMsgText handles alarm-host events for zones, partitions, channels and expansion
 * modules, translating the numeric evttype through AlarmHostMsgType. Both read labels from the
 * Context's string resources and keep no state between calls.
 */
package com.videogo.alarm;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import unnamed.R;

/**
 * 扩展信息工具类
 */
public class AlarmExpandInfoUtils {

    /**
     * 构建 描述信息
     * @param expand 扩展信息
     * @return 描述信息字符串
     */
    public static String buildExpandInfo(Context context, HashMap<String, String> expand) {
        // desc stays null for a missing or empty type and for any type without a case below, so
        // callers get null rather than an empty string.
        String desc = null;
        if (TextUtils.isEmpty(expand.get("type"))) {
            return desc;
        }
        switch (expand.get("type")) {
            case "1000":	//人脸侦测
                StringBuilder handledte = new StringBuilder();
                // Builds name then similarity, e.g. name A and relative 87 give the suspect label,
                // ':A，', the relative label and ':87%'; a missing key is appended as the text
                // null.
                handledte.append(context.getResources().getString(R.string.suspect_person)).append(":")
                        .append((String)expand.get("name")).append("，").append(context.getResources().getString(R.string.suspect_relative))
                        .append(":").append((String)expand.get("relative")).append("%");
                desc = handledte.toString();
                break;
            case "1004":    // 对象检测
                StringBuilder sb = new StringBuilder();
                String targetType = null;
                sb.append(context.getResources().getString(R.string.target_type)).append(":");
                String targetTypeValue = expand.get("targetType");
                if (targetTypeValue != null) {
                    // Only codes 0, 1 and 2 map to a label; any other code, or no targetType at
                    // all, leaves targetType null, which StringBuilder appends as the text null.
                    switch (targetTypeValue) {
                        case "0": targetType = context.getResources().getString(R.string.unkonwn_user); break;
                        case "1": targetType = context.getResources().getString(R.string.person); break;
                        case "2": targetType = context.getResources().getString(R.string.car); break;
                    }
                }
                desc = sb.append(targetType).toString();
                break;
            case "1006": // 热成像
                StringBuilder sbheat = new StringBuilder();
                String senid = expand.get("senid");
                String preid = expand.get("preid");
                String ruleid = expand.get("ruleid");
                String temp = expand.get("temp");
                String channelNo = expand.get("channelNo");
                // The channel part always ends with a comma, so the lastIndexOf below always finds
                // one to replace.
                sbheat.append(context.getString(R.string.heat_image_channel)).append(":").append(channelNo).append(",");
                // An empty value and the literal text null both count as absent here and in the
                // checks below.
                if (!TextUtils.isEmpty(senid) && !"null".equals(senid)) {
                    sbheat.append(context.getString(R.string.heat_image_sence)).append(":").append(senid).append(",");
                }
                if (!TextUtils.isEmpty(preid) && !"null".equals(preid)) {
                    sbheat.append(context.getString(R.string.heat_image_preid)).append(":").append(preid).append(",");
                }
                // Swaps the last comma of the channel, scene and preset group for '; ', e.g.
                // channel 2 and scene 1 give '<channel>:2,<scene>:1; '.
                sbheat.replace(sbheat.lastIndexOf(","), sbheat.length(), "; ");
                if (!TextUtils.isEmpty(ruleid) && !"null".equals(ruleid)) {
                    // Dash-separated rule ids are shown comma-separated, e.g. 1-3 becomes 1,3.
                    ruleid = ruleid.replaceAll("-", ",");
                    sbheat.append(context.getString(R.string.heat_image_rules)).append(":").append(ruleid).append("; ");
                }
                if (!TextUtils.isEmpty(temp) && !"null".equals(temp)) {
                    sbheat.append(context.getString(R.string.heat_image_temperature)).append(":");
                    // Only a trailing C or F gets a degree sign, e.g. 36.5C becomes 36.5°C; any
                    // other value is shown as given.
                    if (temp.endsWith("C")) {
                        temp = temp.substring(0, temp.length() - 1) + "\u00B0C";
                    } else if (temp.endsWith("F")) {
                        temp = temp.substring(0, temp.length() - 1) + "\u00B0F";
                    }
                    sbheat.append(temp);
                }
                // trim drops the trailing space of the last '; ' and the check below drops its
                // semicolon, so with no rule or temperature '<channel>:2; ' ends as '<channel>:2'.
                desc = sbheat.toString().trim();
                if (desc.endsWith(";")) {
                    desc = desc.substring(0, desc.lastIndexOf(";"));
                }
                break;
        }

        return desc;
    }

    /**
     * Chooses label and identifier key by type: 1001 zone with zoneName, 1002 subsystem with
     * partitionNo, 1003 camera with chanNo, 1005 expansion device with ModNo; the text has the
     * form '( label id: event)', and any other or empty type returns null.
     */
    public static String buildHostMsgText(Context context, Map<String, String> alarmMsgMap){
        String msgInfo = null;

        if(TextUtils.isEmpty(alarmMsgMap.get("type"))){
            return msgInfo;
        }

        switch (alarmMsgMap.get("type")){
            case "1001":
                StringBuilder sBuilder = new StringBuilder();
                sBuilder.append("( ").append(context.getString(R.string.host_defend_area)).append(" ");
                sBuilder.append(alarmMsgMap.get("zoneName")).append(": ");
                String alarmTypeStr = alarmMsgMap.get("evttype");
                AlarmHostMsgType hostMsgType = null;
                if(!TextUtils.isEmpty(alarmTypeStr)){
                    // Integer.valueOf throws NumberFormatException for a non-numeric evttype,
                    // which leaves this method; an unknown number gives null and the generic zone
                    // label below.
                    hostMsgType = AlarmHostMsgType.getType(Integer.valueOf(alarmTypeStr));
                }
                // For example zoneName Door and evttype 11 give '( <defend area> Door: <alarm>)'.
                if(hostMsgType != null){
                    sBuilder.append(context.getString(hostMsgType.resId)).append(")");
                }else {
                    sBuilder.append(context.getString(R.string.zone_alarm));
                }
                msgInfo = sBuilder.toString();
                break;
            case "1002":
                sBuilder = new StringBuilder();
                sBuilder.append("( ").append(context.getString(R.string.host_sub_system)).append(" ");
                sBuilder.append(alarmMsgMap.get("partitionNo")).append(": ");
                alarmTypeStr = alarmMsgMap.get("evttype");
                hostMsgType = null;
                if(!TextUtils.isEmpty(alarmTypeStr)){
                    hostMsgType = AlarmHostMsgType.getType(Integer.valueOf(alarmTypeStr));
                }
                if(hostMsgType != null){
                    sBuilder.append(context.getString(hostMsgType.resId)).append(")");
                }else {
                    sBuilder.append(context.getString(R.string.partition_alarm)).append(")");
                }
                msgInfo = sBuilder.toString();
                break;
            case "1003":
                sBuilder = new StringBuilder();
                sBuilder.append("( ").append(context.getString(R.string.kCamera)).append(" ");
                sBuilder.append(alarmMsgMap.get("chanNo")).append(": ");
                alarmTypeStr = alarmMsgMap.get("evttype");
                hostMsgType = null;
                if(!TextUtils.isEmpty(alarmTypeStr)){
                    hostMsgType = AlarmHostMsgType.getType(Integer.valueOf(alarmTypeStr));
                }
                if(hostMsgType != null){
                    sBuilder.append(context.getString(hostMsgType.resId)).append(")");
                }else {
                    sBuilder.append(context.getString(R.string.channel_alarm)).append(")");
                }
                msgInfo = sBuilder.toString();
                break;
            case "1005":
                sBuilder = new StringBuilder();
                sBuilder.append("( ").append(context.getString(R.string.expand_device)).append(" ");
                sBuilder.append(alarmMsgMap.get("ModNo")).append(": ");
                alarmTypeStr = alarmMsgMap.get("evttype");
                // userNo is shown only when evttype matches a known host message; without a match
                // the text ends after the module number and colon.
                String userNo = alarmMsgMap.get("userNo");
                hostMsgType = null;
                if(!TextUtils.isEmpty(alarmTypeStr)){
                    hostMsgType = AlarmHostMsgType.getType(Integer.valueOf(alarmTypeStr));
                }
                if(hostMsgType != null){
                    if(!TextUtils.isEmpty(userNo)){
                        sBuilder.append(context.getString(R.string.user_no)).append(" ").append(userNo).append(" ");
                    }
                    sBuilder.append(context.getString(hostMsgType.resId)).append(")");
                }
                msgInfo = sBuilder.toString();
                break;
        }
        return msgInfo;
    }
}
