/*
 * Plain holder for a device password-reset QR record (generation, protocol version, path, raw
 * value), with a check that the protocol version fits the Config.IS_OEM build flag.
 */
package com.videogo.pre.model.qrcode;

import com.videogo.constant.Config;

public class QRResetPassword {
    public static final String PATH = "device/reset/password";
    public static final int GENERATION_FIRST = 1;
    public static final int GENERATION_SECOND = 2;
    public static final int PRO_VERSION_HIK = 1;
    public static final int PRO_VERSION_OEM = 2;

    /**
     * -1 means no generation has been set; the defined values are 1 and 2.
     */
    public int generation = -1;
    public int proVersion = PRO_VERSION_HIK;
    public String path = PATH;
    public String originValue = "";

    /**
     * OEM builds accept only version 2, other builds only version 1.
     */
    public boolean isCorrectProVersion() {
        boolean isCorrect;
        if (Config.IS_OEM) {
            isCorrect = proVersion == PRO_VERSION_OEM;
        } else {
            isCorrect = proVersion == PRO_VERSION_HIK;
        }
        return isCorrect;
    }
}
