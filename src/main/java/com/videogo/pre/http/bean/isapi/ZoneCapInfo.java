/*
 * Capability ranges and option sets for zone settings, such as name, subsystem, detector type,
 * delay time, chime warning type and timeouts. The stay-away, chime and silent entries are plain
 * strings rather than OptionResp, and isSptAddDetector is a bare boolean. RelatedChan and
 * ZoneTypeList describe the channels and zone types on offer.
 */
package com.videogo.pre.http.bean.isapi;

import java.io.Serializable;
import java.util.List;

/**
 * 防区相关能力
 */
public class ZoneCapInfo implements Serializable {
    public RangeResp id;
    public RangeResp zoneName;
    public RangeResp subSystemNo;
    public OptionResp detectorType;
    public String stayAwayEnabled;
    public OptionResp delayTime;
    public String chimeEnabled;
    public OptionResp chimeWarningType;
    public String silentEnabled;
    public OptionResp timeoutLimit;
    public RangeResp limitTimeout;
    public RangeResp timeout;
    public OptionResp relateDetector;
    public boolean isSptAddDetector;
    public RangeResp detectorSeq;
    public RelatedChanRange RelatedChan;
    public List<ZoneTypeListItemInfo>ZoneTypeList;
}
