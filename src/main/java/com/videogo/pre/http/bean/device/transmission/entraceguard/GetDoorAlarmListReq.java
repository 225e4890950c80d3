/*
 * Request wrapping one SearchCondition for the door alarm list query.
 */
package com.videogo.pre.http.bean.device.transmission.entraceguard;

import com.videogo.pre.model.device.entracedoor.SearchCondition;

public class GetDoorAlarmListReq {

    public SearchCondition searchCondition;
}
