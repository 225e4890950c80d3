/*
 * Declares no ReportKey fields, so buildJson returns only its input JSON.
 */
package com.videogo.report.voicetalk;

import com.videogo.report.ReportInfo;

public class VoiceTalkInfo extends ReportInfo {
    public String content;
}
