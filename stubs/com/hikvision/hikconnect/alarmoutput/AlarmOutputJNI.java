package com.hikvision.hikconnect.alarmoutput;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Stand-in for the alarm output protocol's JNI class (a native library, which Robolectric can't load
 * and which the tree doesn't hold). It builds the binary requests that are sent to a device through
 * the server's transmit call and reads the device's replies. The device's wire format isn't known
 * here, so requests and replies use one plain layout: a 16-byte header (the magic "HCAO", the
 * command, the status, the payload length, each 4 bytes big-endian) followed by the payload.
 * A reply with status 1 succeeded; a reply too short or without the magic reads as status -1.
 */
public class AlarmOutputJNI {

    private static final int MAGIC = 0x4843414F; // "HCAO"
    private static final int HEADER_SIZE = 16;

    static final int CMD_GET_ABILITY = 1;
    static final int CMD_GET_ALARM_OUTPUT = 2;
    static final int CMD_SET_ALARM_OUTPUT = 3;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static byte[] createGetAbilityReq(String pwd) {
        return request(CMD_GET_ABILITY, password(pwd), new byte[0]);
    }

    public static byte[] createGetAlarmOutputReq(String pwd) {
        return request(CMD_GET_ALARM_OUTPUT, password(pwd), new byte[0]);
    }

    public static byte[] createSetAlarmOutputReq(String pwd, int alarmOut, int on) {
        return request(CMD_SET_ALARM_OUTPUT, password(pwd), ByteBuffer.allocate(8).putInt(alarmOut).putInt(on).array());
    }

    /** The status in the reply's header: 1 when the device succeeded, -1 for a reply it can't read. */
    public static int analyzeHeadResp(byte[] resp) {
        if (resp == null || resp.length < HEADER_SIZE) {
            return -1;
        }
        ByteBuffer buffer = ByteBuffer.wrap(resp);
        if (buffer.getInt() != MAGIC) {
            return -1;
        }
        buffer.getInt();
        return buffer.getInt();
    }

    /** The alarm outputs' on/off bits (output 0 in the lowest bit) that follow the reply's header; 0 when absent. */
    public static int analyzeGetAlarmOutputResp(byte[] resp) {
        if (analyzeHeadResp(resp) == -1 || resp.length < HEADER_SIZE + 4) {
            return 0;
        }
        return ByteBuffer.wrap(resp, HEADER_SIZE, 4).getInt();
    }

    private static byte[] password(String pwd) {
        byte[] text = (pwd == null ? "" : pwd).getBytes(UTF8);
        return ByteBuffer.allocate(4 + text.length).putInt(text.length).put(text).array();
    }

    private static byte[] request(int command, byte[] password, byte[] body) {
        int length = password.length + body.length;
        return ByteBuffer.allocate(HEADER_SIZE + length).putInt(MAGIC).putInt(command).putInt(0).putInt(length)
                .put(password).put(body).array();
    }
}
