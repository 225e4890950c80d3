// Stand-in for homecontrolpanelJNI, the SWIG native binding of the alarm panel library (not served): it hands the
// calls to the PanelEncrypt stand-in.
package com.evbeza.homecontrol.libhomecontrol;

public class homecontrolpanelJNI {

    public static int PanelEncrypt_SendByeMessage(long ptr, PanelEncrypt panelEncrypt) {
        panelEncrypt.queueBye();
        return 0;
    }

    public static int PanelEncrypt_DecryptReceivedMessage__SWIG_1(long ptr, PanelEncrypt panelEncrypt, byte[] buffer, int[] size) {
        return panelEncrypt.takeReceived(buffer, size);
    }

    public static void PanelEncrypt_SetPanelInfo(long ptr, PanelEncrypt panelEncrypt, String panelId, String panelPwd, int flag) {
        panelEncrypt.setPanelInfo(panelId, panelPwd);
    }
}
