/*
 * Checks how server JSON replies become results or errors. A nonzero resultCode from parseData is
 * expected to throw VideoGoNetSDKException, which carries a client error code and the server's
 * resultDes. PaserProxy.parseResponse is expected to give Boolean.TRUE for code 0 and to write the
 * raw server code onto the HttpApiEvent on both success and failure. A leave-message list is
 * parsed into a bean, and each item is then converted on its own by
 * RestApiManager.toLeaveMessageItem.
 */
package com.videogo.restful.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.videogo.leavemessage.LeaveMessageItem;
import com.videogo.restful.bean.resp.LeavesMsgBySerialInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.accountmgr.DeleteUserTerminalResp;
import com.videogo.restful.model.msgmgr.GetLeavesBySerialResp;
import com.videogo.restful.model.other.GetSmsCodeForBindResp;
import com.videogo.restful.parser.PaserProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.HttpApiEvent;
import unnamed.RestApiManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RestfulResponseParseTest {

    @Test
    public void serverCodeBecomesClientCode() throws Exception {
        GetSmsCodeForBindResp resp = new GetSmsCodeForBindResp();
        try {
            resp.parseData("{\"resultCode\":1324300,\"resultDes\":\"busy\"}");
            fail();
        } catch (VideoGoNetSDKException e) {
            // Worked mapping: server code 1324300 is expected to become client code 100044, while
            // the response object still reports the raw 1324300.
            assertEquals(100044, e.getErrorCode());
            assertEquals("busy", e.getResultDes());
            assertEquals(1324300, resp.getResultCode());
        }
    }

    @Test
    public void yesNoAnswerIsTrueOrTheServerError() throws Exception {
        // One event is reused for both calls, so the second parse overwrites bizResultCode from 0
        // to 1012.
        HttpApiEvent event = new HttpApiEvent("/api/user/terminal/delete", "post");
        assertEquals(Boolean.TRUE, PaserProxy.parseResponse("{\"resultCode\":0}", new DeleteUserTerminalResp(), event));
        assertEquals(0, event.bizResultCode);
        try {
            PaserProxy.parseResponse("{\"resultCode\":1012}", new DeleteUserTerminalResp(), event);
            fail();
        } catch (VideoGoNetSDKException e) {
            // Here 101012 is 1012 plus 100000, unlike the first test, where 1324300 does not map
            // by that offset.
            assertEquals(101012, e.getErrorCode());
            assertEquals(1012, event.bizResultCode);
        }
    }

    @Test
    public void leaveListGivesTheLeaveMessages() throws Exception {
        LeavesMsgBySerialInfo info = (LeavesMsgBySerialInfo) new GetLeavesBySerialResp().parseData(
                "{\"resultCode\":0,\"leaveItemList\":[{\"messageId\":\"m1\",\"deviceSerial\":\"S1\","
                        + "\"duration\":12,\"status\":0,\"senderName\":\"me\"}]}");
        assertEquals(1, info.getLeaveItemList().size());
        // Conversion is a separate step after parsing; senderName is read as a field on the
        // result, the other values through getters.
        LeaveMessageItem item = RestApiManager.toLeaveMessageItem(info.getLeaveItemList().get(0));
        assertEquals("m1", item.getMessageId());
        assertEquals("S1", item.getDeviceSerial());
        assertEquals(12, item.getDuration());
        assertEquals("me", item.senderName);
    }
}
