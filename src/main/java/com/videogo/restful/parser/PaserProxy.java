/*
 * Wraps a response parser so that its outcome is recorded on the HttpApiEvent. An empty body and
 * JSON or access errors become VideoGoNetSDKException with fixed codes. SDK exceptions are
 * rethrown after the business code is stored. On success the parsed object is returned with its
 * code recorded.
 */
package com.videogo.restful.parser;

import android.text.TextUtils;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

import unnamed.AndroidpnLog;
import unnamed.HttpApiEvent;

public class PaserProxy {
    public static Object parseResponse(final String response,
                                       final BaseResponse instance, final HttpApiEvent info)
            throws VideoGoNetSDKException {
        // TextUtils.isEmpty is true for null as well as "", so both end here as error 99998.
        if (TextUtils.isEmpty(response)) {
            AndroidpnLog.logError("RestfulUtils", "errorcode = 99998;response: " + response);
            info.bizResultCode = -2;
            throw new VideoGoNetSDKException("Server Exception", 99998, BaseResponse.passThrough(""));
        }else {
            try {
                Object result = instance.parseData(response);
                info.bizResultCode = instance.getResultCode();
                return result;
            } catch (JSONException e) {
                // This branch and the IllegalAccessError one set resultCode, not the bizResultCode
                // that the other paths set.
                info.resultCode = -2;
                AndroidpnLog.logError("RestfulUtils", "errorcode = 99993;response: " + response);
                e.printStackTrace();
                throw new VideoGoNetSDKException("Server Exception", 99993, BaseResponse.passThrough(""));
            }catch (IllegalAccessError e) {
                info.resultCode = -1;
                AndroidpnLog.logError("RestfulUtils", "errorcode = 99991;response: " + response);
                e.printStackTrace();
                // Unlike the other two fixed-code errors, no passThrough value is attached here.
                throw new VideoGoNetSDKException("Server Exception", 99991);
            } catch (VideoGoNetSDKException e) {
                // SDK errors from parseResult still record the business code before being
                // rethrown unchanged.
                info.bizResultCode = instance.getResultCode();
                throw e;
            }
        }
    }
}
