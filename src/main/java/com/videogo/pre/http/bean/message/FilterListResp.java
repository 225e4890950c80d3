/*
 * BaseRespV3 reply with a list of FilterAlarmInfo alarms and a Page object holding one hasNext
 * flag.
 */
package com.videogo.pre.http.bean.message;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.message.FilterAlarmInfo;
import java.util.List;

public class FilterListResp extends BaseRespV3 {

    public List<FilterAlarmInfo> alarms;
    public Page page;

    public static class Page {
        public boolean hasNext;
    }
}
