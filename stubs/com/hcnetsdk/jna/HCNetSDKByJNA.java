// Stand-in for HCNetSDKByJNA of the device network SDK's JNA binding (not served).
// The calls and structures that the project uses.
package com.hcnetsdk.jna;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.ptr.IntByReference;

public interface HCNetSDKByJNA {
    int NET_DVR_Login_V40(Pointer loginInfo, Pointer deviceInfo);

    boolean NET_DVR_Logout(int userId);

    int NET_DVR_GetLastError();

    boolean NET_DVR_GetDVRConfig(int userId, int command, int channel, Pointer out, int size, IntByReference returned);

    boolean NET_DVR_SetDVRConfig(int userId, int command, int channel, Pointer in, int size);

    /**
     * Only these four fields make up the login structure here; the SDK's structure has more
     * fields, so its size and field offsets differ from this one.
     */
    @Structure.FieldOrder({"sDeviceAddress", "sUserName", "sPassword", "wPort"})
    class NET_DVR_USER_LOGIN_INFO extends Structure {
        public byte[] sDeviceAddress = new byte[129];
        public byte[] sUserName = new byte[64];
        public byte[] sPassword = new byte[64];
        public short wPort;

        public NET_DVR_USER_LOGIN_INFO() {
        }

        public NET_DVR_USER_LOGIN_INFO(Pointer pointer) {
            super(pointer);
            read();
        }
    }

    @Structure.FieldOrder({"sSerialNumber", "byChanNum", "byStartChan"})
    class NET_DVR_DEVICEINFO_V40 extends Structure {
        public byte[] sSerialNumber = new byte[48];
        public byte byChanNum;
        public byte byStartChan;

        public NET_DVR_DEVICEINFO_V40() {
        }

        public NET_DVR_DEVICEINFO_V40(Pointer pointer) {
            super(pointer);
        }
    }

    @Structure.FieldOrder({"byDomainName", "byAllowRedirect"})
    class NET_DVR_OBLATIX_ACCESS_CFG extends Structure {
        public byte[] byDomainName = new byte[64];
        public byte byAllowRedirect;
    }
}
