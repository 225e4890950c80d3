/*
 * BaseRespV3 reply whose nested SessionInfo carries sessionId and refreshSessionId strings.
 */
package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseRespV3;

public class RefreshRespV3 extends BaseRespV3 {

    public SessionInfo sessionInfo;

    public static class SessionInfo {
        public String sessionId;
        public String refreshSessionId;
    }
}
